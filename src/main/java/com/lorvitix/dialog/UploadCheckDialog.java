/*
 * Shows a centered dialog with a fixed message and two buttons, and both buttons dismiss it, the
 * OK button by way of startUpload.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.Tool;

public class UploadCheckDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	
	public UploadCheckDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(inflater.inflate(R.layout.upload_check_dialog, null));
		TextView txt_text=(TextView) findViewById(R.popup.text);
		txt_text.setText(R.string.check_text);
		Button reeditBtn = (Button) findViewById(R.popup.reeditBtn);
		reeditBtn.setOnClickListener(this);
		Button okBtn = (Button) findViewById(R.popup.okBtn);
		okBtn.setOnClickListener(this);
		// Sets the width to the screen width less a margin; if Tool.dp2px(context, 40) returns 120
		// on a 1080 px screen, the dialog is 960 px wide.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ConstantValue.screenWidth -Tool.dp2px(context, 40);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		// Any click from a view other than the two buttons falls to default and is ignored.
		switch (v.getId()) {
			case R.popup.reeditBtn:
				dismiss();
				break;
				
			case R.popup.okBtn:
				startUpload();
				break;
				
			default:
				break;
		}
	}

	/**
	 * Runs when OK is pressed; its only step is dismiss().
	 */
	public void startUpload(){
		dismiss();
	}
}
