/*
 * A vertical container holding a header row above a subclass-made scrollable view; negative top
 * padding hides the header above the visible area. Once a mostly downward move passes the touch
 * slop while isReadyForPull is true, the gesture is claimed, and onTouchEvent scrolls the
 * container by half the finger travel. Releasing after the pull reaches the header height enters
 * REFRESHING, keeps the header in view and calls the listener; otherwise the view snaps back.
 * While refreshing, touches pass through until onRefreshComplete resets the state and scroll.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新容器：上方是隐藏的提示头，下方是可刷新的视图。
 * 视图在顶部时往下拉，拉过提示头的高度后松手即进入刷新状态并回调 OnRefreshListener，
 * 调用 onRefreshComplete() 后收回提示头。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/** 手指移动距离与提示头拉出距离之比 */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final int headerHeight;
	private final int touchSlop;
	/**
	 * One of the three state constants; setState keeps the header text and spinner in step with
	 * it.
	 */
	private int state = PULL_TO_REFRESH;
	private boolean beingDragged;
	private float initialY, initialX;
	private OnRefreshListener listener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress);
		headerText = new TextView(context);
		// Left padding of one sixth of the header height separates the label from the spinner.
		headerText.setPadding(headerHeight / 6, 0, 0, 0);
		header.addView(headerText);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		// Called from the base constructor before subclass field initializers run, so
		// implementations cannot rely on their own instance fields here.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives the view all the height left after the header.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		// 提示头在可见区域之上
		setPadding(0, -headerHeight, 0, 0);
		// Called once here so the header shows the pull label before any touch.
		setState(PULL_TO_REFRESH);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚动到顶部时返回 true */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 结束刷新状态，收回提示头；未在刷新时调用也无妨 */
	public final void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
		// Scrolling back to 0 returns the header above the top edge, hidden by the negative
		// padding.
		scrollTo(0, 0);
	}

	private void setState(int newState) {
		state = newState;
		headerProgress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		headerText.setText(newState == REFRESHING ? "正在刷新..."
				: newState == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beingDragged = false;
			initialY = event.getY();
			initialX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// Requires downward travel beyond the slop that is also larger than the sideways
			// travel, so horizontal swipes stay with the child. initialY is reset to where
			// dragging begins, so the header starts at zero instead of jumping by the slop.
			if (!beingDragged && dy > touchSlop && dy > Math.abs(event.getX() - initialX) && isReadyForPull()) {
				beingDragged = true;
				initialY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		// Returning true takes over the gesture: the child receives ACTION_CANCEL and later events
		// go to onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没有接收的按下（例如空列表）也从这里开始拉
			initialY = event.getY();
			initialX = event.getX();
			// A DOWN reaches here only when no child consumed it; keeping the gesture only when at
			// the top lets a pull start, for example, on an empty list.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
				beingDragged = true;
				initialY = event.getY();
			}
			if (beingDragged) {
				// Example: 150 px of travel past the drag start gives a pull of 75. With a 60 dp
				// header at density 2 (120 px), the state becomes RELEASE_TO_REFRESH only after
				// 240 px. Upward movement is clamped to 0.
				int pull = (int) Math.max(0, (event.getY() - initialY) / FRICTION);
				scrollTo(0, -pull);
				setState(pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					// Holding the scroll at exactly the header height keeps the header visible
					// during the refresh.
					scrollTo(0, -headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					scrollTo(0, 0);
				}
			}
			return true;
		}
		// Other actions, such as extra pointers going down, are not consumed.
		return false;
	}
}
