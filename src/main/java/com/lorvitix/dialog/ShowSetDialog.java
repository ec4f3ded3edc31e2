/*
 * Shows a small popup menu whose rows and actions depend on num. onCreate inflates a layout,
 * relabels the shared dialogCamera, dialogGallery and dialogShare views, and registers this dialog
 * as their click listener. onClick switches first on the tapped view's id and then on num to
 * choose an action method. Every action method shown only dismisses the dialog, so each handled
 * tap closes it.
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

/**
 * num selects the menu. 2 is share/collect/report, 3 is edit/delete/share and 4 is current
 * position/station/time. Any other value sets no content view.
 */
public class ShowSetDialog extends Dialog implements
android.view.View.OnClickListener {
	private LayoutInflater factory;
	/**
	 * Menu selector fixed at construction; both onCreate and onClick read it, so the two must
	 * agree on its meaning.
	 */
	private int num;

	public ShowSetDialog(Context context, int theme, int num) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.num = num;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Menus 2 and 3 share one layout; each ternary picks menu 2's label when num is 2 and menu
		// 3's otherwise.
		if (num == 2 || num == 3) {
			setContentView(factory.inflate(R.layout.simple_dialog_three, null));
			TextView edit = (TextView) findViewById(R.comment.dialogCamera);
			edit.setText(num == 2 ? "分享" : "编辑");
			TextView delete = (TextView) findViewById(R.comment.dialogGallery);
			delete.setText(num == 2 ? "收藏到文件夹" : "删除");
			// In menu 2 the collect entry is hidden but still has its click listener.
			delete.setVisibility(num == 2 ? View.GONE : View.VISIBLE);

			TextView share = (TextView) findViewById(R.comment.dialogShare);
			share.setText(num == 2 ? "向运营商举报" : "分享");

			edit.setOnClickListener(this);
			delete.setOnClickListener(this);
			share.setOnClickListener(this);
		}
		else if(num==3)
		{
			new Thread(new Runnable() {         
		        @Override 
		        public void run() {
		        	try
					{    
						Thread.sleep( 500 );  
						
					}catch( InterruptedException e ){
							
						e.printStackTrace( );                   
						doShare();
					}
		        }
		    }).start();
		}
		// Menu 4 uses a different layout but the same three view ids, so onClick's switch cases
		// also serve it.
		if (num == 4) {
			setContentView(factory.inflate(R.layout.meun_i_want, null));
			TextView edit = (TextView) findViewById(R.comment.dialogCamera);
			edit.setText("当前位置");
			TextView delete = (TextView) findViewById(R.comment.dialogGallery);
			delete.setText("车站(地铁站)");

			TextView share = (TextView) findViewById(R.comment.dialogShare);
			share.setText("参加时间");

			edit.setOnClickListener(this);
			delete.setOnClickListener(this);
			share.setOnClickListener(this);
		}

		// Centring is applied to every menu except 3, which keeps the theme's default window
		// gravity.
		if(num!=3)
		{
			android.view.WindowManager.LayoutParams lp = getWindow()
			.getAttributes();
			lp.gravity = Gravity.CENTER;
			getWindow().setAttributes(lp);
		}
		
	}

	@Override
	public void onClick(View v) {

		// The id picks the row and num picks the action: for example, num 3 with dialogGallery
		// calls doDelete, and num 4 with dialogCamera calls dojoin.
		switch (v.getId()) {
		case R.comment.dialogCamera: {
			if (num == 2) {
				doShare();
			}
			else if(num==3)
			{
				doEdit();
			}
			if (num == 4) {
				dojoin();

			}
			break;
		}
		case R.comment.dialogGallery: {
			if (num == 2) {
				doCollect();
			}
			else if(num==3)
			{
				doDelete();
			}
			// In menu 4 the second and third rows just close the dialog without calling an action
			// method.
			if (num == 4) {
				dismiss();

			}
			break;
		}
		case R.comment.dialogShare: {
			if (num == 2) {
				doReport();
			}
			else if(num==3)
			{
				doShare();
			}
			if (num == 4) {
				dismiss();
			}
					
			break;
		}
		}

	}

	/**
	 * 向运营商举报
	 */
	public void doReport() {
		dismiss();
	}

	/**
	 * 分享
	 */
	public void doShare() {
		dismiss();
	}

	/**
	 * 收藏到文件夹
	 */
	public void doCollect() {
		dismiss();
	}
	
	/**
	 * Like the other action methods, this only closes the dialog.
	 */
	public void doEdit(){
		dismiss();
	}
	
	public void doDelete(){
		dismiss();
	}
	
	public void dojoin(){
		dismiss();
	}
}
