/*
 * Drives a three-step password reset over SMS: the user enters an account id to request a code,
 * submits the code for verification, then enters and confirms a new password. Each network call
 * runs in a Runnable on a new thread, which reports back only by sending integer message codes to
 * myHandler. The handler applies every resulting view change on the main thread. The send step
 * stores userId and signature, and the verify and reset steps reuse them, so the steps must run in
 * that order. A one-second Runnable, started again by the handler on each tick, drives the
 * 60-second resend countdown.
 */
package com.lorvitix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.FindUser;
import com.umeng.analytics.MobclickAgent;

public class PasswordRetrieveActivity extends SuperActivity implements View.OnClickListener{
	private TextView getVidentifyingCodeBut,menuBut; 
	private EditText loginInfoLoginId,loginInfoVerifyEdit, loginInfoPassword, loginInfoPasswordRecheck;
	private LinearLayout identifyingCodeLay,changePasswordLay;
	private LinearLayout loadingLay,loginInfoVerifyLayout;
	private String nominalId,signature;
	private long userId;
	/**
	 * Set only by message 7, after the server accepts the code; it switches the menu button from
	 * verifying the code to submitting the new password.
	 */
	private Boolean passVerify = false;
	/**
	 * Seconds left before a code can be requested again; message 12 counts it down and sets it
	 * back to 60 when it reaches zero.
	 */
	private int timeleft = 60;
	/**
	 * True while the countdown runs; it makes the id field's TextWatcher ignore edits so that
	 * typing cannot enable the send button early.
	 */
	private boolean counting = false;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_retrieve);
		from = getIntent().getStringExtra("from");
		init();
	}

	/* 加载布局 */
	private void init() {
		RelativeLayout mainActionbarHome = (RelativeLayout) findViewById(R.actionbar.home);
		mainActionbarHome.setOnClickListener(this);
		TextView mainActionbarHomeText = (TextView) this.findViewById(R.actionbar.homeText);

		mainActionbarHomeText.setText("密码找回");
		mainActionbarHomeText.setCompoundDrawables(null, null, null, null);
		menuBut = (TextView) findViewById(R.actionbar.menuBut);
		int p = Tool.dp2px(this, 8);
		menuBut.setPadding(p, p, p, p);
		menuBut.setOnClickListener(this);
		identifyingCodeLay = (LinearLayout) findViewById(R.setting.identifyingCodeLay);
		changePasswordLay = (LinearLayout) findViewById(R.setting.changePasswordLay);
		loginInfoVerifyLayout=(LinearLayout) findViewById(R.setting.loginInfoVerifyLayout);
		// Only the id step is visible at first; the code field appears after a code is sent
		// (message 2) and the password fields after the code is verified (message 7).
		loginInfoVerifyLayout.setVisibility(View.GONE);
		changePasswordLay.setVisibility(View.GONE);
		loginInfoLoginId = (EditText) findViewById(R.setting.loginInfoLoginId);
		getVidentifyingCodeBut = (TextView) findViewById(R.setting.getVidentifyingCodeBut);
		getVidentifyingCodeBut.setOnClickListener(this);
		
		// Stays disabled until the id field holds at least six characters.
		getVidentifyingCodeBut.setClickable(false);
		
		loginInfoLoginId.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(counting){
					return;
				}
				String usertel = loginInfoLoginId.getText().toString();
				// Length is the only check before enabling the button: with five characters it
				// stays grey and unclickable, and the sixth switches it to the submit background.
				if(usertel.length() >= 6){
					getVidentifyingCodeBut.setBackgroundResource(R.drawable.registlogin_submit_bg);
					getVidentifyingCodeBut.setClickable(true);
				}else{
					getVidentifyingCodeBut.setBackgroundResource(R.drawable.profile_editprofile_btn_bg);
					getVidentifyingCodeBut.setClickable(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			public void afterTextChanged(Editable s) {
			}
			
		});
		loginInfoVerifyEdit = (EditText) findViewById(R.setting.loginInfoVerifyEdit);
		loginInfoPassword = (EditText) findViewById(R.setting.loginInfoPassword);
		loginInfoPasswordRecheck = (EditText) findViewById(R.setting.loginInfoPasswordRecheck);
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the main thread and turns each code posted by the worker Runnables into a UI change:
	 * 0 and 1 show and hide the loading layer, 2 starts the countdown, 7 moves to the password
	 * step, 10 closes the activity, 12 is one countdown tick, and the rest only show toasts.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				loadingLay.setVisibility(View.VISIBLE);
				break;
			case 1:
				loadingLay.setVisibility(View.INVISIBLE);
				break;
			case 2:
				loginInfoVerifyLayout.setVisibility(View.VISIBLE);
				getVidentifyingCodeBut.setText(Html.fromHtml("60秒后可重新发送"));
				// Setting counting here keeps the TextWatcher from making the button clickable
				// again while the countdown runs.
				counting = true;
				getVidentifyingCodeBut.setClickable(false);
				getVidentifyingCodeBut.setBackgroundResource(R.drawable.profile_editprofile_btn_bg);
				// Starts the first tick; each tick thread sleeps one second and then posts 12.
				new Thread(set_time).start();
				Toast.makeText(PasswordRetrieveActivity.this, "验证码已通过短信发送,请稍候", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(PasswordRetrieveActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(PasswordRetrieveActivity.this, "该用户不存在，请检查后再试", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(PasswordRetrieveActivity.this, "验证短信已经发送，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(PasswordRetrieveActivity.this, "该用户没有绑定手机，无法找回密码", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				identifyingCodeLay.setVisibility(View.GONE);
				changePasswordLay.setVisibility(View.VISIBLE);
				passVerify = true;
				break;
			case 8:
				Toast.makeText(PasswordRetrieveActivity.this, "验证码错误，请检查", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				Toast.makeText(PasswordRetrieveActivity.this, "验证码格式错误，请检查", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				Toast.makeText(PasswordRetrieveActivity.this, "恭喜你，密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 11:
				Toast.makeText(PasswordRetrieveActivity.this, "抱歉，密码修改失败，请稍后重新尝试", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				// Each tick decrements the counter and starts the next one, so from 60 the label
				// reads 59, 58 and so on down to 1; on the 60th tick the button is enabled again
				// and the counter and flag are reset.
				timeleft -- ;
				if(timeleft > 0){
					getVidentifyingCodeBut.setText(timeleft+"秒后可重新发送");
					new Thread(set_time).start();
				}else{
					getVidentifyingCodeBut.setClickable(true);
					getVidentifyingCodeBut.setText(Html.fromHtml("重新发送"));
					getVidentifyingCodeBut.setBackgroundResource(R.drawable.registlogin_submit_bg);
					timeleft=60;
					counting = false;
				}
				break;
			case 15:
				Toast.makeText(PasswordRetrieveActivity.this, "网络不可用，请检查网络?", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
	/**
	 * Requests an SMS code for the typed id. Result 200 stores userId and signature for the later
	 * steps and posts 2, while 613, 602 and 614 each post one toast message. Any other result
	 * posts only the final 1. Message 1 is sent after the try block, so the loading layer shown by
	 * 0 is hidden again after success, after an unmatched result and after a caught exception
	 * (which posts 3).
	 */
	private Runnable runnable_getVerify = new Runnable(){
		public void run(){
			myHandler.sendEmptyMessage(0);
			FindClient client = new FindClient();
			try{
				nominalId = loginInfoLoginId.getText().toString();
				FindUser user = client.client.doSendSMS(nominalId);
				int str = user.getActionResult();
				if(str == 200){
					userId = user.getUserId();
					signature = user.getSignature();
					myHandler.sendEmptyMessage(2);
				}else if(str == 613){
					myHandler.sendEmptyMessage(4);
				}else if(str == 602){
					myHandler.sendEmptyMessage(5);
				}else if(str == 614){
					myHandler.sendEmptyMessage(6);
				}
			}catch(Exception e){
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}finally{
				// Closed in finally so the client's connection is closed on both the success and
				// the exception path.
				client.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};
	
	/**
	 * Sends the typed code with the userId stored by the send step; 200 posts 7 to reveal the
	 * password fields, 615 posts 8, and exceptions post 3.
	 */
	private Runnable runnable_checkVerify = new Runnable(){
		public void run(){
			myHandler.sendEmptyMessage(0);
			FindClient client = new FindClient();
			try{
				FindUser user = client.client.doVerifySMS(userId, loginInfoVerifyEdit.getText().toString());
				int status = user.getActionResult();
				if(status==200){
					myHandler.sendEmptyMessage(7);
				}else if(status == 615){
					myHandler.sendEmptyMessage(8);
				}
			}catch(Exception e){
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}finally{
				client.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};
	
	/**
	 * Sends the MD5 of the new password rather than the typed text, together with userId and
	 * signature from the send step; 200 posts 10, which closes the activity, and 615 posts 11.
	 */
	private Runnable runnable_resetPwd = new Runnable(){
		public void run(){
			myHandler.sendEmptyMessage(0);
			FindClient client = new FindClient();
			try{
				int status = client.client.resetPwd(userId, signature, Tool.getMD5(loginInfoPassword.getText().toString()));
				
				if(status==200){
					myHandler.sendEmptyMessage(10);
				}else if(status == 615){
					myHandler.sendEmptyMessage(11);
				}
			}catch(Exception e){
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}finally{
				client.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};
	
 	/**
 	 * One countdown tick: it sleeps one second off the main thread, then posts 12 so the handler
 	 * updates the label and decides whether to start another tick.
 	 */
 	private Runnable set_time = new Runnable(){
	    public void run(){
	      try{
	        Thread.currentThread().sleep(1000);
	        myHandler.sendEmptyMessage(12);
	      }catch(Exception e){
	        e.printStackTrace();
	      }
	    }
	};
	
	/**
	 * Validates the new password before resetting. Going by the checks here, passwordFilter gives
	 * 0 for illegal characters, -1 for a bad length and 1 for an acceptable password; the
	 * confirmation must match exactly. The reset thread starts only when the result is 1 and both
	 * entries match.
	 */
	private void checkFilter(String userpsw,String pswcheck){
		int isPasswordSuit = FilterUtil.passwordFilter(userpsw);
		if(isPasswordSuit == 0){
			Toast.makeText(this, "密码含有非法字符，请检查", Toast.LENGTH_SHORT).show();
		}else if(isPasswordSuit == -1){
			Toast.makeText(this, "密码有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
		}else if(!userpsw.equals(pswcheck)){
			Toast.makeText(this, "两次密码不一致，请检查", Toast.LENGTH_SHORT).show();
		}else if(isPasswordSuit == 1){
			new Thread(runnable_resetPwd).start();
		}
	}

	@Override
	public void onClick(View v) {
		String temp;
		switch (v.getId()) {
		case R.actionbar.home:
			this.finish();
			break;
		case R.actionbar.menuBut:
			// Until a code has been requested the button only asks for one; once the code field is
			// visible it verifies the code, and once verified it submits the new password.
			if(loginInfoVerifyLayout.getVisibility() == View.GONE && passVerify == false){
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
			}else{
				//验证码没有过验证
				if(passVerify==false){
					temp = loginInfoVerifyEdit.getText().toString();
					// The format is checked locally first, so a malformed code posts 9 without a
					// network call.
					if(FilterUtil.isVerifyCode(temp)){
						new Thread(runnable_checkVerify).start();
					}else{
						myHandler.sendEmptyMessage(9);
					}
					//验证码已过
				}else{
					String password = loginInfoPassword.getText().toString();
					String pswcheck = loginInfoPasswordRecheck.getText().toString();
					checkFilter(password, pswcheck);
				}
			}
			break;
		case R.setting.getVidentifyingCodeBut:
			// Each click starts a new request thread; the button becomes unclickable only when
			// message 2 arrives after the server answers.
			new Thread(runnable_getVerify).start();
			break;
		default:
			break;
		}
	}

}
