/*
 * Drag handle that moves by adjusting its RelativeLayout margins. On release it detaches itself
 * and notifies other code through a broadcast. The static coordinates are shared by every
 * instance, so only the latest drag is kept.
 */
package com.lorvitix;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮小图标。left/top 记录最后位置（屏幕坐标）；
 * 松手时移除自己并发出 "cn.abel.action.broadcast"，由 HomePageActivity 把新图标停靠到较近的屏幕边上。
 */
public class imgview extends ImageView {

	public static int left;
	public static int top;
	private float downX, downY;

	public imgview(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			left = (int) event.getRawX();
			top = (int) event.getRawY();
			if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				// getX is relative to this view, which moves with its margins, so the gap from the
				// down point is the step since the last move. Down at x 10 with the finger moved 5
				// px gives x 15 and a margin of +5; after that, the same spot reads 10 again.
				lp.leftMargin += (int) (event.getX() - downX);
				lp.topMargin += (int) (event.getY() - downY);
				setLayoutParams(lp);
			}
			break;
		case MotionEvent.ACTION_UP:
			left = (int) event.getRawX();
			top = (int) event.getRawY();
			if (getParent() instanceof ViewGroup) {
				((ViewGroup) getParent()).removeView(this);
			}
			getContext().sendBroadcast(new Intent("cn.abel.action.broadcast"));
			break;
		}
		return true;
	}
}
