/*
 * Reads the default display's metrics once, in the constructor, and returns the stored pixel
 * height on request.
 */
package com.lorvitix.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private final DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return dm.heightPixels;
	}
}
