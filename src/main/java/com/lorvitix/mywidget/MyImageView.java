/*
 * ImageView subclass with only the layout-inflation constructor and no behaviour of its own.
 */
package com.lorvitix.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图对话框里的图片，缩放和拖动由 BigImageDialog 通过矩阵完成。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
