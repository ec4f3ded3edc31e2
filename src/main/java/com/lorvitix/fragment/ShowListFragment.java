/*
 * Shows a paged list of item records (name, age, gender, lost time and place, status, pictures)
 * and their actions, fetched through FindClient using filter values held in ScreeningActivity's
 * static fields. On creation the fragment either restores a cached first page from
 * SharedPreferences or starts runnable on a worker thread. runnable requests page currentPage,
 * turns each ChildItem into a HashMap row and posts the rows to myHandler, which appends them to
 * listData and binds ShowAdapter. GetDataTask reloads page 1 in place of the current rows, and
 * ShowAdapter's scroll listener starts runnable again when the list reaches its bottom. Worker
 * threads and the handler share listData, currentPage, isLoading, participator, remain and the two
 * Intent fields, and the row click handlers build Intents for the map, coverflow, comment, join
 * and end screens from the clicked row's map.
 */
package com.lorvitix.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.CoverflowActivity;
import com.lorvitix.EndActivity;
import com.lorvitix.FindClient;
import com.lorvitix.NoticeActivity;
import com.lorvitix.R;
import com.lorvitix.ScreeningActivity;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.JoinFindActivity;
import com.lorvitix.activity.NewMapActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.ChildItem;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class ShowListFragment extends ListFragment {
	private int clicked_page ;
	/**
	 * Next page number runnable asks for; it starts at 1, runnable raises it after each completed
	 * call, and GetDataTask sets it to 2 after reloading page 1.
	 */
	private int currentPage = 1;
	private static final int ITEMNUM = 20;
	private static int EDIT_TITLE = 2;
	/**
	 * Holds the serialized first-page cache under the key "fanBagList1", read in onCreate and
	 * written by bufferMemory.
	 */
	private SharedPreferences sharedpreferences;
	/**
	 * Loading overlay, toggled by handler messages 0 and 1 only while firstLoading is true.
	 */
	private LinearLayout loadingLay;
	// 当前pager
	int mNum = 4;
	/**
	 * mMainView and listView are built once in onCreate, but onActivityCreated can run again when
	 * the view is recreated, so this flag keeps the footer from being added twice.
	 */
	private Boolean isShowFoot = false;
	/**
	 * Picture of the last clicked row, read from the R.id.bitmap tag that listener_image stores on
	 * the row's ImageView.
	 */
	public static Bitmap bitmap;
	/**
	 * Coordinates of the row whose join button was last pressed; handler message 77 measures the
	 * distance to them.
	 */
	private double lostlatitude,lostlongitude;

	/**
	 * Stores num in the argument Bundle, which the framework keeps across fragment recreation, so
	 * onCreate can read it back.
	 */
	public static ShowListFragment newInstance(int num) {

		ShowListFragment fragment = new ShowListFragment();

		Bundle args = new Bundle();
		args.putInt("num", num);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Builds the whole view tree here rather than in onCreateView, so the list, its adapter and
	 * loaded rows outlive a destroyed and recreated view, then picks the cache or the network as
	 * the first data source.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty-list header; GetDataTask adds it when page 1 comes back with no rows.
		head = getActivity().getLayoutInflater().inflate(
				R.layout.not_available, null);

		// Clearing the flag here keeps the first onResume from starting another GetDataTask on top
		// of the load chosen below.
		NoticeActivity.notice = false;
		

		// Read only when arguments exist; a fragment made without newInstance gets 1.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		// Created before any loader runs, because message 2 appends to this list and GetDataTask
		// clears and refills it.
		listData = new ArrayList<HashMap<String, Object>>();

		emotionsList = Tool.getEmotion(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with the pager as parent only for layout params (attachToRoot false);
		// onCreateView hands out this same instance every time.
		mMainView = inflater.inflate(R.layout.snap_list,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);

		loadingLay = (LinearLayout) mMainView.findViewById(R.id.loadingLay);

		mRefreshable_view = (PullToRefreshListView) mMainView
				.findViewById(R.id.pull_refresh_list);
		listView = mRefreshable_view.getRefreshableView();

		sharedpreferences = getActivity().getSharedPreferences(
				"findbabyPreference", Context.MODE_PRIVATE);

		// A cached first page written by bufferMemory is shown at once, and the paging loader is
		// not started; GetDataTask refreshes page 1 instead. The cache is Java-serialized, so
		// every value put into a row map must be Serializable.
		String productBase64 = sharedpreferences.getString("fanBagList1", null);
		// With a cache present, GetDataTask starts refreshing page 1 in the background while the
		// decoded rows are shown at once; its onPostExecute later clears these rows and rewrites
		// the cache.
		if (productBase64 != null) {
			// 刷新信息
			new GetDataTask().execute();
			try {

				byte[] base64Bytes = null;

				// Base64.DEFAULT equals the flag value 0 that bufferMemory encodes with, so the
				// round trip matches.
				base64Bytes = Base64.decode(productBase64.getBytes(),
						Base64.DEFAULT);

				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois;

				ois = new ObjectInputStream(bais);

				// If decoding or readObject throws, listData stays the empty list made above and
				// firstLoading stays true, so the list is empty until GetDataTask finishes.
				listData = (ArrayList<HashMap<String, Object>>) ois
						.readObject();
				// The overlay is skipped because rows are already on screen.
				firstLoading = false;
				// Message 2 with no obj only binds or refreshes the adapter over the restored
				// rows; currentPage is still 1 here, so the cache is not rewritten.
				myHandler.sendEmptyMessage(2);

				// A cached page of 1 to 9 rows is shorter than the page size of 10, so the end
				// marker is shown; an empty cache leaves the footer as it is.
				if (listData != null && listData.size() > 0
						&& listData.size() < 10) {
					myHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("showlist reload listdata");
			// No cache: show the overlay and fetch page 1 on a plain thread; runnable reports back
			// through myHandler.
			loadingLay.setVisibility(View.VISIBLE);
			new Thread(runnable).start();
		}

		// Shared builder whose message is reset before each use by handler messages 5 and 6.
		builder = new AlertDialog.Builder(getActivity());

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Returns the view built in onCreate instead of inflating a new one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A View can have only one parent and adding it to a second one throws
		// IllegalStateException, so mMainView is first taken out of the container it had before;
		// removeAllViewsInLayout clears every child of that old parent, not only mMainView.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}




	/**
	 * Two static flags set by other screens ask for a page 1 reload here; each flag is cleared
	 * once used so the reload happens once per request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowListFragment");
		System.out.println("show test!!!");
		// have is recomputed by message 77 on every join check, so it starts false on each return
		// to this screen.
		have = false;
		if (NoticeActivity.notice) {

			new GetDataTask().execute();
			NoticeActivity.notice = false;
		}

		// dialog2 opened here is closed in GetDataTask's onPostExecute finally block.
		if (ScreeningActivity.search_show) {
			System.out.println("showlist dialog2 start");
			dialog2 = ProgressDialog
					.show(getActivity(), null, "正在加载中");
			ScreeningActivity.search_show = false;
			new GetDataTask().execute();

		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Styles the list, adds the paging footer once, and makes pull-to-refresh reload page 1
	 * through GetDataTask.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setDividerHeight(0);
		listView.setBackgroundColor(getActivity().getResources().getColor(
				R.color.tl_bg));
		// The footer must exist before handler message 4 runs, since that message changes pageEnd
		// and pageFooterLoad, which getFooterView sets.
		if (!isShowFoot) {
			listView.addFooterView(getFooterView());
			isShowFoot = true;
		}
		// Set a listener to be invoked when the list should be refreshed.
		mRefreshable_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});

	}

	/**
	 * Scrolls to the first list position, which is the empty-list header when one is shown.
	 */
	public void showFirst() {

		if (getListView() != null) {
			getListView().setSelection(0);
		}

	}

	/**
	 * removeCallbacksAndMessages(null) drops every message already queued on myHandler; messages a
	 * worker thread sends after this call are still delivered.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		myHandler.removeCallbacksAndMessages(null);

		System.out.println("showlist onDestroyView");
	}

	@Override
	public void onStop() {
		super.onStop();

		myHandler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		myHandler.removeCallbacksAndMessages(null);

	}

	
	/**
	 * Inflates the paging footer and keeps its end marker and progress bar in fields for handler
	 * message 4.
	 */
	private View getFooterView() {
		View localView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.snap_list_footer, null);
		pageEnd = ((ImageView) localView.findViewById(R.id.pageEnd));
		pageFooterLoad = ((ProgressBar) localView
				.findViewById(R.id.pageFooterLoad));
		localView.setClickable(false);
		return localView;
	}
	
	/**
	 * Lets other code reload page 1; the result replaces listData and the cache.
	 */
	public void uploadRefresh() {
		new GetDataTask().execute();
	}
	
	// GetDataTask开始任务,任务有后台线程执行完成
	public class GetDataTask extends
			AsyncTask<Void, Void, List<ChildItem>> {

		// 后台线程会做的任务,返回结果的list

				@Override
				protected List<ChildItem> doInBackground(Void... params) {
					// Always asks for page 1 with page size 10 and the current ScreeningActivity
					// filters, whatever currentPage holds.
					List<ChildItem> list;
					FindClient findClient = new FindClient();
					try {
						// Waits one second on the worker thread before the request.
						Thread.sleep(1000);
						List<ChildItem> children = findClient.client
								.getFindPageByFilter(ConstantValue.snapUser
										.getUserId(),
										HomePageActivity.Homell.latitude,
										HomePageActivity.Homell.longitude, 10,
										1,ScreeningActivity.age1int,ScreeningActivity.age2int,ScreeningActivity.gender,ScreeningActivity.citystr,ScreeningActivity.namestr,ScreeningActivity.time1str,ScreeningActivity.time2str);

						// A null result returns null, so onPostExecute only stops the refresh
						// animation and keeps the current rows.
						if (children != null) {
							// Fewer than 10 rows means page 1 is also the last page; the message
							// runs on the main thread because myHandler was created there.
							if (children.size() < 10) {
								myHandler.sendEmptyMessage(4);
							}
							list = children;
						} else {
							list = null;
						}

					} catch (Exception e) {
						// Any failure returns null and leaves listData as it was.
						myHandler.sendEmptyMessage(15);
						list = null;
					} finally {
						// The transport is closed on success and failure alike.
						findClient.thc.close();
					}

					return list;
				}

		// 任务执行完以后，获取到返回的start（0）的list，先清除，再添加
		@Override
		protected void onPostExecute(List<ChildItem> children) {
			
			// Any exception while building rows, such as a bad cast or a short time string, ends
			// in the catch below, which only stops the refresh animation.
			try {
				if (children != null) {
					// Cleared and refilled in place because ShowAdapter keeps a reference to this
					// same list object.
					listData.clear();
					for (int i = 0; i < children.size(); i++) {
						// The hashmap field gets a fresh map on each iteration, so the rows added
						// to listData never share a map.
						hashmap = new HashMap<String, Object>();
						hashmap.put("itemId", children.get(i).getItemId());
						hashmap.put("userId", children.get(i).getUserId());
						hashmap.put("itemName", children.get(i).getItemName());
						hashmap.put("userName", children.get(i).getUserName());
						// 其实是返回的是预览图
						hashmap.put("headUrl", children.get(i).getHeadUrl());
						hashmap.put("picUrl", children.get(i).getPicsUrl());
						hashmap.put("picWidth", children.get(i).getItemWidth());
						hashmap.put("picHeight", children.get(i).getItemHeight());
						// Drops the last two characters of pubTime; for "abcdef" the row gets
						// "abcd", and a string shorter than 2 characters throws and ends the
						// rebuild with listData only partly refilled.
						hashmap.put(
								"pubTime",
								children.get(i)
										.getPubTime()
										.substring(
												0,
												children.get(i).getPubTime()
														.length() - 2));
						
						// recommendCount and joinCount both hold getJoinCount, so the two join
						// labels in getView show the same number.
						hashmap.put("recommendCount", children.get(i).getJoinCount());
						hashmap.put("commentCount", children.get(i).getCommentCount());
						
						hashmap.put("status", children.get(i).getStatus());
						hashmap.put("startPlace", children.get(i).getLostPlace());
						hashmap.put("dec",children.get(i).getItemDesc());
						hashmap.put("telephone", children.get(i).getPhoneNum());
						hashmap.put("LostLatitude", children.get(i).getLostLatitude());
						hashmap.put("LostLongitude", children.get(i).getLostLongitude());
						
						// substring(0, length()) keeps the whole lost-time string.
						hashmap.put(
								"startTime",
								children.get(i)
										.getLostTime()
										.substring(0,
												children.get(i).getLostTime()
														.length()));
						
						hashmap.put("age",children.get(i).getItemAge());
						hashmap.put("sex", children.get(i).getItemGender());
						hashmap.put("CheckStatus",children.get(i).getCheckStatus());
						hashmap.put("joinCount", children.get(i).getJoinCount());
						listData.add(hashmap);

					}

					// No adapter yet means this is the first successful load, so the adapter is
					// created over listData; later loads only notify it.
					if (listView.getAdapter() == null) {
						showAdapter = new ShowAdapter(getActivity(), listData,
								listView);
						setListAdapter(showAdapter);

					} else {

						showAdapter.notifyDataSetChanged();
					}

					// Page 1 was just reloaded, so the scroll loader must continue from page 2.
					// runnable reads currentPage and increments it after the call.
					currentPage = 2;
					// Writes the freshly loaded page 1 as the new cache for the next onCreate.
					bufferMemory();
					if (mRefreshable_view != null) {
						mRefreshable_view.onRefreshComplete();
					}
					// Removes the empty-list header if it is present, and the check below adds it
					// back only for an empty result, so at most one copy is ever attached.
					try {
						listView.removeHeaderView(head);
					} catch (Exception e) {
					}
					if(children.size() == 0) {
						listView.addHeaderView(head);
					}

				}else {
					if (mRefreshable_view != null)
					{
						mRefreshable_view.onRefreshComplete();
					}
				}

			} catch (Exception e) {

				if (mRefreshable_view != null)
				{
					mRefreshable_view.onRefreshComplete();
				}

			} finally {
				// dialog2 is only set when onResume opened it for a search; the catch absorbs the
				// case where it is null.
				try {
					dialog2.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Serializes the whole listData with Java serialization, Base64-encodes it with flags 0 and
	 * stores it under "fanBagList1"; commit writes synchronously on the calling thread. Failures
	 * are only printed.
	 */
	private void bufferMemory() {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(listData);
			byte[] bytes = baos.toByteArray();
			String productBase64 = new String(Base64.encode(bytes, 0));
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("fanBagList1", productBase64);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills intentintent, which the join click must already have created, and publishes the bundle
	 * through ConstantValue.bundle. picUrl must be a non-empty list because its first entry is
	 * read. If the row is not on screen, the method returns before bitmap is set, keeping only the
	 * extras added above; ConstantValue.bundle already holds this row's itemId and userId.
	 */
	private void loadBundle(int position) {
		// The bundle goes into ConstantValue.bundle at once, but its "from" entry is added only
		// when the row is found on screen below.
		Bundle bundle = new Bundle();
		bundle.putLong("itemId",
				(Long) listData.get(position).get("itemId"));
		bundle.putLong("userId",
				(Long) listData.get(position).get("userId"));
		ConstantValue.bundle = bundle;
		intentintent.putExtra("itemId",
				(Long) listData.get(position).get("itemId")); // 通知单编号
		intentintent.putExtra("status",
				(Integer) listData.get(position).get("status"));
		intentintent.putExtra("headUrl",
				((ArrayList<String>) listData.get(position).get("picUrl"))
						.get(0));
		intentintent.putExtra("itemName",
				(String) listData.get(position).get("itemName"));
		intentintent.putExtra("from", "show");
		intentintent.putExtra("pubTime",
				(String) listData.get(position).get("pubTime"));
		intentintent.putExtra("userName",
				(String) listData.get(position).get("userName"));
		intentintent.putExtra("userId",
				(Long) listData.get(position).get("userId"));
		intentintent.putExtra("LostLatitude",
				(Double) listData.get(position).get("LostLatitude"));
		intentintent.putExtra("LostLongitude",
				(Double) listData.get(position).get("LostLongitude"));
		intentintent
				.putExtra("telephone",
						(String) listData.get(position)
								.get("telephone"));
		intentintent.putExtra("lostplace",
				(String) listData.get(position).get("startPlace"));

		// All whitespace is stripped from the description before it goes into the text extras; "a
		// b\nc" becomes "abc".
		String desc2 = listData.get(position).get("dec").toString();
		String desc3 = desc2.replaceAll("\\s+", "");
		String str = "姓名 :"
				+ listData.get(position).get("itemName")
				+ "\n年龄 :" + listData.get(position).get("age")
				+ "\n性别 :" + listData.get(position).get("sex")
				+ "\n丢失时间 :" + listData.get(position).get("startTime")
				+ "\n丢失地点 :" + listData.get(position).get("startPlace")
				+ "\n特征 :" + desc3;

		intentintent.putExtra("str", str);

		intentintent.putExtra("shareDialogContent", "姓名 :"
				+ (String) listData.get(position).get("itemName")
				+ ",年龄 :" + listData.get(position).get("age").toString()
				+ ",性别 :" + (String) listData.get(position).get("sex") + ","
				+ "时间: "
				+ (String) listData.get(position).get("startTime") + ","
				+ "丢失地点: "
				+ (String) listData.get(position).get("startPlace") + ","
				+ "特征: " + desc3
				);

		intentintent.putExtra("shareDialogImageUrl",
				((ArrayList<String>) listData.get(position).get("picUrl"))
						.get(0));

		intentintent.putExtra("shareDialogWebUrl",
				String.valueOf(listData.get(position).get("itemId")));

		// getView tags every row view with its Integer position, so this finds the row only while
		// it is on screen.
		View view = listView.findViewWithTag(position);
		if (null == view) {
			return;
		}
		// The bitmap is whatever listener_image stored on that row's picture, or null if its image
		// has not finished loading.
		bitmap = (Bitmap) ((ImageView) view
				.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
		// putExtras copies the bundle's itemId, userId and from into intentintent.
		bundle.putString("from", "show");
		intentintent.putExtras(bundle);

	}
	/**
	 * Created on the main thread as a field, so every message sent from worker threads runs on the
	 * main thread; msg.what selects the action below.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the overlay only during the first load; later page loads keep the list
			// visible.
			case 0:
				if (firstLoading) {
					loadingLay.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}
				break;

			// runnable sends this after every attempt; only the first one swaps the overlay for
			// the list and ends first-load mode.
			case 1:
				if (firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading = false;
				}
				break;

			// obj holds new rows from runnable to append; a null obj only binds or refreshes the
			// adapter.
			case 2:
				if (msg.obj != null) {
					listData.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				}
				if (listView.getAdapter() == null) {
					showAdapter = new ShowAdapter(getActivity(), listData,
							listView);
					setListAdapter(showAdapter);

				} else {

					showAdapter.notifyDataSetChanged();
				}
				// runnable raises currentPage after each call, so 2 here means page 1 was just
				// appended; for example page 1 loads, currentPage becomes 2, and the cache is
				// written, while page 2 leaves currentPage at 3 and skips it.
				if (currentPage == 2) {
					bufferMemory();
				}
				break;

			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Swaps the footer's progress bar for the end marker.
			case 4:

				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
				break;

			// Clears recommendTag on the row picked through the report button, whose handler sets
			// selectedposition.
			case 5:
				builder.setMessage("删除成功");
				builder.create().show();

				listData.get(selectedposition).put("recommendTag", 0);
				showAdapter.notifyDataSetChanged();

				break;
			case 6:
				builder.setMessage("删除失败");
				builder.create().show();
				showAdapter.notifyDataSetChanged();
				break;
			// Removes the row at selectedposition from listData and redraws the list.
			case 7:
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT)
						.show();
				listData.remove(selectedposition);
				showAdapter.notifyDataSetChanged();
				break;
			case 8:
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT)
						.show();

				break;
			// Replaces any earlier progress dialog; it cannot be cancelled by touch, but its key
			// listener dismisses it on any key.
			case 9:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}

				mProgressDialogLoading = new ProgressDialog(getActivity(),
						R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在删除...");
				mProgressDialogLoading.show();
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								return false;
							}
						});
				break;
			case 10:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 11:

				Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT)
						.show();

				break;

			case 12:

				Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT)
						.show();

				break;
			case 13:
				Toast.makeText(getActivity(), "收藏失败，图片不存在",
						Toast.LENGTH_SHORT).show();
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 14:
				Toast.makeText(getActivity(), "收藏成功,到宝宝收藏中查看",
						Toast.LENGTH_SHORT).show();

				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 15:
				getActivity();
				break;

			// Builds the saving dialog the same way as message 9 but does not call show on it.
			case 16:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}

				mProgressDialogLoading = new ProgressDialog(getActivity(),
						R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在保存...");
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								return false;
							}
						});
				break;
				

			case 17:
				Toast.makeText(getActivity(), "图片被锁定，删除失败，请联系工作人员",
						Toast.LENGTH_SHORT).show();
				break;
				

			// Sent by the join button's worker after loadBundle has filled intentintent;
			// lostlatitude and lostlongitude hold the clicked row's position.
			case 77:
				
				// AMapUtils.calculateLineDistance gives the straight-line distance in metres
				// between the home position and the lost position.
				float calculateLineDistance = AMapUtils.calculateLineDistance(
		  				  new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),new LatLng(lostlatitude, lostlongitude)
		  			  );

				  // Beyond ConstantValue.distance the join screen is not opened; intentintent is
				  // redirected to NewMapActivity with geographicRange set to false.
				  if(calculateLineDistance > ConstantValue.distance) {
						ComponentName mComponentName = new ComponentName(
								getActivity(), NewMapActivity.class);
						
						intentintent.setComponent(mComponentName);
						intentintent
								.putExtra("geographicRange", false);
						startActivity(intentintent);
						
				  }else {   
					 
				// Checks the joiner list fetched by the worker for the current user; a match shows
				// a toast and blocks the join screen.
				have = false;
				for (int i = 0; i < participator.size(); i++) {
					if (ConstantValue.snapUser.getUserId() == participator
							.get(i).getUserId()) {
						have = true;
						Toast.makeText(getActivity(), "已经参加",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}

				// The join screen opens only when the user has not joined and remain is above
				// zero.
				if (!have && remain > 0) {

					startActivity(intentintent);

				}
				// With no remaining time EndActivity is opened for the itemId field, which the
				// join worker set to the clicked row's id.
				if (remain <= 0) {
					Toast.makeText(getActivity(), "事件已结束",
							Toast.LENGTH_SHORT).show();

					Intent endIntent = new Intent(getActivity(),
							EndActivity.class);

					endIntent.putExtra("itemId", itemId);

					startActivity(endIntent);

				}}

				break;

			// Starts the Intent held in the intent field unless remain has reached zero.
			case 78:
				
				if(remain <= 0) {
					Toast.makeText(getActivity(), "事件已结束",
							Toast.LENGTH_SHORT).show();
					
					
				}else {
					

					startActivity(intent);
					
					
					
				}
				
				break;
				
			}
		}
	};

	/**
	 * Loads page currentPage on the thread that starts it; the scroll listener and onCreate are
	 * its starters, and isLoading keeps two loads from overlapping.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Already set by the scroll listener before the thread starts; set again here for the
			// start from onCreate.
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				System.out.println("showlist  currentPage :  " + currentPage);
				System.out.println("showlist city : " + ScreeningActivity.citystr);
				System.out.println("showlist name : " + ScreeningActivity.namestr);
				System.out.println("showlist gender : " + ScreeningActivity.gender);
				System.out.println("showlist age1 : " + ScreeningActivity.age1int);
				System.out.println("showlist age2 : " + ScreeningActivity.age2int);
				System.out.println("showlist time1 : " + ScreeningActivity.time1str);
				System.out.println("showlist time2 : " + ScreeningActivity.time2str);
				// currentPage is advanced only after the call returns, so a page whose request
				// throws is requested again on the next scroll.
				children = findClient.client.getFindPageByFilter(
						ConstantValue.snapUser.getUserId(),
						HomePageActivity.Homell.latitude,
						HomePageActivity.Homell.longitude, 10, currentPage,ScreeningActivity.age1int,ScreeningActivity.age2int,ScreeningActivity.gender,ScreeningActivity.citystr,ScreeningActivity.namestr,ScreeningActivity.time1str,ScreeningActivity.time2str );
				currentPage++;
				// Rows are built here on the worker thread and handed over in the message, so
				// listData itself is changed only on the main thread.
				if (children != null && children.size() != 0) {

					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < children.size(); i++) {
						HashMap<String, Object> hashmap = new HashMap<String, Object>();
						hashmap.put("itemId", children.get(i).getItemId());
						hashmap.put("userId", children.get(i).getUserId());
						hashmap.put("itemName", children.get(i).getItemName());
						hashmap.put("userName", children.get(i).getUserName());
						hashmap.put("headUrl", children.get(i).getHeadUrl());
						hashmap.put("picUrl", children.get(i).getPicsUrl());
						hashmap.put("picWidth", children.get(i).getItemWidth());
						hashmap.put("picHeight", children.get(i).getItemHeight());
						hashmap.put(
								"pubTime",
								children.get(i)
										.getPubTime()
										.substring(
												0,
												children.get(i).getPubTime()
														.length() - 2));
					
						hashmap.put("recommendCount", children.get(i).getJoinCount());
						hashmap.put("commentCount", children.get(i).getCommentCount());
						
						hashmap.put("startPlace", children.get(i).getLostPlace());
						hashmap.put("status", children.get(i).getStatus());
						hashmap.put("telephone", children.get(i).getPhoneNum());
						hashmap.put("LostLatitude", children.get(i).getLostLatitude());
						hashmap.put("LostLongitude", children.get(i)
								.getLostLongitude());
						hashmap.put("dec",children.get(i).getItemDesc());
						hashmap.put(
								"startTime",
								children.get(i)
										.getLostTime()
										.substring(0,
												children.get(i).getLostTime()
														.length()));
						hashmap.put("age",children.get(i).getItemAge());
						hashmap.put("sex", children.get(i).getItemGender());
						hashmap.put("CheckStatus",children.get(i).getCheckStatus());
						hashmap.put("joinCount", children.get(i).getJoinCount());
						children.get(i).getSnapComments();
						rows.add(hashmap);
					}
					myHandler.obtainMessage(2, rows).sendToTarget();

				}
				System.out.println("showlist children size : "+children.size());
				// A page of fewer than 10 rows is taken as the last one; for example 7 rows are
				// appended and the end marker replaces the progress bar.
				if (children.size() < 10) {
					myHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Failure shows the network toast through message 3; the lines after the try still
				// send message 1.
				isLoading = false;
				System.out.println("showlist error : " + e.getMessage());
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			// Runs after success and failure, so the next scroll to the bottom can start another
			// load.
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	
	
	/**
	 * Captures the decor view's drawing cache and saves it as Screen_<itemId>.png in
	 * lorvitix/ScreenImage on external storage. It then uploads that file on a background thread.
	 * PNG is lossless, so the quality value 90 has no effect. itemId is parsed as an int, so an id
	 * outside the int range throws before the upload and is only printed.
	 */
	private void GetandSaveCurrentImage(Long itemId) {
		// 1.构建Bitmap
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// 2.获取屏幕
		View decorview = getActivity().getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		// getDrawingCache returns the decor view's cached drawing of the screen, and that bitmap
		// replaces the one created just above.
		Bmp = decorview.getDrawingCache();
		String SavePath = getSDCardPath() + "/lorvitix/ScreenImage";
		// 3.保存Bitmap
		try {
			File path = new File(SavePath);
			// 文件 

			final String filepath = SavePath + "/Screen_" + itemId + ".png";
			// The file name carries the itemId, so capturing the same item again overwrites its
			// earlier file.
			File file = new File(filepath);
			// 文件 
			if (!path.exists()) {
				path.mkdirs();

			}
			// FileOutputStream truncates an existing file, so any stale content is replaced by the
			// new PNG.
			if (!file.exists()) {
				file.createNewFile();

			}
			FileOutputStream fos = null;

			fos = new FileOutputStream(file);

			if (null != fos) {
				try {
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}

				Toast.makeText(getActivity(), "截屏文件已保存至SDCard/lorvitix/ScreenImage/下",
						Toast.LENGTH_LONG).show();
				// Final so the upload thread can add the file's bytes to it.
				final List<ByteBuffer> list = new ArrayList<ByteBuffer>();
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient findClient = new FindClient();

						try {
							FileInputStream fis = new FileInputStream(filepath);
							try {
								FileChannel fc = fis.getChannel();
								// The buffer is sized to the whole file in one allocation; flip
								// sets the limit to the bytes read and the position to 0 so the
								// upload reads the data from the start.
								imageBuffer = ByteBuffer.allocate((int) fc.size());
								fc.read(imageBuffer);
								imageBuffer.flip();
							} finally {
								fis.close();
							}
							list.add(imageBuffer);

							// itemId goes through string concatenation and parseInt to become an
							// int for this call.
							findClient.client.doUploadShareImg(
									ConstantValue.snapUser.getUserId(), "",
									Integer.parseInt("" + itemId), list, 0);

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							findClient.thc.close();
						}

					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the external storage root, or the app's files directory when storage is not
	 * mounted.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		// 判断SDCard是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		} else {
			sdcardDir = getActivity().getFilesDir();
		}
		return sdcardDir.toString();
	}
	private ByteBuffer imageBuffer;
	private ProgressDialog dialog2;
	private ProgressDialog pdialog;
	/**
	 * Created by the first successful load and reused afterwards; handler messages and click
	 * handlers call notifyDataSetChanged on it.
	 */
	public ShowAdapter showAdapter;
	/**
	 * Latest page returned to runnable; it is overwritten by each load.
	 */
	private List<ChildItem> children;
	private HashMap<String, Object> hashmap;
	/**
	 * The single row list; ShowAdapter holds the same object, so rows are cleared, added and
	 * removed in place.
	 */
	public ArrayList<HashMap<String, Object>> listData;
	private PullToRefreshListView mRefreshable_view;
	/**
	 * True until the first runnable attempt completes or the cache is restored; only then do
	 * messages 0 and 1 touch the overlay.
	 */
	private Boolean firstLoading = true;
	private View mMainView;
	private View head;
	/**
	 * Set before a page load starts and cleared when it ends, so the scroll listener starts at
	 * most one load at a time.
	 */
	private Boolean isLoading = false;
	private ProgressDialog mProgressDialogLoading;
	/**
	 * Id of the item whose join or row click ran last; message 77 sends it to EndActivity.
	 */
	private long itemId;
	private ListView listView;
	private List<Emotions> emotionsList;
	private long selectedItemId = 0;

	private int selectedPushId = 0;
	/**
	 * Position of the row whose report button was pressed last; messages 5 and 7 change that row.
	 */
	private int selectedposition = 0;
	private AlertDialog.Builder builder;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ImageView pageEnd;
	/**
	 * Joiners of the clicked item, fetched by the join worker thread and read by message 77; null
	 * after a failed fetch.
	 */
	private List<JoinerPosition> participator;
	private boolean have = false;
	/**
	 * intent is filled by the row and picture clicks and started by their message 78; intentintent
	 * is created by the join click, filled by loadBundle and started by message 77.
	 */
	private Intent intent,intentintent;
	/**
	 * Remaining time of an item as reported by the server; the row and picture clicks set it to 1
	 * before sending message 78.
	 */
	private long remain;
	private ProgressBar pageFooterLoad;

	/**
	 * Binds each HashMap row to the snap_list_item layout and wires the row's buttons; it reads
	 * the same listData list the fragment changes, and its constructor installs the paging scroll
	 * listener.
	 */
	public class ShowAdapter extends BaseAdapter {
		private static final int TITLE_LENGTH = 150;

		private Context context;
		private ArrayList<HashMap<String, Object>> listData;
		private ListView listView;
		private ImageLoader imageLoader;
		/**
		 * Reassigned on every getView call; the listeners set in getView capture position, not
		 * this field.
		 */
		private GridHolder holder;
		
		/**
		 * 图片加载第二种方式（ImageLoad框架）image listener
		 */
		ImageLoadingListener listener_image = new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

				// The loaded bitmap is also stored under R.id.bitmap so the share dialog and the
				// click handlers can take it from the on-screen row later.
				ImageView vi = (ImageView) view;
				vi.setImageBitmap(loadedImage);
				vi.setTag(R.id.bitmap, loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

		};
		
		
		/**
		 * 图片加载第二种方式（ImageLoad框架）user listener
		 */
		ImageLoadingListener listener_user = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap mbitmap) {
				ImageView vi = (ImageView) view;

				// A missing or zero-size bitmap clears the avatar instead of scaling it.
				if (mbitmap != null && mbitmap.getWidth() > 0
						&& mbitmap.getHeight() > 0) {

					// Crops the avatar to a square of 50 dp on each side, then makes it round.
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(mbitmap,
							Tool.dp2px(context, 50), Tool.dp2px(context, 50));
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					vi.setImageBitmap(bitmap);

				} else {
					vi.setImageBitmap(null);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		
		/**
		 * ListView滚动状态监听事件
		 */
		OnScrollListener onScrollListener = new OnScrollListener() {
			// 滚动状态改变时回调
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 滚动停止
				case OnScrollListener.SCROLL_STATE_IDLE:
					// The list's own count includes header and footer, so the last visible
					// position equals count minus one once the footer is on screen; for example 10
					// rows plus the footer give a count of 11 and a load starts when position 10
					// shows.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// isLoading is set on the main thread before the thread starts, so a
						// second idle event before runnable runs does not start a second load.
						if (!isLoading) {
							isLoading = true;
							new Thread(runnable).start();
						}
					}
					break;
				}
			}

			// 滚动时一直回调
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		};

		/**
		 * The scroll listener is installed here, so paging by scrolling starts only once an
		 * adapter exists, and each new adapter replaces the listener.
		 */
		public ShowAdapter(Context context,
				ArrayList<HashMap<String, Object>> listData, ListView listView) {
			this.context = context;
			this.listData = listData;
			this.listView = listView;
			this.listView.setOnScrollListener(onScrollListener);
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * View references cached per recycled row view under the R.id.showListConvertView key,
		 * since the plain tag of the row view is used for its position.
		 */
		public class GridHolder {

			TextView l_name;
			TextView l_age;
			TextView l_sex;
			TextView l_dec;
			TextView l_time;
			TextView l_address;
			TextView l_joinnum;
			TextView l_state;
			TextView l_distance;

			TextView userName;
			TextView time;
			TextView discussion_count;
			TextView textViewjoinnumber;
			TextView snapTitle;
			TextView snapAddressText;
			TextView snapPushNotificationText;
			TextView snapTagText;
			TextView snapMore;

			LinearLayout snap_list_item1;
			LinearLayout snapCommentLayout;
			LinearLayout brows;
			LinearLayout join;
			LinearLayout telephone;
			LinearLayout commentList;
			LinearLayout comment_but;
			LinearLayout snapPushNotificationLay;
			LinearLayout snapAddressLay;
			LinearLayout snapTagLay;
			RelativeLayout relativeLayout;

			ImageView[] snapPushImg = new ImageView[4];
			ImageView userImg, userStatus;
			ImageView pictureImg1, pictureImg, map;
			ImageView[] snapPushMark = new ImageView[4];
			ImageView tl_icon_push_off_great;

			ImageButton report_but;
			TextView txt_tel_close;
			ImageView img_tel_close;

			Button audit;

			View view;
			View V_pictureImg;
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
			// Row ids are list positions, so they change when rows are removed or reloaded.
			return position;
		}

		/**
		 * Binds row position on each call, making new listeners that capture position; nothing
		 * here is skipped for recycled views except the lookups of their child views.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			
			// A new holder is made on every call but is replaced by the cached one when
			// convertView is recycled.
			holder = new GridHolder();
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.snap_list_item, null);

				holder.l_name = (TextView) convertView.findViewById(R.id.textViewname);

				holder.l_age = (TextView) convertView.findViewById(R.id.textViewage);
				holder.l_sex = (TextView) convertView.findViewById(R.id.textViewsex);
				holder.l_time = (TextView) convertView.findViewById(R.id.textViewtime);
				holder.l_address = (TextView) convertView
						.findViewById(R.id.textViewaddress);

				holder.l_joinnum = (TextView) convertView
						.findViewById(R.id.textViewjoinnumber);
				holder.l_state = (TextView) convertView
						.findViewById(R.id.textViewstate);
				holder.join = (LinearLayout) convertView.findViewById(R.id.join);
				holder.telephone = (LinearLayout) convertView
						.findViewById(R.id.telephone);

				holder.l_dec = (TextView) convertView.findViewById(R.id.textViewdec);
				holder.l_distance = (TextView) convertView
						.findViewById(R.id.textViewdistance);

				holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);

				holder.userStatus = (ImageView) convertView
						.findViewById(R.id.userStatus);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				holder.pictureImg = (ImageView) convertView
						.findViewById(R.id.pictureImg);
				// V_pictureImg and holder.view point to the same view id.
				holder.V_pictureImg = (View) convertView
						.findViewById(R.thumbnail.layout1_imageSelect);
				holder.comment_but = (LinearLayout) convertView
						.findViewById(R.id.comment_but);
				holder.snapPushNotificationText = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.snapCommentLayout = (LinearLayout) convertView
						.findViewById(R.id.snapCommentLayout);
				holder.report_but = (ImageButton) convertView
						.findViewById(R.id.report_but);

				holder.audit = (Button) convertView.findViewById(R.id.audit);

				holder.view = (View) convertView
						.findViewById(R.thumbnail.layout1_imageSelect);
				holder.snap_list_item1 = (LinearLayout) convertView
						.findViewById(R.id.snap_list_item1);

				holder.discussion_count = (TextView) convertView
						.findViewById(R.id.discussion_count);
				holder.textViewjoinnumber = (TextView) convertView
						.findViewById(R.id.textViewjoinnumber);

				holder.txt_tel_close = (TextView) convertView
						.findViewById(R.id.txt_telphone_close);
				holder.img_tel_close = (ImageView) convertView
						.findViewById(R.id.img_telphone_close);
				// Stored under a resource-id key so the plain tag can hold the position for
				// findViewWithTag.
				convertView.setTag(R.id.showListConvertView, holder);
			} else {
				holder = (GridHolder) convertView
						.getTag(R.id.showListConvertView);
			}

			// holder.view is the same view as V_pictureImg, so for rows with a picture the
			// coverflow listener set further down replaces this empty one.
			holder.view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// Strips all whitespace from the description before display, as loadBundle does.
			String desc2 = listData.get(position).get("dec").toString();
			String desc3 = desc2.replaceAll("\\s+","");
			holder.l_dec.setText(desc3);
			holder.discussion_count.setText("讨论" + "("
					+ listData.get(position).get("commentCount") + ")");
			holder.textViewjoinnumber.setText("参加" + "("
					+ listData.get(position).get("joinCount") + ")");
			
			
			// Maps the review state 1, 0 and -1 to a label; any other value leaves the label null,
			// and the button shows no text.
			String CheckStatus = null;
			if ((Integer) listData.get(position).get("CheckStatus") == 1) {
				CheckStatus = "通过";
			}

			if ((Integer) listData.get(position).get("CheckStatus") == 0) {
				CheckStatus = "审核";
			}

			if ((Integer) listData.get(position).get("CheckStatus") == -1) {
				CheckStatus = "未通过";
			}
			

			holder.audit.setText(CheckStatus);
			// The review button appears only when HomePageActivity.audit is true.
			if (HomePageActivity.audit) {
				holder.audit.setVisibility(View.VISIBLE);
			} else {
				holder.audit.setVisibility(View.GONE);
			}
			holder.audit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The dialog's message and first button label depend on whether the row's
					// review state is -1.
					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());

					NiftyDialogBuilder builder2 = dialogBuilder
							.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
							.withMessage(
									(Integer) listData.get(position).get(
											"CheckStatus") == -1 ? "是否将此信息审核通过"
											: "此信息是否审核通过")
							.withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true).withDuration(100)
							.withEffect(Effectstype.Fadein);
					if ((Integer) listData.get(position).get("CheckStatus") == -1) {

					}
					dialogBuilder.withButton1Text(
							(Integer) listData.get(position).get("CheckStatus") == -1 ? "否"
									: "不通过")
							.withButton2Text("通过")
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogBuilder.dismiss();

									new Thread(new Runnable() {

										@Override
										public void run() {

											FindClient findClient = new FindClient();
											
											try {
												// The reject path calls doAuditEvent with -1 only
												// when the row is not already at -1, then reloads
												// page 1 so the new state is shown.
												if ((Integer) listData.get(position).get("CheckStatus") != -1) {
													System.out.println("doAuditEventdoAuditEvent" + findClient.client
															.doAuditEvent(ConstantValue.snapUser
																	.getUserId(), (Long) listData.get(position)
																	.get("itemId"),( (Integer) listData.get(position).get("CheckStatus") == -1)?-1:-1));
													new GetDataTask().execute();

												} 
												

											} catch (Exception e) {
												System.out.println("doAuditEventdoAuditEvent" + e.getMessage());
											} finally {
												findClient.thc.close();
											}
											
										}
									}).start();
									
								}
							})
							.setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogBuilder
											.dismiss();

									new Thread(new Runnable() {
										public void run() {

											FindClient findClient = new FindClient();

											try {
												// The approve path calls doAuditEvent with 1 unless
												// the row is already approved, in which case it only
												// shows a toast.
												if ((Integer) listData.get(position).get("CheckStatus") != 1) {

													System.out.println("doAuditEventdoAuditEvent"  + ConstantValue.snapUser
															.getUserId()+(Long) listData.get(position).get("itemId")+findClient.client
															.doAuditEvent(ConstantValue.snapUser
																	.getUserId(), (Long) listData.get(position)
																	.get("itemId"),( (Integer) listData.get(position).get("CheckStatus") == -1)?1:1));
													new GetDataTask().execute();

												}else {

													// The toast is posted to myHandler because this code
													// runs on a worker thread and the toast must be
													// shown on the main thread.
													myHandler.post(new Runnable() {
														@Override
														public void run() {
															Toast.makeText(context, "此信息已审核通过", 400).show();
														}
													});
													
												}
												
											} catch (Exception e) {
												System.out.println("doAuditEventdoAuditEvent" + e.getMessage());
											} finally {
												findClient.thc.close();
											}

											
										
										}
									}).start();
								}
							}).show();
					
					
					

				}
			});
			
			// Unboxing the Long lets the row's owner id and the current user's id be compared by
			// value; the owner gets a close action in place of the call button.
			if ((Long) listData.get(position).get("userId") == ConstantValue.snapUser
					.getUserId()) {
				holder.img_tel_close.setImageResource(R.drawable.close);
				holder.txt_tel_close.setText("结束");

				holder.telephone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						
						// Status 4 rows only get an informational dialog; for other statuses a
						// confirm dialog sets the item's status to 4 on the server.
						if ((Integer) listData.get(position)
						.get("status")==4) {
							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(getActivity());
							dialogBuilder
							.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
							.withMessage("宝宝已找到")
							.withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true).withDuration(100)
							.withEffect(Effectstype.Fadein).withButton2Text("确定")
							.setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogBuilder.dismiss();
								}
							}).show();
						}else {
							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(getActivity());
							dialogBuilder
							.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
							.withMessage("宝宝已找到")
							.withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true).withDuration(100)
							.withEffect(Effectstype.Fadein).withButton1Text("取消")
							.withButton2Text("已找到")
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogBuilder.dismiss();
								}
							}).setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogBuilder.dismiss();
									new Thread(new Runnable() {
										public void run() {

											FindClient findClient = new FindClient();

											try {
												// Passes the user's id and signature with the new
												// status 4, then reloads page 1 to show the change.
												int doEditItemStatus = findClient.client
														.doEditItemStatus(
																ConstantValue.snapUser.getUserId(),
																ConstantValue.snapUser.getSignature(),
																(Long) listData.get(position).get("itemId"),
																4);
												System.out
														.println("doEditItemStatus : "+ doEditItemStatus);
												new GetDataTask().execute();											

											} catch (TException e) {
												e.printStackTrace();
											} finally {
												findClient.thc.close();
											}

										}
									}).start();
								}
							}).show();
							
							
						}
						
					}
				});
			
			
			
			
			} else {
				holder.img_tel_close
						.setImageResource(R.drawable.telephone_pressed);
				holder.txt_tel_close.setText("电话");
				// Other users' rows get a call action, offered only when the row has a telephone
				// value.
				holder.telephone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("llllltelephone" + position);
						if ((String) listData.get(position).get("telephone") != null) {

							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
									.getInstance(getActivity());
							dialogBuilder
									.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
									.withMessage(
											"是否拨打电话:"
													+ (String) listData.get(position).get("telephone"))
									.withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
									.isCancelableOnTouchOutside(true).withDuration(100)
									.withEffect(Effectstype.Fadein).withButton1Text("取消")
									.withButton2Text("确定")
									.setButton1Click(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialogBuilder
													.dismiss();
										}
									})
									.setButton2Click(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialogBuilder.dismiss();
											// 拨打电话
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ listData
																			.get(position)
																			.get("telephone")));
											// ACTION_CALL dials at once without opening the dialer
											// and needs the CALL_PHONE permission.
											startActivity(intent);
										}
									}).show();

						}
					}
				});
				
				
			}

			// Join flow: status 1 rows fetch joiners and remaining time on a worker thread, then
			// handler message 77 decides the screen; other statuses go straight to EndActivity.
			holder.join.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// A new intentintent is made on each press so extras from an earlier row
						// do not carry over before loadBundle fills it.
						intentintent = new Intent(getActivity(),
								JoinFindActivity.class);
						clicked_page = position;
						lostlatitude = (Double) listData.get(position).get(
								"LostLatitude");
						lostlongitude = (Double) listData.get(position).get(
								"LostLongitude");
						if ((Integer) listData.get(position).get("status") == 1) {
							pdialog = ProgressDialog.show(getActivity(), null,
									"请稍后。。。", true, true);

							new Thread(new Runnable() {

								@Override
								public void run() {

									FindClient findClient = new FindClient();
									
									FindClient timeClient = new FindClient();
									
									try {

										// Asks for the first 100 joiners in one page through one
										// client; the remaining time uses a second client.
										participator = findClient.client
												.getJoinerPage(
														(Long) listData.get(
																position)
																.get("itemId"),
														100, 1);

										remain = timeClient.client
												.getItemRemainingTime((Long) listData
														.get(position).get(
																"itemId"));

										itemId = (Long) listData.get(position).get("itemId");

									} catch (TException e) {
										e.printStackTrace();
										// A failed fetch leaves participator null, so message 77
										// is not sent and only the network toast appears.
										participator = null;

										myHandler.sendEmptyMessage(3);

									} finally {
										findClient.thc.close();

										timeClient.thc.close();
										
									}

									// An empty joiner list also skips message 77, and the press
									// ends when the dialog closes.
									if (participator != null
											&& participator.size() != 0) {
										

										loadBundle(position);

										

										myHandler.sendEmptyMessage(77);

									}

														// Closes the wait dialog on every path of the
														// worker.
														pdialog.dismiss();

								}
							}).start();

						} else {
							Intent endIntent = new Intent(getActivity(),
									EndActivity.class);
							endIntent.putExtra("itemId",
									(Long) listData.get(position).get("itemId"));
							endIntent.putExtra("status",
									(Integer) listData.get(position).get(
											"status"));
							startActivity(endIntent);

						}
					} catch (Exception ex) {
						ex.printStackTrace();
						myHandler.sendEmptyMessage(3);
					}
				}
			});

			// The row view's plain tag is its position, which the click handlers pass to
			// findViewWithTag to reach the on-screen row.
			convertView.setTag(position);

			holder.l_name.setText("姓名 :"
					+ (String) listData.get(position)
							.get("itemName"));
			holder.l_age.setText("年龄 :"
					+ listData.get(position).get("age")
							.toString());
			holder.l_sex.setText("性别 :" + (String) listData.get(position).get("sex"));
			holder.l_time.setText(""
					+ (String) listData.get(position)
							.get("startTime"));
			holder.l_address.setText(""
					+ (String) listData.get(position).get(
							"startPlace"));
			// recommendCount holds the same join count as joinCount, so this label matches
			// textViewjoinnumber.
			holder.l_joinnum.setText("参加" + "("
					+ listData.get(position).get("recommendCount") + ")");

			// Status codes 1 to 5 map to state labels; only status 1 is shown in red, the rest in
			// green.
			int status = (Integer) listData.get(position).get("status");
			String state1 = null;
			switch (status) {
			case 1:
				state1 = "状态 :" + "正在进行";
				holder.l_state.setText(state1);
				break;

			case 2:
				state1 = "状态 :" + "已经参加";
				holder.l_state.setText(state1);
				break;

			case 3:
				state1 = "状态 :" + "暂停";
				holder.l_state.setText(state1);
				break;
			case 4:
				state1 = "状态 :" + "已找到";
				holder.l_state.setText(state1);
				break;

			case 5:
				state1 = "状态 :" + "已超时";
				holder.l_state.setText(state1);
				break;

			default:
				break;
			}

			if (status == 1) {
				SpannableStringBuilder style = new SpannableStringBuilder(state1);
				// "状态 :" is four characters long, so the colour span starts at index 4. Indices
				// 4..8 cover a four-character status such as 正在进行. The else branch colours to the
				// end of the text, whether the status has two, three or four characters.
				style.setSpan(new ForegroundColorSpan(Color.RED),4,8,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.l_state.setText(style);

			} else {
				SpannableStringBuilder style = new SpannableStringBuilder(state1);
				style.setSpan(new ForegroundColorSpan(Color.GREEN),4,state1.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.l_state.setText(style);

			}

			 

			// The report button carries the row's ids and position as tags, and its click handler
			// reads them back.
			holder.report_but.setTag(R.id.itemId,
					(Long) listData.get(position).get("itemId"));
			holder.report_but.setTag(R.id.userId,
					(Long) listData.get(position).get("userId"));
			holder.report_but.setTag(R.id.position, position);

		

			holder.report_but.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// selectedposition is stored in the field so handler messages 5 and 7 change
					// the same row.
					selectedItemId = ((Long) v.getTag(R.id.itemId))
							.longValue();
					selectedposition = ((Integer) v.getTag(R.id.position))
							.intValue();
					Long selectedUserId = ((Long) v.getTag(R.id.userId))
							.longValue();
					long currentUserId = ConstantValue.snapUser.getUserId();

					ShareDialog shareDialog = new ShareDialog(getActivity(),
							R.style.myDialogTheme2);
					// The static type fields are set before show so the share dialog can read
					// them.
					ShareDialog.type = 1;
					ShareDialog.map_type = 1;
					shareDialog
							.setImageUrl(((ArrayList<String>) listData.get(
									position).get("picUrl"))
									.get(0));
					shareDialog.setContent("姓名 :"
							+ (String) listData.get(position).get("itemName")
							+ ",年龄 :"
							+ listData.get(position).get("age").toString()
							+ ",性别 :"
							+ (String) listData.get(position).get("sex")
							+ "," + "时间: "
							+ (String) listData.get(position).get("startTime")
							+ "," + "丢失地点: "
							+ (String) listData.get(position).get("startPlace")
							+ "," + "特征: "
							+ (String) listData.get(position).get("dec"));
					shareDialog
							.setWebUrl(String.valueOf(listData.get(
									selectedposition).get("itemId")));
					shareDialog.setItemid((Long) listData.get(position).get(
							"itemId"));

					// The share image is taken from the on-screen row; a row scrolled off screen
					// shows a toast and no dialog.
					View view = listView.findViewWithTag(selectedposition);

					if (null == view) {
						Toast.makeText(context, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT)
						.show();
						return;
					}
					Bitmap tempbitmap = (Bitmap) ((ImageView) view
							.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
					shareDialog.setBitmap(tempbitmap);
					// Set before the dialog is shown; any exception from show is ignored.
					ConstantValue.sharepage = 1;
					try {
						shareDialog.show();
					} catch (Exception e) {
					}
				}

			});
			// Row click: fills intent for NewMapActivity from this row and starts it through a
			// local handler, or opens EndActivity for status 4 or 5.
			holder.snap_list_item1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intent = new Intent(getActivity(),
							NewMapActivity.class);
					// The click returns before any extras are set when the row is no longer on
					// screen.
					View view = listView.findViewWithTag(position);
					if (null == view) {
						return;
					}

					bitmap = (Bitmap) ((ImageView) view
							.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);

					clicked_page = position;
					
					
					// A handler local to this click; message 78 starts the map screen unless
					// remain is zero or less.
					Handler startHandler = new Handler() {
						@Override
						public void handleMessage(Message message) {
							switch (message.what) {
							case 78:
								if(remain <= 0) {
									Toast.makeText(getActivity(), "事件已结束",
											Toast.LENGTH_SHORT).show();
									// In the no-time branch the row is marked status 5 and redrawn
									// before EndActivity opens.
									listData.get(position).put("status", 5);
									showAdapter.notifyDataSetChanged();
									Intent endIntent = new Intent(getActivity(),
											EndActivity.class);
									endIntent.putExtra("itemId",
											 (Long) listData.get(position)
											.get("itemId"));
									endIntent.putExtra("status",
											 (Integer) listData.get(position)
											.get("status"));
									startActivity(endIntent);
								
									
								}else {

									
									
									View view = listView.findViewWithTag(position);
									if (null == view) {
										return;
									}

									bitmap = (Bitmap) ((ImageView) view
											.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);

									startActivity(intent);
									
								}
								break;
								
							}
						}
					};
					
				
					// The clicked id is also published through HomePageActivity.global_itemId and
					// the itemId field.
					HomePageActivity.global_itemId = (Long) listData
							.get(position).get("itemId");
					itemId = (Long) listData
							.get(position).get("itemId");
					intent.putExtra("itemId", (Long) listData
							.get(position).get("itemId")); // 通知单编号
					intent.putExtra("status",
							(Integer) listData.get(position)
									.get("status"));
					intent.putExtra(
							"headUrl",
							((ArrayList<String>) listData.get(
									position).get("picUrl")).get(0));
					intent.putExtra("itemName", (String) listData
							.get(position).get("itemName"));
					intent.putExtra("from", "show");
					intent.putExtra("pubTime", (String) listData
							.get(position).get("pubTime"));
					intent.putExtra("userName", (String) listData
							.get(position).get("userName"));
					intent.putExtra("userId",
							(Long) listData.get(position).get("userId"));
					intent.putExtra("LostLatitude",
							(Double) listData.get(position).get(
									"LostLatitude"));
					intent.putExtra("LostLongitude",
							(Double) listData.get(position).get(
									"LostLongitude"));
					intent.putExtra("telephone", (String) listData
							.get(position).get("telephone"));
					intent.putExtra("lostplace", (String) listData
							.get(position)
							.get("startPlace"));

					String desc2 = listData.get(position).get("dec")
							.toString();
					String desc3 = desc2
							.replaceAll("\\s+", "");

					String str = "姓名 :"
							+ listData.get(position).get(
									"itemName")
							+ "\n年龄 :"
							+ listData.get(position).get("age")
							+ "\n性别 :"
							+ listData.get(position).get("sex")
							+ "\n丢失时间 :"
							+ listData.get(position).get(
									"startTime")
							+ "\n丢失地点 :"
							+ listData.get(position)
									.get("startPlace")
							+ "\n特征 :" + desc3;

					intent.putExtra("str", str);

					intent.putExtra(
							"shareDialogContent",
							"姓名 :"
									+ (String) listData.get(
											position).get("itemName")
									+ ",年龄 :"
									+ listData.get(position)
											.get("age").toString()
									+ ",性别 :"
									+ (String) listData.get(
											position).get("sex")
									+ ","
									+ "时间: "
									+ (String) listData.get(
											position).get(
											"startTime")
									+ "," + "丢失地点: "
									+ (String) listData.get(
											position).get(
											"startPlace") + ","
									+ "特征: "
									+ (String) listData.get(
											position).get("dec"));

					intent.putExtra(
							"shareDialogImageUrl",
							((ArrayList<String>) listData.get(
									position).get("picUrl"))
									.get(0));

					intent.putExtra(
							"shareDialogWebUrl",
							String.valueOf(listData.get(
									position).get("itemId")));

					System.out.println("mapbundle"
							+ (Long) listData.get(position)
									.get("userId"));


						// Status 4 or 5 rows skip the map and open EndActivity with the row's id
						// and status.
						if ((Integer) listData.get(position).get("status") == 4 ||(Integer) listData.get(position).get("status") == 5 ) {
							Intent endIntent = new Intent(getActivity(),
									EndActivity.class);
							endIntent.putExtra("itemId",
									 (Long) listData.get(position)
									.get("itemId"));
							endIntent.putExtra("status",
									 (Integer) listData.get(position)
									.get("status"));
							startActivity(endIntent);
						
							
						}else {
							
							
							// remain is set to 1 just before the message, so the handler opens the
							// map screen unless another thread changes remain first.
							remain = 1;
							startHandler.sendEmptyMessage(78);
							
							
						}
							
						
				}
			});

			// The avatar is cleared before loading so a recycled row does not show the previous
			// row's image while the new one loads.
			if (listData.get(position).get("headUrl") != null) {
				holder.userImg.setImageBitmap(null); // 删除掉前面图片的影响
				imageLoader.displayImage(
						(String) listData.get(position).get("headUrl"),
						holder.userImg, listener_user);

			} else {
				holder.userImg.setImageBitmap(null);
			}

			holder.userImg.setClickable(true);
			holder.userImg.setTag(listData.get(position).get("userId"));

			holder.userImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// The picture block needs picUrl, picWidth and picHeight to be present; otherwise the
			// picture is cleared.
			if (listData.get(position).get("picUrl") != null
					&& listData.get(position).get("picWidth") != null
					&& listData.get(position).get("picHeight") != null) {

				int surroundingWidth = 0;
				int surroundingHeight = 0;

				// 图片的固有宽度
				surroundingWidth = (Integer) listData.get(position).get(
						"picWidth");
				// 图片的固有高度
				surroundingHeight = (Integer) listData.get(position).get(
						"picHeight");

				// Grey placeholder background shown until the image loader sets the bitmap.
				holder.pictureImg.setBackgroundColor(0xaaaaaaaa);

				// 加载图片

				holder.pictureImg.setTag(R.id.picUrl,
						((ArrayList<String>) listData.get(position).get("picUrl"))
								.get(0));

				// Picture click: fills intent for CoverflowActivity from this row and starts it
				// through a local handler.
				holder.V_pictureImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						intent = new Intent(getActivity(),
								CoverflowActivity.class);
						clicked_page = position;
						
						Handler coverflowHandler = new Handler() {
							@Override
							public void handleMessage(Message message) {
								switch (message.what) {
								case 78:
									startActivity(intent);
									break;
									
								}
							}
						};
						HomePageActivity.global_itemId = (Long) listData.get(position)
								.get("itemId");
						itemId = (Long) listData.get(position)
								.get("itemId");
						intent.putExtra("itemId", (Long) listData
								.get(position).get("itemId")); // 通知单编号
						intent.putExtra("status",
								(Integer) listData.get(position)
										.get("status"));
						intent.putExtra(
								"headUrl",
								((ArrayList<String>) listData.get(
										position).get("picUrl")).get(0));
						intent.putExtra("itemName", (String) listData
								.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime", (String) listData
								.get(position).get("pubTime"));
						intent.putExtra("userName", (String) listData
								.get(position).get("userName"));
						intent.putExtra("userId",
								(Long) listData.get(position).get("userId"));
						intent.putExtra("LostLatitude",
								(Double) listData.get(position).get(
										"LostLatitude"));
						intent.putExtra("LostLongitude",
								(Double) listData.get(position).get(
										"LostLongitude"));
						intent.putExtra("telephone", (String) listData
								.get(position).get("telephone"));

						// The text here uses the raw description, whitespace included, unlike the
						// map intent, which strips it.
						String str = "姓名 :"
								+ listData.get(position).get("itemName")
								+ "\n年龄 :" + listData.get(position).get("age")
								+ "\n性别 :" + listData.get(position).get("sex")
								+ "\n丢失时间 :"
								+ listData.get(position).get("startTime")
								+ "\n丢失地点 :"
								+ listData.get(position).get("startPlace")
								+ "\n特征 :" + listData.get(position).get("dec");

						intent.putExtra("str", str);
						// remain is set to 1 before message 78; this handler starts the activity
						// without checking it.
						remain = 1;
						coverflowHandler.sendEmptyMessage(78);
						

					}
				});

				// Cleared first so a recycled row does not show the previous row's picture while
				// the new one loads.
				holder.pictureImg.setImageBitmap(null); // 删除掉前面图片的影响
				imageLoader.displayImage(
						(String) ((ArrayList<String>) listData.get(position)
								.get("picUrl")).get(0), holder.pictureImg,
						listener_image);

			} else {
				holder.pictureImg.setImageBitmap(null);
			}

			if (listData.get(position).get("userName") != null) {
				holder.userName.setText((String) listData.get(position).get(
						"userName"));
			} else {
				holder.userName.setText("");
			}
			// The ".##" pattern requires no digit before the decimal point, so values under 1
			// would print as ".5"; the "0" prefix below covers that case.
			DecimalFormat df = new DecimalFormat(".##");


			if (listData.get(position).get("pubTime") != null) {
				holder.time.setText((String) listData.get(position).get(
						"pubTime"));
			} else {
				holder.time.setText("");
			}

			// Straight-line distance in metres from the home position to the row's lost position.
			double distance = AMapUtils.calculateLineDistance(new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),new LatLng((Double)listData.get(position).get("LostLatitude"), (Double)listData.get(position).get("LostLongitude")));
			Boolean isOverKm = false;
			if (distance/1000 > 1)
				isOverKm = true;
			// For 500 m, 0.5 km formats as ".5" and gets the "0" prefix, giving "0.5km"; for 12340
			// m, 12.34 km prints as "12.34km".
			holder.l_distance.setText((isOverKm ? "" : "0") + df.format(distance/1000) + "km");

			// These tags carry the row's details on the comment button; the click handler below
			// reads them from listData by position instead.
			holder.comment_but.setTag(R.id.itemId,
					(Long) listData.get(position).get("itemId"));
			holder.comment_but.setTag(R.id.userId,
					(Long) listData.get(position).get("userId"));

			holder.comment_but.setTag(R.id.headUrl, (String) listData
					.get(position).get("headUrl"));
			holder.comment_but.setTag(R.id.userName, (String) listData
					.get(position).get("userName"));
			holder.comment_but.setTag(R.id.itemName, (String) listData
					.get(position).get("itemName"));
			holder.comment_but.setTag(R.id.pubTime,
					(String) listData.get(position).get("pubTime"));

			// Returning false leaves the touch unconsumed, so the click listener still fires.
			holder.comment_but.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			// 点击评论事件
			holder.comment_but.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Opens CommentActivity with the row's id, status, avatar URL, name, times
						// and owner; any exception shows the network toast through message 3.
						Intent intent = new Intent(getActivity(),
								CommentActivity.class);

						intent.putExtra("itemId", (Long) listData.get(position)
								.get("itemId")); // 通知单编号

						intent.putExtra("status",
								(Integer) listData.get(position)
										.get("status"));

						intent.putExtra("headUrl",
								(String) listData.get(position).get("headUrl"));
						intent.putExtra("itemName",
								(String) listData.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime",
								(String) listData.get(position).get("pubTime"));
						intent.putExtra("userName",
								(String) listData.get(position).get("userName"));
						intent.putExtra("userId",
								(Long) listData.get(position).get("userId"));

						startActivity(intent);

					} catch (Exception ex) {
						ex.printStackTrace();
						myHandler.sendEmptyMessage(3);
					}

				}
			});
			
			

			return convertView;
		}

	}

}
