/*
 * Draws 27 index labels (A to Z and #) in equal vertical bands and maps the touch Y position to a
 * band. setView supplies the list view, the tip label and the data behind the list. Entering a new
 * band shows its letter in the tip and moves the list to the first item whose getIndex() equals
 * that letter. Lifting or cancelling the touch clears the highlight and hides the tip.
 */
package com.lorvitix.view;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.tool.InviteFriendBean;

/**
 * 联系人列表右侧的字母索引条。按住或滑动时在 tip 上显示字母，
 * 并把列表跳到该字母的标题行；松手后隐藏 tip。
 */
public class LetterView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, or -1 when none; it also stops repeated moves within the
	 * same band from scrolling the list again.
	 */
	private int choose = -1;
	private ListView listView;
	private TextView tip;
	private ArrayList<InviteFriendBean> list;

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Uses 12 scaled pixels, so the labels follow the user's font size setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Until this is called, touches only highlight letters, because every list and tip use is
	 * null-checked.
	 */
	public void setView(ListView listView, TextView tip, ArrayList<InviteFriendBean> list) {
		this.listView = listView;
		this.tip = tip;
		this.list = list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			// The baseline sits a quarter band above each band's bottom: with height 540 each band
			// is 20, so A is drawn at y 15.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (tip != null) {
				tip.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
		// Example: height 540 and touch y 130 give 130 / 540 * 27 = 6.5, truncated to 6, which is
		// G. A y below the bottom gives 27 or more and is ignored; a y just above the top
		// truncates to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && index != choose) {
			choose = index;
			String letter = LETTERS[index];
			if (tip != null) {
				tip.setText(letter);
				tip.setVisibility(View.VISIBLE);
			}
			if (listView != null && list != null) {
				// Linear scan in which the first match wins; a letter with no entries leaves the
				// list where it is.
				for (int i = 0; i < list.size(); i++) {
					if (letter.equals(list.get(i).getIndex())) {
						listView.setSelection(i);
						break;
					}
				}
			}
			invalidate();
		}
		// Returning true for every event, including DOWN, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
