/*
 * A vertically centered overlay holding a progress spinner and a fixed loading label. The label is
 * always shown; show and dismiss toggle only the spinner, so hiding the whole overlay is up to the
 * caller.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的遮罩：转动的进度圈和一行文字。show() 开始转动，dismiss() 停止。
 */
public class LoadingView extends LinearLayout {

	private final ProgressBar progress;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Being clickable makes it consume touches, so views beneath it do not react while it is
		// visible.
		setClickable(true);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		addView(progress);
		TextView text = new TextView(context);
		text.setText("正在加载...");
		addView(text);
	}

	public void show() {
		progress.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		progress.setVisibility(View.GONE);
	}
}
