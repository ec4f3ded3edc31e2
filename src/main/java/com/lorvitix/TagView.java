/*
 * A fixed-size view that draws a solid center dot with a ring around it. The ring grows from
 * nothing to full size while fading out, and repeats. A ValueAnimator drives a 0 to 1 fraction
 * that onDraw reads. The animation runs only after startAnimation is called, is canceled on
 * detach, and restarts on reattach.
 */
package com.lorvitix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图上附近用户的标记：一个不断向外扩散的圆点。
 */
public class TagView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;
	private float fraction;
	private ValueAnimator animator;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 24 dp square, for example 48 px at density 2.0.
		size = (int) (24 * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.rgb(0xff, 0x66, 0x33));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always reports size by size.
		setMeasuredDimension(size, size);
	}

	/** 开始循环的扩散动画 */
	public void startAnimation() {
		// Cancels any previous animator so only one updates the fraction.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(1200);
		// Each cycle lasts 1200 ms and repeats without end until canceled.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts an animator that was canceled when the view was detached.
		if (animator != null && !animator.isStarted()) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float c = size / 2f;
		// At fraction 0.5 the ring has alpha 60 and radius c/2, for example radius 12 px when size
		// is 48 px. It becomes invisible as fraction reaches 1.
		paint.setAlpha((int) (120 * (1 - fraction)));
		canvas.drawCircle(c, c, c * fraction, paint);
		// Restores full alpha for the center dot, whose radius is a third of the half-size, for
		// example 8 px.
		paint.setAlpha(255);
		canvas.drawCircle(c, c, c / 3, paint);
	}
}
