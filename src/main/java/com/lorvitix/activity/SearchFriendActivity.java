/*
 * Shows a list of recommended users when the screen opens and replaces it with nickname search
 * results when the user submits a query from the keyboard. Two Runnables make the remote service
 * calls on background threads, turn each user into a HashMap row in the shared listData and report
 * progress to myHandler with numbered messages. On the main thread, myHandler toggles the loading
 * layout, the footer indicators and the adapters. A new search clears listData, drops both
 * adapters and resets currentPage to 1 before fetching the first page. The search adapter is
 * handed runnable_search itself, and the static isLoading flag is true while a search request
 * runs.
 */
package com.lorvitix.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.adapter.RemmendFriendAdapter;
import com.lorvitix.adapter.SearchFriendAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.NoNetWorkException;
import com.quabetec.service.SmallSnapUser;
import com.quabetec.service.SnapService;
import com.quabetec.service.SnapServiceClient;
import com.quabetec.service.SnapUser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宝友搜索，包括推荐的和搜索出来的
 */
public class SearchFriendActivity extends SuperListActivity implements
		View.OnClickListener {
	private List<SnapUser> snapUserList;
	private HashMap<String, Object> hashmap;
	private ArrayList<HashMap<String, Object>> listData;
	private ListView listView;
	private RemmendFriendAdapter remmendFriendAdapter;
	private SearchFriendAdapter searchFriendAdapter;
	private LinearLayout loadingLay;
	/**
	 * Gates messages 0 and 1 so the full-screen loading layout appears only for the first load
	 * after creation or after a new search; later pages rely on the footer spinner instead.
	 */
	private Boolean firstLoading = true;
	private ImageView pageEnd;
	private ProgressBar pageFooterLoad;

	private static int ITEMNUM = 15;// 获取ITEMNUM条记录
	/**
	 * A search page shorter than SEARCHITEMNUM is taken as the last one, which shows the end
	 * marker.
	 */
	private static int SEARCHITEMNUM = 30;// 获取SEARCHITEMNUM条查询出来的记录
	/**
	 * Starts at 1 and is reset to 1 by each new search.
	 */
	private int currentPage = 1;
	public static Boolean isLoading = false;
	private EditText edit_txt;
	private List<SmallSnapUser> smallSnapUserList;

	/**
	 * Message codes: 0 and 1 show and hide the loading layout, 2 and 6 attach or refresh the
	 * recommendation and search adapters, 3 and 15 show error toasts, 4 shows the end marker and 5
	 * shows the footer spinner.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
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
				// The adapter is built once, on the first batch of rows, and later batches only
				// notify it because it wraps the same listData.
				if (listView.getAdapter() == null) {
					remmendFriendAdapter = new RemmendFriendAdapter(
							SearchFriendActivity.this, listData, listView);
					listView.setAdapter(remmendFriendAdapter);
				} else {
					remmendFriendAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				Toast.makeText(SearchFriendActivity.this,
						"\u871c\u5494\u5835\u8f66\u9e1f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
				break;
			case 5:
				pageEnd.setVisibility(View.INVISIBLE);
				pageFooterLoad.setVisibility(View.VISIBLE);
				break;
			case 6:

				// A new search sets searchFriendAdapter to null, so this branch always builds a
				// fresh search adapter for the first page of results.
				if (listView.getAdapter() == null
						|| searchFriendAdapter == null) {
					searchFriendAdapter = new SearchFriendAdapter(
							SearchFriendActivity.this, listData, listView,
							runnable_search);
					listView.setAdapter(searchFriendAdapter);
				} else {
					System.out.println("listData=" + listData);
					searchFriendAdapter.notifyDataSetChanged();
				}
				break;
			case 15:
				Toast.makeText(SearchFriendActivity.this,
						"\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_box);
		init();
		// listData must exist before the worker thread starts, because runnable_getRecommend
		// appends rows to it.
		listData = new ArrayList<HashMap<String, Object>>();
		new Thread(runnable_getRecommend).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onStart() {
		super.onStart();
	}

	public void init() {
		// actionBar初始化
		// actionBar
		RelativeLayout back = (RelativeLayout) this
				.findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		// actionBar左侧文字部分
		TextView homeText = (TextView) this
				.findViewById(R.actionbar.homeText);
		homeText.setText("\u641c\u7d22\u597d\u53cb");
		homeText.setCompoundDrawables(null, null, null, null);

		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);

		edit_txt = (EditText) this.findViewById(R.recommeduser.edit_txt);
		edit_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Boolean self = false;
				// Only the search action is consumed, by returning true; any other editor action
				// returns false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) edit_txt
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty query shows a toast and sends no request.
					if (edit_txt.getText().toString().length() > 0) {
						// The old rows are cleared and each adapter is notified before it is
						// dropped, so the list cannot render stale rows. Detaching the adapter
						// makes message 6 build a new SearchFriendAdapter.
						listData.clear();
						if (remmendFriendAdapter != null) {
							remmendFriendAdapter.notifyDataSetChanged();
							remmendFriendAdapter = null;
						}
						if (searchFriendAdapter != null) {
							searchFriendAdapter.notifyDataSetChanged();
							searchFriendAdapter = null;
						}
						listView.setAdapter(null);
						// Resetting firstLoading brings back the full loading layout. Message 5
						// hides the end marker left by an earlier load and shows the spinner.
						firstLoading = true;
						currentPage = 1;
						myHandler.sendEmptyMessage(5);
						new Thread(runnable_search).start();
					} else {
						Toast.makeText(SearchFriendActivity.this,
								"\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a",
								Toast.LENGTH_SHORT).show();
					}
					self = true;
				}
				return self;
			}
		});

		listView = this.getListView();
		// The footer is added here, before any adapter is set on the list.
		listView.addFooterView(getFooterView());
		listView.setDivider(getResources().getDrawable(R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);

		loadingLay = (LinearLayout) this.findViewById(R.id.loadingLay);
	}

	private View getFooterView() {
		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = localLayoutInflater.inflate(
				R.layout.snap_list_footer, null);
		pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) localView
				.findViewById(R.id.pageFooterLoad);

		localView.setClickable(false);
		return localView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		default:
			break;
		}
	}

	private Runnable runnable_getRecommend = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client client = snapclient.open(SearchFriendActivity.this);
				// Requests one page of ITEMNUM (15) recommended users for the current user; no
				// later page is fetched.
				snapUserList = client.randomRecommendFriendsS(
						ConstantValue.snapUser.getUserId(), ITEMNUM, 1);
				// With a null or empty result no rows are added and message 2 is not sent, so the
				// list keeps no adapter. Message 4 still shows the end marker.
				if (snapUserList != null && snapUserList.size() != 0) {
					for (int i = 0; i < snapUserList.size(); i++) {
						hashmap = new HashMap<String, Object>();
						hashmap.put("userId", snapUserList.get(i).getUserId());
						hashmap.put("nickName", snapUserList.get(i)
								.getNickName());
						hashmap.put("headUrl", snapUserList.get(i).getHeadUrl());
						hashmap.put("isMyAttention", snapUserList.get(i).isMyAttention);
						hashmap.put("picturesList", snapUserList.get(i)
								.getPictures());
						listData.add(hashmap);
					}
					myHandler.sendEmptyMessage(2);
				}
				myHandler.sendEmptyMessage(4);
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			// Closing the client and sending message 1 run after both success and the
			// caught-exception paths, so the loading layout is always hidden.
			snapclient.close();
			myHandler.sendEmptyMessage(1);
		}
	};

	private Runnable runnable_search = new Runnable() {
		@Override
		public void run() {
			// isLoading stays true for the whole request, including the failure paths, until the
			// last line of run().
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client client = snapclient.open(SearchFriendActivity.this);
				// currentPage advances only after the request returns, so a failed request is
				// retried on the same page.
				smallSnapUserList = client.getSearchByNickName(
						ConstantValue.snapUser.getUserId(), edit_txt.getText()
								.toString(), SEARCHITEMNUM, currentPage);
				currentPage++;

				System.out.println("smallSnapUserList ="
						+ smallSnapUserList);
				if (smallSnapUserList != null && smallSnapUserList.size() != 0) {
					// Rows are collected in a local list and appended through myHandler.post, so
					// listData is changed on the main thread. The post is queued before message 6,
					// so the append runs before the adapter is created or notified.
					final ArrayList<HashMap<String, Object>> pageData = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < smallSnapUserList.size(); i++) {
						hashmap = new HashMap<String, Object>();
						hashmap.put("userId", smallSnapUserList.get(i)
								.getUserId());
						hashmap.put("nickName", smallSnapUserList.get(i)
								.getUserName());
						hashmap.put("headUrl", smallSnapUserList.get(i)
								.getHeadUrl());
						hashmap.put("attentionType", smallSnapUserList.get(i)
								.getAttentionType());
						hashmap.put("identityType", smallSnapUserList.get(i)
								.getIdentityType());
						pageData.add(hashmap);
					}
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							listData.addAll(pageData);
						}
					});
					myHandler.sendEmptyMessage(6);
				}
				// For example, if 30 users are requested and 12 come back, the end marker replaces
				// the spinner. A full page of 30 leaves the spinner showing.
				if (smallSnapUserList.size() < SEARCHITEMNUM) {
					myHandler.sendEmptyMessage(4);
				}
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			// Message 1 changes the views only while firstLoading is true, so later pages leave
			// the list visible.
			myHandler.sendEmptyMessage(1);
			isLoading = false;
		}
	};
}
