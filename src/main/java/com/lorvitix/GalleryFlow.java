/*
 * A Gallery subclass with no added behavior, offering the code constructor and the XML-inflation
 * constructor.
 */
package com.lorvitix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片横向浏览的 Gallery
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
