/*
 * Converts between dp and px with the display density, and reads the screen size in pixels.
 */
package com.lorvitix.photo;

import android.content.Context;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtil {

	public static int dip2px(Context context, float dpValue) {
		// Rounds to nearest, e.g. 3 dp at density 1.5 is 4.5, so 5 px.
		return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
	}

	public static int px2dip(Context context, float pxValue) {
		return Math.round(pxValue / context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
