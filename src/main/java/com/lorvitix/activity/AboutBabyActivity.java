/*
 * Shows the about screen, titled in the action bar, with the installed version name read from
 * PackageManager. The back area closes the screen.
 */
package com.lorvitix.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvitix.R;

/**
 * 关于查找宝贝：应用图标、名称和版本号（取自 PackageManager）
 */
public class AboutBabyActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_baby);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		// Clears the title's compound drawables so only the text shows.
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("关于查找宝贝");
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);
		findViewById(R.actionbar.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView versionName = (TextView) findViewById(R.aboutmika.versionName);
		try {
			// If the package lookup fails, the stack trace is printed and the version text keeps
			// its layout value.
			versionName.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
