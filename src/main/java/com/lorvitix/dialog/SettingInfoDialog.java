/*
 * Shows a centred two-row menu for account settings and opens the matching settings screen when a
 * row is tapped. onCreate inflates simple_dialog, relabels its two rows and registers this dialog
 * as their click listener. onClick starts SettingLoginIdActivity or SettingPasswordActivity from
 * the stored context, then dismisses the dialog.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.SettingLoginIdActivity;
import com.lorvitix.activity.SettingPasswordActivity;

public class SettingInfoDialog extends Dialog implements
		android.view.View.OnClickListener{
	
	/**
	 * Context passed to the constructor; onClick uses it to start the settings activities.
	 */
	private Context context;
	private LayoutInflater factory;
	
	public SettingInfoDialog(Context context,int theme) {
		super(context, theme);
		this.context=context;
		factory=LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.simple_dialog, null));	
		// The layout's dialogCamera and dialogGallery views are reused as the change-ID and
		// change-password rows, so onClick switches on those same ids.
		TextView settingId=(TextView)findViewById(R.comment.dialogCamera);
		TextView settingPassword=(TextView)findViewById(R.comment.dialogGallery);
		
		settingId.setText("更改ID");
		settingPassword.setText("更改密码");
		
		settingId.setOnClickListener(this);
		settingPassword.setOnClickListener(this);
		
		// Gravity is set after setContentView so the window is centred whatever the theme's
		// default placement.
		android.view.WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.gravity=Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.comment.dialogCamera:{
			Intent intent=new Intent(context,SettingLoginIdActivity.class);
			context.startActivity(intent);
			dismiss();
			break;
		}
		case R.comment.dialogGallery:{
			Intent intent=new Intent(context,SettingPasswordActivity.class);
			context.startActivity(intent);
			dismiss();
			break;
		}

		default:
			break;
		}
		
	}
	

}
