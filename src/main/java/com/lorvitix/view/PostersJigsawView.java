/*
 * Sizes and crops exactly like ComprisonView through setVwidth and setVheight, adding no behaviour
 * of its own.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 任务页的海报图，与 ComprisonView 一样按给定大小显示图片。
 */
public class PostersJigsawView extends ComprisonView {

	public PostersJigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
