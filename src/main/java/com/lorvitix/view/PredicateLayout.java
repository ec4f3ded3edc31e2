/*
 * Flow layout that places visible children left to right with a 6 dp gap and wraps to a new row
 * when a child would pass the content width. onMeasure walks the children to add up the rows for
 * its own height. onLayout repeats the same walk using the measured sizes to position each child,
 * so the two wrapping rules must stay identical.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子视图从左到右排列，一行放不下时换到下一行。
 */
public class PredicateLayout extends ViewGroup {

	private final int spacing;

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Row width excludes horizontal padding; children are laid out from the padding edge.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// x > 0 keeps a child wider than the row alone on its row instead of wrapping before
			// it. Example: maxWidth 300, spacing 12, widths 120, 120, 120. x goes 0, then 132,
			// then 264; 264 + 120 > 300, so the third child starts a new row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Height is the rows plus the gaps between them plus vertical padding. resolveSize caps it
		// under AT_MOST and replaces it under EXACTLY.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same content width as onMeasure, taken here from the final bounds.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
