/*
 * Builds a popup that shows a given text above a close button, on a white card with rounded
 * corners and 16 dp padding. showPopupWindow toggles it: it centers the popup in the parent when
 * hidden and dismisses it when already shown.
 */
package com.lorvitix;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 地图上点击标记后弹出的说明窗口：显示标记附带的文字和一个关闭按钮。
 */
public class AddPopWindow extends PopupWindow {

	public AddPopWindow(Activity context, String str) {
		super(context);
		// Density converts dp to pixels. At density 2.0 the padding is 32 px and the corner radius
		// is 12 px.
		float dp = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * dp);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * dp);
		layout.setBackgroundDrawable(bg);
		TextView desc = new TextView(context);
		desc.setText(str);
		desc.setTextColor(Color.DKGRAY);
		layout.addView(desc);
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close);
		setContentView(layout);
		// The width is 80% of the screen width, for example 864 px on a 1080 px wide screen. The
		// height follows the content.
		setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events. Outside-touchable makes the window get told
		// about touches outside it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/** 在 parent 中央显示；已显示时关闭 */
	public void showPopupWindow(View parent) {
		// A second call while the popup is visible closes it, so the same trigger both opens and
		// closes it.
		if (isShowing()) {
			dismiss();
		} else {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
}
