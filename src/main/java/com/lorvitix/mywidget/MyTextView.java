/*
 * Draws its own text one character at a time, starting a new line whenever the next character
 * would pass the display width minus the left and right padding. Size, color and padding are kept
 * in fields and a private Paint, filled from XML attributes in the constructor or through the
 * overridden setters, and onDraw reads them. After drawing, the view's height is set from the
 * number of lines used.
 */
package com.lorvitix.mywidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvitix.tool.Tool;

public class MyTextView extends TextView
{
	/** nameSpace */
	private final String namespace = "http://edu.bit.zb";
	private String text = "";
	private float textSize;
	private int textColor;
	private float paddingLeft;
	private float paddingRight;
	/**
	 * The width a line may fill, recomputed whenever the padding changes.
	 */
	private float textShowWidth;
	private Paint paint = new Paint();
	private Context context;

	public MyTextView(Context context)
	{
		super(context);
		this.context = context;
		this.textSize = 15;
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// The context must be an Activity, or this cast throws.
		textShowWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	public MyTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// TextView has already read the text attribute, resolving a string resource.
		this.text = getText().toString();
		System.out.println("text=" + text);
		// Size and paddings are read as integers from the custom namespace and passed through
		// Tool.dp2px, while the color comes from the android namespace and defaults to white.
		this.textSize = Tool.dp2px(context, attrs.getAttributeIntValue(namespace, "textSize", 15));
		this.textColor = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "textColor",
				Color.WHITE);

		this.paddingLeft = Tool.dp2px(context, attrs.getAttributeIntValue(namespace,
				"paddingLeft", 0));
		this.paddingRight = Tool.dp2px(context, attrs.getAttributeIntValue(namespace,
				"paddingRight", 0));
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// 获得可用宽度
		textShowWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth()
				- paddingLeft - paddingRight;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// 已经创建的新行数
		int createNewLineCount = 0;
		// 把字符串分解成字符数组
		char[] chars = this.text.toCharArray();
		// 用于统计当前行的已经显示文本宽度
		float currentLineWidth = 0;
		for (int i = 0; i < chars.length; i++)
		{
			// Each character is measured alone, so lines wrap at any character, not at word
			// boundaries.
			float charWidth = paint.measureText(chars, i, 1);
			// 当前行剩余宽度放不下该字符，那么就创建新的一行
			if (textShowWidth - currentLineWidth < charWidth)
			{
				createNewLineCount++;
				currentLineWidth = 0;
			}
			// Line n, counting from zero, has its baseline at textSize times n+1, so at 30 px the
			// third line is drawn at y = 90.
			canvas.drawText(chars, i, 1, paddingLeft + currentLineWidth,
					textSize * (createNewLineCount + 1), paint);
			currentLineWidth += charWidth;
		}
		// With 3 lines at 30px, the height is 95. It is set only when it changes, since setting it
		// asks for another layout and draw.
		int height = (createNewLineCount + 1) * (int) textSize + 5;
		if (getMaxHeight() != height)
			this.setHeight(height);
	}

	/**
	 * 设置数据
	 * 
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * 设置左右边距
	 * 
	 */
	public void setPadding(float paddingLeft, int paddingTop,
			float paddingRight, int paddingBottom)
	{
		// Only the horizontal padding is stored; the top and bottom values go unused.
		this.paddingLeft = Tool.dp2px(this.context,paddingLeft);
		this.paddingRight = Tool.dp2px(this.context,paddingRight);
		// 获得可用宽度
		textShowWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth()
				- this.paddingLeft - this.paddingRight;
	}

	/**
	 * 设置字颜色
	 * 
	 */
	@Override
	public void setTextColor(int color)
	{
		paint.setColor(color);
	}

	/**
	 * 设置字体大小
	 * 
	 */
	@Override
	public void setTextSize(float size)
	{
		// The field that spaces the lines and the paint that measures characters are both updated,
		// so they stay in step.
		this.textSize = Tool.dp2px(this.context,size);
		paint.setTextSize(textSize);
	}
}
