/*
 * Banner carousel: a ViewPager over a fixed array of drawables, with one dot per image along the
 * bottom. The adapter creates a center-cropped ImageView for each page and removes it when the
 * page is destroyed. A page listener recolours the dots. The next runnable advances one page every
 * four seconds, wrapping to the first, for as long as the view is attached to a window.
 */
package com.lorvitix.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitix.R;

/**
 * 论坛首页顶部的轮播图：ViewPager 加底部圆点，每隔几秒自动翻到下一张。
 */
public class SlideShowView extends FrameLayout {

	private static final int[] IMAGES = { R.drawable.guide1_pic, R.drawable.guide2_pic };
	private static final long INTERVAL = 4000;

	private final ViewPager viewPager;
	/**
	 * One dot per image; dots and pages share the same indexes.
	 */
	private final View[] dots = new View[IMAGES.length];

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps the last page back to 0: with 2 images, page 1 goes to 0.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % IMAGES.length);
			// The runnable reschedules itself, so a single post keeps the cycle going until
			// removeCallbacks.
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page's key object, so identity
				// matches it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(IMAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(viewPager);

		// Dots are 6 dp squares with half-size side margins and full-size top and bottom margins.
		int size = (int) (6 * context.getResources().getDisplayMetrics().density);
		LinearLayout dotLayout = new LinearLayout(context);
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dotLayout.addView(dots[i], lp);
		}
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Marks the first dot here, because the listener fires only on later page changes.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer starts on attach and is removed on detach, so only one chain of posts runs per
		// attachment.
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
