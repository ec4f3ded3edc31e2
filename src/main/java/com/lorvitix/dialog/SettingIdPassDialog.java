/*
 * Collects a login id and a password typed twice, validates them with FilterUtil, then binds them
 * to the current user on a background thread. The thread sends the MD5 of the password through
 * FindClient.doBinding and reports only through the caller's Handler: code 0 before the call, then
 * 4, 5, 6, 7 or 3 for the outcome, then 1. On success it records the login id on
 * ConstantValue.snapUser and commits the userId to the findbabyPreference preferences. Validation
 * failures show a Toast and start no thread.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;

/**设置ID PASSWORD dialog
 */
public class SettingIdPassDialog extends Dialog implements android.view.View.OnClickListener {

	private LayoutInflater factory;
	private EditText loginId;
	private EditText password;
	private EditText passwordRecheck;
	private LinearLayout passwordRecheckLayout;
	private String id;
	private String pass;
	private String passcheck;
	private SharedPreferences sp;
	private Context context;
	private Handler myHandler;
	
	/**
	 * handler receives every progress and result code from the binding thread; after validation
	 * this dialog shows no Toasts of its own.
	 */
	public SettingIdPassDialog(Context context,int style,Handler handler) {
		super(context, style);
		factory = LayoutInflater.from(context);
		this.context = context;
		this.myHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.setting_dialog_idpass, null));
		
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		
		// Private preferences file where a successful binding commits userId.
		sp = context.getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
		
		loginId = (EditText)findViewById(R.popup.loginId);
		password = (EditText)findViewById(R.popup.password);
		// The confirmation row keeps its layout visibility until the password field first gains
		// focus, then is shown; losing focus does not hide it again.
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					passwordRecheckLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// The focus listener above reads this field only when focus changes, so it can be assigned
		// after the listener is registered.
		passwordRecheckLayout = (LinearLayout)findViewById(R.popup.passwordRecheckLayout);
		passwordRecheck = (EditText)findViewById(R.popup.passwordRecheck);
		
		Button laterBtn = (Button)findViewById(R.popup.laterBtn);
		laterBtn.setOnClickListener(this);
		Button settingBtn = (Button)findViewById(R.popup.settingBtn);
		settingBtn.setOnClickListener(this);
	}
	
	/**
	 * Checks stop at the first failure with a Toast: name codes -1 and -2, password codes 0 and
	 * -1, then an exact match of the two passwords.
	 */
	private void loginFilter(String username,String userpsw,String pswcheck) {
		int isNameSuit = FilterUtil.usernameFilter(username);
		if(isNameSuit == -1) {
			Toast.makeText(context, "账户含非法字符，请检查", Toast.LENGTH_SHORT).show();
			return;
		}else if(isNameSuit == -2) {
			Toast.makeText(context, "账户有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
			return;
		}
		
		int isPasswordSuit = FilterUtil.passwordFilter(userpsw);
		if(isPasswordSuit == 0) {
			Toast.makeText(context, "密码含有非法字符，请检查", Toast.LENGTH_SHORT).show();
			return ;
		}else if(isPasswordSuit == -1) {
			Toast.makeText(context, "密码有效长度为6-20位，请检查", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(!userpsw.equals(pswcheck)) {
			Toast.makeText(context, "两次密码不一致，请检查", Toast.LENGTH_SHORT).show();
			return ;
		}
		// The thread starts only for a positive name code and a password code of exactly 1; any
		// other value, such as a name code of 0, ends here silently.
		if(isNameSuit>0 && isPasswordSuit == 1) {
			new Thread(runnable_setting).start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.popup.laterBtn:
			dismiss();
			break;
		case R.popup.settingBtn:
			// Kept in fields because runnable_setting reads id and pass when it runs on its own
			// thread.
			id = loginId.getText().toString();
			pass = password.getText().toString();
			passcheck = passwordRecheck.getText().toString();
			loginFilter(id,pass,passcheck);
			break;
		}
	}
	
	private Runnable runnable_setting = new Runnable() {
        public void run() {  
          // Code 0 goes out before the network call and code 1 after the try block, so both are
          // sent around every attempt that ends normally or with an Exception.
          myHandler.sendEmptyMessage(0);
          FindClient findClient = new FindClient();
		  try {
			  int result = findClient.client.doBinding(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), id, 
					  	Tool.getMD5(pass));
			  // 200 is success; 611 maps to code 5, 610 to 6, any other status to 7, and any
			  // thrown Exception to 3.
			  if(result == 200) {
				  dismiss();
				  // On success the login id is set on the in-memory user and userId is committed
				  // to preferences before code 4 is sent.
				  ConstantValue.snapUser.setLoginId(id);
				  SharedPreferences.Editor editor = sp.edit();
				  editor.putLong("userId", ConstantValue.snapUser.getUserId());
				  editor.commit();
				  myHandler.sendEmptyMessage(4);
			  }else if(result == 611){
				  myHandler.sendEmptyMessage(5);
			  }else if(result == 610) {
				  myHandler.sendEmptyMessage(6);
			  }else {
				  myHandler.sendEmptyMessage(7);
			  }
		  }catch (Exception e){  
			    e.printStackTrace();
			    myHandler.sendEmptyMessage(3);
		  }finally{
			    findClient.thc.close();
		  }
		myHandler.sendEmptyMessage(1);
		}
	};
}
