/*
 * Entry screen whose single tap target opens LoginActivity. It keeps a static reference to itself
 * so another screen can reach it and finish it.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorvitix.activity.LoginActivity;

/**
 * 登录入口：登录成功后由 LoginActivity 关闭
 * */
public class Login_InterfaceActivity extends Activity implements OnClickListener {
	/**
	 * Assigned in onCreate and not cleared anywhere in this class, so it holds the most recently
	 * created screen.
	 */
	public static Login_InterfaceActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login__interface);
		instance = this;
		findViewById(R.id.login_layout1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_layout1:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}
}
