/*
 * Shows a paged list of users for the user id passed in, loading each page on a background thread
 * and rendering it through CareAdapter. The runnable fetches one page through SnapServiceClient
 * and posts the rows to the main thread, which appends them to listData. It then sends handler
 * messages that toggle the first-load layout, attach or refresh the adapter, mark the end of data
 * and report errors. currentPage advances only after a successful fetch, so a failed page is
 * requested again on the next run. The same runnable is handed to the adapter.
 */
package com.lorvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.adapter.CareAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.NoNetWorkException;
import com.quabetec.service.SmallSnapUser;
import com.quabetec.service.SnapServiceClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CareActivity extends SuperListActivity implements View.OnClickListener {

	private Intent intent;
	private ImageView setting;
	private ArrayList<HashMap<String, String>> listData;
	private HashMap<String, String> hashmap;
	/**
	 * True until the first load ends, successful or not; only while it is true do messages 0 and 1
	 * toggle the loading layout.
	 */
	private Boolean firstLoading = true;
	private ListView listView;
	private LinearLayout loadingLay;
	private ProgressBar pageFooterLoad;
	private ImageView pageEnd;
	/**
	 * Static, so it is shared by every instance; it is set true only while the runnable runs.
	 */
	public static Boolean isLoading = false;
	private int currentPage = 1;
	/**
	 * Page size; a page with fewer rows marks the end of data.
	 */
	private static int ITEMNUM = 50;
	private int type;
	private long userId;
	private long itemId;
	private ImageView pictureFactroy;
	private CareAdapter careAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_list);
		intent = getIntent();
		// type defaults to 1 and userId to 0 when the extras are absent.
		type = intent.getIntExtra("type", 1);
		userId = intent.getLongExtra("userId", 0);
		init();

		// Created before the thread starts, because the thread's posted append and the adapter
		// both use it.
		listData = new ArrayList<HashMap<String, String>>();
		new Thread(runnable).start();
	}

	/**
	 * Loads page currentPage of the followees (type 1) or fans of userId and appends it to
	 * listData.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				List<SmallSnapUser> users = snapclient.open(CareActivity.this).getAttentionPageS(
						ConstantValue.snapUser.getUserId(), userId, type, ITEMNUM, currentPage);
				final List<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();
				for (SmallSnapUser user : users) {
					hashmap = new HashMap<String, String>();
					hashmap.put("userId", user.getUserId() + "");
					hashmap.put("userName", user.getUserName());
					hashmap.put("headUrl", user.getHeadUrl());
					hashmap.put("identityType", user.getIdentityType() + "");
					hashmap.put("attentionType", user.getAttentionType() + "");
					pageData.add(hashmap);
				}
				currentPage++;
				// Appending on the main thread keeps listData unchanged while the adapter may read
				// it. The post is queued before message 2, so the rows are in place when the
				// adapter is attached or notified.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						listData.addAll(pageData);
					}
				});
				myHandler.sendEmptyMessage(2);
				// Example: 50 rows means more may exist; 12 rows sends 4 to show the end marker.
				if (users.size() < ITEMNUM) {
					myHandler.sendEmptyMessage(4);
				}
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			// Runs after success and after either caught failure, so isLoading is reset and
			// message 1 ends the first-load state in those cases.
			snapclient.close();
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages and posted appends so none of them touch the views after
		// destruction; a fetch already running still finishes on its thread.
		myHandler.removeCallbacksAndMessages(null);
	}

	private void init() {
		ImageView icon = (ImageView) findViewById(R.actionbar.homeIcon);
		icon.setVisibility(View.GONE);
		ImageView backArrow = (ImageView) findViewById(R.actionbar.backArrow);
		backArrow.setVisibility(View.VISIBLE);
		TextView home = (TextView) findViewById(R.actionbar.homeText);
		home.setVisibility(View.VISIBLE);
		if (type == 1) {
			home.setText("关注");
		} else {
			home.setText("粉丝");
		}
		home.setCompoundDrawables(null, null, null, null);
		RelativeLayout homeLay = (RelativeLayout) findViewById(R.actionbar.home);
		homeLay.setClickable(true);
		homeLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setting = (ImageView) findViewById(R.actionbar.menu3);
		setting.setOnClickListener(this);
		pictureFactroy = (ImageView) findViewById(R.actionbar.menu1);
		pictureFactroy.setOnClickListener(this);
		listView = (ListView) getListView();
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);
		// Added before any adapter is set, as older ListView versions require.
		listView.addFooterView(getFooterView());
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
	}

	private View getFooterView() {
		LayoutInflater myInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View localView = myInflate.inflate(R.layout.snap_list_footer, null);
		// 底部加载条
		pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) localView
				.findViewById(R.id.pageFooterLoad);
		localView.setClickable(false);
		return localView;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.menu3:
			Intent intent = new Intent(this,
					SettingActivity.class);
			startActivity(intent);
			break;
		case R.actionbar.menu1:
			Intent intent2 = new Intent(this,
					PictureFactroyEnterActivity.class);
			startActivity(intent2);
			break;
		}
	}

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (firstLoading) {
					loadingLay.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				if (firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading = false;
				}
				break;
			case 2:
				// The first page creates the adapter over listData; later pages only notify it
				// that listData has grown.
				if (listView.getAdapter() == null) {
					careAdapter = new CareAdapter(
							CareActivity.this, listData,
							listView,runnable);
					listView.setAdapter(careAdapter);
				}else{
					careAdapter.notifyDataSetChanged();
				}
				break;
			case 4:
				// 没有数据到底
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.GONE);
				break;
			case 3:
				Toast.makeText(CareActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(CareActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
