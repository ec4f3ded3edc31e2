/*
 * Shows a centered dialog with a user icon, a settings button and a cancel image, and plays the
 * deco_palette_in animation on the tap image when it is created. Clicks are routed to the doSet,
 * doSubmit and doCancel hooks, which are empty here, so cancel, which also dismisses, is the only
 * click with a visible effect unless a subclass overrides them.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvitix.R;

public class SettingIconDialog extends Dialog implements android.view.View.OnClickListener
{
	Button settingBtn;
	private ImageView userIcon;
	private Context context;
	private LayoutInflater inflater;
	private View customView;
	
	public SettingIconDialog(Context context,int style)
	{
		super(context, style);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		this.customView = inflater.inflate(R.layout.setting_dialog_icon, null);
		setContentView(this.customView);
		this.userIcon = ((ImageView)findViewById(R.popup.userIcon));
		this.settingBtn = ((Button)findViewById(R.popup.settingBtn));
		ImageView cancelBtn = (ImageView)findViewById(R.popup.cancelBtn);
		ImageView tap = (ImageView)findViewById(R.popup.tap);
		Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.deco_palette_in);
		localAnimation.getFillAfter();
		tap.startAnimation(localAnimation);

		this.userIcon.setClickable(true);

		this.userIcon.setOnClickListener(this);
		this.settingBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}
	
	public void doSet()
	{
	}

	/**
	 * Returns null until onCreate has inflated the layout.
	 */
	public View getCustomView() {
		return this.customView;
	}

	public void doSubmit()
	{
	}
	
	public void doCancel()
	{
	}


	/**
	 * Cancel dismisses before calling doCancel; the icon and the setting button only call their
	 * hooks and leave the dialog open.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.popup.cancelBtn:
			dismiss();
			doCancel();
			break;
		case R.popup.userIcon:
			doSet();
			break;
		case R.popup.settingBtn:
			doSubmit();
			break;

		}
	}
}
