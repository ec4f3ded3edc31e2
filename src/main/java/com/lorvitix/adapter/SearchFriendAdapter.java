/*
 * Shows a list of users found by a search, each with a round avatar, a name, an optional status
 * badge and a follow or unfollow button chosen by the row's attentionType. A button tap changes
 * the row map at once and redraws, then sends the follow or unfollow call on a new thread through
 * sendAttention, which puts the old value back on the UI thread if the call throws. Tapping an
 * avatar opens OtherProfileActivity for that row's userId. Stopping a scroll at the last row while
 * SearchFriendActivity.isLoading is false sets that flag and runs the caller's runnable on a new
 * thread.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.activity.OtherProfileActivity;
import com.lorvitix.activity.SearchFriendActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.NetWorkUtil;
import com.quabetec.service.SnapService;
import com.quabetec.service.SnapServiceClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFriendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on every getView call, so it only holds the holder of the row bound last.
	 */
	private GridHolder holder;
	private ImageLoader imageLoader;
	/**
	 * Row maps must hold identityType and attentionType as Integer and userId as Long, or the
	 * casts and unboxing in getView and the click handlers throw.
	 */
	private ArrayList<HashMap<String, Object>> listData;
	private ListView listView;
	private Runnable runnable;

	/**
	 * Values of a row's attentionType: SELF hides the button, NO_CARE shows the follow button,
	 * ALREADY_CARE shows the unfollow button.
	 */
	private static final int SELF = -1;
	private static final int NO_CARE = 0;
	private static final int ALREADY_CARE = 1;

	/**
	 * Runs on a worker thread after the row was already switched. On any exception the revert is
	 * posted to the list view's UI thread: a failed follow puts NO_CARE back, a failed unfollow
	 * puts ALREADY_CARE back, then the list redraws. The client is closed after either outcome.
	 */
	private void sendAttention(long id, final boolean follow, final HashMap<String, Object> row) {
		SnapServiceClient snapclient = new SnapServiceClient();
		try {
			SnapService.Client client = snapclient.open(context);
			if (follow) {
				client.doAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), id);
			}
			else {
				client.disAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listView.post(new Runnable() {
				public void run() {
					row.put("attentionType", follow ? NO_CARE : ALREADY_CARE);
					notifyDataSetChanged();
				}
			});
		}
		snapclient.close();
	}

	public SearchFriendAdapter(Context context, ArrayList<HashMap<String, Object>> listData, ListView listView, Runnable runnable) {
		super();
		this.context = context;
		this.listData = listData;
		this.listView = listView;
		// onScrollListener is a field initializer, which runs before this constructor body, so it
		// is already set when it is passed here.
		this.listView.setOnScrollListener(onScrollListener);
		this.runnable = runnable;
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

	private class GridHolder {
		ImageView	userImage;
		ImageView	userStatus;
		TextView	userName;
		Button		followBtn;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		holder = new GridHolder();
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.care_list_item, null);
			holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
			holder.userStatus = (ImageView) convertView.findViewById(R.id.userStatus);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.followBtn = (Button) convertView.findViewById(R.id.followBtn);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}
		holder.userImage.setTag(position);
		holder.userName.setText((String) listData.get(position).get("nickName"));
		// Only the value 1 shows the badge; INVISIBLE keeps the badge's space in the layout.
		int identityType = (Integer) listData.get(position).get("identityType");
		if (identityType == 1) {
			holder.userStatus.setVisibility(View.VISIBLE);
		}
		else {
			holder.userStatus.setVisibility(View.INVISIBLE);
		}
		if (listData.get(position).get("headUrl") != null) {
			imageLoader.displayImage((String) listData.get(position).get("headUrl"), holder.userImage, imageLoadListener);
		}
		else {
			// Clears any picture a recycled row still shows from an earlier user.
			holder.userImage.setImageBitmap(null);
		}

		holder.userImage.setClickable(true);
		holder.userImage.setTag(R.id.pushListConvertView_position, listData.get(position).get("userId"));
		holder.userImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				long userId = (Long) v.getTag(R.id.pushListConvertView_position);
				Intent intent = new Intent(context, OtherProfileActivity.class);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		});

		int attentionType = (Integer) listData.get(position).get("attentionType");
		holder.followBtn.setTag(R.id.userId, listData.get(position).get("userId"));
		// Both tags are set on every bind because a recycled button keeps the tags of its previous
		// row, and the click handlers read the id and position back from the view.
		holder.followBtn.setTag(R.id.position, position);
		switch (attentionType) {
			case SELF:
				holder.followBtn.setVisibility(View.INVISIBLE);
				break;
			case NO_CARE:
				holder.followBtn.setVisibility(View.VISIBLE);
				holder.followBtn.setBackgroundResource(R.drawable.follow_btn_bg);
				holder.followBtn.setText("关注");
				holder.followBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Without a connection, only a toast is shown and the row is left
						// unchanged.
						if (!NetWorkUtil.isConnect(context)) {
							Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
						}
						else {
							int position = (Integer) v.getTag(R.id.position);
							final HashMap<String, Object> row = listData.get(position);
							// Example: tapping follow on row 3 sets that row's attentionType to 1
							// before the request runs, so the redraw already shows unfollow;
							// sendAttention restores 0 if the request throws.
							row.put("attentionType", 1);
							final long id = (Long) v.getTag(R.id.userId);
							new Thread(new Runnable() {
								public void run() {
									sendAttention(id, true, row);
								}
							}).start();
							notifyDataSetChanged();
						}
					}
				});
				break;
			case ALREADY_CARE:
				holder.followBtn.setVisibility(View.VISIBLE);
				holder.followBtn.setBackgroundResource(R.drawable.unfollow_btn_bg);
				holder.followBtn.setText("取消关注");
				holder.followBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						System.out.println("监听事件");
						if (!NetWorkUtil.isConnect(context)) {
							Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
						}
						else {
							int position = (Integer) v.getTag(R.id.position);
							final HashMap<String, Object> row = listData.get(position);
							row.put("attentionType", 0);
							final long id = (Long) v.getTag(R.id.userId);
							new Thread(new Runnable() {
								public void run() {
									sendAttention(id, false, row);
								}
							}).start();
							notifyDataSetChanged();
						}
					}
				});
				break;
			default:
				break;
		}
		return convertView;
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View view, Bitmap picture) {
			ImageView userImage = (ImageView) view;
			if (picture != null) {
				int imageW = userImage.getWidth();
				int imageH = userImage.getHeight();
				if (imageW > 0 && imageH > 0) {
					ImageUtil iu = new ImageUtil();
					Bitmap zoomBmp = iu.zoomImg(picture, imageW, imageH);
					Bitmap roundBmp = ImageUtil.toRoundBitmap(zoomBmp);
					userImage.setImageBitmap(roundBmp);
				}
				else {
					Bitmap roundBmp = ImageUtil.toRoundBitmap(picture);
					userImage.setImageBitmap(roundBmp);
				}
			}
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getCount is the list view's own count, so the check passes when the last
					// item the view holds is visible once scrolling stops.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// listView滑动到底部自动加载判断
						if (!SearchFriendActivity.isLoading) {
							// Set before the thread starts, so another idle event at the bottom
							// cannot start a second load; this listener never clears the flag.
							SearchFriendActivity.isLoading = true;
							new Thread(runnable).start();
						}
					}
					break;
			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
}
