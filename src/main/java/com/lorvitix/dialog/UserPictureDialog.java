/*
 * Shows a centred two-row dialog for the user's picture. onCreate inflates user_picture_dialog and
 * wires its delete and change rows to this listener. onClick routes each row to goDelete or
 * goChange, and both of these only dismiss the dialog.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvitix.R;

public class UserPictureDialog extends Dialog implements
		android.view.View.OnClickListener{
	
	/**
	 * Assigned in onCreate, so they stay null until the dialog is first shown.
	 */
	private TextView deletePicture,changePicture;
	private LayoutInflater inflater;
	

	public UserPictureDialog(Context context,int theme) {
		super(context, theme);
		// The inflater is taken from the constructor's context and used later in onCreate.
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(inflater.inflate(R.layout.user_picture_dialog, null));
		deletePicture=(TextView)findViewById(R.user.dialogDelete);
		changePicture=(TextView)findViewById(R.user.dialogChange);
		deletePicture.setOnClickListener(this);
		changePicture.setOnClickListener(this);
		android.view.WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.gravity=Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		
		// Clicks from any view other than the two rows fall through with no effect.
		switch (v.getId()) {
		case R.user.dialogDelete: {
			goDelete();
			break;
		}
		case R.user.dialogChange: {
			goChange();
			break;
		}
		}
		
	}

	public void goDelete()
	{
		dismiss();
	}
	
	
	public void goChange()
	{
		dismiss();
	}
}
