/*
 * Searches posts by keyword and shows them in a list that loads more pages as the user scrolls to
 * its end. Tapping search reads the text box into content, then the async task asks doSearchBlogs
 * for page 1 of itemnum rows and swaps the result into the BriefBlog list that the Group adapter
 * reads. Scrolling to the last row runs run_SearchPageTurn on a plain thread, which fetches page
 * paper_number and hands the rows to the handler to append on the UI thread. The isloading flag
 * keeps a second page request from starting while one is in flight. Tapping a row opens
 * ForumActivity with that post's id.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.constant.ConstantValue;
import com.galnero.service.BriefBlog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

	private EditText etSearch;
	private ListView listView;
	private String content;
	/**
	 * Rows the adapter shows; a new search replaces the whole list, while each later page is
	 * appended to it by handler message 1.
	 */
	private List<BriefBlog> BriefBlog;
	private Group group;
	private Group_item group_item;
	private TextView tvPrompt;
	/**
	 * Page size sent with every request: the search asks for page 1 with 10 rows, and each page
	 * turn asks for page paper_number with 10 more.
	 */
	private int itemnum = 10;
	/**
	 * Set before a page request starts and cleared when it ends or fails, so the scroll listener
	 * starts at most one page turn at a time.
	 */
	private boolean isloading = false;
	/**
	 * Starts at 2 because the search itself already fetched page 1; after a search, the first page
	 * turn asks for page 2 and, if rows come back, moves this to 3.
	 */
	private int paper_number = 2; // 记录当前第几页

	private ProgressDialog dialog2;
	/**
	 * Runs on the UI thread and maps codes from the worker code: -1 shows the network toast, 1
	 * appends a page, 2 reports nothing found and empties the list.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case -1:
				Toast.makeText(SearchActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				BriefBlog.addAll((List<BriefBlog>) msg.obj);
				// A page may arrive before any adapter exists, so one is created here; otherwise
				// the adapter just redraws from the grown list.
				if (listView.getAdapter() == null) {
					group = new Group();
					listView.setAdapter(group);
				} else {
					group.notifyDataSetChanged();
				}
				isloading = false;
				break;
			case 2:
				Toast.makeText(SearchActivity.this, "没有搜到您要的内容", Toast.LENGTH_SHORT)
						.show();
				if (listView != null && listView.getAdapter() != null) {
					listView.setAdapter(null);
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		BriefBlog = new ArrayList<BriefBlog>();
		listView = (ListView) findViewById(R.id.list);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#eeeeee"));
		etSearch = (EditText) findViewById(R.id.edit1);
		tvPrompt = (TextView) findViewById(R.id.name);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Checked only when the scroll state changes, not on each scroll frame; with 10 rows,
			// stopping with row 9 as the last visible one starts the next page.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动停留在最后一条数据时,开始分页
				if (view.getCount() - 1 == view.getLastVisiblePosition()
						&& !isloading) {
					isloading = true;
					run_SearchPageTurn();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				content = etSearch.getText().toString();
				System.out.println("content : " + content);
				// Empty input clears any old results and shows a prompt instead of sending a
				// request.
				if (content == null || content.equalsIgnoreCase("")) {
					if (listView != null && listView.getAdapter() != null) {
						listView.setAdapter(null);
					}
					tvPrompt.setVisibility(View.VISIBLE);
					tvPrompt.setText("请输入要搜索的帖子关键字！");
				} else {
					tvPrompt.setVisibility(View.GONE);
					// 取消文本框焦点
					etSearch.clearFocus();

					// 关闭软键盘
					closeKeyBoard();
					// Indeterminate and cancelable by the user; onPostExecute dismisses it when
					// the search ends.
					dialog2 = ProgressDialog
							.show(SearchActivity.this,
									null,
									"正在搜索中。。。", true,
									true);

					new async().execute();
				}
			}
		});

	}

	/* 关闭键盘 */
	private void closeKeyBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private class async extends AsyncTask<Void, Void, List<BriefBlog>> {

		@Override
		protected List<BriefBlog> doInBackground(Void... params) {
			FindClient client = new FindClient();
			long userid = ConstantValue.snapUser.getUserId();
			// If the request throws, this empty list is returned. onPostExecute then gets an empty
			// non-null list rather than null.
			List<BriefBlog> result = new ArrayList<BriefBlog>();
			try {
				// Asks for page 1 of itemnum rows for the text stored in content when search was
				// tapped.
				result = client.client.doSearchBlogs(userid,
						ConstantValue.snapUser.getSignature(), -1, -1, content,
						-1, 1, itemnum);
			} catch (Exception e) {
				// Reports the failure through the handler so the toast is shown on the UI thread.
				handler.sendEmptyMessage(-1);
			} finally {

				// Runs whether the request succeeded or threw, so thc is closed on both paths.
				client.thc.close();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<BriefBlog> BriefBlog) {
			System.out.println("onPostExecute" + BriefBlog);
			// A non-null result replaces the field the adapter reads. Only a null result counts as
			// "nothing found".
			if (BriefBlog != null) {
				SearchActivity.this.BriefBlog = BriefBlog;
				if (listView.getAdapter() == null) {
					group = new Group();
					listView.setAdapter(group);
				} else {
					group.notifyDataSetChanged();
				}
				paper_number = 2; // 重置页数
			} else {
				handler.sendEmptyMessage(2);
			}
			isloading = false;
			try {
				// Any exception from dismiss is caught and dropped.
				dialog2.dismiss();

			} catch (Exception e) {
			}
		}

	}

	
	/**
	 * Fetches the next page on a new thread and returns rows to the UI thread only through the
	 * handler, where the adapter's list is changed.
	 */
	private void run_SearchPageTurn() {
		new Thread(new Runnable() {

			public void run() {
				FindClient client = new FindClient();
				try {
					List<BriefBlog> listThemes = new ArrayList<BriefBlog>();
					// Requests the current page; the counter advances only when the page has posts.
					listThemes = client.client.doSearchBlogs(ConstantValue.snapUser.getUserId(),
							ConstantValue.snapUser.getSignature(), -1, -1,
							content, -1, paper_number, itemnum);
					if (listThemes != null && listThemes.size() > 0) {// 有新帖子时
						paper_number++;
						// Message 1 adds the rows to the adapter's list on the UI thread.
						handler.obtainMessage(1, listThemes).sendToTarget();
					} else {
						// No message is sent for an empty page. Scrolling to the end again asks
						// for the same page.
						isloading = false;
					}
				} catch (Exception e) {

					// A failed page leaves paper_number unchanged, so the next scroll to the end
					// retries the same page.
					handler.sendEmptyMessage(-1);
					isloading = false;
				} finally {
					
					client.thc.close();
				}
			}
		}).start();
	}

	/**
	 * Reads the outer BriefBlog list directly, so changing that list and calling
	 * notifyDataSetChanged is all a refresh needs; getItem and getItemId return fixed values.
	 */
	public class Group extends BaseAdapter {

		public int getCount() {

			return BriefBlog.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Fills one row from BriefBlog at position; user names longer than 5 characters are cut,
		 * so "abcdefgh" shows as "abcde...", and the reply count gets a text suffix.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			group_item = new Group_item();
			// New rows inflate the layout and keep their views in a Group_item tag; recycled rows
			// take that holder back instead of looking the views up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.forum_group, null);
				group_item.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.forum_group);
				group_item.bolgTitle = (TextView) convertView
						.findViewById(R.id.blogTitle);
				group_item.userName = (TextView) convertView
						.findViewById(R.id.userName);
				group_item.pubTime = (TextView) convertView
						.findViewById(R.id.pubTime);
				group_item.CommentCount = (TextView) convertView
						.findViewById(R.id.CommentCount);
				group_item.blogtypeimg = (ImageView) convertView
						.findViewById(R.id.blogTypeimg);
				group_item.blogtypeimg1 = (ImageView) convertView
						.findViewById(R.id.blogTypeimg1);
				convertView.setTag(group_item);
			} else {
				group_item = (Group_item) convertView.getTag();
			}
			//标题
			group_item.bolgTitle.setText(BriefBlog.get(position).getBlogTitle());
			//用户名
			group_item.userName
					.setText(BriefBlog.get(position).getUserName().toString()
							.length() > 5 ? BriefBlog.get(position)
							.getUserName().subSequence(0, 5)
							+ "..." : BriefBlog.get(position).getUserName());
			group_item.pubTime.setText(BriefBlog.get(position).getPubTime());
			//评论数
			group_item.CommentCount.setText(BriefBlog.get(position)
					.getCommentCount() + "条回复");
			//置顶状态
			int tagtype = BriefBlog.get(position).getTagType();
			// Tag 1 uses the first image, 2 and 3 use the second, and any other value hides both;
			// each branch sets both images because a recycled row may still show the previous
			// row's badge.
			if (tagtype == 1) {
				group_item.blogtypeimg.setVisibility(View.VISIBLE);
				group_item.blogtypeimg1.setVisibility(View.GONE);
				group_item.blogtypeimg.setImageResource(R.drawable.forum_top);
			} else if (tagtype == 2) {
				group_item.blogtypeimg1.setVisibility(View.VISIBLE);
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg1
						.setImageResource(R.drawable.forum_great);

			} else if (tagtype == 3) {
				group_item.blogtypeimg1.setVisibility(View.VISIBLE);
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg1.setImageResource(R.drawable.forum_hot);
			} else {
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg1.setVisibility(View.GONE);
			}

			// A new listener is set each time the row is bound, so a recycled row opens the post
			// at its current position.
			group_item.linearLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (BriefBlog != null && BriefBlog.size() > 0) {
						Intent intent = new Intent(SearchActivity.this,
								ForumActivity.class);
						// The id is sent as a string under the key BlogId.
						intent.putExtra("BlogId", BriefBlog.get(position)
								.getBlogId() + "");
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's views, stored as the row's tag so getView can reuse them.
	 */
	private class Group_item {

		LinearLayout linearLayout;
		TextView bolgTitle;
		TextView userName;
		TextView pubTime;
		TextView CommentCount;
		ImageView blogtypeimg;
		ImageView blogtypeimg1;
	}
}
