/*
 * Signs the user in. The submit button is enabled only while both fields hold text, and a click
 * runs the FilterUtil checks on the name and password. When they pass, a worker thread calls
 * doLogin with an MD5 of the password and reports each outcome to myHandler as a numbered message.
 * myHandler shows or hides the progress dialog and the toasts. On status 200 the stored
 * preferences are replaced with the new user's fields, ConstantValue.snapUser is set, and the home
 * screen opens while this screen and Login_InterfaceActivity close.
 */
package com.lorvitix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.Login_InterfaceActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.ChildItem;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;
import com.umeng.analytics.MobclickAgent;

import org.apache.thrift.TException;

public class LoginActivity extends SuperActivity implements View.OnClickListener {

	/**
	 * Preference keys for first-visit flags; a successful login writes all three as false.
	 */
	private static String postKey = "isPostFirst";
	private static String homeKey = "isHomeFirst";
	private static String aviaryKey = "isAviaryFirst";
	private EditText username,password;
	private String id , psw;
	private ProgressDialog mProgressDialogLoading;
	private TextView submit;
	private LinearLayout pwforgetBtn;
	private SharedPreferences sp;
	private FindUser findUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findViewById(R.id.city).setVisibility(View.INVISIBLE);
		findViewById(R.id.search).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_left)).setText("宝宝在哪儿");
		((TextView) findViewById(R.id.title_left)).setTextSize(20);
		findViewById(R.id.menu2).setVisibility(View.INVISIBLE);
		sp = super.getSharedPreferences("findbabyPreference", MODE_PRIVATE);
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
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void init(){
		ImageView homeIcon = (ImageView)findViewById(R.actionbar.homeIcon);
		homeIcon.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)homeIcon.getLayoutParams();
		// Left margin of 20 dp, converted to pixels for this screen's density.
		params.setMargins(Tool.dp2px(this, 20), 0, 0, 0);
		homeIcon.setLayoutParams(params);
		
		
		ImageView backArrow = (ImageView)findViewById(R.actionbar.backArrow);
		backArrow.setVisibility(View.VISIBLE);
		TextView forWhile=(TextView)findViewById(R.actionbar.homeText);
		forWhile.setVisibility(View.GONE);
		
		RelativeLayout back = (RelativeLayout)findViewById(R.actionbar.home);
		back.setClickable(true);
		back.setOnClickListener(this);
		
		ImageView menu3=(ImageView)findViewById(R.actionbar.menu3);
		menu3.setVisibility(View.INVISIBLE);
		
		ImageView menurank=(ImageView)findViewById(R.actionbar.menurank);
		menurank.setVisibility(View.INVISIBLE);

		ImageView menu1 = (ImageView)findViewById(R.actionbar.menu1);
		menu1.setVisibility(View.INVISIBLE);
		
		username = (EditText)findViewById(R.login.username);
		password = (EditText)findViewById(R.login.password);
		submit = (TextView)findViewById(R.login.submit);
		submit.setOnClickListener(this);
		// Starts unclickable; the two TextWatchers below run the same check, so editing either
		// field updates the button.
		submit.setClickable(false);
		pwforgetBtn = (LinearLayout)findViewById(R.login.pwforgetBtn);
		pwforgetBtn.setClickable(true);
		pwforgetBtn.setOnClickListener(this);
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String indexName = username.getText().toString();
				String indexPsw = password.getText().toString();
				if (indexName.length() > 0 && indexPsw.length() > 0 ) {
					submit.setBackgroundResource(R.drawable.registlogin_submit_bg);
					submit.setClickable(true);
				}else {
					submit.setBackgroundResource(R.drawable.registlogin_submit_bg_noenabled);
					submit.setClickable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String indexName = username.getText().toString();
				String indexPsw = password.getText().toString();
				if (indexName.length() > 0 && indexPsw.length() > 0) {
					submit.setBackgroundResource(R.drawable.registlogin_submit_bg);
					submit.setClickable(true);
				} else {
					submit.setBackgroundResource(R.drawable.registlogin_submit_bg_noenabled);
					submit.setClickable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
	}
	
	/**
	 * Message codes: 0 shows progress, 1 hides it, 2 opens the home screen, 3 reports a network
	 * failure, 4 a wrong password, 5 an unknown account, 15 an unavailable network.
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
				// Any earlier dialog is dismissed and dropped first, so at most one is showing.
				mProgressDialogLoading = new ProgressDialog(LoginActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在加载...");
				mProgressDialogLoading.show();
				// Any key event dismisses the dialog even though it is not cancelable; returning
				// false leaves the event unconsumed.
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						dialog.dismiss();
						return false;
					}
				});
				break;
			case 1:
				if (mProgressDialogLoading != null && mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 2:
				Intent intent = new Intent(LoginActivity.this,HomePageActivity.class);
				LoginActivity.this.startActivity(intent);
				// Closes the entry screen through its static instance, so going back from home
				// does not return to it.
				Login_InterfaceActivity.instance.finish();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(LoginActivity.this, "账户不存在", Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(LoginActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sends 0 before the network call and 1 at the end, so the progress dialog is hidden after an
	 * exception too. A status other than 200, 612 or 613 shows no toast.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				// Only the MD5 of the password is sent; 2 and null are passed as they stand.
				findUser = findClient.client.doLogin(id, Tool.getMD5(psw), 2, null);
				int status = findUser.getActionResult();
				// Runs before snapUser is replaced, so it prints the previous user's id.
				System.out.println("llllhad" + status + ConstantValue.snapUser.getUserId());
				if (status == 200) {
					SharedPreferences.Editor edit = sp.edit();
					// Wipes every stored preference before the new user's values are written, so
					// no field from an earlier account remains.
					edit.clear();
					edit.commit();
					ConstantValue.snapUser = findUser;
					// Guarantees a detail object so the email and phone reads below cannot hit
					// null.
					if(ConstantValue.snapUser.getFindUserDetail()==null)
						ConstantValue.snapUser.setFindUserDetail(new FindUserDetail());
					edit.putLong("userId", ConstantValue.snapUser.getUserId());
					edit.putString("signature", ConstantValue.snapUser.getSignature());
					edit.putString("nickName", ConstantValue.snapUser.getNickName());
					edit.putString("headUrl", ConstantValue.snapUser.getHeadUrl());
					edit.putString("personalSign", ConstantValue.snapUser.getPersonalSign());
					edit.putInt("audit", ConstantValue.snapUser.getAuthorize());
					edit.putString("mail", ConstantValue.snapUser.getFindUserDetail().getUserEmail());
					edit.putString("phone", ConstantValue.snapUser.getFindUserDetail().getUserPhone());
					
					edit.putBoolean(postKey, false);
					edit.putBoolean(homeKey, false);
					edit.putBoolean(aviaryKey, false);
					edit.commit();
					myHandler.sendEmptyMessage(2);
					// Called from the worker thread right after message 2 is posted; the home
					// screen opens later, when the main thread handles the message.
					LoginActivity.this.finish();
				} else if (status == 612) {
					myHandler.sendEmptyMessage(4);
				} else if (status == 613) {
					myHandler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};


	/**
	 * A name result of -1 or -2 and a password result of 0 or -1 each show a toast. The login
	 * thread starts only when the name result is positive and the password result is 1; for
	 * example, a name result of 0 passes the first checks but starts nothing and shows nothing.
	 */
	private void loginFilter(String username, String userpsw) {
		int isNameSuit = FilterUtil.usernameFilter(username);
		if (isNameSuit == -1) {
			Toast.makeText(this, "账户含非法字符，请检查", Toast.LENGTH_SHORT).show();
		} else if (isNameSuit == -2) {
			Toast.makeText(this, "账户有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
		} else {
			int isPasswordSuit = FilterUtil.passwordFilter(userpsw);
			if (isPasswordSuit == 0) {
				Toast.makeText(this, "密码含有非法字符，请检查", Toast.LENGTH_SHORT).show();
			} else if (isPasswordSuit == -1) {
				Toast.makeText(this, "密码有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
			} else if (isNameSuit > 0 && isPasswordSuit == 1) {
				new Thread(runnable).start();
			}
		}
	}
	
	/**
	 * Sets pre_havenew to true when the server returns item id 0. On TException the flag keeps its
	 * old value. The caller owns findClient, and this method does not close it.
	 */
	public void PreChildDetail(final FindClient findClient){
		try {
			ChildItem childitem = findClient.client.getPreChildDetail(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature());
			System.out.println("childitem.getItemId() : " + childitem.getItemId());
			if(childitem.getItemId() == 0){
				ConstantValue.pre_havenew = true;
			}else{
				ConstantValue.pre_havenew = false;
			}
		} catch (TException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			LoginActivity.this.finish();
			break;
		case R.login.pwforgetBtn:
			Intent intent=new Intent(this, PasswordRetrieveActivity.class);
			intent.putExtra("from", "LoginActivity");
			startActivity(intent);
			break;
		case R.login.submit:
			// Stored in fields because the login runnable reads them later on its own thread.
			id = username.getText().toString();
			psw = password.getText().toString();
			loginFilter(id, psw);
			break;
		}
	}

}
