/*
 * Lets a signed-in user bind a login ID and password to their account. The action-bar menu button
 * reads the ID, password and repeated password, and loginFilter validates them with FilterUtil and
 * an exact string comparison. Only then does a background thread call doBinding on a FindClient.
 * The worker reports back through integer codes posted to myHandler, which shows or hides a
 * progress dialog and shows toasts. On success the handler records the ID on
 * ConstantValue.snapUser, saves userId and closes the screen. The id, psw and pswcheck fields hand
 * the input from onClick to the other methods, so they must be filled before the thread starts.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;
import com.umeng.analytics.MobclickAgent;

public class SettingLoginInfoActivity extends SuperActivity implements View.OnClickListener{
	private SharedPreferences sp;
	/**
	 * Last submitted login ID, set in onClick, sent by the worker and copied into snapUser on
	 * success.
	 */
	private String id;
	/**
	 * Last submitted password, passed through Tool.getMD5 by the worker before sending.
	 */
	private String psw;
	/**
	 * Repeated password, used only for the equality check in loginFilter.
	 */
	private String pswcheck;
	private EditText loginInfoLoginId,loginInfoPassword,loginInfoPasswordRecheck;
	/**
	 * Created on message 0 and dismissed on message 1; replaced for each new request.
	 */
	private ProgressDialog mProgressDialogLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_login_info);
		sp 	= super.getSharedPreferences("findbabyPreference", Activity.MODE_PRIVATE);
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Wires the action bar so home finishes and menuBut submits, sets the title, and pads menuBut
	 * by 8dp converted with Tool.dp2px.
	 */
	private void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		TextView	homeText 	= (TextView) 		findViewById(R.actionbar.homeText);
		homeText.setText("设置ID和密码");
		homeText.setCompoundDrawables(null, null, null, null);
		TextView 	menuBut 	= (TextView) 		findViewById(R.actionbar.menuBut);
		int padding = Tool.dp2px(this, 8);
		menuBut.setPadding(padding, padding, padding, padding);
		menuBut.setOnClickListener(this);
		
		loginInfoLoginId=(EditText)findViewById(R.setting.loginInfoLoginId);
		loginInfoPassword=(EditText)findViewById(R.setting.loginInfoPassword);
		loginInfoPasswordRecheck=(EditText)findViewById(R.setting.loginInfoPasswordRecheck);
	}
	/**
	 * Stops at the first failing check with a toast: name codes -1 and -2, then password codes 0
	 * and -1, then the repeat comparison.
	 */
	private void loginFilter(String username,String userpsw,String pswcheck){
		int isNameSuit=FilterUtil.usernameFilter(username);
		if(isNameSuit==-1){
			Toast.makeText(SettingLoginInfoActivity.this, "账户含非法字符，请检查", Toast.LENGTH_SHORT).show();
			return;
		}else if(isNameSuit==-2){
			Toast.makeText(SettingLoginInfoActivity.this, "账户有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
			return;
		}
		
		int isPasswordSuit=FilterUtil.passwordFilter(userpsw);
		if(isPasswordSuit==0){
			Toast.makeText(SettingLoginInfoActivity.this, "密码含有非法字符，请检查", Toast.LENGTH_SHORT).show();
			return;
		}else if(isPasswordSuit==-1){
			Toast.makeText(SettingLoginInfoActivity.this, "密码有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
			return;
		}
		// The comparison is exact and case-sensitive and runs after the filter, so a mismatch is
		// reported only once the first password is valid.
		if(!userpsw.equals(pswcheck)){
			Toast.makeText(SettingLoginInfoActivity.this, "两次密码不一致，请检查", Toast.LENGTH_SHORT).show();
			return;
		}
		// Other codes not caught above fall through with no toast and no request.
		if(isNameSuit>0&&isPasswordSuit==1){
			new Thread(runnable_setting).start();
		}
	}
	
	/**
	 * Same code scheme as the request thread: 0 and 1 drive the dialog, 2 is success, 5, 6 and 7
	 * are server replies, 3 is an exception; other codes are ignored.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 2:
				// Success keeps the new ID only in memory on snapUser; preferences receive userId
				// before finish().
				ConstantValue.snapUser.setLoginId(id);
				SharedPreferences.Editor editor = sp.edit();
		   		editor.putLong("userId", ConstantValue.snapUser.getUserId());
		   		editor.commit();
				Toast.makeText(SettingLoginInfoActivity.this,"保存成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 5:
				Toast.makeText(SettingLoginInfoActivity.this,"账户已存在，请重新尝试", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Sent for server reply 610: the account is already bound, so the user is told to
				// use the change screen instead.
				Toast.makeText(SettingLoginInfoActivity.this,"账户已被绑定，请使用修改功能", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(SettingLoginInfoActivity.this,"网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(SettingLoginInfoActivity.this,"网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(SettingLoginInfoActivity.this,"信息有误，请重新尝试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				if(mProgressDialogLoading!=null){
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				// The previous dialog was dismissed and cleared above, so at most one is showing.
				mProgressDialogLoading = new ProgressDialog(SettingLoginInfoActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在设置...");
				mProgressDialogLoading.show();
				// Despite setCancelable(false), any key event dismisses the dialog; returning
				// false passes the event on.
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
				if(mProgressDialogLoading!=null&&mProgressDialogLoading.isShowing()){
					mProgressDialogLoading.dismiss();
				}
				break;
			}
		}
	};
	private Runnable runnable_setting = new Runnable() {
		@Override
		public void run() {
			// Shows the dialog before the blocking network call.
			myHandler.sendEmptyMessage(0);
				FindClient fac = new FindClient();
			try {
				int err=fac.client.doBinding(ConstantValue.snapUser.getUserId(), 
						ConstantValue.snapUser.getSignature(), 
						id,
						Tool.getMD5(psw));
				// Logs the result code, user ID and submitted ID to standard output.
				System.out.println("llllConstantValue"+err+ConstantValue.snapUser.getUserId() +" "+id);
				// Trace: 200 → 2, success; 611 → 5, account exists; 610 → 6, already bound;
				// anything else → 7.
				if(err==200){
					myHandler.sendEmptyMessage(2);
				}else if(err==611){
					myHandler.sendEmptyMessage(5);
				}else if(err==610){
					myHandler.sendEmptyMessage(6);
				}else{
					myHandler.sendEmptyMessage(7);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}finally{
				// Closes the client's thc on both the normal and the exception path.
				fac.thc.close();
			}
			// Sent last, so the dialog closes after the result toast is queued.
			myHandler.sendEmptyMessage(1);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		case R.actionbar.menuBut:
			// Read into fields so the worker thread can use them after loginFilter starts it.
			id=loginInfoLoginId.getText().toString();
			psw=loginInfoPassword.getText().toString();
			pswcheck=loginInfoPasswordRecheck.getText().toString();
			loginFilter(id,psw,pswcheck);
			break;
		}
	}
}
