/*
 * Centred picker dialog with camera and gallery choices, plus a delete choice in the default
 * layout. Constructors that take a type switch to the alternate layout and wire no delete
 * listener; type 2 also relabels the two choices with the given titles. Clicks dispatch by view id
 * to doDelete, goGallery or goCamera, which only dismiss, so a subclass can override them.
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


public class CoverImageDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;
	private TextView dialogCamera,dialogGallery,dialogDelete;

	/**
	 * True for the constructors that take a type; it selects the cover_picture_dailog_show layout
	 * and skips the delete button.
	 */
	private boolean camera=false;
	private String title2;
	private String title1;
	/**
	 * Defaults to 1, which keeps the layout's own labels.
	 */
	private int type=1;

	public CoverImageDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}
	public CoverImageDialog(Context context, int theme,int type) {
		super(context, theme);
		inflater = LayoutInflater.from(context);
		this.context=context;
		camera = true;
		this.type=type;
	}
	public CoverImageDialog(Context context, int theme,int type,String title1,String title2) {
		super(context, theme);
		inflater = LayoutInflater.from(context);
		this.context=context;
		camera = true;
		this.type = type;
		this.title1 = title1;
		this.title2 = title2;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default layout is inflated first; when camera is set, it is replaced and the first
		// inflation is dropped.
		View view = inflater.inflate(R.layout.cover_picture_dailog, null);
		if(camera) {
		    view = inflater.inflate(R.layout.cover_picture_dailog_show, null);
		    System.out.println("cover_picture_dailog_show");
		}
		else{
			dialogDelete=(TextView)view.findViewById(R.coverdialog.dialogDelete);
			
			dialogDelete.setOnClickListener(this);
		}
		setContentView(view);
		dialogGallery=(TextView)view.findViewById(R.coverdialog.dialogGallery);
		dialogCamera=(TextView)view.findViewById(R.coverdialog.dialogCamera);
		// Only type 2 sets the camera label to title1 and the gallery label to title2.
		if (type ==2){
			dialogCamera.setText(title1);
			dialogGallery.setText(title2);
		}
		
		
		
		dialogCamera.setOnClickListener(this);
		dialogGallery.setOnClickListener(this);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window height wraps its content, and gravity 17 (Gravity.CENTER) centres it.
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity=17;
		getWindow().setAttributes(lp);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		    // The delete view gets this listener only in the default layout, so this case is
		    // reached only there.
		    case R.coverdialog.dialogDelete:
		    	doDelete();
		    	break;
		    case R.coverdialog.dialogGallery:
		    	goGallery();
			    break;
		    case R.coverdialog.dialogCamera:
		    	goCamera();
			    break;
		    default:
		        break;
		    }
	}
	public void doDelete() {
        dismiss();
	}
	public void goGallery() {
        dismiss();
    }
	public void goCamera() {
        dismiss();
    }
	
}
