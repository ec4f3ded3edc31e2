/*
 * Binds message rows, each a string map, into a ListView and loads each row's head image from
 * headUrl, scaling it to a 60dp box once loading completes. Row 0 is special: a tap opens
 * ComparisonNoticeActivity, its text is larger, and it shows the new-item dot from
 * HomePageActivity.bidui_hasnew; taps on other rows open MessageDetailActivity. When scrolling
 * stops with the last row visible and MyMessageActivity.isLoading is false, the Runnable given to
 * the constructor starts on a new thread to fetch the next page.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.ComparisonNoticeActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.MessageDetailActivity;
import com.lorvitix.activity.MyMessageActivity;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表页adapter
 */
public class NewsAdapter extends BaseAdapter {

	private Context context;
	private GridHolder holder;
	private Runnable runnable;
	/**
	 * Reassigned on each row tap; it holds only the most recent detail intent.
	 */
	private Intent intent1;// 消息详情
	private ArrayList<HashMap<String, String>> listData;
	private ListView listView;
	private ImageLoader imageLoader;

	public NewsAdapter(Context c, ArrayList<HashMap<String, String>> list,
			ListView listView, Runnable runnable) {
		context = c;
		listData = list;
		this.listView = listView;
		// Supplied by the caller and started on a fresh thread each time the list settles on its
		// last row.
		this.runnable = runnable;
		this.listView.setOnScrollListener(onScrollListener);
		// The shared ImageLoader must already be initialised with a configuration before
		// displayImage runs.
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Values repeat across names, e.g. COMMENT_YOU and PUSH_LIKE are both 4, and SYSTEM_NOTICES
	 * and PUSH_GREAT are both 1, so a code is only meaningful together with the set it belongs to.
	 */
	private final static int SYSTEM_NOTICES = 1;// 系统通知
	private static final int CARE_YOU = 2;// 有人关注了你
	private static final int COMMENT_YOU = 4;// 有人评论了你
	private final static int ANT_YOU = 5;
	private final static int PUSH_YOU = 3;
	private final static int PUSH_LIKE = 4;// 有人喜欢你
	private final static int PUSH_KAWAII = 2;// 有人觉得你萌萌哒
	private final static int PUSH_GREAT = 1;// 有人觉得你很牛
	private final static int PUSH_YUMMY = 3;// 有人觉得你好吃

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new GridHolder();
		final HashMap<String, String> hashmap = listData.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.news_list_item, null);

			holder.userImage = (ImageView) convertView
					.findViewById(R.news_main.img_thumb1);
			holder.img_havenew = (ImageView) convertView
					.findViewById(R.id.img_havenew);
			holder.txt_message = (TextView) convertView
					.findViewById(R.news_main.txt_message);
			holder.txt_pass_time = (TextView) convertView
					.findViewById(R.news_main.txt_pass_time);
			holder.fl_back = (FrameLayout) convertView
					.findViewById(R.news_main.fl_back);

			// Storing the holder on new rows lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		LinearLayout parentLayout = (LinearLayout) convertView
				.findViewById(R.news_main.layout_parent);

