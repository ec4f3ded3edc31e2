/*
 * Base ListActivity that registers each created instance with AppApplication through addActivity,
 * after the framework's onCreate.
 */
package com.lorvitix.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.lorvitix.AppApplication;

public class SuperListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication.getInstance().addActivity(this);

	}
}
