/*
 * Lazy singleton holding the application context; later getInstance calls ignore their context
 * argument.
 */
package com.lorvitix.tool;

import android.content.Context;

/**
 * 论坛列表用的图片加载器（单例）
 * */
public class ImageLoader {
	private static ImageLoader instance;
	private final Context context;

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so no Activity is held by the static field.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}
}
