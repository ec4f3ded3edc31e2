/*
 * Binds task rows, each a string map, into a ListView and turns a tap on a row into the action for
 * its task id: opening one of several activities or running the daily sign-in. Sign-in makes the
 * score call on a background thread, which stores the result in the shared score field and posts a
 * code to myHandler. The handler shows a dialog through signDialog and, on success, rewrites the
 * status of the row at index 2 and refreshes the list. The constructor also attaches this
 * adapter's scroll listener to the ListView.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.activity.InformationPrefillActivity;
import com.lorvitix.activity.MyMissonActivity;
import com.lorvitix.activity.RankActivity;
import com.lorvitix.activity.RecommendActivity;
import com.lorvitix.activity.SettingProfileActivity;
import com.lorvitix.activity.ShareMissonActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务列表
 */
public class MissonAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reassigned on every getView call; it only ever holds the holder of the row currently being
	 * bound.
	 */
	private mGridHolder holder;
	/**
	 * Rows are read by the keys picid, mtitle, mcontent, score, mark, status and mid, so every map
	 * must use these exact keys.
	 */
	private ArrayList<HashMap<String, String>> listData;

	private ListView listView;

	public MissonAdapter(Context c, ArrayList<HashMap<String, String>> list,
			ListView listView) {
		context = c;
		listData = list;
		this.listView = listView;
		// setOnScrollListener replaces any scroll listener set on the list view earlier.
		this.listView.setOnScrollListener(onScrollListener);
	}

	public void add(ArrayList<HashMap<String, String>> list) {
		// Swaps in the new list reference without notifying; callers must call
		// notifyDataSetChanged for the rows to redraw.
		listData = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new mGridHolder();

		final HashMap<String, String> hashmap = listData.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.misson_list_item, null);

			holder.missonImage = (ImageView) convertView
					.findViewById(R.id.misson_img);
			holder.missontitle = (TextView) convertView
					.findViewById(R.id.content_title);
			holder.missonscore = (TextView) convertView
					.findViewById(R.id.content_score);
			holder.missoncontent = (TextView) convertView
					.findViewById(R.id.content_introduce);
			holder.missonmark = (TextView) convertView
					.findViewById(R.id.content_mark);
			holder.missoncomplete = (ImageView) convertView
					.findViewById(R.id.complete_img);

			// The holder is stored on the newly inflated row so a recycled convertView skips the
			// findViewById lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (mGridHolder) convertView.getTag();
		}

		// picid must be a drawable resource id written as a decimal string; a null or non-numeric
		// value throws NumberFormatException.
		holder.missonImage.setImageResource(Integer.parseInt(hashmap
				.get("picid")));

		holder.missontitle.setText(hashmap.get("mtitle"));
		holder.missoncontent.setText(hashmap.get("mcontent"));
		// For a score of "10" the view reads +10爱心指数.
		String strscore = "+" + hashmap.get("score") + "爱心指数";
		holder.missonscore.setText(strscore);

		// An empty mark skips setText, so a recycled row keeps the mark text it showed before.
		if (!"".equals(hashmap.get("mark")))
			holder.missonmark.setText(hashmap.get("mark"));
		// Status 1, 2 and 3 pick the prepare, complete and precomplete badges; any other value
		// leaves whatever badge the recycled view last had.
		if ("1".equals(hashmap.get("status")))
			holder.missoncomplete.setImageResource(R.drawable.m_prepare);
		else if ("2".equals(hashmap.get("status")))
			holder.missoncomplete.setImageResource(R.drawable.m_complete);
		else if ("3".equals(hashmap.get("status")))
			holder.missoncomplete.setImageResource(R.drawable.m_precomplete);

		// The listener is set again on every bind, so the captured position always matches the row
		// now shown.
		LinearLayout misson_layout = (LinearLayout) convertView
				.findViewById(R.id.misson_layout);

		misson_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 不同的任务跳转不同的页面
				int mid = Integer.parseInt(listData.get(position).get("mid"));
				// The task id read just above comes from listData at tap time, so it follows a
				// list swapped in by add; a missing or non-numeric mid throws
				// NumberFormatException.
				switch (mid) {
				case 1:
					// 完善个人资料
					Intent intent1 = new Intent(context,
							SettingProfileActivity.class);
					context.startActivity(intent1);
					break;
				case 2:
					// 完善宝宝预填信息
					Intent intent2 = new Intent(context,
							InformationPrefillActivity.class);
					intent2.putExtra("pretype", "2");
					context.startActivity(intent2);
					break;
				// Sign-in stays on this screen; its outcome comes back only through myHandler.
				case 3:
					// 每日签到
					doSign();
					break;
				case 4:
					// 分享宝宝
					Intent intent4 = new Intent(context,
							ShareMissonActivity.class);
					context.startActivity(intent4);
					// map_type is static state on ShareDialog, set to 3 on every share-task tap.
					ShareDialog.map_type = 3;
					break;
				case 5:
					// 进入我的任务
					Intent intent5 = new Intent(context, MyMissonActivity.class);
					context.startActivity(intent5);
					break;
				case 6:
					// 爱心达人榜
					Intent intent6 = new Intent(context, RankActivity.class);
					context.startActivity(intent6);
					break;
				case 7:
					// 推荐给好友
					Intent intent7 = new Intent(context,
							RecommendActivity.class);
					context.startActivity(intent7);
					break;
				default:
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * Written by the sign-in thread before it posts message 1 and read by myHandler to build the
	 * success text, so the post must come after the assignment.
	 */
	private long score;

	/**
	 * 每日签到
	 */
	public void doSign() {
		// The network call runs on a new thread so the UI thread does not wait on it; the outcome
		// reaches the UI only as message 1, 2 or 3.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient client = new FindClient();
				try {
					// A positive return means points were granted and sends message 1; zero or
					// negative sends message 2; any exception sends message 3.
					score = client.client
							.doScoreOperate(
									ConstantValue.snapUser.getUserId(),
									300);

					System.out.println("sign score" + score);
					if (score > 0) {
						myHandler.sendEmptyMessage(1);
					} else {
						// 今天已经签过了
						myHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(3);
				} finally {
					// The client's thc connection is closed in every outcome, including after an
					// exception.
					client.thc.close();
				}
			}
		}).start();
	}

	/**
	 * 更新每日签到的状态
	 */
	private void updateSignStatus() {
		// Requires the daily sign-in task to be the row at index 2; a list with fewer than three
		// rows throws IndexOutOfBoundsException. Status "3" makes getView show the precomplete
		// badge.
		HashMap<String, String> sign = listData.get(2);

		sign.remove("status");
		sign.put("status", "3");
		MissonAdapter.this.notifyDataSetChanged();
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				int lastItem = view.getLastVisiblePosition();
				int count = view.getCount();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Caches the six row views that are looked up once per inflated row.
	 */
	private class mGridHolder {
		ImageView missonImage;
		TextView missontitle;
		TextView missonscore;
		TextView missoncontent;
		TextView missonmark;
		ImageView missoncomplete;
	}

	/**
	 * Built without a Looper argument, so handleMessage runs on the thread that created the
	 * adapter; codes 1 to 3 come from doSign, while 4 and 5 show profile-completion notices.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				signDialog("签到成功，爱心指数+" + score);
				// Only a successful sign-in also marks the row; the other codes leave the list
				// untouched.
				updateSignStatus();
				break;
			case 2:
				signDialog("今天已经签过了，明天再签吧");
				break;
			case 3:
				signDialog("网络异常，签到失败");
				break;

			case 4:
				signDialog("完善个人资料已完成");

				break;
			case 5:
				signDialog("完善宝宝预填信息已完成");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 签到提示框
	 */

	public void signDialog(final String content) {

		// Every call shows a dialog with the same title, colours and icon; only the message
		// varies, and the single button dismisses it.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(context);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(content)
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(context.getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton2Text("确定")
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();

	}
}
