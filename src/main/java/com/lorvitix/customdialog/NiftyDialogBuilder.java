/*
 * Builds a message dialog entirely in code: a rounded white panel holding an icon-and-title row, a
 * divider, a message and a row of two buttons, sized to a fraction of the screen width. Each with
 * or set method changes one child view and returns the same instance, so calls chain; they work
 * before or after show. Buttons start hidden and appear once their text is set, so a dialog with
 * no button text shows no buttons. show() plays the chosen entry animation on the panel when one
 * is set.
 */
package com.lorvitix.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示/确认对话框：标题、图标、分割线、内容和两个按钮，链式设置后 show()。
 * 界面在代码中生成，不用布局文件。按钮在设置文字之前不显示。
 */
public class NiftyDialogBuilder extends Dialog {

	private final LinearLayout root;
	private final ImageView icon;
	private final TextView title;
	private final View divider;
	private final TextView message;
	private final Button button1, button2;
	private Effectstype effect;
	/**
	 * Animation length in milliseconds; used only when an effect has been set.
	 */
	private int duration = 700;

	/** 每次返回一个新的对话框，避免上一次的按钮和文字残留 */
	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context);
	}

	private NiftyDialogBuilder(Context context) {
		super(context);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		// Padding unit of 16 dp in pixels; on a density-2 screen this is 32 px, halved to 16 px
		// for the tighter edges.
		int pad = (int) (16 * dp);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * dp);
		root.setBackgroundDrawable(bg);

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setPadding(pad, pad, pad, pad / 2);
		icon = new ImageView(context);
		// Hidden until withIcon passes a non-null drawable, so the title starts at the row's left
		// padding.
		icon.setVisibility(View.GONE);
		top.addView(icon, new LinearLayout.LayoutParams((int) (32 * dp), (int) (32 * dp)));
		title = new TextView(context);
		title.setTextSize(18);
		title.setPadding(pad / 2, 0, 0, 0);
		top.addView(title);
		root.addView(top);

		divider = new View(context);
		// A 2-dp strip with no background of its own, so it stays blank until withDividerColor
		// gives it one.
		root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2 * dp)));

		message = new TextView(context);
		message.setTextSize(16);
		message.setPadding(pad, pad, pad, pad);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
		button1 = addButton(buttons);
		button2 = addButton(buttons);
		root.addView(buttons);

		setContentView(root);
		// A transparent window background lets the panel's rounded corners show instead of the
		// default window frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The width is 85% of the screen width, e.g. 918 px on a 1080-px-wide display; the height
		// follows the content.
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private Button addButton(LinearLayout parent) {
		Button b = new Button(getContext());
		b.setVisibility(View.GONE);
		// Zero width with weight 1 makes the visible buttons split the row equally; a GONE button
		// takes no share, so a single visible button fills the row.
		parent.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	public NiftyDialogBuilder withTitle(CharSequence text) {
		title.setText(text);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		title.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		divider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence text) {
		message.setText(text);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		message.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int millis) {
		duration = millis;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		effect = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		button1.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		button2.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener l) {
		button1.setOnClickListener(l);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener l) {
		button2.setOnClickListener(l);
		return this;
	}

	@Override
	public void show() {
		// The animation starts after super.show, so the panel is already attached to the showing
		// window.
		super.show();
		if (effect != null) {
			effect.start(root, duration);
		}
	}
}
