/*
 * Shows a paged, pull-to-refresh list of picture items of one type, whose id and name come from
 * the launching Intent. Worker Runnables call the SnapService client and report back by posting
 * numbered messages to myHandler, which switches the loading layout, appends rows, and shows
 * toasts, alerts and a progress dialog. Each item is flattened into a HashMap row in listData,
 * which ShowAdapter renders. A row's menu button stores the chosen item id and position in shared
 * fields, and the delete, report, collect, share and edit actions read them from there. Scrolling
 * to the bottom loads the next page, and pulling down reloads page 1.
 */
package com.lorvitix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.dialog.ShowSetDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageFileCache;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.NoNetWorkException;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.quabetec.service.SnapComment;
import com.quabetec.service.SnapItem;
import com.quabetec.service.SnapItemType;
import com.quabetec.service.SnapService;
import com.quabetec.service.SnapServiceClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the click listener for the two action bar menu icons that init registers.
 */
public class FindDetailActivity extends SuperActivity implements
		View.OnClickListener {
	/**
	 * Wraps listView, which init takes from it as the refreshable inner list and gives a footer
	 * holding the end marker and spinner.
	 */
	private PullToRefreshListView mRefreshListView;
	private ListView listView;
	private LinearLayout loadingLay;
	private RelativeLayout relativeLayout;
	private ShowAdapter showAdapter;
	/**
	 * Holds the last page the service returned. Both the paging Runnable and GetDataTask overwrite
	 * it, so it only ever reflects the most recent response.
	 */
	private List<SnapItem> snapItemList;
	/**
	 * Scratch field for building rows. A new HashMap is assigned before each item is filled, so
	 * the rows added to the list are distinct objects.
	 */
	private HashMap<String, Object> hashmap;
	/**
	 * Keeps a second page load from starting. The scroll listener starts runnable only while this
	 * is false, and runnable clears it again after closing the client, on success and failure
	 * alike.
	 */
	private Boolean isLoading = false;
	/**
	 * Makes messages 0 and 1 swap the full-screen loading layout only around the first load.
	 * Message 1 clears it, so later page loads leave the list visible.
	 */
	private Boolean firstLoading = true;
	private ImageView pictureFactroy, setting, pageEnd;
	private ProgressBar pageFooterLoad;
	/**
	 * Next page number to request from getItemByType. It starts at 1 and goes up after every
	 * request, even one that returns nothing. After a pull-to-refresh reloads page 1, it is reset
	 * to 2.
	 */
	private int currentPage = 1;

	/**
	 * The row menu listener sets these selection fields before any action starts. The action
	 * Runnables read them on worker threads, so they always reflect the row tapped last.
	 */
	private long selectedItemId = 0;
	private int selectedPushId = 0;
	private int selectedposition = 0;
	/**
	 * Rows shown by ShowAdapter, which holds this same list instance. Every change here must be
	 * followed by notifyDataSetChanged on the UI thread.
	 */
	private ArrayList<HashMap<String, Object>> listData;
	/**
	 * Shared alert with an OK button, created in onCreate. Cases 5 and 6 reuse it and only replace
	 * the message.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Single progress dialog slot. Cases 9 and 16 dismiss any existing dialog and replace it, and
	 * cases 10, 13 and 14 dismiss it.
	 */
	private ProgressDialog mProgressDialogLoading;
	/**
	 * Request code passed to startActivityForResult for EditTitleActivity and matched in
	 * onActivityResult.
	 */
	private static int EDIT_TITLE = 1;

	// get select pic type from Intent
	private long typeId;
	private String typeName;
	private Intent intent;
	// emotions
	private List<Emotions> emotionsList;

	/**
	 * Constructed during activity creation on the UI thread, so it is bound to the main looper and
	 * each numbered case below runs there. The worker Runnables post these codes rather than
	 * changing the list or views themselves.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Loading has started. On the first load only, the list is hidden behind the loading
			// layout.
			case 0:
				if (firstLoading) {
					loadingLay.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					relativeLayout.setBackgroundResource(R.color.tl_bg);
				}
				break;
			// Loading has finished. The first time, this shows the list with the pull background
			// and clears firstLoading, so later page loads do not flash the loading layout.
			case 1:
				if (firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					relativeLayout.setBackgroundResource(R.color.tl_pull_bg);
					firstLoading = false;
				}
				break;
			// Rows for a new page arrive in msg.obj and are appended. The adapter is created
			// lazily on the first batch because listView has none until then.
			case 2:
				if (msg.obj != null) {
					listData.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				}
				if (listView.getAdapter() == null) {
					showAdapter = new ShowAdapter(FindDetailActivity.this,
							listData, listView);
					listView.setAdapter(showAdapter);
				} else {
					showAdapter.notifyDataSetChanged();
				}
				break;

			case 3:
				Toast.makeText(FindDetailActivity.this, "蜜咔堵车鸟，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			// The page came back empty, so the footer shows the end marker in place of the
			// spinner. The page counter was still advanced, so the next bottom scroll asks for the
			// following page.
			case 4:

				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);

				break;

			// Cancelling a recommendation succeeded. The alert is shown and the selected row's
			// recommendTag is set to 0, which assumes selectedposition still points at the same
			// row.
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
			// Deletion succeeded and the row at selectedposition is removed. Every later row
			// shifts down by one; for example, deleting row 3 of 10 makes old row 4 the new row 3.
			case 7:
				Toast.makeText(FindDetailActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				listData.remove(selectedposition);
				showAdapter.notifyDataSetChanged();
				break;

			case 8:
				Toast.makeText(FindDetailActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();

				break;
			// A delete or report is in progress. Any old dialog is replaced by a non-cancelable
			// indeterminate one, but its key listener still dismisses it on any key event,
			// including back.
			case 9:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						FindDetailActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在删除...");
				mProgressDialogLoading.show();
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						dialog.dismiss();
						return false;
					}
				});
				break;

			// A delete or report has ended. The dialog is dismissed but the reference is kept
			// until case 9 or 16 replaces it.
			case 10:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;

			case 11:
				Toast.makeText(FindDetailActivity.this, "发送成功",
						Toast.LENGTH_SHORT).show();
				break;

			case 12:
				Toast.makeText(FindDetailActivity.this, "发送失败",
						Toast.LENGTH_SHORT).show();
				break;
			// Collecting could not read a rendered bitmap. This also closes the saving dialog that
			// case 16 opened.
			case 13:
				Toast.makeText(FindDetailActivity.this, "收藏失败，图片不存在",
						Toast.LENGTH_SHORT).show();
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;

			case 14:
				Toast.makeText(FindDetailActivity.this, "收藏成功,到蜜咔收藏中查看",
						Toast.LENGTH_SHORT).show();
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;

			case 15:
				Toast.makeText(FindDetailActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;

			// Same as case 9 but with a saving message. It is posted first by runnable_collect.
			case 16:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						FindDetailActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在保存...");
				mProgressDialogLoading.show();
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						dialog.dismiss();
						return false;
					}
				});
				break;
			// Posted when doDeleteItemS returns 617, which runnable_delete maps to a
			// locked-picture message.
			case 17:

				Toast.makeText(FindDetailActivity.this,
						"图片被锁定，删除失败，请联系工作人员", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Loads page currentPage of up to 20 items of typeId on a worker thread. It posts 0 at the
	 * start, then 4 for an empty page or 2 with the new rows, or 15 or 3 on failure. It posts 1
	 * after closing the client.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);
				snapItemList = c.getItemByType(
						ConstantValue.snapUser.getUserId(), (int) (typeId), 20,
						currentPage);
				// The page number advances before the result is checked, so an empty or null page
				// still moves the counter forward.
				currentPage++;

				if (snapItemList == null || snapItemList.size() == 0) {
					myHandler.sendEmptyMessage(4);
				} else {
					ArrayList<HashMap<String, Object>> newData = new ArrayList<HashMap<String, Object>>();
					// Each item is copied into a row under string keys that ShowAdapter and the
					// action code look up by exact spelling, including "commtentList".
					for (int i = 0; i < snapItemList.size(); i++) {
						hashmap = new HashMap<String, Object>();
						hashmap.put("itemId", snapItemList.get(i).getItemId());
						hashmap.put("userId", snapItemList.get(i).getUserId());
						hashmap.put("itemName", snapItemList.get(i)
								.getItemName());
						hashmap.put("userName", snapItemList.get(i)
								.getUserName());
						hashmap.put("headUrl", snapItemList.get(i).getHeadUrl());
						hashmap.put("identityType", snapItemList.get(i)
								.getIdentityType());
						hashmap.put("picUrl", snapItemList.get(i).getPicUrl());
						hashmap.put("picWidth", snapItemList.get(i)
								.getItemWidth());
						hashmap.put("picHeight", snapItemList.get(i)
								.getItemHeight());
						hashmap.put("pubTime", snapItemList.get(i).getPubTime());
						hashmap.put("recommendTag", snapItemList.get(i)
								.getRecommendTag());
						hashmap.put("recommendCount", snapItemList.get(i)
								.getRecommendCount());
						hashmap.put("commentCount", snapItemList.get(i)
								.getCommentCount());
						hashmap.put("address", snapItemList.get(i).getPubPlace());

						List<SnapComment> temList = snapItemList.get(i)
								.getSnapComments();
						ArrayList<SnapComment> commtentList = new ArrayList<SnapComment>();
						// The item's comments are copied into a new ArrayList, so the row stores a
						// plain ArrayList rather than the service's list.
						for (int j = 0; j < temList.size(); j++) {
							commtentList.add(temList.get(j));
						}
						hashmap.put("commtentList", commtentList);

						List<SnapItemType> temTypeList = snapItemList.get(i)
								.getItemTags();
						// Type name and id are stored only when the item has exactly one tag. With
						// zero or several tags, the row has no typeName or typeId keys.
						if (temTypeList != null && temTypeList.size() == 1) {
							SnapItemType snapItemType = temTypeList.get(0);
							hashmap.put("typeName", snapItemType.getTypeName());
							hashmap.put("typeId", snapItemType.getTypeId());
						}
						newData.add(hashmap);
					}
					// The new rows are handed over through message 2, so listData is appended only
					// on the UI thread.
					myHandler.obtainMessage(2, newData).sendToTarget();
				}

			} catch (NoNetWorkException e) {
				isLoading = false;
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("------e=" + e.getStackTrace()
						+ e.getMessage());
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			}
			// Runs after both success and a caught exception. Clearing isLoading here reopens
			// paging, and message 1 swaps in the list even when the first load failed.
			snapclient.close();
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Recommends selectedItemId with selectedPushId, using the signed-in user's id and signature.
	 * The call's result is not checked. Only the failure paths post a toast before the closing
	 * message 1.
	 */
	private Runnable runnable_push = new Runnable() {

		public void run() {
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);

				c.doRecommendItemS(ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), selectedItemId,
						selectedPushId);

			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Cancels the recommendation of selectedItemId. A result of 200 posts 5, and any other code
	 * posts 6. Failures post 15 or 3, then 1 follows.
	 */
	private Runnable runnable_push_delete = new Runnable() {

		public void run() {
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);

				int resultCode = c.cancelRecommendItemS(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), selectedItemId);

				if (resultCode == 200) {
					myHandler.sendEmptyMessage(5);
				} else {
					myHandler.sendEmptyMessage(6);
				}

			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Saves the picture already drawn in the selected row to an ImageFileCache folder, keyed by
	 * its picUrl, then passes that URL to ImageUtil.scanPhotoGet. It finds the row view by the
	 * position tag that getView sets, so it depends on that row being on screen.
	 */
	private Runnable runnable_collect = new Runnable() {

		public void run() {

			myHandler.sendEmptyMessage(16);

			ImageView vi = (ImageView) listView.findViewWithTag(selectedposition)
					.findViewById(R.id.pictureImg);
			if (vi != null) {
				// The drawing cache is switched on only long enough to read the rendered bitmap.
				// It is switched off again on both branches.
				vi.setDrawingCacheEnabled(true);
				Bitmap mBitmap = vi.getDrawingCache();
				if (mBitmap == null) {
					myHandler.sendEmptyMessage(13);
					vi.setDrawingCacheEnabled(false);
				} else {
					ImageFileCache mImageFileCache = new ImageFileCache("蜜咔收藏");
					mImageFileCache.saveBmpToSd(mBitmap,
							(String) (listData.get(selectedposition)
									.get("picUrl")));
					ImageUtil.scanPhotoGet(
							(String) (listData.get(selectedposition)
									.get("picUrl")), FindDetailActivity.this);
					vi.setDrawingCacheEnabled(false);
					myHandler.sendEmptyMessage(14);
				}
			}

		}
	};

	/**
	 * Deletes selectedItemId with the user's signature after posting 9. A result of 200 posts 7,
	 * 617 posts 17, and any other code posts 8. Message 10 closes the dialog after the client is
	 * closed.
	 */
	private Runnable runnable_delete = new Runnable() {

		public void run() {

			myHandler.sendEmptyMessage(9);

			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);

				int result = c.doDeleteItemS(ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), selectedItemId);

				if (result == 200) {
					myHandler.sendEmptyMessage(7);
				} else if (result == 617) {
					myHandler.sendEmptyMessage(17);
				} else {
					myHandler.sendEmptyMessage(8);
				}
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			myHandler.sendEmptyMessage(10);
		}
	};

	/**
	 * Reports selectedItemId with reason code 0 and no text after posting 9. A result of 200 posts
	 * 11, and any other code posts 12. Message 10 closes the dialog at the end.
	 */
	private Runnable runnable_report = new Runnable() {

		public void run() {
			myHandler.sendEmptyMessage(9);
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);

				int result = c.doReport(ConstantValue.snapUser.getUserId(),
						selectedItemId, 0, null);

				if (result == 200) {
					myHandler.sendEmptyMessage(11);
				} else {
					myHandler.sendEmptyMessage(12);
				}
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			myHandler.sendEmptyMessage(10);
		}
	};

	/**
	 * typeId and typeName are read before init because init writes typeName into the action bar
	 * title. listData must exist before the first load thread starts, because message 2 appends to
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_detail);
		emotionsList = Tool.getEmotion(this);
		// 接受参数
		intent = this.getIntent();
		typeId = intent.getLongExtra("typeId", 0);
		typeName = intent.getStringExtra("typeName");

		init();
		listData = new ArrayList<HashMap<String, Object>>();
		new Thread(runnable).start();
		builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Drops messages still queued for myHandler, so queued numbered cases do not run after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		myHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Wires the action bar: the home area finishes the activity, and the two menu icons go to
	 * onClick. The footer is added here, before case 2 or GetDataTask sets an adapter.
	 */
	private void init() {
		setting = (ImageView) findViewById(R.actionbar.menu3);
		setting.setOnClickListener(this);
		pictureFactroy = (ImageView) findViewById(R.actionbar.menu1);
		pictureFactroy.setOnClickListener(this);

		findViewById(R.actionbar.homeIcon).setVisibility(View.GONE);
		((ImageView) findViewById(R.actionbar.backArrow))
				.setVisibility(View.VISIBLE);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setVisibility(View.VISIBLE);
		homeText.setText(typeName);
		homeText.setCompoundDrawables(null, null, null, null);
		
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setClickable(true);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		relativeLayout = (RelativeLayout) findViewById(R.id.relative_find);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.tl_bg);
		listView.setDividerHeight(0);
		listView.addFooterView(getFooterView());
		// Pull-to-refresh runs GetDataTask, which reloads page 1 and replaces the rows, instead of
		// runnable, which appends the next page.
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {

				new GetDataTask().execute();

			}
		});

		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);

	}

	/**
	 * Inflates the list footer and keeps its end marker and spinner, which case 4 swaps.
	 */
	private View getFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.snap_list_footer, null);

		pageEnd = (ImageView) view.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) view.findViewById(R.id.pageFooterLoad);

		view.setClickable(false);
		return view;
	}

	/**
	 * Reloads page 1 on an AsyncTask. It returns null for an empty result or a caught failure.
	 * onPostExecute replaces the rows only when the result is non-null, so a failed refresh keeps
	 * the old list. It calls onRefreshComplete on both branches to hide the refresh header.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<SnapItem>> {

		@Override
		protected List<SnapItem> doInBackground(Void... params) {
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				// Waits one second before the request, so the refresh header stays visible for at
				// least that long.
				Thread.sleep(1000);
				SnapService.Client c = snapclient
						.open(FindDetailActivity.this);
				snapItemList = c.getItemByType(
						ConstantValue.snapUser.getUserId(), (int) (typeId), 20,
						1);

				if (snapItemList == null || snapItemList.size() == 0) {
					return null;
				} else {

					return snapItemList;
				}
			} catch (NoNetWorkException e) {
				myHandler.sendEmptyMessage(15);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				snapclient.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<SnapItem> snapItemList) {

			if (snapItemList != null) {
				// The list is cleared and refilled in place because ShowAdapter holds this same
				// instance. Assigning a new list would leave the adapter showing the old one.
				listData.clear();
				for (int i = 0; i < snapItemList.size(); i++) {
					hashmap = new HashMap<String, Object>();
					hashmap.put("itemId", snapItemList.get(i).getItemId());
					hashmap.put("userId", snapItemList.get(i).getUserId());
					hashmap.put("itemName", snapItemList.get(i).getItemName());
					hashmap.put("userName", snapItemList.get(i).getUserName());
					hashmap.put("headUrl", snapItemList.get(i).getHeadUrl());
					hashmap.put("identityType", snapItemList.get(i)
							.getIdentityType());
					hashmap.put("picUrl", snapItemList.get(i).getPicUrl());
					hashmap.put("picWidth", snapItemList.get(i).getItemWidth());
					hashmap.put("picHeight", snapItemList.get(i)
							.getItemHeight());
					hashmap.put("pubTime", snapItemList.get(i).getPubTime());
					hashmap.put("recommendTag", snapItemList.get(i)
							.getRecommendTag());
					hashmap.put("recommendCount", snapItemList.get(i)
							.getRecommendCount());
					hashmap.put("commentCount", snapItemList.get(i)
							.getCommentCount());
					hashmap.put("address", snapItemList.get(i).getPubPlace());

					List<SnapComment> temList = snapItemList.get(i)
							.getSnapComments();
					ArrayList<SnapComment> commtentList = new ArrayList<SnapComment>();
					for (int j = 0; j < temList.size(); j++) {
						commtentList.add(temList.get(j));
					}
					hashmap.put("commtentList", commtentList);

					List<SnapItemType> temTypeList = snapItemList.get(i)
							.getItemTags();
					if (temTypeList != null && temTypeList.size() == 1) {
						SnapItemType snapItemType = temTypeList.get(0);
						hashmap.put("typeName", snapItemType.getTypeName());
						hashmap.put("typeId", snapItemType.getTypeId());

					}
					listData.add(hashmap);
				}
				if (listView.getAdapter() == null) {
					showAdapter = new ShowAdapter(FindDetailActivity.this,
							listData, listView);
					listView.setAdapter(showAdapter);
				} else {
					showAdapter.notifyDataSetChanged();
				}
				// Page 1 was just loaded, so the next bottom-of-list load asks for page 2.
				currentPage = 2;
				// Call onRefreshComplete when the list has been refreshed.
				mRefreshListView.onRefreshComplete();
			} else {

				// Call onRefreshComplete when the list has been refreshed.
				mRefreshListView.onRefreshComplete();

			}
		}
	}

	/**
	 * Renders each row from listData. Its constructor registers the paging scroll listener on
	 * listView. Each row view is tagged with its position so the action code can find the
	 * on-screen view with findViewWithTag.
	 */
	public class ShowAdapter extends BaseAdapter {

		private static final int TITLE_LENGTH = 150;

		private ArrayList<HashMap<String, Object>> listData;
		private Context context;
		private ListView listView;
		private ImageLoader imageLoader;

		public ShowAdapter(Context c, ArrayList<HashMap<String, Object>> list,
				ListView listView) {
			context = c;
			listData = list;
			this.listView = listView;
			this.listView.setOnScrollListener(onScrollListener);
			imageLoader = ImageLoader.getInstance();
		}

		public int getCount() {
			return listData.size();
		}

		public Object getItem(int position) {
			return listData.get(position);
		}

		/**
		 * Uses the position as the id. The row menu reads the real item id from the button tags
		 * instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overwritten on every getView call. It holds only the holder of the row currently being
		 * bound.
		 */
		private GridHolder holder;

		/**
		 * Keeps two tags on a row view. The holder is stored under the R.id.showListConvertView
		 * key, and the untagged slot holds the position. Recycled views get the holder back and
		 * the new position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			/** Create holder of elements for quickly accessing contents of the every grid */
			holder = new GridHolder();

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A view is inflated and its child views looked up only when there is none to recycle.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.snap_list_item, null);

				holder.userImg = (ImageView) convertView
						.findViewById(R.id.userImg);
				holder.userStatus = (ImageView) convertView
						.findViewById(R.id.userStatus);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pictureImg = (ImageView) convertView
						.findViewById(R.id.pictureImg);
				holder.report_but = (ImageButton) convertView
						.findViewById(R.id.report_but);

				convertView.setTag(R.id.showListConvertView, holder);
			} else {
				holder = (GridHolder) convertView
						.getTag(R.id.showListConvertView);
			}

			// Stored as an Integer. findViewWithTag(selectedposition) autoboxes the int and
			// matches with equals, so it finds this view while it shows that position.
			convertView.setTag(Integer.valueOf(position));

			// set content

			holder.report_but.setTag(R.id.itemId, (Long) listData.get(position)
					.get("itemId"));
			holder.report_but.setTag(R.id.userId, (Long) listData.get(position)
					.get("userId"));
			holder.report_but
					.setTag(R.id.position, Integer.valueOf(position));

			// The listener reads the item id, owner id and position from the button's tags rather
			// than the captured position. It then builds mode 3 of ShowSetDialog (edit, delete,
			// share) for the signed-in user's own items, and mode 2 (report, collect, share) for
			// other users' items.
			holder.report_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedItemId = (Long) (v.getTag(R.id.itemId));
					selectedposition = (Integer) (v.getTag(R.id.position));
					ShowSetDialog showSetDialog = null;
					Long userId = (Long) v.getTag(R.id.userId);

					// A Long compared with the long user id is unboxed, so the ids are compared by
					// value.
					if (userId == ConstantValue.snapUser.getUserId()) {
						// 自己的

						showSetDialog = new ShowSetDialog(FindDetailActivity.this,
								R.style.myDialogTheme2, 3) {
							@Override
							public void doEdit() {
								super.doEdit();
								Intent intent = new Intent(FindDetailActivity.this,
										EditTitleActivity.class);
								intent.putExtra("itemId", selectedItemId);
								intent.putExtra("position", selectedposition);
								intent.putExtra("title",
										(String) (listData.get(selectedposition)
												.get("itemName")));
								// The edited title comes back in onActivityResult together with
								// this position.
								startActivityForResult(intent, EDIT_TITLE);
							}

							@Override
							public void doDelete() {

								super.doDelete();

								AlertDialog.Builder builder = new AlertDialog.Builder(
										FindDetailActivity.this);

								builder.setPositiveButton(
										"是的",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The delete request starts only after the user
												// confirms.
												new Thread(runnable_delete)
														.start();
											}
										});
								builder.setNegativeButton(
										"不是",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								builder.setMessage("删除相片，可以吗？");
								builder.create().show();
							}

							@Override
							public void doShare() {
								super.doShare();
								ShareDialog shareDialog = new ShareDialog(
										FindDetailActivity.this, R.style.myDialogTheme2);
								shareDialog
										.setImageUrl((String) (listData
												.get(selectedposition)
												.get("picUrl")));
								shareDialog.setContent((String) (listData
										.get(selectedposition).get("itemName")));
								shareDialog
										.setWebUrl("http://www.app.example/share?userid="
												+ listData.get(selectedposition)
														.get("userId")
												+ "&bid="
												+ listData.get(selectedposition)
														.get("itemId"));
								// Sharing needs the picture view that is on screen. If the row has
								// scrolled off, findViewWithTag returns null and a toast is shown
								// instead.
								View v = listView.findViewWithTag(selectedposition);

								if (null == v) {
									Toast.makeText(context, "获取视图失败，请刷新后尝试",
											Toast.LENGTH_SHORT).show();
								} else {
									ImageView vi = (ImageView) (v
											.findViewById(R.id.pictureImg));
									shareDialog.setBitmap(vi);
									shareDialog.show();
								}

							}

						};

					} else if (!(userId == ConstantValue.snapUser.getUserId())) {
						// 别人的
						showSetDialog = new ShowSetDialog(FindDetailActivity.this,
								R.style.myDialogTheme2, 2) {

							@Override
							public void doReport() {
								super.doReport();
								new Thread(runnable_report).start();
							}

							@Override
							public void doCollect() {
								super.doCollect();

								String state = Environment
										.getExternalStorageState();
								// Collecting runs only when external storage is mounted. Otherwise
								// a toast is shown.
								if (state.equals(Environment.MEDIA_MOUNTED)) {
									new Thread(runnable_collect).start();
								} else {
									Toast.makeText(context, "请检查SD卡",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void doShare() {
								super.doShare();

								ShareDialog shareDialog = new ShareDialog(
										FindDetailActivity.this, R.style.myDialogTheme2);
								shareDialog
										.setImageUrl((String) (listData
												.get(selectedposition)
												.get("picUrl")));

								shareDialog.setContent((String) (listData
										.get(selectedposition).get("itemName")));

								shareDialog
										.setWebUrl("http://www.app.example/share?userid="
												+ listData.get(selectedposition)
														.get("userId")
												+ "&bid="
												+ listData.get(selectedposition)
														.get("itemId"));
								View v = listView.findViewWithTag(selectedposition);
								if (null == v) {
									Toast.makeText(context, "获取视图失败，请刷新后尝试",
											Toast.LENGTH_SHORT).show();
								} else {
									ImageView vi = (ImageView) (v
											.findViewById(R.id.pictureImg));
									shareDialog.setBitmap(vi);
									shareDialog.show();
								}

							}
						};
					}
					showSetDialog.show();
				}
			});

			// set statues

			int identity_type = (Integer) listData.get(position).get(
					"identityType");

			// An identityType of 1 shows the status badge. Other values hide it with INVISIBLE,
			// which keeps its layout space.
			if (identity_type == 1) {
				holder.userStatus.setVisibility(View.VISIBLE);
			} else {
				holder.userStatus.setVisibility(View.INVISIBLE);
			}

			// set user image
			if (listData.get(position).get("headUrl") != null) {
				// Clears the old bitmap before loading, so a recycled row does not show the
				// previous user's head image while the new one loads.
				holder.userImg.setImageBitmap(null);
				imageLoader.displayImage((String) listData.get(position).get(
						"headUrl"), holder.userImg, listener_user);

			} else {
				holder.userImg.setImageBitmap(null);
			}

			holder.userImg.setClickable(true);
			// The owner's id is kept on the head image, and a click passes it to
			// OtherProfileActivity.
			holder.userImg.setTag(listData.get(position).get("userId"));
			holder.userImg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 获取userId；
					long userId = (Long) (v.getTag());

					Intent intent = new Intent(context,
							OtherProfileActivity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);

				}
			});

			// Sized only when the URL, width and height are all present. The picture fills the
			// screen width, and its height is scaled by the aspect ratio. For example, 800x600 on
			// a 1080 screen gives (600/800)*1080 = 810.
			if (listData.get(position).get("picUrl") != null
					&& listData.get(position).get("picWidth") != null
					&& listData.get(position).get("picHeight") != null) {
				int pic_width = (Integer) listData.get(position)
						.get("picWidth");
				int pic_height = (Integer) listData.get(position).get(
						"picHeight");

				ViewGroup.LayoutParams localLayoutParams = holder.pictureImg
						.getLayoutParams();
				localLayoutParams.width = ConstantValue.screenWidth;
				localLayoutParams.height = (int) (((float) pic_height / pic_width) * ConstantValue.screenWidth);
				holder.pictureImg.setLayoutParams(localLayoutParams);
				holder.pictureImg.setBackgroundColor(0xaaaaaaaa);

				// The URL tag is read by the click handler, which opens it in BigImageDialog.
				holder.pictureImg.setTag(listData.get(position).get("picUrl"));

				holder.pictureImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String path = (String) (v.getTag());
						if (path != null) {
							BigImageDialog mBigImageDialog = new BigImageDialog(
									context, R.style.myDialogTheme3, path, v);
							mBigImageDialog.setCanceledOnTouchOutside(true);
							mBigImageDialog.setCancelable(true);
							mBigImageDialog.show();
						}
					}
				});
				// set bitamp
				holder.pictureImg.setImageBitmap(null);
				imageLoader.displayImage((String) listData.get(position).get(
						"picUrl"), holder.pictureImg);
			} else {
				holder.pictureImg.setImageBitmap(null);
			}

			// set user name
			if (listData.get(position).get("userName") != null) {
				holder.userName.setText((String) listData.get(position).get(
						"userName"));
			} else {
				holder.userName.setText("");
			}

			// set time interval
			if (listData.get(position).get("pubTime") != null) {

				holder.time.setText((String) listData.get(position).get(
						"pubTime"));
			} else {
				holder.time.setText("");
			}
			return convertView;
		}

		/**
		 * getView fills only userImg, userStatus, userName, time, pictureImg and report_but. The
		 * other fields stay null.
		 */
		private class GridHolder {
			ImageView userImg;
			ImageView userStatus;
			TextView userName;
			TextView time;
			ImageView pictureImg;
			ImageView comment_but;
			LinearLayout commentList;
			ImageButton report_but;

			LinearLayout snapCommentLayout;
			TextView snapTitle, snapMore;
			LinearLayout snapTagLay, snapAddressLay,
					snapPushNotificationLay;
			TextView snapTagText, snapAddressText, snapPushNotificationText;
			ImageView snapPushImg[] = new ImageView[4];
			ImageView snapPushMark[] = new ImageView[4];

		}

		/**
		 * When scrolling stops with the last position visible, it starts the next page load. That
		 * position can be the footer, because ListView counts footers. Setting isLoading before
		 * the thread starts keeps a second idle event from starting another load.
		 */
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (isLoading == false) {
							isLoading = true;
							new Thread(runnable).start();
						}
					}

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
		 * When a head image finishes loading, it is cropped to a 50dp square thumbnail and made
		 * round. A null or zero-sized bitmap clears the view instead.
		 */
		ImageLoadingListener listener_user = new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedBitmap) {
				ImageView vi = (ImageView) view;
				if (loadedBitmap == null || loadedBitmap.getWidth() <= 0
						|| loadedBitmap.getHeight() <= 0) {
					vi.setImageBitmap(null);
				} else {
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(
							loadedBitmap,
							Tool.dp2px(context, 50),
							Tool.dp2px(context, 50)
							);
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					vi.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
		};

	}

	/**
	 * Writes the edited title into the row at the returned position, or row 0 if none came back,
	 * and refreshes the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDIT_TITLE && resultCode == RESULT_OK) {
			String title = data.getStringExtra("title");
			int position = data.getIntExtra("position", 0);
			listData.get(position).put("itemName", title);
			showAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Routes the two action bar menu icons: menu3 opens settings, and menu1 opens
	 * PictureFactroyEnterActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.actionbar.menu3:
			// 打开设置页面
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.actionbar.menu1:
			// 进入美图工厂导入画面
			intent = new Intent(this, PictureFactroyEnterActivity.class);
			startActivity(intent);
			break;
		}
	}
}
