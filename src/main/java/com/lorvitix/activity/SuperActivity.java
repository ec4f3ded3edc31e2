/*
 * Base Activity that registers each created instance with AppApplication through addActivity,
 * after the framework's onCreate.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorvitix.AppApplication;

public class SuperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication.getInstance().addActivity(this);

	}
}
