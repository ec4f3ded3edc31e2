/*
 * A three-page swipe introduction. All pages are inflated once up front, and the adapter attaches
 * and detaches those same views as the pager asks. The start button on the last page writes the
 * "first" flag to preferences, opens the login entry screen, and finishes.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * 首次启动的介绍页，最后一页进入登录入口
 * */
public class WhatsNew extends Activity {
	private View[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_viewpager);
		// The pages are created once and reused, so any listeners set on them survive paging.
		pages = new View[] { View.inflate(this, R.layout.whats1, null),
				View.inflate(this, R.layout.whats2, null),
				View.inflate(this, R.layout.whats3, null) };
		ViewPager pager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so matching is a
				// reference check.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Index 2 is the last of the three pages.
		pages[2].findViewById(R.id.startBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("findbabyPreference", MODE_PRIVATE);
				// commit writes synchronously before the next screen starts.
				sp.edit().putLong("first", 1).commit();
				startActivity(new Intent(WhatsNew.this, Login_InterfaceActivity.class));
				// Finishing here keeps back navigation from returning to the introduction.
				finish();
			}
		});
	}
}
