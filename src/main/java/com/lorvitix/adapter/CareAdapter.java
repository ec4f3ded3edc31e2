/*
 * Shows a list of users, each with an avatar, a name, an identity badge and a follow button driven
 * by the row's attentionType. A tap on the button first changes the row map and redraws, then
 * startWithId sends the follow or unfollow on a new thread. The adapter's lock makes these server
 * calls run one after another, and a failed call puts the old attentionType back on the UI thread.
 * An idle stop at the last row starts the loader runnable once, guarded by CareActivity.isLoading.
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
import com.lorvitix.activity.CareActivity;
import com.lorvitix.activity.OtherProfileActivity;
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

/**
 * 关注的人适配器
 */
public class CareAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> listData;
	private ListView listView;
	private Runnable runnable;
	private GridHolder holder;
	private ImageLoader imageLoader;
	/**
	 * Holds the userId of the follow or unfollow being sent; set by startWithId under the adapter
	 * lock and read by runnable_submit or runnable_cancle while that lock is held.
	 */
	private long  attentionId=0;
	/**
	 * Reset to false by startWithId before each task and set to true by a task that throws; it is
	 * read back inside the same lock, so one click's result cannot mix with another's.
	 */
	private boolean attentionFailed = false;
	/**
	 * Sends the follow for attentionId; a failure is logged and flagged, and startWithId then
	 * reverts the row.
	 */
	private Runnable runnable_submit = new Runnable() {
		public void run() {
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client client = snapclient.open(context);
				client.doAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), attentionId);
			} catch (Exception e) {
				e.printStackTrace();
				attentionFailed = true;
			}
			snapclient.close();
		}
	};

	/**
	 * Unfollow counterpart of runnable_submit; it reports failure through the same flag.
	 */
	private Runnable runnable_cancle = new Runnable() {
		public void run() {
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client client = snapclient.open(context);
				client.disAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), attentionId);
			} catch (Exception e) {
				e.printStackTrace();
				attentionFailed = true;
			}
			snapclient.close();
		}
	};

	/**
	 * Each click gets its own thread. The row map and old value are captured, so a revert writes
	 * to the same row object even if the list has been reordered since. The revert and redraw are
	 * posted to the list view, because notifyDataSetChanged must run on the UI thread.
	 */
	private void startWithId(final Runnable task, final long id, final HashMap<String, String> row, final String oldType) {
		new Thread(new Runnable() {
			public void run() {
				boolean failed;
				// The lock makes writing attentionId, running the task and reading the flag one
				// step, so a second click cannot change the id or flag partway through.
				synchronized (CareAdapter.this) {
					attentionId = id;
					attentionFailed = false;
					task.run();
					failed = attentionFailed;
				}
				if (failed) {
					listView.post(new Runnable() {
						public void run() {
							row.put("attentionType", oldType);
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The runnable is the loader that onScrollListener starts when the list comes to rest on its
	 * last row.
	 */
	public CareAdapter(Context context,
			ArrayList<HashMap<String, String>> listData, ListView listView,
			Runnable runnable) {
		this.context = context;
		this.listData = listData;
		this.listView = listView;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the stored holder when the row is recycled; the field always refers to the
		// row bound last.
		holder = new GridHolder();
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.care_list_item, null);

			holder.userImage = (ImageView) convertView
					.findViewById(R.id.userImage);
			holder.userStatus = (ImageView) convertView
					.findViewById(R.id.userStatus);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.followBtn = (Button) convertView.findViewById(R.id.followBtn);

			convertView.setTag(holder);
		} else
			holder = (GridHolder) convertView.getTag();

		holder.userImage.setTag(position);

		holder.userName.setText(listData.get(position).get("userName"));
		// 注意考虑到头像异步加载是否完成的一致性
		if (listData.get(position).get("headUrl") != null) {
			// The old avatar is cleared before the load, so a recycled row does not show the
			// previous user while the new image loads.
			holder.userImage.setImageBitmap(null);
			imageLoader.displayImage(listData.get(position).get("headUrl"),
					holder.userImage, imageLoadListener);
		} else {
			holder.userImage.setImageBitmap(null);
		}
		// Each row must hold numeric identityType, attentionType and userId strings; a missing or
		// non-numeric value throws NumberFormatException in getView.
		int identityType = Integer.valueOf(listData.get(position).get(
				"identityType"));

		if (identityType == 1) {
			holder.userStatus.setVisibility(View.VISIBLE);
		} else {
			holder.userStatus.setVisibility(View.INVISIBLE);
		}

		holder.userImage.setClickable(true);
		// The user id is stored on the view and read at click time, so a recycled avatar opens the
		// profile of the user it shows now.
		holder.userImage.setTag(R.id.pushListConvertView_position,
				Long.valueOf(listData.get(position).get("userId")));
		holder.userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long userId = (Long) v
						.getTag(R.id.pushListConvertView_position);
				Intent intent = new Intent(context, OtherProfileActivity.class);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		});
		// Values other than -1, 0 and 1 match no case, so the button keeps the text, background
		// and listener of whatever row last used this view.
		int attentionType = Integer.valueOf(listData.get(position).get(
				"attentionType"));
		
		// The click handlers read these tags rather than bound variables, so they act on the row
		// currently shown.
		holder.followBtn.setTag(R.id.userId, Long.valueOf(listData.get(position).get("userId")));
		holder.followBtn.setTag(R.id.position, position);
		switch (attentionType) {
		case SELF:
			holder.followBtn.setVisibility(View.INVISIBLE);
			break;
		case NO_CARE:
			holder.followBtn.setVisibility(View.VISIBLE);
			holder.followBtn
					.setBackgroundResource(R.drawable.follow_btn_bg);
			holder.followBtn.setText("关注");
			holder.followBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a network the row is left unchanged and only a toast is shown.
					if (!NetWorkUtil.isConnect(context)) {
						Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						int position = (Integer) v.getTag(R.id.position);
						// The follow goes to the server, and the redraw turns the button into its
						// unfollow state.
						listData.get(position).put("attentionType", "1");
						// Passing the row map and "0" lets startWithId set the row back to not
						// followed if the server call fails.
						startWithId(runnable_submit, (Long) v.getTag(R.id.userId), listData.get(position), "0");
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

				@Override
				public void onClick(View v) {
					System.out.println("监听事件");
					if (!NetWorkUtil.isConnect(context)) {
						Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						int position = (Integer) v.getTag(R.id.position);
						// Mirror of the follow case: the row shows not followed at once, and "1"
						// is restored if the unfollow fails.
						listData.get(position).put("attentionType", "0");
						startWithId(runnable_cancle, (Long) v.getTag(R.id.userId), listData.get(position), "1");
						notifyDataSetChanged();
					}
					
				}
			});
			break;
		}
		return convertView;
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		public void onLoadingStarted(String imageUri, View view) {
		}

		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		public void onLoadingCancelled(String imageUri, View view) {
		};

		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			ImageView imageView = (ImageView) view;
			// A null bitmap leaves the view as it is, which is blank because getView cleared it
			// before loading.
			if (imageView != null && bitmap != null) {
				ImageUtil img = new ImageUtil();
				int picWidth = imageView.getWidth();
				int picHeight = imageView.getHeight();
				// When the view has been laid out, the bitmap is first scaled to its size and then
				// made round; before layout it is only made round.
				if (picWidth > 0 && picHeight > 0) {
					bitmap = img.zoomImg(bitmap, picWidth, picHeight);
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					imageView.setImageBitmap(bitmap);
				} else {
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case 0: // 停止滚动
				// The flag is set here before the loader starts and cleared when it ends, so an
				// idle stop at the last row starts no second load.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& !CareActivity.isLoading) {
					CareActivity.isLoading = true;
					// Each load runs on a fresh thread, so the scroll callback on the UI thread
					// does not wait for it.
					new Thread(runnable).start();
				}
				break;
			case 1:
				break;
			case 2:// 惯性滚动
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private class GridHolder {
		ImageView userImage;
		ImageView userStatus;
		TextView userName;
		Button followBtn;
	}

	/**
	 * The attentionType values, stored in the row maps as the strings "-1", "0" and "1".
	 */
	private final static int SELF = -1;
	private final static int NO_CARE = 0;
	private final static int ALREADY_CARE = 1;

}
