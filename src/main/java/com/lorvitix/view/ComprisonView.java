/*
 * An ImageView that measures to exactly the pixel size given through setVwidth and setVheight once
 * both are positive, ignoring the parent's constraints; until then it measures like a plain
 * ImageView. CENTER_CROP scales the image to fill that box and crops the overflow.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 对比页的一张图片：按 setVwidth/setVheight 给定的像素大小显示，
 * 图片按比例缩放并裁掉超出的部分。
 */
public class ComprisonView extends ImageView {

	private int vwidth, vheight;

	public ComprisonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setVwidth(int px) {
		vwidth = px;
		// requestLayout makes the new size take effect on the next measure pass.
		requestLayout();
	}

	public void setVheight(int px) {
		vheight = px;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes must be positive; if only one is set, normal measuring is used.
		if (vwidth > 0 && vheight > 0) {
			setMeasuredDimension(vwidth, vheight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
