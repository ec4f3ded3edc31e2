/*
 * Stores the Context passed to its constructor and defines nothing else.
 */
package com.lorvitix;

import android.content.Context;

public class ScreenCapture {

	private Context context;

	public ScreenCapture(Context context) {
		this.context = context;
	}
}
