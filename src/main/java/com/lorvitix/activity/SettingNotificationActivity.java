/*
 * Builds notification switches from the ROWS table. Each box loads its saved value, defaulting to
 * on, and writes each change straight back. Where a row layout exists, tapping it toggles the box.
 * The master push switch enables or disables the rows from index 5 to 8, both when it changes and
 * once after loading.
 */
package com.lorvitix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvitix.R;

/**
 * 通知设置。服务端没有对应的接口，各开关存在 "findbabyPreference" 里（键名同 R.setting 的名字，默认打开）。
 * “推送通知”总开关关闭时，下面四项推送开关不可用。
 */
public class SettingNotificationActivity extends SuperActivity {

	/** 每行：行布局 id、开关 id、偏好键；行布局为 0 表示没有整行点击 */
	private static final Object[][] ROWS = {
		{ R.setting.notificationNewsFollowedLayout, R.setting.notificationNewsFollowedCheckbox, "notificationNewsFollowed" },
		{ R.setting.notificationNewsReccomendedLayout, R.setting.notificationNewsReccomendedCheckbox, "notificationNewsReccomended" },
		{ R.setting.notificationNewsCommentedLayout, R.setting.notificationNewsCommentedCheckbox, "notificationNewsCommented" },
		{ R.setting.notificationNewsPointLayout, R.setting.notificationNewsPointCheckbox, "notificationNewsPoint" },
		{ 0, R.setting.notificationPushCommon, "notificationPushCommon" },
		{ R.setting.notificationPushSnapeeeLayout, R.setting.notificationPushSnapeeeCheckbox, "notificationPushSnapeee" },
		{ R.setting.notificationPushFollowedLayout, R.setting.notificationPushFollowedCheckbox, "notificationPushFollowed" },
		{ R.setting.notificationPushReccomendedLayout, R.setting.notificationPushReccomendedCheckbox, "notificationPushReccomended" },
		{ R.setting.notificationPushCommentedLayout, R.setting.notificationPushCommentedCheckbox, "notificationPushCommented" },
		{ R.setting.notificationEmailLayout, R.setting.notificationEmailCheckbox, "notificationEmail" },
	};
	/** ROWS 中受总开关控制的推送行 */
	private static final int PUSH_FIRST = 5, PUSH_LAST = 8;

	/**
	 * The preference file holding every switch. It is opened in onCreate before the loop reads it.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notification);
		sp = getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("通知");
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);
		findViewById(R.actionbar.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (Object[] row : ROWS) {
			// Table cells are Objects, so the ids are unboxed through Integer casts.
			final CheckBox box = (CheckBox) findViewById((Integer) row[1]);
			final String key = (String) row[2];
			// The saved value is applied before the listener is attached, so loading does not
			// write back or change enabled states.
			box.setChecked(sp.getBoolean(key, true));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each change is committed at once. No separate save step exists.
					sp.edit().putBoolean(key, isChecked).commit();
					if (buttonView.getId() == R.setting.notificationPushCommon) {
						setPushEnabled(isChecked);
					}
				}
			});
			// Rows with layout 0 get no row click. In this table that is only the master push
			// switch.
			if ((Integer) row[0] != 0) {
				findViewById((Integer) row[0]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// toggle fires the change listener, so a row tap is saved just like a tap
						// on the box.
						box.toggle();
					}
				});
			}
		}
		// Applies the saved master state once, because setting the master box earlier ran before
		// its listener was attached.
		setPushEnabled(sp.getBoolean("notificationPushCommon", true));
	}

	/**
	 * Rows 5 to 8 inclusive are the four push rows, all with nonzero layouts. Both the row and its
	 * box are switched, so a disabled row does not toggle.
	 */
	private void setPushEnabled(boolean enabled) {
		for (int i = PUSH_FIRST; i <= PUSH_LAST; i++) {
			findViewById((Integer) ROWS[i][0]).setEnabled(enabled);
			findViewById((Integer) ROWS[i][1]).setEnabled(enabled);
		}
	}
}
