/*
 * Shows a centered two-choice dialog from the simple_dialog layout, labelling its two text views
 * with the cur_addr and near_station strings. Tapping either choice runs goCurPosition or
 * goNearStation, and each of these only dismisses the dialog.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvitix.R;

public class JoinEventDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	private LayoutInflater factory;
	
	public JoinEventDialog(Context context, int style) {
		super(context, style);
		factory = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.simple_dialog, null));
		
		// The views with ids dialogCamera and dialogGallery get the cur_addr and near_station
		// labels below, so their ids and shown text differ.
		TextView dialogCurPosition = (TextView) findViewById(R.comment.dialogCamera);
		TextView dialogNearStation = (TextView) findViewById(R.comment.dialogGallery);
		
		dialogCurPosition.setText(R.string.cur_addr);
		dialogNearStation.setText(R.string.near_station);
		
		dialogCurPosition.setOnClickListener(this);
		dialogNearStation.setOnClickListener(this);

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.comment.dialogCamera:
			goCurPosition();
			break;
		case R.comment.dialogGallery:
			goNearStation();
			break;
		}
	}

	/**
	 * Both handlers only dismiss; being public, they can be overridden by a subclass to act on the
	 * choice.
	 */
	public void goCurPosition() {
		dismiss();
	}
	
	public void goNearStation() {
		dismiss();
	}
}
