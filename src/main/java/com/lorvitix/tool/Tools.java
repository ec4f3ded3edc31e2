/*
 * Shows a one-time guide overlay on a screen. Both public methods pass layout params that match
 * their container type to showGuide. showGuide finds the container by viewId and records in
 * SharedPreferences that this guide index has been shown. It then inflates the guide layout into
 * the container and removes it on its first click.
 */
package com.lorvitix.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 第一次进入页面时的引导图
 * */
public class Tools {
	/**
	 * 在 viewId 的布局上盖一层 layoutId 的引导图，点击后去掉。
	 * 每个引导（index）只显示一次，记在 preferenceName 的 "guide" + index 里。
	 * */
	public static void setGuidImageHome(Activity activity, int viewId, int layoutId, String preferenceName, int index) {
		showGuide(activity, viewId, layoutId, preferenceName, index,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 同上，viewId 是 FrameLayout */
	public static void setFrameGuidImageHome(Activity activity, int viewId, int layoutId, String preferenceName, int index) {
		showGuide(activity, viewId, layoutId, preferenceName, index,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private static void showGuide(Activity activity, int viewId, int layoutId, String preferenceName, int index,
			ViewGroup.LayoutParams params) {
		SharedPreferences sp = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = "guide" + index;
		final ViewGroup parent = (ViewGroup) activity.findViewById(viewId);
		// Nothing happens when the container is missing or the flag is already true, so a guide
		// never comes back once it has been recorded.
		if (parent == null || sp.getBoolean(key, false)) {
			return;
		}
		// The flag is written before the guide is added, so a guide the user never taps still
		// counts as shown; commit() writes synchronously.
		sp.edit().putBoolean(key, true).commit();
		// With attachToRoot false, inflate returns the guide view itself, which is then added with
		// the caller's MATCH_PARENT params so it covers the container.
		final View guide = activity.getLayoutInflater().inflate(layoutId, parent, false);
		guide.setClickable(true);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.removeView(guide);
			}
		});
		parent.addView(guide, params);
	}
}
