package com.lorvitix.customdialog;

import android.view.View;

/**
 * 对话框出现时的动画
 */
public enum Effectstype {

	Fadein;

	/** 在 duration 毫秒内把 view 从透明显示出来 */
	void start(View view, long duration) {
		view.setAlpha(0f);
		view.animate().alpha(1f).setDuration(duration).start();
	}
}
