/*
 * ListView version of the pull-to-refresh container. The inner list gets the framework list id,
 * and a pull is allowed when the list is empty or scrolled to its very top.
 */
package com.lorvitix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新的列表。内部 ListView 的 id 是 @android:id/list，
 * 这样放在 ListActivity / ListFragment 的布局里也能被找到。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		// An empty adapter or a list with no laid-out children has nothing to scroll, so pulling
		// is allowed.
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		// The first visible item must be adapter position 0 with its top not pushed above the top
		// padding; a partly scrolled first row returns false.
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}
}
