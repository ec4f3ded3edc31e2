/*
 * Centred dialog offering camera or gallery. Both choices only dismiss it; goCamera and goGallery
 * are public, so a subclass can override them to act on the choice.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvitix.R;

public class CommentPictureDialog extends Dialog implements View.OnClickListener{
	
	
	private LayoutInflater factory;
	
	public CommentPictureDialog(Context context, int theme) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.simple_dialog, null));
		// Both views are found by ids from R.comment, and onClick dispatches on the same ids.
		TextView dialogCamera=(TextView)findViewById(R.comment.dialogCamera);
		TextView dialogGallery=(TextView)findViewById(R.comment.dialogGallery);
		
		dialogCamera.setOnClickListener(this);
		dialogGallery.setOnClickListener(this);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Gravity 17 is Gravity.CENTER, so the dialog sits in the middle of the screen.
		lp.gravity=17;
		getWindow().setAttributes(lp);

		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		    case R.comment.dialogCamera:
		    	goCamera();
			    break;
		    case R.comment.dialogGallery:
		    	goGallery();		    	
			    break;
		    default:
		        break;
		}
	}
	
	public void goGallery() {
        dismiss();
	}

	public void goCamera() {
        dismiss();
	}
	

	
}
