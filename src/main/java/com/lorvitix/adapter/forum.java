/*
 * Backs a list of forum posts built from BriefBlog entries. Each row shows the title, the poster's
 * name cut to five characters, the publish time and the reply count. Tapping a row opens
 * ForumActivity with the post id as a string extra. A scroll listener, attached to the ListView in
 * the constructor, runs the supplied Runnable on a new thread once scrolling stops on the last
 * row, unless ProfileListFragment.isLoading is set. setListData swaps both the list and that
 * Runnable.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.ForumActivity;
import com.lorvitix.R;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.tool.ImageLoader;
import com.galnero.service.BriefBlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class forum extends BaseAdapter {

	private Context context;
	private ListView listView;
	private Runnable runnable;
	private ArrayList<HashMap<String, String>> listData;
	/**
	 * The rows' source; getView and the click handlers index into it by position.
	 */
	private List<BriefBlog> BriefBlog;
	private Group_item group_item;

	private ImageLoader imageLoader;

	public forum(Context context, List<BriefBlog> BriefBlog, ListView listview,
			Runnable runnable) {
		this.context = context;
		this.BriefBlog = BriefBlog;
		this.listView = listview;
		this.runnable = runnable;

		this.listView.setOnScrollListener(onScrollListener);

		// This is the app's own com.lorvitix.tool ImageLoader, obtained with the context, not the
		// Universal Image Loader singleton.
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Only swaps the references; the caller needs notifyDataSetChanged for the list to redraw.
	 */
	public void setListData(List<BriefBlog> BriefBlog, Runnable runnable) {
		this.BriefBlog = BriefBlog;
		this.runnable = runnable;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		group_item = new Group_item();

		// 初始化部分页面
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.forum_group, null);

			group_item.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_group);
			group_item.bolgTitle = (TextView) convertView
					.findViewById(R.id.blogTitle);
			group_item.userName = (TextView) convertView
					.findViewById(R.id.userName);// 名字
			group_item.pubTime = (TextView) convertView
					.findViewById(R.id.pubTime);// 时间
			group_item.CommentCount = (TextView) convertView
					.findViewById(R.id.CommentCount);// 评论数

			convertView.setTag(group_item);
		} else {
			group_item = (Group_item) convertView.getTag();
		}

		// 显示title;
		group_item.bolgTitle.setText(this.BriefBlog.get(position)
				.getBlogTitle());
		// 显示用户名
		group_item.userName.setText(this.BriefBlog.get(position).getUserName()
				.toString().length() > 5 ? this.BriefBlog.get(position)
				.getUserName().subSequence(0, 5)
				+ "..." : this.BriefBlog.get(position).getUserName());
		// 显示时间
		group_item.pubTime.setText(this.BriefBlog.get(position).getPubTime());
		// 显示评论数目
		group_item.CommentCount.setText(this.BriefBlog.get(position)
				.getCommentCount() + "条回复");
		// 点击事件:获取点击位置的帖子id
		group_item.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View V) {
				// 利用intent 跳转帖子界面

				Intent intent = new Intent(context, ForumActivity.class);

				// Looked up from the current list at click time, so after setListData the same
				// position refers to the new list's entry; the + "" sends the id as a String.
				intent.putExtra("BlogId",
						BriefBlog.get(position).getBlogId() + "");
				System.out.println("itemIditemId"
						+ BriefBlog.get(position).getBlogId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Group_item {
		LinearLayout linearLayout;// 帖子信息
		TextView bolgTitle;// 帖子title
		TextView userName;// 楼主昵称
		TextView pubTime;// 发布时间
		TextView CommentCount;// 评论数目

	}

	// 监听页面滚动，滚到底部时加载更多
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Fires only when the last adapter row is visible as scrolling stops and no load
				// is marked in progress.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& !ProfileListFragment.isLoading) {

					// Each trigger starts a separate thread, so the runnable must do its own
					// hand-off back to the UI thread.
					new Thread(runnable).start();
				}
				break;
			default:
				break;
			}
		}
	};
}
