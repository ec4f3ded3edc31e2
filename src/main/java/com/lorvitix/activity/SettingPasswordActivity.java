/*
 * Lets the signed-in user change their password. A tap on the action-bar menu button reads the
 * three fields, validates them in loginFilter, and starts runnable_setting on a new thread. That
 * worker calls doChangePwd and reports its progress and outcome by sending numbered messages to
 * myHandler, which shows or hides the progress dialog and shows toasts. The forget row opens
 * PasswordRetrieveActivity.
 */
package com.lorvitix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;
import com.umeng.analytics.MobclickAgent;

public class SettingPasswordActivity extends SuperActivity implements View.OnClickListener {
	/**
	 * Recreated on each message 0, and any earlier instance is dismissed first, so this handler
	 * keeps at most one on screen.
	 */
	private ProgressDialog mProgressDialogLoading;

	private EditText changePassOld;
	private EditText changePassNew;
	private EditText changePassRecheck;
	private LinearLayout changePassRecheckLayout;
	private LinearLayout changePassForget;
	/**
	 * Captured in onClick just before validation; runnable_setting reads oldpsw and newpsw on its
	 * worker thread, so they must be set before that thread starts.
	 */
	private String oldpsw;
	private String newpsw;
	private String newpswcheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_password);
		init();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		
		RelativeLayout back=(RelativeLayout)this.findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		
		TextView homeText=(TextView)this.findViewById(R.actionbar.homeText);
		homeText.setText("更改密码");
		homeText.setCompoundDrawables(null, null, null, null);
		
		TextView menuBut=(TextView)this.findViewById(R.actionbar.menuBut);
		int dp8=Tool.dp2px(this, 8);
		menuBut.setPadding(dp8,dp8,dp8,dp8);
		menuBut.setOnClickListener(this);
		
		changePassOld = (EditText) findViewById(R.setting.changePassOld);
		changePassNew = (EditText) findViewById(R.setting.changePassNew);
		changePassRecheck = (EditText) findViewById(R.setting.changePassRecheck);
		changePassRecheckLayout = (LinearLayout) findViewById(R.setting.changePassRecheckLayout);
		changePassForget = (LinearLayout) findViewById(R.setting.changePassForget);
		changePassForget.setClickable(true);
		changePassForget.setOnClickListener(this);
		// The confirmation row is revealed the first time the new-password field gains focus and
		// is never hidden again here.
		changePassNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changePassRecheckLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views; the worker thread only sends it codes.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						SettingPasswordActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在设置...");

				mProgressDialogLoading.show();
				// Any key event, including back, dismisses the dialog even though
				// setCancelable(false) blocks the normal cancel; returning false leaves the event
				// unconsumed.
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						dialog.dismiss();
						return false;
					}
				});
				break;

			case 1:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;

			case 2:
				Toast.makeText(SettingPasswordActivity.this, "密码更改成功",
						Toast.LENGTH_SHORT).show();
				// Success is the only outcome that closes the screen; every other code leaves the
				// fields in place for another try.
				finish();
				break;

			case 3:
				Toast.makeText(SettingPasswordActivity.this, "网络连接失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case 5:
				Toast.makeText(SettingPasswordActivity.this, "旧密码错误，请重新尝试",
						Toast.LENGTH_SHORT).show();
				break;

			case 7:
				Toast.makeText(SettingPasswordActivity.this, "信息有误，请重新尝试",
						Toast.LENGTH_SHORT).show();
				break;

			case 15:
				Toast.makeText(SettingPasswordActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	// 发送修改密码线程
	private Runnable runnable_setting = new Runnable() {

		public void run() {

			// Messages arrive in a fixed order: 0 shows the dialog, then one outcome code (2, 5 or
			// 7 from the server status, or 3 on exception), then 1 hides the dialog after the
			// finally block.
			myHandler.sendEmptyMessage(0);

			FindClient findClient = new FindClient();
			try {
				// Both passwords are sent through Tool.getMD5 together with the session user id
				// and signature from ConstantValue.snapUser, which must already be populated.
				int ret = findClient.client.doChangePwd(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(),
						Tool.getMD5(oldpsw), Tool.getMD5(newpsw));// 旧密码MD5，新密码MD5
				// 200 means success and 612 a wrong old password; any other status, for example
				// 500, falls to the generic information-error message 7.
				if (ret == 200) {
					myHandler.sendEmptyMessage(2);// 成功发送
				} else if (ret == 612) {
					myHandler.sendEmptyMessage(5);// 旧密码错误
				} else {
					myHandler.sendEmptyMessage(7);// 信息错误
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);// 失败
			} finally {
				// Runs on both the success and exception paths, so the client's thc is closed
				// every time.
				findClient.thc.close();
			}

			myHandler.sendEmptyMessage(1);

		}

	};

	/**
	 * Checks the old password, then the new one, then the confirmation, stopping at the first
	 * failure with one toast; the parameters shadow the fields of the same name. A passwordFilter
	 * result of 0 is reported as illegal characters and -1 as a length outside 6-20.
	 */
	private void loginFilter(String oldpsw, String newpsw, String newpswcheck) {
		// 旧密码检查
		int isNameSuit = FilterUtil.passwordFilter(oldpsw);
		if (isNameSuit == 0) {
			Toast.makeText(SettingPasswordActivity.this, "旧密码含有非法字符，请检查",
					Toast.LENGTH_SHORT).show();
		} else if (isNameSuit == -1) {
			Toast.makeText(SettingPasswordActivity.this, "旧密码有效长度为6-20位，请检查",
					Toast.LENGTH_SHORT).show();
		} else {
			int isPasswordSuit = FilterUtil.passwordFilter(newpsw);

			// 新密码检查
			if (isPasswordSuit == 0) {
				Toast.makeText(SettingPasswordActivity.this, "密码含有非法字符，请检查",
						Toast.LENGTH_SHORT).show();
			} else if (isPasswordSuit == -1) {
				Toast.makeText(SettingPasswordActivity.this, "密码有效长度为6-20位，请检查",
						Toast.LENGTH_SHORT).show();
			} else if (!(newpsw.equals(newpswcheck))) {
				Toast.makeText(SettingPasswordActivity.this, "两次密码不一致，请检查",
						Toast.LENGTH_SHORT).show();
			} else if (isNameSuit == 1 && isPasswordSuit == 1) {

				// The request starts only when both filter results are exactly 1, so any other
				// result falls through silently. Example: valid old and new passwords with a
				// confirmation differing by one character give the mismatch toast and no thread.
				new Thread(runnable_setting).start();// 请求修改密码
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		// The menu button acts as submit, snapshotting all three fields into the shared fields.
		case R.actionbar.menuBut:
			oldpsw = changePassOld.getText().toString();
			newpsw = changePassNew.getText().toString();
			newpswcheck = changePassRecheck.getText().toString();

			loginFilter(oldpsw, newpsw, newpswcheck);
			break;
			
		case R.setting.changePassForget:
			Intent intent=new Intent(this,PasswordRetrieveActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
}
