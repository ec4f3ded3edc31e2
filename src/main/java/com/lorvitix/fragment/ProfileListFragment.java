/*
 * Shows the current user's profile page: a header with avatar, cover, nickname, badges and menu
 * entries, above a pull-to-refresh list that shows the user's items three per row under two tabs.
 * Worker threads and AsyncTasks call the FindClient service and report back through myHandler's
 * numbered messages. Those messages fill listData for the photo tab or listData2 for the label tab
 * and rebind the one BrandAdapter. At creation the user record and the first photo page load
 * first, then GetDataTask reloads the user and page one of both lists; a pull refresh runs
 * GetDataTask again. Avatar and cover changes go from a picker or the camera to a crop screen and
 * then to handleData, which fills the shared buffer bf before an upload runnable reads it.
 */
package com.lorvitix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.MyJoinAndPublish;
import com.lorvitix.NewSafeActivity;
import com.lorvitix.R;
import com.lorvitix.activity.CareActivity;
import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.InformationPrefillActivity;
import com.lorvitix.activity.InviteFriendsActivity;
import com.lorvitix.activity.MyMessageActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.activity.SettingActivity;
import com.lorvitix.activity.SettingProfileActivity;
import com.lorvitix.adapter.BrandAdapter;
import com.lorvitix.constant.ConstantUtil;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.CommentPictureDialog;
import com.lorvitix.dialog.CoverImageDialog;
import com.lorvitix.dialog.SettingIdPassDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.dialog.UserPictureDialog;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.ChildItem;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProfileListFragment<SnapLabelDetail> extends ListFragment implements
		OnClickListener {
	/**
	 * Static, so it is shared by every instance: runnable and runnable_label set it to true while
	 * a page request is in flight and back to false when they finish.
	 */
	public static Boolean isLoading = false;
	/**
	 * Stays false until onActivityCreated has added the header and created the adapter, so a
	 * repeated onActivityCreated does not add a second header.
	 */
	private Boolean isShowHead = false;
	private PullToRefreshListView refreshable_view;
	private View mMainView;
	private ListView listView;
	private BrandAdapter profileAdapter;
	/**
	 * Page returned by the latest photo request, either from runnable or from GetDataTask; message
	 * 10 turns it into rows.
	 */
	private List<ChildItem> snapItemList;
	private List<ChildItem> myJoins;
	/**
	 * Page returned by the latest label request; message 16 and GetDataTask turn it into rows of
	 * listData2.
	 */
	private List<ChildItem> snapLabelDetail;
	/**
	 * Rows for the photo tab, each a map that holds up to three items under keys ending in 1, 2
	 * and 3.
	 */
	private ArrayList<HashMap<String, String>> listData;
	/**
	 * Rows for the label tab; it stays null until the label tab is first opened or GetDataTask
	 * creates it.
	 */
	private ArrayList<HashMap<String, String>> listData2;
	private ImageLoader imageLoader;
	private FindUser findUser;
	private ImageView coverImage;
	private TextView userName;
	private LinearLayout loginInfoLayout;
	private ImageView userImage;
	private ImageView pageEnd;
	private Intent intent;
	private TextView textView_love;
	/**
	 * The row that deliveryImageData or deliveryLabelData is filling; it is replaced by a new map
	 * each time a row is added to a list.
	 */
	private HashMap<String, String> hashmap;// 保存数据的容器
	private ImageView userImageSelect;
	private ImageView userStatus;
	private TextView prefill;// 信息预填

	/**
	 * Page size sent to the server; a page shorter than this is treated as the last one.
	 */
	private static final int ITEM_NUM = 6;// 每页数量
	/**
	 * Next photo page that runnable will request; runnable increments it after each fetch and
	 * GetDataTask sets it to 2 after reloading page 1.
	 */
	private int currentPage = 1;// 默认第一页

	private ProgressDialog mProgressDialogLoading;
	/**
	 * Image bytes that handleData or goDelete read from a file; saveUserpicture, deleteUserPicture
	 * and coverPicture send whatever it holds, so it must be filled before their thread starts.
	 */
	private ByteBuffer bf;
	/**
	 * Cropped avatar URI from the crop result; saveUserpicture passes it to DownloadAsync to show
	 * the new avatar from the local file.
	 */
	private Uri uri;
	private SharedPreferences sp;
	/**
	 * Request codes for the crop screen; handleData treats them as its flag for the avatar and
	 * cover crop results.
	 */
	private static final int ACTION_REQUEST_FEATHER = 100;
	private static final int ACTION_REQUEST_COVER_FEATHER = 101;

	private TextView mymessage;
	/**
	 * Paging state of the photo tab: 0 means more pages may exist, 1 means the last page was
	 * shorter than ITEM_NUM, 2 means the first page was empty or missing. isLabelfinish uses the
	 * same codes for the label tab.
	 */
	private int isPhotofinish = 0;
	private int isLabelfinish = 0;

	/**
	 * Request codes for the picker and camera results that handleData takes as its flag; the
	 * KITKAT codes mark picker results on API 19 and above.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_COVER_CHOOSE_IMG = 7;
	private static final int FLAG_CHOOSE_COVER_PHONE = 8;
	// Android 4.4以上
	private static final int FLAG_CHOOSE_IMG_KITKAT = 4;
	private static final int FLAG_COVER_CHOOSE_IMG_KITKAT = 9;
	/**
	 * Static, so the name survives until the camera returns: goCamera sets it to the capture time
	 * in milliseconds plus ".png", and handleData rebuilds the file path from it.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Static flag that another screen can set; onResume clears it and reloads the header from
	 * ConstantValue.snapUser.
	 */
	public static Boolean isFresh = false;
	/**
	 * Static tab marker: doPhoto sets 1 and doLabel sets 2.
	 */
	public static int selected = 1;

	@SuppressWarnings("unchecked")
	public static ProfileListFragment newInstance(int num) {
		ProfileListFragment f = new ProfileListFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	private ImageView allSnapArrow;
	private ImageView labelArrow;
	private ImageView otherBtn;

	/**
	 * Switches the list to the label tab by showing its arrow and binding listData2 with
	 * runnable_label to the adapter. The first call creates an empty listData2, binds it and
	 * starts runnable_label on a new thread to load page 1. Later calls only rebind the rows that
	 * are already loaded. profileAdapter and both arrows must exist already, so this needs
	 * onActivityCreated to have run first.
	 */
	private void doLabel() {
		selected = 2;
		allSnapArrow.setVisibility(View.INVISIBLE);
		labelArrow.setVisibility(View.VISIBLE);
		if (listData2 == null) {
			listData2 = new ArrayList<HashMap<String, String>>();
			// The adapter is bound to the empty list before the fetch starts, so the tab appears
			// empty until message 16 adds rows.
			profileAdapter.setListData(listData2, runnable_label);
			profileAdapter.notifyDataSetChanged();
			new Thread(runnable_label).start();
		} else {
			profileAdapter.setListData(listData2, runnable_label);
			profileAdapter.notifyDataSetChanged();
		}
		if (isLabelfinish == 1) {

		} else {

		}
	}

	/**
	 * Switches the list to the photo tab and rebinds listData with runnable. It starts no fetch,
	 * because onCreate already loads the photo tab.
	 */
	private void doPhoto() {
		selected = 1;
		allSnapArrow.setVisibility(View.VISIBLE);
		labelArrow.setVisibility(View.INVISIBLE);
		profileAdapter.setListData(listData, runnable);
		profileAdapter.notifyDataSetChanged();
		if (isPhotofinish == 1) {

		} else {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareDialog.map_type = 3;
		sp = getActivity().getSharedPreferences("findbabyPreference",
				Activity.MODE_PRIVATE);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The pager is passed only so that layout parameters can be resolved; with attachToRoot
		// false the view is not added to it.
		mMainView = inflater.inflate(R.layout.snap_list,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		// 关联控件
		refreshable_view = (PullToRefreshListView) mMainView
				.findViewById(R.id.pull_refresh_list);
		// listView is the inner ListView of the pull-to-refresh widget; the header and the adapter
		// are attached to it in onActivityCreated.
		listView = refreshable_view.getRefreshableView();
		listData = new ArrayList<HashMap<String, String>>();
		imageLoader = ImageLoader.getInstance();
		refreshable_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}

				});

		// Runs at the same time as the page load below; when it succeeds it sends message 2 so
		// that the header shows the refreshed user.
		new Thread(runnable_user).start();
		// The first page from runnable is loaded before GetDataTask starts, because GetDataTask
		// rebuilds the list from the snapItemList that runnable stored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						new GetDataTask().execute();
					}
				});
			}
		}).start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mMainView outlives its views, so it can still sit in an old parent; it is detached first
		// because a view that already has a parent cannot be added to another.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * 初始数据
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			isLoading = true;
			FindClient findClient = new FindClient();
			try {
				snapItemList = findClient.client.getMyFindPage(
						ConstantValue.snapUser.getUserId(), 2, ITEM_NUM,
						currentPage);
				// The counter goes up before the checks, so currentPage equal to 2 below means
				// that the page just fetched was page 1.
				currentPage++;
				if (snapItemList == null) {
					isPhotofinish = 2;
					myHandler.sendEmptyMessage(8);
				}
				// An empty page other than page 1 sends nothing here; the length check below then
				// marks the end with code 1.
				if (snapItemList.size() > 0) {
					myHandler.sendEmptyMessage(10);
				} else if (currentPage == 2) {
					isPhotofinish = 2;
					myHandler.sendEmptyMessage(9);
				}
				// A full page of exactly ITEM_NUM items leaves isPhotofinish at 0, so another
				// request is still allowed even if the server has nothing more.
				if (snapItemList.size() < ITEM_NUM && isPhotofinish != 2) {
					isPhotofinish = 1;
					myHandler.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			} finally {
				// The client's transport is closed on success and on error alike; every runnable
				// and task here opens its own FindClient and closes it this way.
				findClient.thc.close();
			}
			isLoading = false;
		}
	};
	/**
	 * Next label page for runnable_label, with the same rules as currentPage.
	 */
	private int currentPage_label = 1;// 默认第一页

	/**
	 * 初始数据
	 */
	private Runnable runnable_label = new Runnable() {
		@Override
		public void run() {
			isLoading = true;
			FindClient findClient = new FindClient();
			try {
				snapLabelDetail = findClient.client.getMyFindPage(
						ConstantValue.snapUser.getUserId(), 1, ITEM_NUM,
						currentPage_label);
				currentPage_label++;
				if (snapLabelDetail == null) {
					isLabelfinish = 2;
					myHandler.sendEmptyMessage(8);
				}
				if (snapLabelDetail.size() > 0) {
					myHandler.sendEmptyMessage(16);
				} else if (currentPage_label == 2) {
					isLabelfinish = 2;
					myHandler.sendEmptyMessage(9);
				}
				if (snapLabelDetail.size() < ITEM_NUM && isLabelfinish != 2) {
					isLabelfinish = 1;
					myHandler.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			isLoading = false;
		}
	};

	/**
	 * 用户数据
	 */
	private Runnable runnable_user = new Runnable() {
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			try {
				System.out.println("llllPhoneMac"
						+ ConstantValue.snapUser.getPhoneMac()
						+ " ConstantValue.snapUser" + ConstantValue.snapUser);
				ConstantValue.snapUser = findClient.client
						.getMyInfoPage(ConstantValue.snapUser.getUserId());
				// Sets an empty FindUserDetail when the server returns none, so that code reading
				// the detail gets an object instead of null.
				if (ConstantValue.snapUser.getFindUserDetail() == null) {
					ConstantValue.snapUser
							.setFindUserDetail(new FindUserDetail());
				}
				myHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
				return;
			} finally {
				findClient.thc.close();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProfileListFragment");
		if (isFresh) {
			isFresh = false;
			setUserData();
		}
		System.out.println("profile test!!!");
		message_Have_New();
		prefill_Have_New();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProfileListFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setDividerHeight(0);
		if (!isShowHead) {
			listView.addHeaderView(getHeadView());
			// Starts the photo rows empty, so the adapter begins with no items and only loaded
			// pages add rows.
			listData.clear();
			profileAdapter = new BrandAdapter(getActivity(), listData, listView,
					null);
			listView.setAdapter(profileAdapter);
			isShowHead = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued messages and posted runnables, so a late message from a worker thread does
		// not run against views that are gone. onStop and onDestroy do the same.
		myHandler.removeCallbacksAndMessages(null);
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
	 * Scrolls to the top when the fragment's list exists.
	 */
	public void showFirst() {
		if (getListView() != null)
			getListView().setSelection(0);
	}

	/**
	 * Inflates the profile header, binds its fields and wires each entry to its screen or dialog.
	 * It also sizes the cover from the screen width and sets the badges once. The fragment keeps
	 * references to the header's views, so later messages and setUserData update this header.
	 */
	public View getHeadView() {

		View localView = getActivity().getLayoutInflater().inflate(
				R.layout.profile_mypage, null);
		RelativeLayout leftLayout = (RelativeLayout) localView
				.findViewById(R.id.user_layout);
		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SettingProfileActivity.class);
				startActivity(intent);
			}
		});
		TextView addfriends = (TextView) localView
				.findViewById(R.id.addfriends);
		addfriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						InviteFriendsActivity.class);
				// Sets the shared share-page and map-type values before the invite screen opens,
				// so that screen reads them on start.
				ConstantValue.sharepage = 4;
				ShareDialog.map_type = 3;
				startActivity(intent);
			}
		});
		TextView safecheck = (TextView) localView
				.findViewById(R.id.safecheck);
		safecheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						NewSafeActivity.class);
				// The "from" extra tells the opened screen which page started it.
				intent.putExtra("from", "four");
				startActivity(intent);
			}
		});
		TextView myjoin = (TextView) localView.findViewById(R.id.myjoin);
		myjoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyJoinAndPublish.class);
				// Uses the same screen for both lists: type "2" opens the joined list and type "1"
				// the published list below.
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
		TextView mypublish = (TextView) localView.findViewById(R.id.mypublish);
		mypublish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyJoinAndPublish.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		TextView setting = (TextView) localView.findViewById(R.id.setting);
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		mymessage = (TextView) localView.findViewById(R.id.mymessage);
		message_Have_New();
		mymessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),MyMessageActivity.class);
				startActivity(intent);
			}
		});
		prefill = (TextView)localView.findViewById(R.id.prefill);
		prefill_Have_New();
		prefill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),InformationPrefillActivity.class);
				intent.putExtra("pretype", "2");
				startActivity(intent);
			}
		});
		coverImage = (ImageView) localView
				.findViewById(R.profile.coverImage);// 最上层主要布局
		// The cover height is derived from ConstantValue.screenWidth through Tool.getHeight and
		// written to the cover's layout parameters before the first layout.
		int i = Tool.getHeight(3, ConstantValue.screenWidth);
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.coverImage
				.getLayoutParams();
		localLayoutParams.height = i;
		this.coverImage.setLayoutParams(localLayoutParams);
		loginInfoLayout = (LinearLayout) localView
				.findViewById(R.profile.loginInfoLayout);// 绑定信息
		userStatus = (ImageView) localView.findViewById(R.profile.userStatus);
		userImage = (ImageView) localView.findViewById(R.profile.userImage);// 用户头像
		userImage.setImageResource(R.drawable.user_image_noimage);
		userImageSelect = (ImageView) localView
				.findViewById(R.profile.userImageSelect);// 用户头像
		userImageSelect.setClickable(true);
		userImageSelect.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		userName = (TextView) localView.findViewById(R.profile.userName);// 昵称
		otherBtn = (ImageView) localView.findViewById(R.profile.otherBtn);
		allSnapArrow = (ImageView) localView.findViewById(R.profile.allSnapArrow);
		labelArrow = (ImageView) localView.findViewById(R.profile.labelArrow);
		// These four header views share this fragment as their click listener; onClick dispatches
		// on the view id.
		for (int id : new int[] { R.profile.allSnapTab, R.profile.labelTab,
				R.profile.followCareLayout, R.profile.followerCareLayout }) {
			localView.findViewById(id).setOnClickListener(this);
		}
		textView_love = (TextView) localView.findViewById(R.id.love);
		textView_love.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// findUser is set only by GetDataTask, so a tap before the first GetDataTask
				// succeeds shows the message 3 toast instead of the score dialog.
				if (findUser == null) {
					myHandler.sendEmptyMessage(3);
				} else {
					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(getActivity());

					dialogBuilder
							.withTitle("")
							.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage(
									"您的爱心指数：" + findUser.getScore() + "")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true).withDuration(100)
							.withEffect(Effectstype.Fadein).withButton2Text("")
							.setButton2Click(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									dialogBuilder.dismiss();
								}
							}).show();

				}
			}
		});
		return localView;
	}

	/**
	 * Redraws the message entry with a plain or a new-item icon on the left, chosen by
	 * HomePageActivity.bidui_hasnew, and an arrow on the right. It uses mymessage and getActivity,
	 * so it can only run after getHeadView and while the fragment is attached.
	 */
	public void message_Have_New() {
		Drawable drawableleft;
		if (HomePageActivity.bidui_hasnew  == false) {
			drawableleft = getActivity().getResources().getDrawable(R.drawable.message_left);
		}else {
			drawableleft = getActivity().getResources().getDrawable(R.drawable.message_left_havenew);
		}
		
		// setCompoundDrawables draws each drawable within its own bounds, so the bounds are set to
		// the intrinsic minimum size; without them the icons have no size.
		drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
		Drawable drawableright = getActivity().getResources().getDrawable(R.drawable.ic_arrow_right);
		drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
		mymessage.setCompoundDrawables(drawableleft, null, drawableright, null);
		
	}
	/**
	 * Same as message_Have_New, but for the prefill entry, using ConstantValue.pre_havenew.
	 */
	public void prefill_Have_New() {
		Drawable drawableleft;
		if (ConstantValue.pre_havenew  == false) {
			drawableleft = getActivity().getResources().getDrawable(R.drawable.prefill_left);
		}else {
			drawableleft = getActivity().getResources().getDrawable(R.drawable.prefill_left_havenew);
		}
		
		drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
		Drawable drawableright = getActivity().getResources().getDrawable(R.drawable.ic_arrow_right);
		drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
		prefill.setCompoundDrawables(drawableleft, null, drawableright, null);
		
	}

	/**
	 * Carries results from worker threads back to the thread that owns the views. The codes are 0
	 * to show a progress dialog and 1 to hide it, 2 to redraw the header, 3, 7 and 11 to show a
	 * toast, and 4 to hide the bind row and switch the action bar. 10 and 16 add a loaded page, 12
	 * and 13 update the avatar and cover, and 17 shows the score.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Any earlier dialog is dismissed and dropped first, so that two uploads in a row
				// do not leave a dialog on screen.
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
				mProgressDialogLoading.setMessage("正在设置。。。");
				mProgressDialogLoading.show();
				// Any key press closes the dialog; returning false lets the key event go on to its
				// usual handling.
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
			case 1:
				// Dismisses only a dialog that is still showing; when code 1 arrives after the
				// dialog is gone, the handler returns at once.
				if (mProgressDialogLoading != null) {
					if (!mProgressDialogLoading.isShowing()) {
						return;
					}
					mProgressDialogLoading.dismiss();
				}
				break;
			case 2:
				setUserData();
				break;
			case 3:// 未联网
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							"",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Hides the bind row and swaps the action bar's home icon for its text.
			case 4:
				loginInfoLayout.setVisibility(View.GONE);
				ImageView homeIcon = (ImageView) getActivity().findViewById(
						R.actionbar.homeIcon);
				TextView homeText = (TextView) getActivity().findViewById(
						R.actionbar.homeText);
				homeText.setVisibility(View.VISIBLE);
				homeIcon.setVisibility(View.GONE);
				break;
			case 5:
				Toast.makeText(getActivity(),
						"账户已存在，请重新尝试",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(getActivity(), "账户已被绑定，请使用修改功能",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(
						getActivity(),
						"",
						Toast.LENGTH_SHORT).show();
				break;
			// Codes 8 and 9 carry no UI work here; the finish codes set before they are sent are
			// all that changes.
			case 8:// 初始数据
				break;
			case 9:// 首页没有数据
				break;
			// Appends snapItemList as rows of listData, then calls doPhoto so that the adapter
			// redraws on the photo tab.
			case 10:// snapList
				if (snapItemList != null) {
					deliveryImageData(snapItemList);
				}
				System.out.println("1020"+String.valueOf(listData));
				doPhoto();
				break;
			case 11:
				Toast.makeText(getActivity(),
						"",
						Toast.LENGTH_SHORT).show();
				break;
			// Puts the placeholder avatar back and clears the head URL on the shared user after a
			// delete.
			case 12:// 刪除
				userImage.setImageResource(R.drawable.user_image_noimage);
				ConstantValue.snapUser.setHeadUrl(null);
				break;
			// Shows the cover URL that coverDeletePicture stored on the shared user.
			case 13:// 刪除
				imageLoader.displayImage(ConstantValue.snapUser.getBgPicUrl(),
						coverImage);
				break;
			case 15:
				getActivity();
				break;
			// Appends the new label page to listData2, then calls doLabel, which finds listData2
			// already created and only rebinds it.
			case 16:// 标签
				if (snapLabelDetail != null) {
					deliveryLabelData(snapLabelDetail);
				}
				doLabel();
				break;
			// Shows the score of the user that GetDataTask loaded.
			case 17:// 爱心数
				try {
					if (findUser != null) {
						textView_love.setText(findUser.getScore() + "");
						System.out.println("lovelove" + findUser.getScore());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};

	/**
	 * Used only for the avatar: once the image loader has the bitmap, this listener shows it as a
	 * round image and not as the square original.
	 */
	ImageLoadingListener listener_user = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {				
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String arg0, View view, Bitmap mbitmap) {
			ImageView vi = (ImageView) view;
			int i = vi.getWidth();
			int j = vi.getHeight();
			Bitmap bitmap = null;
			if (mbitmap != null && mbitmap.getWidth() > 0
					&& mbitmap.getHeight() > 0) {
				// extractThumbnail is called with the bitmap's own width and height, so it keeps
				// the full image before toRoundBitmap rounds it.
				bitmap = ThumbnailUtils.extractThumbnail(mbitmap,
						mbitmap.getWidth(), mbitmap.getHeight());
				bitmap = ImageUtil.toRoundBitmap(bitmap);
				vi.setImageBitmap(bitmap);
			} else {
				vi.setImageBitmap(null);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {				
		}
	};

	/**
	 * Copies the shared ConstantValue.snapUser into the header. Each view is checked for null
	 * because message 2 or onResume can call this before getHeadView has bound the views. The
	 * nickname is guarded against a null user, but the later steps call snapUser directly.
	 */
	public void setUserData() {
		if (ConstantValue.snapUser != null && ConstantValue.snapUser.getNickName() != null) {
			if (userName != null) {
				userName.setText(ConstantValue.snapUser.getNickName());// 昵称
			}
		}
		///会员认证
		if (ConstantValue.snapUser.getIdentityType()==1) {
			if (userStatus!=null) {
				userStatus.setVisibility(View.VISIBLE);
			}
		}else {
			if (userStatus!=null) {
				userStatus.setVisibility(View.INVISIBLE);
			}
		}
		// 是否有绑定登录信息
		if (ConstantValue.snapUser.getLoginId() != null) {
			if (loginInfoLayout != null) {
				loginInfoLayout.setVisibility(View.GONE);
			}
		} else {
			if (loginInfoLayout != null) {
				loginInfoLayout.setVisibility(View.VISIBLE);
				loginInfoLayout.setClickable(true);
				loginInfoLayout.setOnClickListener(this);
			}
		}
		// A head URL is loaded through the image loader with the round-image listener; no URL
		// shows the placeholder.
		if (ConstantValue.snapUser.getHeadUrl() != null) {
			if (imageLoader != null && userImage != null) {
				imageLoader.displayImage(ConstantValue.snapUser.getHeadUrl(),
						userImage, listener_user);
			}
		} else {
			if (userImage!=null) {
				userImage.setImageResource(R.drawable.user_image_noimage);
			}

		}
		if (ConstantValue.snapUser.getBgPicUrl() != null) {
			if (imageLoader != null && coverImage != null) {
				imageLoader.displayImage(ConstantValue.snapUser.getBgPicUrl(),
						coverImage);
			}
		}
		// 是否有个性签名
		if (ConstantValue.snapUser.getPersonalSign() != null
				&& ConstantValue.snapUser.getPersonalSign().length() > 0) {
			if (otherBtn != null) {
				otherBtn.setVisibility(View.VISIBLE);
				otherBtn.setClickable(true);
				otherBtn.setOnClickListener(this);
			}
		} else {
			if (otherBtn != null) {
				otherBtn.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Packs a page of items into rows of three and appends them to listData. Item i, counted from
	 * 1, goes into slot i % 3, using 3 for 0, under keys like itemId1, url1, comment1 and
	 * recommend1. A full row is appended at slot 3, and a partial last row is appended after its
	 * final item. Example: 7 items give rows {1,2,3}, {4,5,6} and {7}. Rows are only appended,
	 * never merged with earlier rows.
	 */
	private void deliveryImageData(List<ChildItem> itemList) {
		hashmap = new HashMap<String, String>();
		System.out.println("myJoinsmyJoins"+myJoins);

		if (itemList != null && itemList.size() > 0) {
			for (int i = 1; i <= itemList.size(); i++) {
				ChildItem item = itemList.get(i - 1);
				switch (i % 3) {
				case 1:
					hashmap.put("itemId1", item.getItemId() + "");
					// Only the first picture URL of an item goes into the row; an item with no URL
					// list has no url key in its slot.
					if (item.getPicsUrl() !=null ) {
						hashmap.put("url1", item.getPicsUrl().get(0) + "");
					}

					hashmap.put("comment1", item.getCommentCount() + "");
					hashmap.put("recommend1", item.getJoinCount() + "");

					// True only for the last item when the count leaves one over, as with item 7
					// of 7, so that the single-item row is not lost.
					if (itemList.size() % 3 == 1 && i == itemList.size()) {
						listData.add(hashmap);
						hashmap = new HashMap<String, String>();
					}

					break;
				case 2:
					hashmap.put("itemId2", item.getItemId() + "");
					if (item.getPicsUrl() !=null ) {
						hashmap.put("url2", item.getPicsUrl().get(0) + "");
					}

					hashmap.put("comment2", item.getCommentCount() + "");
					hashmap.put("recommend2", item.getJoinCount() + "");
					if (itemList.size() % 3 == 2 && i == itemList.size()) {
						listData.add(hashmap);
						hashmap = new HashMap<String, String>();
					}

					break;
				case 0:
					hashmap.put("itemId3", item.getItemId() + "");
					if (item.getPicsUrl() !=null ) {
						hashmap.put("url3", item.getPicsUrl().get(0) + "");
					}
					hashmap.put("comment3", item.getCommentCount() + "");
					hashmap.put("recommend3", item.getJoinCount() + "");
					listData.add(hashmap);
					hashmap = new HashMap<String, String>();
					break;
				}
			}

		}
	}

	/**
	 * Same packing as deliveryImageData, but into listData2, and each slot also stores the item's
	 * check status under CheckStatus1, CheckStatus2 or CheckStatus3.
	 */
	private void deliveryLabelData(List<ChildItem> labelItems) {
		hashmap = new HashMap<String, String>();
		System.out.println("auditauditaudit"+myJoins);

		if (labelItems != null && labelItems.size() > 0) {
			for (int i = 1; i <= labelItems.size(); i++) {
				ChildItem item = labelItems.get(i - 1);
				switch (i % 3) {
				case 1:
					hashmap.put("itemId1", item.getItemId() + "");
					if (item.getPicsUrl() !=null ) {
						hashmap.put("url1", item.getPicsUrl().get(0)+ "");
					}
					hashmap.put("comment1", item.getCommentCount() + "");
					hashmap.put("CheckStatus1", item.getCheckStatus() + "");
					hashmap.put("recommend1", item.getJoinCount() + "");

					if (labelItems.size() % 3 == 1 && i == labelItems.size()) {
						listData2.add(hashmap);
						hashmap = new HashMap<String, String>();
					}

					break;
				case 2:
					hashmap.put("itemId2", item.getItemId() + "");
					if (item.getPicsUrl() !=null ) {
						hashmap.put("url2", item.getPicsUrl().get(0) + "");
					}
					hashmap.put("comment2", item.getCommentCount() + "");
					hashmap.put("CheckStatus2", item.getCheckStatus() + "");
					hashmap.put("recommend2", item.getJoinCount() + "");
					if (labelItems.size() % 3 == 2 && i == labelItems.size()) {
						listData2.add(hashmap);
						hashmap = new HashMap<String, String>();
					}

					break;
				case 0:
					hashmap.put("itemId3", item.getItemId() + "");
					if (item.getPicsUrl() != null) {
						hashmap.put("url3", item.getPicsUrl().get(0) + "");
					}
					hashmap.put("comment3", item.getCommentCount() + "");
					hashmap.put("recommend3", item.getJoinCount() + "");
					hashmap.put("CheckStatus3", item.getCheckStatus() + "");
					listData2.add(hashmap);
					hashmap = new HashMap<String, String>();
					break;
				}
			}

		}
	}

	/**
	 * Inflates the list footer, keeps its pageEnd image in a field and makes the footer
	 * non-clickable.
	 */
	private View getFooterView() {
		LayoutInflater localLayoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = localLayoutInflater.inflate(
				R.layout.snap_list_footer, null);
		pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);// 翻页按钮
		localView.setClickable(false);
		return localView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.profile.loginInfoLayout:
			// The dialog gets myHandler, so it can report back through the handler's codes, such
			// as 4, 5 and 6.
			SettingIdPassDialog setting = new SettingIdPassDialog(
					getActivity(), R.style.myDialogTheme, myHandler);
			setting.show();
			break;
		case R.profile.profileEditBtn:
			intent = new Intent(getActivity(), SettingProfileActivity.class);
			// This request goes through the activity, so its result reaches the activity's
			// onActivityResult and not this fragment's.
			getActivity().startActivityForResult(intent, 1);
			break;
		case R.profile.hasItemBtn:// 热点
			Toast.makeText(getActivity(), "",
					Toast.LENGTH_SHORT).show();
			break;
		case R.profile.coverImage:// 封面照片选择
			// The literal has 12 characters, so the length test passes and the cover tap opens
			// coverPictureDialog.
			String path = "111111111111";
			if (path.length() > 8) {
				coverPictureDialog();
			} else {
				coverPictureDialogNodata();
			}
			break;
		case R.profile.userImageSelect:// 用户照片选择
			setDilog();
			break;
		case R.profile.allSnapTab:
			doPhoto();
			break;
		case R.profile.labelTab:
			doLabel();
			break;
		case R.profile.otherBtn:
			intent = new Intent(getActivity(), SettingProfileActivity.class);
			getActivity().startActivityForResult(intent, 1);
			break;
		case R.profile.followCareLayout:// 关注
			intent = new Intent(getActivity(), CareActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("userId", ConstantValue.snapUser.getUserId());
			startActivity(intent);
			break;
		case R.profile.followerCareLayout:// 粉丝
			intent = new Intent(getActivity(), CareActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("userId", ConstantValue.snapUser.getUserId());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Offers delete or change for the avatar. Delete reads the file at ConstantUtil.path into bf
	 * and then starts deleteUserPicture, which sends that buffer with mode 2. Change opens the
	 * picker or camera dialog.
	 */
	public void setDilog() {

		UserPictureDialog userPictureDialog = new UserPictureDialog(
				getActivity(), R.style.myDialogTheme2) {
			@Override
			public void goDelete() {
				super.goDelete();
				try {
					// A failed read is only printed, and the delete thread then starts with
					// whatever bf holds.
					FileInputStream fis = new FileInputStream(
							ConstantUtil.path);
					try {
						FileChannel fc = fis.getChannel();
						bf = ByteBuffer.allocate((int) fc.size());
						fc.read(bf);
						bf.flip();
					} finally {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread(deleteUserPicture).start();
			}

			@Override
			public void goChange() {
				super.goChange();
				userPictureDialog();
			}
		};
		userPictureDialog.show();
	}

	/**
	 * Starts the avatar picker or the camera through the activity with the request codes that
	 * handleData knows.
	 */
	private void userPictureDialog() {
		CommentPictureDialog commentPictureDialog = new CommentPictureDialog(
				getActivity(), R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// On API 19 and above the picker can return a document URI, which handleData
				// resolves in a different branch, so a separate request code is used there.
				if (Build.VERSION.SDK_INT >= 19) {
					getActivity().startActivityForResult(intent,
							FLAG_CHOOSE_IMG_KITKAT);
				} else {
					getActivity().startActivityForResult(intent,
							FLAG_CHOOSE_IMG);
				}
			}

			@Override
			public void goCamera() {
				super.goCamera();
				// 用户照片
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// The file name comes from the capture time, so each photo gets a new file
						// in FILE_PIC_SCREENSHOT; handleData rebuilds the same path from this
						// static name.
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// With EXTRA_OUTPUT set, the camera writes the full image to this file, so
						// handleData's camera branches read the file and not the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						getActivity().startActivityForResult(intent,
								FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		};
		commentPictureDialog.show();
	}

	/**
	 * Cover version of userPictureDialog: the picker and camera use the cover request codes, and
	 * doDelete starts coverDeletePicture to remove the cover on the server.
	 */
	private void coverPictureDialog() {
		CoverImageDialog coverImageDialog = new CoverImageDialog(
				getActivity(), R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				if (Build.VERSION.SDK_INT >= 19) {
					getActivity().startActivityForResult(intent,
							FLAG_COVER_CHOOSE_IMG_KITKAT);
				} else {
					getActivity().startActivityForResult(intent,
							FLAG_COVER_CHOOSE_IMG);
				}
			}

			@Override
			public void doDelete() {
				super.doDelete();
				new Thread(coverDeletePicture).start();
			}

			@Override
			public void goCamera() {
				super.goCamera();
				// 封面照片
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						getActivity().startActivityForResult(intent,
								FLAG_CHOOSE_COVER_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		};
		coverImageDialog.show();
	}

	/**
	 * Same picker and camera choices for the cover as coverPictureDialog, but built on
	 * CommentPictureDialog, which has no delete action.
	 */
	private void coverPictureDialogNodata() {
		CommentPictureDialog commentPictureDialog = new CommentPictureDialog(
				getActivity(), R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				if (Build.VERSION.SDK_INT >= 19) {
					getActivity().startActivityForResult(intent,
							FLAG_COVER_CHOOSE_IMG_KITKAT);
				} else {
					getActivity().startActivityForResult(intent,
							FLAG_COVER_CHOOSE_IMG);
				}
			}

			@Override
			public void goCamera() {
				super.goCamera();
				// 封面照片
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						getActivity().startActivityForResult(intent,
								FLAG_CHOOSE_COVER_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		};
		commentPictureDialog.show();
	}

	/**
	 * 处理头像、封面图片
	 */
	@SuppressLint("NewApi")
	public void handleData(Intent data, int flag) {
		if ((flag == FLAG_CHOOSE_IMG)) {
			Uri uri = data.getData();
			if (uri != null) {
				// Only a URI with an authority is looked up in the content resolver; one without
				// an authority shows a toast.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// A null cursor means the provider could not answer, so the method shows a
					// toast and stops before starting the crop.
					if (null == cursor) {
						Toast.makeText(getActivity(), "",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Reads the MediaStore DATA column of the first row to turn the content URI
					// into a file path for the crop screen.
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					// The "from" tag tells the crop screen which flow started it; the cover flows
					// send "ProfleListFragmentOne".
					bundle.putString("from", "ProfleListFragment");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_FEATHER);

				} else {
					Toast.makeText(getActivity(), "",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (flag == FLAG_CHOOSE_IMG_KITKAT) {
			Uri uri = data.getData();
			if (uri != null) {
				// Document URIs from the picker are turned into a file path by
				// PictureFactroyEnterActivity.getPath; other URIs go through the same MediaStore
				// lookup as the older branch.
				if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
					// KITKAT(4.4)新的API DocumentProvider
					String img_path_kitkat = PictureFactroyEnterActivity
							.getPath(getActivity(), uri);
					System.out
							.println("ProfleListFragment img_path_kitkat : "
									+ img_path_kitkat);

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", img_path_kitkat);
					bundle.putString("from", "ProfleListFragment");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_FEATHER);
				} else if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(getActivity(), "",
								Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putString("from", "ProfleListFragment");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_FEATHER);
				} else {
					Toast.makeText(getActivity(), "",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (flag == ACTION_REQUEST_FEATHER) {
			// The crop screen returns the cropped file as a Uri extra under "uri", and its path is
			// kept in pathOne.
			uri = data.getExtras().getParcelable("uri");
			pathOne = uri.getPath();
			// Asks the media scanner to index the cropped file so that other apps can see it.
			updateMedia(pathOne);
			try {
				FileInputStream fis = new FileInputStream(pathOne);
				try {
					FileChannel fc = fis.getChannel();
					// The buffer is sized to the whole file, read in one call and flipped, so the
					// upload sends everything from position 0. A failed read is only printed, and
					// the upload still starts.
					bf = ByteBuffer.allocate((int) fc.size());
					fc.read(bf);
					bf.flip();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(saveUserpicture).start();
		} else if (flag == FLAG_CHOOSE_PHONE) {
			// The camera wrote to FILE_PIC_SCREENSHOT under localTempImageFileName, so the same
			// path is rebuilt here and passed to the crop screen.
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,
					localTempImageFileName);
			Uri u = Uri.fromFile(f);
			Intent intent = new Intent(getActivity(), CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", u.getPath());
			bundle.putString("from", "ProfleListFragment");
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, ACTION_REQUEST_FEATHER);
		} else if (flag == FLAG_CHOOSE_COVER_PHONE) {
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,
					localTempImageFileName);
			Uri u = Uri.fromFile(f);
			Intent intent = new Intent(getActivity(), CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", u.getPath());
			bundle.putString("from", "ProfleListFragmentOne");
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent,
					ACTION_REQUEST_COVER_FEATHER);
		} else if ((flag == FLAG_COVER_CHOOSE_IMG)) {
			Uri uri = data.getData();
			if (uri != null) {
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(getActivity(), "",
								Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putString("from", "ProfleListFragmentOne");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_COVER_FEATHER);

				} else {
					Toast.makeText(getActivity(), "",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (flag == FLAG_COVER_CHOOSE_IMG_KITKAT) {
			Uri uri = data.getData();
			if (uri != null) {
				if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
					// KITKAT(4.4)新的API DocumentProvider
					String img_path_kitkat = PictureFactroyEnterActivity
							.getPath(getActivity(), uri);
					System.out
							.println("ProfleListFragment img_path_kitkat : "
									+ img_path_kitkat);

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", img_path_kitkat);
					bundle.putString("from", "ProfleListFragmentOne");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_COVER_FEATHER);
				} else if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(getActivity(), "",
								Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(getActivity(),
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putString("from", "ProfleListFragmentOne");
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent,
							ACTION_REQUEST_COVER_FEATHER);
				} else {
					Toast.makeText(getActivity(), "",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (flag == ACTION_REQUEST_COVER_FEATHER) {
			// The cropped cover is kept in coverUri, which both coverPicture and the display task
			// read.
			coverUri = data.getExtras().getParcelable("uri");
			String pathTwo = coverUri.getPath();
			updateMedia(pathTwo);
			try {
				FileInputStream fis = new FileInputStream(pathTwo);
				try {
					FileChannel fc = fis.getChannel();
					bf = ByteBuffer.allocate((int) fc.size());
					fc.read(bf);
					bf.flip();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(coverPicture).start();
			// The local cover is decoded and shown right away while coverPicture uploads it;
			// coverPicture decodes the same file again after a non-empty reply.
			CoverDownLoadAsync task = new CoverDownLoadAsync();
			task.execute(coverUri);

		}
	}

	/**
	 * Hands one file to MediaScannerConnection.scanFile with no MIME type and no callback.
	 */
	private void updateMedia(String filepath) {
		MediaScannerConnection.scanFile(getActivity(),
				new String[] { filepath }, null, null);
	}

	/**
	 * Uploads bf as the new avatar with mode 1 on a worker thread, framed by messages 0 and 1 for
	 * the progress dialog. A non-empty reply becomes the new head URL on the shared user and under
	 * "headUrl" in preferences, and DownloadAsync shows the local cropped file. An empty or null
	 * reply sends 11, and an exception sends 3.
	 */
	private Runnable saveUserpicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			String status = null;
			try {
				status = findClient.client.doEditHeadUrl(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), bf, 1);
				System.out.println("llll"+String.valueOf(bf));
				if (status != null && status.length() > 0) {
					ConstantValue.snapUser.setHeadUrl(status);
					// commit writes the preferences synchronously on this worker thread.
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("headUrl", status);
					edit.commit();
					DownloadAsync task = new DownloadAsync();
					task.execute(uri);
				} else {
					myHandler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			// Sent after the try block whether the call succeeded or threw an Exception, so the
			// progress dialog from message 0 is closed.
			myHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Sends mode 2 with bf to remove the avatar. A non-empty reply stores an empty head URL in
	 * memory and in preferences, then message 12 shows the placeholder.
	 */
	private Runnable deleteUserPicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			String status = null;
			try {
				status = findClient.client.doEditHeadUrl(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), bf, 2);
				if (status != null && status.length() > 0) {
					ConstantValue.snapUser.setHeadUrl("");
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("headUrl", "");
					edit.commit();
					myHandler.sendEmptyMessage(12);
				} else {
					myHandler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Uploads bf as the cover through doEditBackground. A non-empty reply becomes the shared
	 * user's background URL and redraws coverUri through CoverDownLoadAsync. It is public, so it
	 * is the one upload runnable that code outside this class can reach.
	 */
	public Runnable coverPicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			String status = null;
			try {
				status = findClient.client.doEditBackground(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), bf);
				System.out.println("------status====" + status);
				if (!status.equals("")) {
					System.out.println("----coverUri===" + coverUri);
					ConstantValue.snapUser.setBgPicUrl(status);
					CoverDownLoadAsync task = new CoverDownLoadAsync();
					task.execute(coverUri);
				} else {
					myHandler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}

	};

	/**
	 * Asks the server to drop the cover. The reply is stored as the new background URL, and
	 * message 13 loads it into the cover view.
	 */
	private Runnable coverDeletePicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			String status = null;
			try {
				status = findClient.client.doDeleteBackGround(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature());
				if (!status.equals("")) {
					ConstantValue.snapUser.setBgPicUrl(status);
					myHandler.sendEmptyMessage(13);
				} else {
					myHandler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};

	private Uri coverUri;
	private String pathOne;

	/**
	 * Decodes a local image file on a background thread and shows it as the cover. Images narrower
	 * than the screen are scaled up to the screen width with their aspect ratio kept.
	 */
	class CoverDownLoadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog that uses this listener cancels the task and interrupts it if
			// it is running.
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			final String path = mUri.getPath();
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				float width = result.getWidth();
				float height = result.getHeight();
				// Example: screenWidth 1080 with a 540x300 bitmap gives newheight 1080 / 540 * 300
				// = 600, so the image becomes 1080x600. A bitmap as wide as the screen or wider is
				// shown as decoded.
				if (ConstantValue.screenWidth > width) {
					int newheight = (int) (ConstantValue.screenWidth / width * height);
					result = ImageUtil.zoomImage(result,
							ConstantValue.screenWidth, newheight);
				}
				coverImage.setImageBitmap(result);
			} else {
				Toast.makeText(getActivity(), "Failed to load image " + mUri,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Decodes the local cropped avatar off the UI thread and shows it as a round image. A failed
	 * decode leaves the current avatar unchanged and shows no message.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			final String path = mUri.getPath();
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				// A 3 dp padding on every side, converted to pixels for the device, keeps the
				// round bitmap inside the avatar frame.
				userImage.setPadding(Tool.dp2px(getActivity(), 3),
						Tool.dp2px(getActivity(), 3),
						Tool.dp2px(getActivity(), 3),
						Tool.dp2px(getActivity(), 3));
				userImage.setImageBitmap(ImageUtil.toRoundBitmap(result));
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Full reload used by the first load and by each pull refresh. The worker step refreshes the
	 * shared user, sets findUser, sends 17 for the score and fetches page 1 of both tabs.
	 * onPostExecute then rebuilds both row lists from scratch and resets the paging state.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<ChildItem>> {

		@Override
		protected List<ChildItem> doInBackground(Void... params) {
			FindClient findClient = new FindClient();
			try {
				// findUser shares this refreshed object with ConstantValue.snapUser, and the score
				// dialog reads it.
				ConstantValue.snapUser = findClient.client
						.getMyInfoPage(ConstantValue.snapUser.getUserId());
				findUser = ConstantValue.snapUser;
				myHandler.sendEmptyMessage(17);// 用户数据
				// Both lists start again from their first page.
				snapItemList = findClient.client.getMyFindPage(
						ConstantValue.snapUser.getUserId(), 2, ITEM_NUM, 1);
				snapLabelDetail = findClient.client.getMyFindPage(
						ConstantValue.snapUser.getUserId(), 1, ITEM_NUM, 1);
				return snapItemList;

			} catch (Exception e) {
				System.out.println("snapItemListsnapItemList"+e.getMessage());
				e.printStackTrace();
			} finally {
				findClient.thc.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<ChildItem> snapItemList) {
			// Both pages must have arrived; otherwise only the header is redrawn through message
			// 2, and the lists and paging state stay as they were.
			if (snapItemList != null && snapLabelDetail != null) {
				isPhotofinish = 0;
				isLabelfinish = 0;
				// Page 1 was just loaded for both tabs, so the next requests ask for page 2.
				currentPage = 2;
				currentPage_label = 2;
				setUserData();
				// Clearing before packing keeps a refresh from adding a second copy of the rows
				// already shown.
				listData.clear();
				deliveryImageData(snapItemList);
				if (listData2 != null) {
					listData2.clear();
				}else {
					listData2 = new ArrayList<HashMap<String,String>>();
				}
				deliveryLabelData(snapLabelDetail);
				// Finish codes follow the same rules as the runnables. Example with ITEM_NUM 6: 0
				// items give 0 rows and code 2, 5 items give code 1, and 6 items leave code 0.
				if (listData.size() == 0) {
					isPhotofinish = 2;
				}
				if (snapItemList.size() < ITEM_NUM && isPhotofinish != 2) {
					isPhotofinish = 1;
				}
				if (listData2.size() == 0) {
					isLabelfinish = 2;
				}
				if (snapLabelDetail.size() < ITEM_NUM && isLabelfinish != 2) {
					isLabelfinish = 1;
				}
				// One notify is enough because the adapter is bound to whichever list is shown,
				// and both lists were changed in place.
				profileAdapter.notifyDataSetChanged();
				
			} else {
				myHandler.sendEmptyMessage(2);
			}

			// Runs on both branches, so the pull-to-refresh indicator is closed even when the
			// reload failed.
			refreshable_view.onRefreshComplete();
		}
	}
}
