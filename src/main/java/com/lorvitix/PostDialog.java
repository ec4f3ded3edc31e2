/*
 * A dialog whose content is built in code: three full-width buttons stacked vertically and pinned
 * to the bottom of the screen. Clicks go to one listener. The first two buttons call camera() and
 * album(), and any other button dismisses the dialog. In this class camera() and album() also only
 * dismiss, so subclasses override them to act.
 */
package com.lorvitix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部的"添加图片"选择框：拍照、从相册选择、取消。
 * 子类覆盖 camera()/album() 做实际的事，基类只关闭对话框。
 */
public class PostDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept so onClick can tell the buttons apart by identity. The cancel button is not stored, so
	 * it falls through to the final branch.
	 */
	private Button cameraButton, albumButton;

	public PostDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		cameraButton = addButton(layout, "拍照");
		albumButton = addButton(layout, "从相册选择");
		addButton(layout, "取消");
		setContentView(layout);
		// Pins the window to the bottom and stretches it across the full width, with height set by
		// the buttons.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private Button addButton(LinearLayout layout, String text) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(this);
		layout.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return b;
	}

	@Override
	public void onClick(View v) {
		if (v == cameraButton) {
			camera();
		} else if (v == albumButton) {
			album();
		} else {
			dismiss();
		}
	}

	/**
	 * Subclasses that override this must dismiss the dialog themselves if they want it to close.
	 */
	public void camera() {
		dismiss();
	}

	public void album() {
		dismiss();
	}
}
