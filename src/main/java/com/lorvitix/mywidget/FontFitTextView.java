/*
 * Shrinks the text after each layout until it fits on one line within the width left after
 * padding, stopping once the size reaches 10 pixels.
 */
package com.lorvitix.mywidget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 宽度不够，则调节字体
 */
public class FontFitTextView extends TextView
{

	/** 最小文字大小 */
	private static final float MIN_TEXT_SIZE = 10f;

	public FontFitTextView(Context context)
	{
		super(context);

	}

	public FontFitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		resize();
	}

	public void resize() 
	{
		// A copy of the view's paint is used, so trial sizes don't change what is drawn until the
		// final size is set.
		Paint paint = new Paint(getPaint());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();// 控件可用宽度
		float textSize = getTextSize();// 当前字体
		paint.setTextSize(textSize);
		// 当前文字宽度
		float textWidth = paint.measureText(getText().toString());
		// Each pass drops one pixel and measures again: with 100 px available and text 120 px wide
		// at 20 px, it steps down until the text fits or the size reaches the minimum.
		while (width < textWidth)
		{
			// 已到最小字体大小则停止缩小
			if (textSize <= MIN_TEXT_SIZE)
			{
				break;
			}
			textSize--;
			paint.setTextSize(textSize);
			textWidth = paint.measureText(getText().toString());
		}
		// Pixels match the units getTextSize returns; text that already fits keeps its size.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