		// The listener is set on every bind, so the captured position matches the row now shown.
		parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 0 is handled without reading any map value, so it needs no itemId.
				if (position == 0)// 展示比对信息
				{
					System.out.println("bidui");
					Intent intent = new Intent(context,
							ComparisonNoticeActivity.class);
					context.startActivity(intent);
				} else// 展示详细信息
				{

					// itemId is parsed for every other row before the title check, so even rows
					// opened with the full payload need a numeric itemId, or the tap throws
					// NumberFormatException.
					long itemid = Long.parseLong(listData.get(position).get(
							"itemId"));
					System.out.println("message itemid : " + itemid);
					final String titlecontent = listData.get(position).get(
							"titleContent");

					// A row titled 宝宝在哪儿 passes only itemId and sets the static detail_type to 2;
					// any other title passes headUrl, titleContent, pubTime and content and sets
					// detail_type to 1.
					if (!"宝宝在哪儿".equals(titlecontent)) {
						intent1 = new Intent(context,
								MessageDetailActivity.class);

						intent1.putExtra("headUrl", listData.get(position).get(
								"headUrl"));
						intent1.putExtra("titleContent", titlecontent);
						intent1.putExtra("pubTime", listData.get(position)
								.get("pubTime"));
						intent1.putExtra("content", listData.get(position).get(
								"content"));
						context.startActivity(intent1);
						MessageDetailActivity.detail_type = 1;
					} else {
						System.out.println("titlecontent : " + titlecontent);
						intent1 = new Intent(context,
								MessageDetailActivity.class);

						intent1.putExtra("itemId", itemid);
						context.startActivity(intent1);
						MessageDetailActivity.detail_type = 2;
					}

				}
			}
		});

		holder.userImage.setTag(position);

		// A null headUrl shows the local notice drawable; otherwise the loader fetches the URL and
		// imageLoadListener rescales the result.
		if (hashmap.get("headUrl") != null) {
			imageLoader.displayImage(hashmap.get("headUrl"), holder.userImage,
					imageLoadListener);
		} else {
			holder.userImage.setImageResource(R.drawable.notice);
		}

		// Only row 0 can show the new-item dot; every other row hides it explicitly, so a recycled
		// row 0 view does not carry the dot over.
		if (position == 0) {
			if (HomePageActivity.bidui_hasnew) {
				holder.img_havenew.setVisibility(View.VISIBLE);
			} else {
				holder.img_havenew.setVisibility(View.GONE);
			}
		} else {
			holder.img_havenew.setVisibility(View.GONE);
		}

		// message content
		if (hashmap.get("content") != null) {
			// Row 0 uses 15sp text and others 13sp; a null content clears the reused row's old
			// text.
			if (position == 0) {
				holder.txt_message.setTextSize(15f);
			} else {
				holder.txt_message.setTextSize(13f);
			}
			holder.txt_message.setText(listData.get(position).get("content"));

		} else {
			holder.txt_message.setTextSize(position == 0 ? 15f : 13f);
			holder.txt_message.setText("");
		}

		// pass time
		if (hashmap.get("pubTime") != null) {
			// A null pubTime hides the view, and a later row bound to the same view with a time
			// makes it visible again.
			holder.txt_pass_time.setVisibility(View.VISIBLE);
			holder.txt_pass_time.setText(listData.get(position).get("pubTime"));
		} else {
			holder.txt_pass_time.setVisibility(View.GONE);

		}

		return convertView;
	}

	private class GridHolder {
		// 头像
		ImageView userImage;
		// 是否有新消息
		ImageView img_havenew;
		// 内容标题
		TextView txt_message_title;
		// 内容
		TextView txt_message;
		// 已过时间
		TextView txt_pass_time;
		// 消息类型
		ImageView img_patch_event;
		// 背景
		FrameLayout fl_back;
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case SCROLL_STATE_IDLE:
				// Paging needs the scroll to stop with the last position visible, e.g. with 20
				// items getLastVisiblePosition must be 19. isLoading must be true while a page is
				// in flight; otherwise each such stop starts another thread.
				int lastItem = view.getLastVisiblePosition();
				int count = view.getCount();
				// 滑至列表末尾 分页
				if (lastItem == count - 1 && !MyMessageActivity.isLoading) {
					// 正在加载时不再次调用查询方法
					new Thread(runnable).start();
				}

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only onLoadingComplete acts; start, failure and cancel leave the image view as it is.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String url, View v, Bitmap bi) {
			ImageView myImage = (ImageView) v;
			if (myImage != null && bi != null) {
				// The target box is 60dp square, converted to pixels for the current screen by
				// Tool.dp2px.
				int width = Tool.dp2px(context, 60f);
				int height = Tool.dp2px(context, 60f);
				// 等比缩放
				if (bi.getWidth() > 0 && bi.getHeight() > 0) {
					Bitmap getbiCompressBi = null;

					// Wider-than-tall images pass the box width to zoomImg; square and tall ones
					// pass the width that keeps the aspect ratio once the height is scaled to the
					// box.
					if (bi.getWidth() > bi.getHeight()) {
						// 横图 按照宽度算缩放倍数
						getbiCompressBi = ImageUtil.zoomImg(bi, width);
					} else {
						// 竖图 按照高度算缩放倍数
						float f = (float) height / bi.getHeight();
						// Example: a 120x240 bitmap with a 120px box gives f = 0.5 and mywidth =
						// 60, so 60 is passed to zoomImg.
						int mywidth = (int) (bi.getWidth() * f);
						getbiCompressBi = ImageUtil.zoomImg(bi,
								mywidth);
					}
					myImage.setImageBitmap(getbiCompressBi);
				} else {
					// A bitmap with a zero dimension clears the image view instead of being
					// scaled.
					myImage.setImageBitmap(null);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};

}
