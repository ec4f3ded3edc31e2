/*
 * A two-layer left menu in one FrameLayout: a menu layer below and a content layer above, both
 * full size. Opening slides the content right with translationX, which uncovers the menu.
 * onInterceptTouchEvent takes the gesture from the content once a horizontal drag starts, or when
 * a press lands on the content while the menu is open. onTouchEvent then moves the content and, on
 * release, snaps open or closed through slideTo, which animates and fires the listeners.
 * dispatchDraw paints the fade and shadow from the current translation; the touch methods share
 * menuShowing, dragging and the downX/downY/lastX fields.
 */
package com.lorvitix.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑出的菜单。菜单在下层，页面内容在上层；
 * 从屏幕左边缘向右拉出菜单，点击或向左拉内容收起菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左侧（只有这一种） */
	public static final int LEFT = 0;
	/** attachToActivity：把 Activity 的内容视图放到菜单上层 */
	public static final int SLIDING_CONTENT = 1;
	/** setTouchModeAbove：0 只能从左边缘拉出，1 整个屏幕都可以 */
	private static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	/**
	 * Menu layer; onMeasure narrows its width to the view width minus behindOffset.
	 */
	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	/**
	 * Edge zone (48 dp) where a press may start opening the menu when touchModeAbove is not full
	 * screen.
	 */
	private final int margin;
	private Drawable shadow;
	private int shadowWidth;
	/**
	 * Pixels of content left showing when the menu is open; the menu width is the view width minus
	 * this.
	 */
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	/**
	 * Set when slideTo starts, not when its animation ends.
	 */
	private boolean menuShowing;
	private boolean dragging;
	private float downX, downY, lastX;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		// The menu is shown only while the content is shifted right; see setOffset and slideTo.
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		// Added first so it is drawn under the content layer.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp, e.g. 144 px at density 3.
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
		fadePaint.setColor(Color.BLACK);
	}

	public void setMode(int mode) {
		// 只支持 LEFT
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** 把 Activity 内容视图的子视图移到菜单上层，再把自己放进内容视图 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Call after the Activity's content view is set: only the children present now are moved.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			// A view can have one parent only, so it is removed before addView or addView would
			// throw.
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** 收起菜单，显示内容 */
	public void showContent() {
		slideTo(0);
	}

	private int menuWidth() {
		// E.g. width 1080 and offset 200 give 880; a larger offset gives 0, not a negative width.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOffset(float x) {
		above.setTranslationX(x);
		// Hides the menu when the content is back at 0, so it cannot catch touches or draw.
		behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	private void slideTo(final int x) {
		final boolean open = x > 0;
		// Computed before menuShowing is overwritten, so listeners fire only on a real open/closed
		// change.
		final boolean changed = open != menuShowing;
		menuShowing = open;
		if (open) {
			// Shown before the slide so it is visible during it; when closing, it stays visible
			// until setOffset(0) in the end action hides it.
			behind.setVisibility(View.VISIBLE);
		}
		above.animate().translationX(x).setDuration(250).setUpdateListener(
				new android.animation.ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(android.animation.ValueAnimator animation) {
						// Fade and shadow depend on the translation, so each frame must be
						// redrawn.
						invalidate();
					}
				}).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Pins the final offset and the menu visibility once the animation ends.
				setOffset(x);
				if (changed && open && openedListener != null) {
					openedListener.onOpened();
				} else if (changed && !open && closedListener != null) {
					closedListener.onClosed();
				}
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set before super measures the children, e.g. spec 1080 and offset 200 give a menu 880 px
		// wide.
		behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 按下之后横向移动超过阈值时，判断是否开始拖动 */
	private void checkStartDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// A drag needs more horizontal travel than touchSlop, and more horizontal than vertical,
		// so vertical scrolls in the content are left alone.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
			return;
		}
		// When open, any leftward drag starts; when closed, a rightward drag starts only in
		// full-screen mode or if the press began within margin, e.g. margin 144 and downX 100.
		if (menuShowing ? dx < 0 : dx > 0 && (touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= margin)) {
			dragging = true;
			// Deltas count from here, so the slop distance is not added as a jump.
			lastX = ev.getX();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 菜单打开时，落在内容上的触摸都由菜单处理（点击即收起）
			return menuShowing && downX >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkStartDrag(ev);
			}
			break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// Returning false ends the gesture here, so when closed and not in full-screen mode
			// only presses within margin are followed.
			return menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= margin;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkStartDrag(ev);
			}
			if (dragging) {
				// Current offset plus the finger delta, clamped to [0, menuWidth], e.g. 300 + 50 =
				// 350, while 900 with menuWidth 880 becomes 880.
				float x = Math.max(0, Math.min(menuWidth(), above.getTranslationX() + ev.getX() - lastX));
				lastX = ev.getX();
				setOffset(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Past half opens, e.g. menuWidth 880 and release at 500 > 440 gives 880;
				// otherwise closes to 0.
				slideTo(above.getTranslationX() > menuWidth() / 2 ? menuWidth() : 0);
			} else if (menuShowing && ev.getX() >= above.getTranslationX()) {
				showContent();
			}
			dragging = false;
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after super, so both layers are painted over; nothing is added while closed.
		int x = (int) above.getTranslationX();
		if (x <= 0) {
			return;
		}
		int width = menuWidth();
		if (fadeDegree > 0 && width > 0) {
			// Darker as the menu closes: fadeDegree 0.5, x 440, width 880 gives 255 * 0.5 * 0.5 =
			// 63; fully open gives 0.
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - (float) x / width)));
			canvas.drawRect(0, 0, x, getHeight(), fadePaint);
		}
		if (shadow != null) {
			// The shadow takes the shadowWidth strip just left of the content edge.
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}
}
