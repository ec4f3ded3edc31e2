/*
 * Wait dialog whose spinner-over-text layout is built in the constructor, so both views exist as
 * soon as the dialog is created. The setters only forward to those views.
 */
package com.lorvitix.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带转圈和一行文字的等待对话框，界面在代码中生成。
 */
public class MyProgressDialog extends Dialog {

	private final ProgressBar progress;
	private final TextView loadingText;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		// 16 dp in pixels, e.g. 48 px at density 3; the text sits half that distance below the
		// spinner.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context);
		layout.addView(progress);
		loadingText = new TextView(context);
		loadingText.setPadding(0, pad / 2, 0, 0);
		layout.addView(loadingText);
		setContentView(layout);
	}

	public void setIndeterminate(boolean indeterminate) {
		progress.setIndeterminate(indeterminate);
	}

	/** show() 之后调用也会更新显示的文字 */
	public void setLoadingText(String text) {
		loadingText.setText(text);
	}
}
