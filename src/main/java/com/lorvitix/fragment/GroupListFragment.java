/*
 * Shows a pull-to-refresh list of forums. Row 0 is a slideshow header, and each later row opens
 * ForumHomeActivity for one forum. Rows live in listData as maps keyed title, count, imageurl,
 * introduce and type. onCreate restores them from a Base64 serialized copy in SharedPreferences;
 * if there is no copy, it adds a blank header row and starts a background runnable that fetches
 * from FindClient and posts the rows to the handler. Pull-to-refresh, and a resume with isForum
 * set, run the async task, which rebuilds listData in onPostExecute. Both paths attach or refresh
 * the Forum adapter and then save listData through bufferMemory.
 */
package com.lorvitix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.activity.ForumHomeActivity;
import com.lorvitix.activity.MyMessageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.lorvitix.view.SlideShowView;
import com.galnero.service.FindForum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListFragment extends ListFragment {

	/**
	 * Public static flag checked in onResume; when true it is cleared and a reload task starts, so
	 * each set causes one reload.
	 */
	public static boolean isForum = false;
	private List<FindForum> findForum = new ArrayList<FindForum>();
	private ImageLoader imageLoader;
	public static boolean isSlideshow = true;
	/**
	 * Blank header row built in onCreate; onPostExecute puts it back at index 0 so fetched forums
	 * start at position 1.
	 */
	private HashMap<String, Object> hashmap;
	/**
	 * Factory that passes num to the fragment through its arguments bundle under the key num.
	 */
	public static GroupListFragment newInstance(int num) {
		GroupListFragment groupListFragment = new GroupListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("num", num);
		groupListFragment.setArguments(bundle);
		return groupListFragment;
	}

	private View mMainView;
	private PullToRefreshListView mRefreshable_view;
	private ListView listView;
	public Forum forum;
	public ArrayList<HashMap<String, Object>> listData;

	private SharedPreferences sharedpreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The view is inflated once in onCreate, with attachToRoot false, so onCreateView can hand
		// back the same view and list each time.
		mMainView = inflater.inflate(R.layout.forum_layout,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		mRefreshable_view = (PullToRefreshListView) mMainView
				.findViewById(R.id.forum_layout_refresh_list);
		listView = mRefreshable_view.getRefreshableView();
		listData = new ArrayList<HashMap<String, Object>>();
		sharedpreferences = getActivity().getSharedPreferences(
				"findbabyPreference", Context.MODE_PRIVATE);
		// Cached row list written by bufferMemory under forumlist in the findbabyPreference file.
		String productBase64 = sharedpreferences.getString("forumlist", null);
		if (productBase64 != null) {
			try {
				// Flag 0 is Base64.DEFAULT, matching the encode call in bufferMemory.
				byte[] base64Bytes = Base64.decode(productBase64.getBytes(), 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				listData = (ArrayList<HashMap<String, Object>>) ois
						.readObject();
				// Message 1 without an obj only attaches the adapter to the restored rows; this
				// path starts no fetch until a refresh or a flagged resume.
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Placeholder for position 0; getView shows the slideshow there and never reads this
			// map's values.
			hashmap = new HashMap<String, Object>();
			hashmap.put("title", "");
			hashmap.put("count", "");
			hashmap.put("imageurl", "");
			hashmap.put("introduce", "");
			hashmap.put("type", "");
			listData.add(hashmap);
			// Fetching runs off the main thread; its rows are appended after the placeholder when
			// the handler gets message 1.
			new Thread(runnable).start();
		}
	}

	public void showFirst() {
		if (this.getListView() != null) {
			this.getListView().setSelection(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mMainView is reused across onCreateView calls, so it is detached from any earlier parent
		// first; removeAllViewsInLayout clears every child of that parent, not only this view.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupListFragment");
		System.out.println("group test!!!");
		if (isForum) {
			isForum = false;
			new async().execute();
		}
		isSlideshow = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupListFragment");

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setDividerHeight(0);
		mRefreshable_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new async().execute();
					}
				});

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops handler messages already queued; a result posted after this call is still
		// delivered.
		handler.removeCallbacksAndMessages(null);
		System.out.println("grouplist onDestroyView");
	}
	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);

	}

	/**
	 * Reload task. The worker replaces the shared findForum field with a fresh fetch, and the main
	 * thread rebuilds listData from it.
	 */
	private class async extends AsyncTask<Void, Void, List<FindForum>> {

		@Override
		protected List<FindForum> doInBackground(Void... params) {
			if (findForum != null) {
				findForum.clear();
			}
			FindClient findClient = new FindClient();
			try {
				findForum = findClient.client.getFindForumList(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature());
				if (findForum != null) {
					isSlideshow = true;
					return findForum;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Message 2 shows the network toast on the handler's thread; the task then returns
				// null, which only ends the refresh animation.
				handler.sendEmptyMessage(2);
			} finally {
				// The client's connection is closed on every path, including a successful return.
				findClient.thc.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<FindForum> findForum) {
			try {
				if (findForum != null) {
					// Rebuild from scratch: the header row goes first, then one map per forum, so
					// three forums give four rows.
					listData.clear();
					listData.add(hashmap);
					for (int i = 0; i < findForum.size(); i++) {
						HashMap<String, Object> hashmap = new HashMap<String, Object>();
						hashmap.put("title", findForum.get(i).getForumName());
						// count holds the forum's liveness, and type holds its id, which the row
						// click later casts to Integer.
						hashmap.put("count", findForum.get(i).getLiveness());
						hashmap.put("imageurl", findForum.get(i).getForumImg());
						hashmap.put("introduce", findForum.get(i)
								.getForumDesc());
						hashmap.put("type", findForum.get(i).getForumId());
						listData.add(hashmap);
					}
					// The first result attaches a new adapter; later results only notify it, which
					// works because the adapter holds this same listData reference.
					if (listView.getAdapter() == null) {
						forum = new Forum(getActivity(), listData, listView);
						setListAdapter(forum);
					} else {
						try {
							forum.notifyDataSetChanged();
						} catch (Exception e) {
							forum = new Forum(getActivity(), listData, listView);
							setListAdapter(forum);
						}
					}
					// Saves the rebuilt rows so the next onCreate can show them without a fetch.
					bufferMemory();

					// The refresh animation is ended on success, on a null result and on any
					// exception.
					if (mRefreshable_view != null) {
						mRefreshable_view.onRefreshComplete();
					}
				} else {
					if (mRefreshable_view != null) {
						mRefreshable_view.onRefreshComplete();
					}
				}
			} catch (Exception e) {
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
			}
		}
	}

	/**
	 * Runs the first fetch when no cache exists, and is also started by the scroll listener.
	 * Unlike the async task, it appends fetched rows after whatever listData already holds. A null
	 * result still sends an empty list, which adds no rows.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			FindClient findClient = new FindClient();
			ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
			try {
				List<FindForum> findForum = findClient.client.getFindForumList(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature());
				if (findForum != null) {
					for (int i = 0; i < findForum.size(); i++) {
						HashMap<String, Object> hashmap = new HashMap<String, Object>();
						hashmap.put("title", findForum.get(i).getForumName());
						hashmap.put("count", findForum.get(i).getLiveness());
						hashmap.put("imageurl", findForum.get(i).getForumImg());
						hashmap.put("introduce", findForum.get(i)
								.getForumDesc());
						hashmap.put("type", findForum.get(i).getForumId());
						rows.add(hashmap);
					}
				}
				// Rows travel in msg.obj and are added on the handler's thread, since listData
				// backs the adapter.
				handler.sendMessage(handler.obtainMessage(1, rows));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			} finally {
				findClient.thc.close();
			}
		}

	};

	/**
	 * Adapter over the row maps: position 0 is always the slideshow header, and every later
	 * position is one forum.
	 */
	public class Forum extends BaseAdapter {

		private Context context;
		private List<HashMap<String, Object>> listData;
		private Forum_item forum_item;

		public Forum(Context context, List<HashMap<String, Object>> listData,
				ListView listView) {
			this.context = context;
			this.listData = listData;
			// Sets the fragment's imageLoader field, which getView uses, so an adapter must be
			// built before any row binds.
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			forum_item = new Forum_item();
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.forum_index, null);
				forum_item.forumAll = (LinearLayout) convertView
						.findViewById(R.id.forum_all);
				forum_item.forumTitle = (TextView) convertView
						.findViewById(R.id.forum_content_title);
				forum_item.forumMark = (TextView) convertView
						.findViewById(R.id.forum_content_mark);
				forum_item.forumIntroduce = (TextView) convertView
						.findViewById(R.id.forum_content_introduce);
				forum_item.forumImage = (ImageView) convertView
						.findViewById(R.id.forum_img);
				forum_item.forumSlide = (SlideShowView) convertView
						.findViewById(R.id.slideshowView);
				forum_item.forumLine = convertView.findViewById(R.id.forum_line);
				convertView.setTag(forum_item);
			} else {
				// A recycled row reuses the holder stored in its tag, and the holder created above
				// is discarded.
				forum_item = (Forum_item) convertView.getTag();
			}
			// 无论何种情况都要判断
			if (position == 0) {
				forum_item.forumSlide.setVisibility(View.VISIBLE);
				forum_item.forumAll.setVisibility(View.GONE);
				forum_item.forumLine.setVisibility(View.GONE);
			} else {
				forum_item.forumSlide.setVisibility(View.GONE);
				forum_item.forumAll.setVisibility(View.VISIBLE);
				forum_item.forumLine.setVisibility(View.VISIBLE);
				// A null title or introduction leaves the text from the row's previous use in a
				// recycled view.
				if (listData != null) {
					String title = (String) listData.get(position).get("title");
					if (title != null) {
						forum_item.forumTitle.setText(title);
					}
					String introduce = (String) listData.get(position).get(
							"introduce");
					if (introduce != null) {
						forum_item.forumIntroduce.setText(introduce);
					}
					String imageurl = (String) listData.get(position).get(
							"imageurl");
					if (imageurl != null) {
						imageLoader.displayImage(imageurl,
								forum_item.forumImage, imageLoadListener);
					}
					// The listener is rebound on every bind so that it captures the current
					// position, not the one from the recycled view.
					forum_item.forumAll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int type = (Integer) listData.get(position).get(
									"type");
							// Only positive ids open a forum; the static isOption flag on
							// ForumHomeActivity is cleared first, and the id and title go as
							// extras.
							if (type > 0) {
								ForumHomeActivity.isOption = false;
								Intent intent = new Intent(getActivity(),
										ForumHomeActivity.class);
								intent.putExtra("forumtype", type);
								intent.putExtra(
										"forumtitle",
										(String) listData.get(position).get(
												"title"));
								startActivity(intent);
							}
						}
					});
				}
			}
			return convertView;
		}
		ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String url, View view, Bitmap bitmap) {
				// Scales the bitmap for the picture slot. A wide image goes to zoomImg at
				// picWidth; otherwise the width keeps the aspect ratio at picHeight. For example,
				// with picHeight 120 a 200x400 bitmap gives a scale of 120/400 = 0.3 and a width
				// of 60.
				ImageView imageView = (ImageView) view;
				if (imageView != null && bitmap != null) {
					int picWidth = Tool.dp2px(context, 60);
					int picHeight = Tool.dp2px(context, 60);
					if (bitmap != null && bitmap.getWidth() > 0
							&& bitmap.getHeight() > 0) {
						Bitmap imgBitmap = null;
						float scaleHeight;
						int width;
						if (bitmap.getWidth() > bitmap.getHeight()) {
							imgBitmap = ImageUtil.zoomImg(bitmap, picWidth);
						} else {
							scaleHeight = picHeight / (float) bitmap.getHeight();
							width = (int) (bitmap.getWidth() * scaleHeight);
							imgBitmap = ImageUtil.zoomImg(bitmap, width);
						}
						imageView.setImageBitmap(imgBitmap);
					} else {
						imageView.setImageBitmap(null);
					}
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		/**
		 * When scrolling stops on the last row and MyMessageActivity.isLoading is false, this
		 * starts the fetching runnable again, which appends more rows.
		 */
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!MyMessageActivity.isLoading) {
							new Thread(runnable).start();
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		};
	}

	/**
	 * View holder stored in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	private class Forum_item {
		SlideShowView forumSlide;
		TextView forumTitle;
		TextView forumMark;
		TextView forumIntroduce;
		ImageView forumImage;
		LinearLayout forumAll;
		View forumLine;

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. what 1 appends any rows in
	 * obj, attaches or refreshes the adapter and saves; what 2 shows a toast only while an
	 * activity is attached.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					listData.addAll((List<HashMap<String, Object>>) msg.obj);
				}
				if (listView.getAdapter() == null) {
					forum = new Forum(getActivity(), listData, listView);
					setListAdapter(forum);
				} else {
					try {
						forum.notifyDataSetChanged();
					} catch (Exception e) {
						forum = new Forum(getActivity(), listData, listView);
						setListAdapter(forum);
					}
				}
				bufferMemory();
				break;
			case 2:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络不可用，请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

		}

	};

	/**
	 * Writes listData with Java serialization, Base64-encodes the bytes and commits them under
	 * forumlist for onCreate to read back. On any error the exception is only printed and the
	 * stored copy is left as it was.
	 */
	private void bufferMemory() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(listData);
			byte[] bytes = baos.toByteArray();
			String productBase64 = new String(Base64.encode(bytes, 0));
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("forumlist", productBase64);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
