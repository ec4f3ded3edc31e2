/*
 * Shows a user's profile: a header with name, avatar, cover and score sits above a pull-to-refresh
 * list, and each list row holds up to three item thumbnails from one of two tabs. Worker threads
 * (runnable, runnable_label, GetDataTask) call FindClient and store results in shared fields such
 * as snapItemList, snapLabelDetail and findUser. They then post myHandler codes, and the main
 * thread packs the items into row maps in listData or listData2 for BrandAdapter. Each tab keeps
 * its next page number and a finish flag, and doPhoto or doLabel use that flag to pick the footer.
 * For the signed-in user, avatar and cover clicks open picker dialogs. An edited image returned to
 * onActivityResult is read into bf and uploaded on a worker, which brackets the work with progress
 * codes 0 and 1.
 */
package com.lorvitix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.AppApplication;
import com.lorvitix.FindClient;
import com.lorvitix.NewSafeActivity;
import com.lorvitix.R;
import com.lorvitix.adapter.BrandAdapter;
import com.lorvitix.constant.ConstantUtil;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.CommentPictureDialog;
import com.lorvitix.dialog.CoverImageDialog;
import com.lorvitix.dialog.SettingIdPassDialog;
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

/**
 * Profile screen with two paged item tabs shown three items per row, plus avatar and cover editing
 * when isMe. Info and item pages are fetched for the userId extra.
 */
public class OtherProfileActivity extends SuperListActivity implements
		OnClickListener {

	/**
	 * Reused by several click handlers and picker dialogs for whichever Intent they launch next;
	 * onCreate first reads the launch extras from it.
	 */
	private Intent intent;
	private ImageView userImageSelect;
	private ImageView pictureFactroy;
	private RelativeLayout readMore;
	private View userProfileTextHide;
	private RelativeLayout userProfileTextParent;
	private RelativeLayout profilefoot;
	private ImageView setting;
	private ListView listView;
	private TextView userProfileText;
	private SharedPreferences sp;
	private boolean change = true;

	private View foot;
	private ImageView pageEnd;
	private ProgressBar pageFooterLoad;
	private PullToRefreshListView mRefreshListView;
	private PullToRefreshListView refreshable_view;
	private TextView followBtn;
	private LinearLayout linearLayout;
	private LinearLayout linearLayout2;
	private String mOutputFilePath;
	private Button privateBtn;
	private TextView profileEditBtn;

	/**
	 * Most recent photo-tab page fetched by a worker thread; handler code 10 and
	 * GetDataTask.onPostExecute turn it into rows.
	 */
	private List<ChildItem> snapItemList;
	/**
	 * Most recent label-tab page; handler code 16 and GetDataTask.onPostExecute turn it into rows.
	 */
	private List<ChildItem> snapLabelDetail;
	private List<ChildItem> myJoins;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView userName;
	private ImageView userImage;
	private ImageView coverImage;
	private TextView followCare;
	private LinearLayout followCareLayout;
	private LinearLayout followerCareLayout;
	private TextView followerCare;
	/**
	 * Photo-tab rows: each map holds up to three items, with keys ending in 1, 2 or 3 for the slot
	 * (itemIdN, urlN, commentN, recommendN).
	 */
	private ArrayList<HashMap<String, String>> listData;
	/**
	 * Set once in onCreate and decides which header is built and whether avatar and cover clicks
	 * open editing dialogs.
	 */
	private Boolean isMe;
	private ImageView otherBtn;
	private Boolean byName;
	private String name;
	private BrandAdapter profileAdapter;
	/**
	 * Row map under construction, shared by deliveryImageData and deliveryLabelData; both replace
	 * it at their start and after each completed row.
	 */
	private HashMap<String, String> hashmap;
	private TextView snapCare;
	private LinearLayout snapCareLayout;
	private LinearLayout allSnapTab;
	private LinearLayout labelTab;
	private ImageView allSnapArrow;
	private ImageView labelArrow;
	/**
	 * Label-tab rows, in the same layout as listData plus CheckStatusN keys; null until the label
	 * tab is first opened or GetDataTask rebuilds it.
	 */
	private ArrayList<HashMap<String, String>> listData2;
	private boolean haved = false;
	/**
	 * Which tab is showing: 1 for photos, 2 for labels. GetDataTask reads it to redraw the same
	 * tab after a refresh.
	 */
	private int selected = 1;
	/**
	 * Photo-tab footer state: 0 means more pages may follow (spinner), 1 means the last page has
	 * arrived (end marker), 2 means the tab is empty (footer removed).
	 */
	private int isPhotofinish = 0;
	private int isLabelfinish = 0;
	/**
	 * Next label page to request; runnable_label raises it after each request and GetDataTask sets
	 * it back to 2 after reloading page 1.
	 */
	private int currentPage_label = 1;
	/**
	 * Page size for every item request; a page shorter than this is taken as the last one.
	 */
	private static final int ITEM_NUM = 15;
	private Boolean isShowHead = false;
	private Uri uri;
	private LinearLayout loginInfoLayout;
	/**
	 * Taken from the "userId" extra, defaulting to 0, and passed to every profile and item
	 * request.
	 */
	private long userId;
	/**
	 * Profile info of the user being shown, filled by GetDataTask and read by setUserData and
	 * handler code 17.
	 */
	private FindUser findUser;
	private TextView textView_love;
	
	/**
	 * Avatar listener used by setUserData: a loaded bitmap is cropped to its own full size and
	 * rounded before display, while a null or zero-sized bitmap clears the ImageView.
	 */
	ImageLoadingListener listener_user = new ImageLoadingListener() {
	    @Override
	    public void onLoadingStarted(String arg0, View arg1) {
	    }
	    @Override
	    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	    }
	 	@Override
	    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	    	ImageView img_current = (ImageView) arg1;
			int w = img_current.getWidth();
			int h = img_current.getHeight();
			Bitmap bmp_round = arg2;
			if (arg2 != null && arg2.getWidth() > 0 && arg2.getHeight() > 0) {
				bmp_round = ThumbnailUtils.extractThumbnail(bmp_round,
						arg2.getWidth(), arg2.getHeight());
				bmp_round = ImageUtil.toRoundBitmap(bmp_round);
				img_current.setImageBitmap(bmp_round);
			} else {
				img_current.setImageBitmap(null);
			}
	    }
	    @Override
	    public void onLoadingCancelled(String arg0, View arg1) {
		}
	};
	

	/**
	 * Switches to the label tab. The first switch creates listData2 and starts one background
	 * fetch of the next label page; later switches only re-bind the rows already held. The footer
	 * then follows isLabelfinish.
	 */
	private void doLabel() {
		selected = 2;
		allSnapArrow.setVisibility(View.INVISIBLE);
		labelArrow.setVisibility(View.VISIBLE);
		if (listData2 == null) {
			listData2 = new ArrayList<HashMap<String, String>>();
			// The adapter is bound to the empty list before the fetch starts, so rows appear only
			// when handler code 16 fills listData2.
			profileAdapter.setListData(listData2, runnable_label);
			profileAdapter.notifyDataSetChanged();
			new Thread(runnable_label).start();

		} else {
			profileAdapter.setListData(listData2, runnable_label);
			profileAdapter.notifyDataSetChanged();
		}
		if (isLabelfinish == 1) {
			// The same footer view is added at most once; after an empty tab has removed it,
			// switching to a tab with more data adds it back.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(foot);
			}
			pageEnd.setVisibility(View.VISIBLE);
			pageFooterLoad.setVisibility(View.INVISIBLE);
		} else if (isLabelfinish == 0) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(foot);
			}
			pageEnd.setVisibility(View.INVISIBLE);
			pageFooterLoad.setVisibility(View.VISIBLE);
		} else {
			// Flag 2 (nothing to show) drops the footer entirely instead of showing the end
			// marker.
			listView.removeFooterView(foot);
		}
	}

	/**
	 * Switches to the photo tab, re-binds listData with runnable as its loader, and sets the
	 * footer from isPhotofinish in the same way doLabel does for labels. listData is never null
	 * here because onCreate creates it before any tab click.
	 */
	private void doPhoto() {
		selected = 1;
		allSnapArrow.setVisibility(View.VISIBLE);
		labelArrow.setVisibility(View.INVISIBLE);
		profileAdapter.setListData(listData, runnable);
		profileAdapter.notifyDataSetChanged();
		if (isPhotofinish == 1) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(foot);
			}
			pageEnd.setVisibility(View.VISIBLE);
			pageFooterLoad.setVisibility(View.INVISIBLE);
		} else if (isPhotofinish == 0) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(foot);
			}
			pageEnd.setVisibility(View.INVISIBLE);
			pageFooterLoad.setVisibility(View.VISIBLE);
		} else {
			listView.removeFooterView(foot);
		}
	}

	/**
	 * Builds the header for another user's profile and wires its buttons, tabs, cover, avatar and
	 * follow counters. It fills the view fields that doPhoto, doLabel, setUserData and myHandler
	 * use later, so it must run before any of them.
	 */
	public View getHeadView() {
		View view = getLayoutInflater().inflate(R.layout.profile_mypage, null);


		View addfriends = view
				.findViewById(R.id.addfriends);
		addfriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent gotoFriends = new Intent(OtherProfileActivity.this,
						InviteFriendsActivity.class);
				startActivity(gotoFriends);
			}
		});
		View safecheck = view
				.findViewById(R.id.safecheck);
		safecheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent gotoNewSafe = new Intent(OtherProfileActivity.this,
						NewSafeActivity.class);
				gotoNewSafe.putExtra("from", "four");
				startActivity(gotoNewSafe);
			}
		});
		
		// Handler code 17 writes the user's score into this view.
		textView_love = (TextView) view.findViewById(R.id.love);
		

		allSnapTab = (LinearLayout) view.findViewById(R.profile.allSnapTab);
		allSnapTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPhoto();
			}
		});

		labelTab = (LinearLayout) view.findViewById(R.profile.labelTab);
		labelTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLabel();
			}
		});
		allSnapArrow = (ImageView) view.findViewById(R.profile.allSnapArrow);
		labelArrow = (ImageView) view.findViewById(R.profile.labelArrow);
		labelArrow.setVisibility(View.INVISIBLE);

		coverImage = (ImageView) view.findViewById(R.profile.coverImage);
		// onCreate fills ConstantValue.screenWidth before the header is built, so Tool.getHeight
		// receives a real width here.
		int heightCoverImg = Tool.getHeight(3, ConstantValue.screenWidth);
		RelativeLayout.LayoutParams paramsCoverImg = (RelativeLayout.LayoutParams) coverImage
				.getLayoutParams();
		paramsCoverImg.height = heightCoverImg;
		coverImage.setLayoutParams(paramsCoverImg);


		loginInfoLayout = (LinearLayout) view
				.findViewById(R.profile.loginInfoLayout);
		userImage = (ImageView) view.findViewById(R.profile.userImage);
		userImage.setImageResource(R.drawable.user_image_noimage);
		userImageSelect = (ImageView) view
				.findViewById(R.profile.userImageSelect);
		userImageSelect.setClickable(true);
		// Header clicks go to this activity's onClick, which dispatches on the view id.
		userImageSelect.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		userName = (TextView) view.findViewById(R.profile.userName);
		otherBtn = (ImageView) view.findViewById(R.profile.otherBtn);
		// Both counters open CareActivity for userId, with type 1 for the follow layout and type 2
		// for the follower layout.
		view.findViewById(R.profile.followCareLayout).setOnClickListener(this);
		view.findViewById(R.profile.followerCareLayout).setOnClickListener(this);

		return view;
	}

	/**
	 * Builds the header for the signed-in user's own profile from the same layout as getHeadView.
	 * The invite and safety-check buttons are looked up as Buttons under the imageView1 and
	 * imageView2 ids rather than as plain Views under addfriends and safecheck; everything else is
	 * wired the same way.
	 */
	public View getMyHeadView() {
		View view = getLayoutInflater().inflate(R.layout.profile_mypage, null);
		

		 textView_love = (TextView) view.findViewById(R.id.love);
		
		 
		Button addfriends=(Button) view.findViewById(R.id.imageView1);
		addfriends.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent gotoFriends=new Intent(OtherProfileActivity.this,InviteFriendsActivity.class);
			startActivity(gotoFriends);
		}
		});
		
		Button safecheck=(Button) view.findViewById(R.id.imageView2);
		safecheck.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent gotoNewSafe=new Intent(OtherProfileActivity.this,NewSafeActivity.class);
			gotoNewSafe.putExtra("from", "four");
			startActivity(gotoNewSafe);
		}
	});

		allSnapTab = (LinearLayout) view.findViewById(R.profile.allSnapTab);
		allSnapTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPhoto();
			}
		});

		labelTab = (LinearLayout) view.findViewById(R.profile.labelTab);
		labelTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLabel();
			}
		});
		allSnapArrow = (ImageView) view.findViewById(R.profile.allSnapArrow);
		labelArrow = (ImageView) view.findViewById(R.profile.labelArrow);
		labelArrow.setVisibility(View.INVISIBLE);

		coverImage = (ImageView) view.findViewById(R.profile.coverImage);
		int heightCoverImg = Tool.getHeight(3, ConstantValue.screenWidth);
		RelativeLayout.LayoutParams paramsCoverImg = (RelativeLayout.LayoutParams) coverImage
				.getLayoutParams();
		paramsCoverImg.height = heightCoverImg;
		coverImage.setLayoutParams(paramsCoverImg);


		loginInfoLayout = (LinearLayout) view
				.findViewById(R.profile.loginInfoLayout);
		userImage = (ImageView) view.findViewById(R.profile.userImage);
		userImage.setImageResource(R.drawable.user_image_noimage);
		userImageSelect = (ImageView) view
				.findViewById(R.profile.userImageSelect);
		userImageSelect.setClickable(true);
		userImageSelect.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		userName = (TextView) view.findViewById(R.profile.userName);
		otherBtn = (ImageView) view.findViewById(R.profile.otherBtn);
		view.findViewById(R.profile.followCareLayout).setOnClickListener(this);
		view.findViewById(R.profile.followerCareLayout).setOnClickListener(this);

		return view;
	}

	/**
	 * Inflates the list footer and stores its end marker and spinner in fields, which doPhoto,
	 * doLabel and handler codes 3, 8 and 9 switch between.
	 */
	private View getFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = inflater.inflate(R.layout.snap_list_footer, null);
		pageEnd = (ImageView) footView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) footView
				.findViewById(R.id.pageFooterLoad);
		footView.setClickable(false);
		return footView;
	}

	/**
	 * Configures the action bar, decides isMe, builds the header and footer, binds the adapter to
	 * the empty listData, and starts the first loads.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.profile_other);
		findViewById(R.actionbar.homeText).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		findViewById(R.id.down).setVisibility(View.INVISIBLE);
		findViewById(R.id.menu2).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.search).setVisibility(View.INVISIBLE);
		findViewById(R.id.header_btn_back_map_1).setVisibility(View.VISIBLE);
		findViewById(R.id.rlback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		change = true;
		state = 1;
		// Screen metrics are cached in ConstantValue only when not yet known; the cover height and
		// the cover upscaling in CoverDownLoadAsync both read them.
		if (ConstantValue.screenWidth == 0 || ConstantValue.screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ConstantValue.screenWidth = dm.widthPixels;
			ConstantValue.screenHeight = dm.heightPixels;
			ConstantValue.screenDensity = dm.density;
		}
		sp = super.getSharedPreferences("findbabyPreference",
				Context.MODE_PRIVATE);
		intent = getIntent();
		name = intent.getStringExtra("name");
		userId = intent.getLongExtra("userId", 0);

		from = intent.getStringExtra("from");
		// A "name" extra takes precedence over "userId". For example, if name equals the signed-in
		// nickname, isMe is true whatever userId holds. Without a name, the ids are compared, and
		// a missing userId extra counts as 0.
		if (name != null) {
			byName = true;
			if (name.equals(ConstantValue.snapUser.getNickName())) {
				isMe = true;
			} else {
				isMe = false;
			}
		} else {
			byName = false;
			if (userId == ConstantValue.snapUser.getUserId()) {
				isMe = true;
			} else {
				isMe = false;
			}
		}
		init();
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.tl_bg);
		listView.setDividerHeight(0);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		if (isMe) {
			listView.addHeaderView(getMyHeadView());
		} else {
			listView.addHeaderView(getHeadView());
		}

		foot = getFooterView();
		listView.addFooterView(foot);
		listView.setAdapter(null);
		listData = new ArrayList<HashMap<String, String>>();
		// Pulling down reloads page 1 of both tabs plus the profile info through GetDataTask.
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});

		// The adapter is given runnable together with the rows; doPhoto and doLabel later swap in
		// the other list and loader as a pair through setListData.
		profileAdapter = new BrandAdapter(this, listData, listView, runnable);
		listView.setAdapter(profileAdapter);
		// runnable_user only makes sure the signed-in user object has a FindUserDetail; it sends
		// no profile request.
		new Thread(runnable_user).start();
		// The first page from runnable is posted before GetDataTask starts, so its rows are
		// handled before GetDataTask rebuilds the list.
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

	/**
	 * Session tracking for analytics is started and stopped with the activity's resume and pause.
	 */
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

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * When opened from a notification, back closes every activity tracked by AppApplication and
	 * starts HomePageActivity. The user lands on the home page instead of leaving the app; any
	 * other launch just finishes.
	 */
	@Override
	public void onBackPressed() {
		if (from != null && from.equals("Notification")) {
			Intent intent = new Intent(OtherProfileActivity.this,
					HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			AppApplication.getInstance().closeAllActivity();
			startActivity(intent);
		} else {
			finish();
		}
	}

	/**
	 * Dispatches clicks for the action-bar icons and the header views that registered this
	 * activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.actionbar.menu3:
			intent = new Intent(OtherProfileActivity.this,
					SettingActivity.class);
			startActivity(intent);
			break;
		case R.actionbar.menu1:
			intent = new Intent(OtherProfileActivity.this,
					PictureFactroyEnterActivity.class);
			startActivity(intent);
			break;
		case R.profile.loginInfoLayout:
			// The dialog receives myHandler so it can report back through the handler's codes,
			// such as 4 to hide loginInfoLayout and 5 to 7 for toasts.
			SettingIdPassDialog settingDialog = new SettingIdPassDialog(
					OtherProfileActivity.this, R.style.myDialogTheme,
					myHandler);
			settingDialog.show();
			break;
		case R.profile.profileEditBtn:
			intent = new Intent(OtherProfileActivity.this,
					SettingProfileActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.profile.readMore:
			LinearLayout.LayoutParams paramsUserProfileTextParent = (LinearLayout.LayoutParams) userProfileTextParent
					.getLayoutParams();
			paramsUserProfileTextParent.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			userProfileTextParent.setLayoutParams(paramsUserProfileTextParent);
			userProfileTextHide.setVisibility(View.INVISIBLE);
			readMore.setVisibility(View.GONE);
			break;
		case R.profile.coverImage:
			// Only the owner can change the cover; for other users the click does nothing.
			if (!isMe) {
				break;
			}
			// a file name longer than 8 characters means a custom cover has been uploaded
			int index = ConstantValue.snapUser.getBgPicUrl().lastIndexOf("/");
			// The substring runs from the last "/" up to the last ".", so it keeps the slash. For
			// example, ".../bg/12345.jpg" gives "/12345", whose 6 characters are at most 8, so the
			// dialog without a delete option is shown.
			int index2 = ConstantValue.snapUser.getBgPicUrl().lastIndexOf(".");
			String string2 = ConstantValue.snapUser.getBgPicUrl().substring(
					index, index2);
			if (string2 == null || string2.length() <= 8) {
				coverPictureDialogNodata();
			} else {
				coverPictureDialog();
			}
			break;
		case R.profile.userImageSelect:
			// Only the owner gets the avatar change/delete dialog.
			if (isMe) {
				setDilog();
			}
			String path = null;
			if (path != null) {
				BigImageDialog mBigImageDialog = new BigImageDialog(
						this,
						R.style.myDialogTheme3,
						path, userImage);
				mBigImageDialog.setCanceledOnTouchOutside(true);
				mBigImageDialog.setCancelable(true);
				mBigImageDialog.setIsHead(true);
				mBigImageDialog.show();
			}
			break;

		case R.profile.otherBtn:
			intent = new Intent(OtherProfileActivity.this,
					SettingProfileActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.profile.followCareLayout:
			intent = new Intent(OtherProfileActivity.this, CareActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;

		case R.profile.followerCareLayout:
			intent = new Intent(OtherProfileActivity.this, CareActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Shows the avatar dialog. Delete reads the file at ConstantUtil.path into bf and starts
	 * deleteUserPicture, which calls doEditHeadUrl with mode 2. Change opens the source picker in
	 * userPictureDialog.
	 */
	public void setDilog() {
		UserPictureDialog userPictureDialog = new UserPictureDialog(
				OtherProfileActivity.this, R.style.myDialogTheme2) {
			@Override
			public void goDelete() {
				super.goDelete();
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(ConstantUtil.path);
					FileChannel fc = fis.getChannel();
					// The buffer is sized to the whole file, and flip() after the read sets
					// position 0 and the limit to the bytes read, so the upload reads from the
					// start. If opening or reading fails, the exception is only printed and the
					// delete thread still starts with whatever bf holds.
					bf = ByteBuffer.allocate((int) fc.size());
					fc.read(bf);
					bf.flip();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeStream(fis);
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
	 * Offers gallery or camera as the avatar source, using request codes 4, 5 and 6, which
	 * onActivityResult tells apart from the cover codes.
	 */
	private void userPictureDialog() {
		CommentPictureDialog commentPictureDialogs = new CommentPictureDialog(
				OtherProfileActivity.this, R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// From API 19 the picker can return document URIs, so those results get their own
				// request code and onActivityResult resolves them through DocumentsContract.
				if (Build.VERSION.SDK_INT >= 19) {
					startActivityForResult(intent, FLAG_CHOOSE_IMG_KITKAT);
				} else {
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
				}

			}

			@Override
			public void goCamera() {
				super.goCamera();
				// The camera option does nothing unless external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The photo is named after the current time in milliseconds; for example,
						// 12345 gives "12345.png" inside FILE_PIC_SCREENSHOT. The name is kept in
						// the static field so onActivityResult can rebuild the same path.
						localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera app write the full image to that file,
						// which onActivityResult then finds by its name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		};

		commentPictureDialogs.show();

	}

	/**
	 * Cover dialog used when a custom cover exists. Gallery and camera behave as in
	 * userPictureDialog but with cover request codes 7, 8 and 9, and delete runs
	 * coverDeletePicture on a new thread.
	 */
	private void coverPictureDialog() {
		CoverImageDialog coverImageDialog = new CoverImageDialog(
				OtherProfileActivity.this, R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				if (Build.VERSION.SDK_INT >= 19) {
					startActivityForResult(intent, FLAG_COVER_CHOOSE_IMG_KITKAT);
				} else {
					startActivityForResult(intent, FLAG_COVER_CHOOSE_IMG);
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
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_COVER_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		};
		coverImageDialog.show();
	}

	/**
	 * Cover source picker used when no custom cover exists; it offers gallery and camera but no
	 * delete option.
	 */
	private void coverPictureDialogNodata() {
		CommentPictureDialog commentPictureDialogs = new CommentPictureDialog(
				OtherProfileActivity.this, R.style.myDialogTheme2) {
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");

				if (Build.VERSION.SDK_INT >= 19) {
					startActivityForResult(intent, FLAG_COVER_CHOOSE_IMG_KITKAT);
				} else {
					startActivityForResult(intent, FLAG_COVER_CHOOSE_IMG);
				}

			}

			@Override
			public void goCamera() {
				super.goCamera();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_COVER_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		};

		commentPictureDialogs.show();

	}


	/**
	 * Bytes of the image being uploaded. It is filled on the main thread just before an upload
	 * thread starts, and saveUserpicture, deleteUserPicture and coverPicture read it.
	 */
	private ByteBuffer bf;

	/**
	 * Avatar results use request codes 4, 5, 6 and 100, and cover results use 7, 8, 9 and 101;
	 * each code must stay unique for onActivityResult's chain of checks.
	 */
	private static final int ACTION_REQUEST_FEATHER = 100;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	
	private Uri coverUri;

	private static final int ACTION_REQUEST_COVER_FEATHER = 101;
	private static final int FLAG_COVER_CHOOSE_IMG = 7;
	private static final int FLAG_COVER_CHOOSE_PHONE = 8;
	
	private static final int FLAG_CHOOSE_IMG_KITKAT = 4;
	private static final int FLAG_COVER_CHOOSE_IMG_KITKAT = 9;
	private int currentPage = 1;
	/**
	 * Static, so it is shared by all instances; runnable and runnable_label set it true only while
	 * a page request is running.
	 */
	public static Boolean isLoading = false;
	/**
	 * Static, so the camera file name survives the activity being recreated while the camera app
	 * is open, as long as the process lives.
	 */
	private static String localTempImageFileName = "";
	private static int state = 1;
	private String pathOne;

	/**
	 * Asks the media scanner to index the file so the edited image shows up in the device's media
	 * store.
	 */
	private void updateMedia(String pathOne) {
		MediaScannerConnection.scanFile(this, new String[] { pathOne }, null,
				null);
	}

	/**
	 * Closes the stream if it was opened, printing any close failure instead of throwing, so the
	 * finally blocks that call it cannot throw.
	 */
	private static void closeStream(FileInputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes a local image file in the background and shows it as the cover once an upload
	 * succeeds, so the new cover appears without downloading it again.
	 */
	class CoverDownLoadAsync extends android.os.AsyncTask<Uri, Void, Bitmap>
			implements DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) also interrupts the background thread if decoding is still running.
			this.cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			Bitmap bitmap = BitmapFactory.decodeFile(mUri.getPath());
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				float w = result.getWidth();
				float h = result.getHeight();
				float ww = ConstantValue.screenWidth;

				// scale up to the screen width, keeping the aspect ratio
				if (ww > w) {
					// For example, on a 720-pixel screen a 480x320 image gives newh = 720 / 480 *
					// 320 = 480, so it is zoomed to 720x480; images at least as wide as the screen
					// are left as they are.
					int newh = (int) (ww / w * h);
					result = ImageUtil.zoomImage(result,
							ConstantValue.screenWidth, newh);
				}
				coverImage.setImageBitmap(result);
			} else {
				// A file that cannot be decoded gives a null bitmap, so the toast names the URI
				// that failed.
				Toast.makeText(OtherProfileActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Decodes the uploaded avatar from its local file and shows it rounded, with the placeholder's
	 * padding removed.
	 */
	class DownloadAsync extends android.os.AsyncTask<Uri, Void, Bitmap>
			implements DialogInterface.OnCancelListener {

		private Uri mUri;

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			Bitmap bitmap = BitmapFactory.decodeFile(mUri.getPath());
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {

				userImage.setPadding(0, 0, 0, 0);
				userImage.setImageBitmap(ImageUtil.toRoundBitmap(result));
			} else {
				Toast.makeText(OtherProfileActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Runs UI work for the worker threads by message code: 0 shows a modal progress dialog and 1
	 * hides it; 2 calls setUserData; 3, 8 and 9 show the end marker; 4 hides the login info and
	 * shows the title; 5, 6, 7 and 11 show toasts; 10 and 16 append photo or label rows; 12 resets
	 * the avatar; 13 reloads the cover; 17 shows the score.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Any earlier dialog is dismissed and dropped first, so at most one progress
				// dialog is ever showing.
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						OtherProfileActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("\u05bd\u055a\u0753\u0558...");
				mProgressDialogLoading.show();
				// Any key, including back, dismisses the dialog even though it is not cancelable;
				// returning false leaves the key event unconsumed.
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						dialog.dismiss();
						return false;
					}

				});
				break;
			case 1:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
				}
				break;
			case 2:
				setUserData();
				break;
			case 3:
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
				break;
			case 4:
				loginInfoLayout.setVisibility(View.GONE);
				ImageView img = (ImageView) findViewById(R.actionbar.homeIcon);
				TextView tv = (TextView) findViewById(R.actionbar.homeText);
				tv.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
				break;
			case 5:
				Toast.makeText(OtherProfileActivity.this, "账户已存在，请重新尝试", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(OtherProfileActivity.this, "账户已被绑定，请使用修改功能",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(OtherProfileActivity.this, "信息有误，请重新尝试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 8:
				pageEnd.setVisibility(View.VISIBLE);
				System.out.println("llllendcase");
				pageFooterLoad.setVisibility(View.INVISIBLE);
				break;
			case 9:
				if (selected == 1) {
					pageEnd.setVisibility(View.VISIBLE);
					System.out.println("llllendcase");
					pageFooterLoad.setVisibility(View.INVISIBLE);
				} else {
					pageEnd.setVisibility(View.VISIBLE);
					System.out.println("llllendcase");
					pageFooterLoad.setVisibility(View.INVISIBLE);
				}
				break;
			case 10:
				// Rows from the latest page are appended after the existing ones, not replacing
				// them, and then the whole list is re-bound.
				if (snapItemList != null) {
					deliveryImageData(snapItemList);
				}
				System.out.println("1020" + String.valueOf(listData));
				profileAdapter.setListData(listData, runnable);
				profileAdapter.notifyDataSetChanged();
				break;
			case 11:
				Toast.makeText(OtherProfileActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				userImage.setImageResource(R.drawable.user_image_noimage);
				// The avatar placeholder is shown and the cached head URL is cleared in memory.
				ConstantValue.snapUser.setHeadUrl(null);
				break;
			case 13:
				// Reloads the cover from the URL that coverDeletePicture has just stored.
				imageLoader.displayImage(ConstantValue.snapUser.getBgPicUrl(),
						coverImage);
				break;

			case 16:
				if (snapLabelDetail != null) {
					deliveryLabelData(snapLabelDetail);

				}
				// Appends the latest label page to listData2 and re-binds it with its own loader.
				profileAdapter.setListData(listData2, runnable_label);
				profileAdapter.notifyDataSetChanged();
				break;
			case 17:
				// findUser is set by GetDataTask just before it sends this code.
				textView_love.setText(""+findUser.getScore());
				System.out.println("lovelove"+findUser.getScore());
				break;
			}
		}
	};


	/**
	 * Fetches the next label page (type 1) for userId and posts the results to myHandler. For
	 * example, a first page of 15 items posts 16 and leaves the flag at 0; a next page of 4 posts
	 * 16, then sets the flag to 1 and posts 8. An empty first page sets the flag to 2 and posts 9.
	 */
	private Runnable runnable_label = new Runnable() {
		@Override
		public void run() {
			isLoading = true;
			FindClient findClient = new FindClient();

			try {
				snapLabelDetail = findClient.client.getMyFindPage(userId, 
						1, ITEM_NUM, currentPage_label);
				// The page number advances before the result is checked, so currentPage_label == 2
				// below means the page just fetched was page 1.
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
				// A short page that is not the empty first page marks the tab as finished. An
				// empty later page also lands here because 0 < ITEM_NUM.
				if (snapLabelDetail.size() < ITEM_NUM && isLabelfinish != 2) {
					isLabelfinish = 1;
					myHandler.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			} finally {
				// Each fetch opens its own FindClient, and its connection is closed whether or not
				// the request succeeded.
				findClient.thc.close();
			}
			isLoading = false;
		}
	};



	/**
	 * Reloads everything in one FindClient session: the shown user's info, then page 1 of the
	 * photo tab (type 2) and of the label tab (type 1). The results replace both tabs' rows on the
	 * main thread.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<ChildItem>> {

		@Override
		protected List<ChildItem> doInBackground(Void... params) {
			FindClient findClient = new FindClient();
			try {
				// The shown user's info, read by setUserData; ConstantValue.snapUser stays the
				// signed-in user.
				findUser = findClient.client.getMyInfoPage(userId);
				snapItemList = findClient.client.getMyFindPage(
						userId, 2, ITEM_NUM,
						1);
				snapLabelDetail = findClient.client
						.getMyFindPage(userId, 1,
								ITEM_NUM, 1);
				
				
				// The score is shown as soon as the info arrives, before onPostExecute rebuilds
				// the lists.
				myHandler.sendEmptyMessage(17);
				// Only the photo page is returned; the label page reaches onPostExecute through
				// the shared snapLabelDetail field.
				return snapItemList;
			} catch (Exception e) {
				System.out.println("snapItemListsnapItemList" + e.getMessage());
				e.printStackTrace();
			} finally {
				findClient.thc.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<ChildItem> result) {
			// If either fetch failed, the existing rows and page counters are kept and only the
			// end marker is shown.
			if (result != null && snapLabelDetail != null) {
				isPhotofinish = 0;
				isLabelfinish = 0;
				// Page 1 was just loaded for both tabs, so the next requests ask for page 2.
				currentPage = 2;
				currentPage_label = 2;
				// onPostExecute runs on the main thread, so the header is updated directly instead
				// of posting code 2.
				setUserData();
				listData.clear();
				deliveryImageData(result);
				if (listData2 != null) {
					listData2.clear();
				} else {
					listData2 = new ArrayList<HashMap<String, String>>();
				}
				deliveryLabelData(snapLabelDetail);
				// For example, 7 photos give 3 rows, and because 7 < ITEM_NUM the flag becomes 1
				// (end marker). 0 labels give flag 2, which removes the footer when the label tab
				// is shown.
				if (listData.size() == 0) {
					isPhotofinish = 2;
				}
				if (result.size() < ITEM_NUM && isPhotofinish != 2) {
					isPhotofinish = 1;
				}
				if (listData2.size() == 0) {
					isLabelfinish = 2;
				}
				if (snapLabelDetail.size() < ITEM_NUM && isLabelfinish != 2) {
					isLabelfinish = 1;
				}
				// The tab that was showing before the refresh is drawn again with the new rows and
				// footer.
				if (selected == 1) {
					doPhoto();
				} else {
					doLabel();
				}
			} else {
				myHandler.sendEmptyMessage(3);
			}

			// The pull-to-refresh indicator is always stopped, even when the reload failed.
			mRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Photo-tab pager: it fetches the next photo page and posts to myHandler using the same codes
	 * and flag rules as runnable_label, applied to isPhotofinish and currentPage.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isLoading = true;
			FindClient findClient = new FindClient();
			try {
				// currentPage advances only after the request returns, so the first call fetches
				// page 1 and leaves currentPage at 2. The photo list is requested with type 2; the
				// label list uses 1.
				snapItemList = findClient.client.getMyFindPage(
						userId, 2, ITEM_NUM,
						currentPage);
				currentPage++;
				if (snapItemList == null) {
					isPhotofinish = 2;
					myHandler.sendEmptyMessage(8);
				}
				if (snapItemList.size() > 0) {
					myHandler.sendEmptyMessage(10);
				} else if (currentPage == 2) {
					isPhotofinish = 2;
					myHandler.sendEmptyMessage(9);
				}
				if (snapItemList.size() < ITEM_NUM && isPhotofinish != 2) {
					isPhotofinish = 1;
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
	 * Wires the action bar: the settings and picture icons go to onClick, and the home area
	 * behaves like back. For the notification case, the home area starts HomePageActivity without
	 * closing the other activities first.
	 */
	private void init() {
		setting = (ImageView) findViewById(R.actionbar.menu3);

		setting.setOnClickListener(this);
		pictureFactroy = (ImageView) findViewById(R.actionbar.menu1);
		pictureFactroy.setOnClickListener(this);
		ImageView img = (ImageView) findViewById(R.actionbar.homeIcon);
		img.setVisibility(View.GONE);
		img = (ImageView) findViewById(R.actionbar.backArrow);
		img.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(R.actionbar.homeText);
		tv.setVisibility(View.VISIBLE);
		tv.setText("我的资料");
		tv.setCompoundDrawables(null, null, null, null);
		RelativeLayout layout = (RelativeLayout) findViewById(R.actionbar.home);
		layout.setClickable(true);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (from != null && from.equals("Notification")) {
					Intent intent = new Intent(OtherProfileActivity.this,
							HomePageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});

	}

	private ProgressDialog mProgressDialogLoading;

	/**
	 * Fills the header from findUser, the shown user's info, so findUser must already be set. A
	 * null nickname or cover URL leaves the previous content, while a null head URL shows the
	 * placeholder avatar.
	 */
	public void setUserData() {
		System.out.println("llllother"+findUser);
		if (findUser.getNickName() != null) {
			userName.setText(findUser.getNickName());
		}
		if (findUser.getHeadUrl() != null) {
			imageLoader.displayImage(findUser.getHeadUrl(), userImage, listener_user);
		} else {
			userImage.setImageResource(R.drawable.user_image_noimage);
		}
		if (findUser.getBgPicUrl() != null) {
			imageLoader.displayImage(findUser.getBgPicUrl(), coverImage);
		}
		// The extra button appears only when the user has a non-empty personal signature; its
		// click reaches onClick's otherBtn case.
		if (findUser.getPersonalSign() != null
				&& findUser.getPersonalSign().length() > 0) {
			otherBtn.setVisibility(View.VISIBLE);
			otherBtn.setClickable(true);
			otherBtn.setOnClickListener(this);
		} else {
			otherBtn.setVisibility(View.GONE);
		}
		
	}

	/**
	 * When the avatar view has been laid out (non-zero size), the loaded bitmap is zoomed to that
	 * size, for example 100x100, and rounded. Otherwise it is shown unscaled and unrounded.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			if (arg2 != null) {
				int w = userImage.getWidth();
				int h = userImage.getHeight();
				Bitmap bmp = arg2;
				if (w > 0 && h > 0) {
					ImageUtil imgUtil = new ImageUtil();
					bmp = imgUtil.zoomImg(arg2, w, h);
					imgUtil = new ImageUtil();
					bmp = ImageUtil.toRoundBitmap(bmp);
				}
				userImage.setImageBitmap(bmp);
			}
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}
	};

	/**
	 * Like setUserData, but sets the nickname unconditionally, leaves the avatar unchanged when
	 * there is no head URL, and uses imageLoadListener to scale the avatar to the view.
	 */
	public void setMyData() {
		userName.setText(findUser.getNickName());
		if (findUser.getHeadUrl() != null) {
			imageLoader.displayImage(findUser.getHeadUrl(), userImage,
					imageLoadListener);
		}
		if (findUser.getBgPicUrl() != null) {
			imageLoader.displayImage(findUser.getBgPicUrl(), coverImage);
		}

	}

	/**
	 * The "from" extra; the value "Notification" changes what back and the home area do.
	 */
	private String from;

	// groups the items into rows of three for the adapter
	private void deliveryLabelData(List<ChildItem> LabelData) {
		hashmap = new HashMap<String, String>();
		System.out.println("auditauditaudit" + myJoins);
		if (LabelData != null && LabelData.size() > 0) {
			for (int i = 1; i <= LabelData.size(); i++) {
				ChildItem item = LabelData.get(i - 1);
				switch (i % 3) {
				case 0:
					hashmap.put("itemId3", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url3", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment3", "" + item.getCommentCount());
					hashmap.put("recommend3", "" + item.getJoinCount());
					hashmap.put("CheckStatus3", "" + item.getCheckStatus());
					listData2.add(hashmap);
					hashmap = new HashMap<String, String>();
					break;
				case 1:
					hashmap.put("itemId1", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url1", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment1", "" + item.getCommentCount());
					hashmap.put("CheckStatus1", "" + item.getCheckStatus());
					hashmap.put("recommend1", "" + item.getJoinCount());
					if (LabelData.size() % 3 == 1 && i == LabelData.size()) {
						listData2.add(hashmap);
						hashmap = new HashMap<String, String>();
					}
					break;
				case 2:
					hashmap.put("itemId2", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url2", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment2", "" + item.getCommentCount());
					hashmap.put("CheckStatus2", "" + item.getCheckStatus());
					hashmap.put("recommend2", "" + item.getJoinCount());
					if (LabelData.size() % 3 == 2 && i == LabelData.size()) {
						listData2.add(hashmap);
						hashmap = new HashMap<String, String>();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	// groups the items into rows of three for the adapter
	private void deliveryImageData(List<ChildItem> result) {
		hashmap = new HashMap<String, String>();
		System.out.println("myJoinsmyJoins" + myJoins);
		if (result != null && result.size() > 0) {
			for (int i = 1; i <= result.size(); i++) {
				ChildItem item = result.get(i - 1);
				switch (i % 3) {
				case 0:
					hashmap.put("itemId3", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url3", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment3", "" + item.getCommentCount());
					hashmap.put("recommend3", "" + item.getJoinCount());
					listData.add(hashmap);
					hashmap = new HashMap<String, String>();
					break;
				case 1:
					hashmap.put("itemId1", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url1", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment1", "" + item.getCommentCount());
					hashmap.put("recommend1", "" + item.getJoinCount());
					if (result.size() % 3 == 1 && i == result.size()) {
						listData.add(hashmap);
						hashmap = new HashMap<String, String>();
					}
					break;
				case 2:
					hashmap.put("itemId2", "" + item.getItemId());
					if (item.getPicsUrl() != null) {
						hashmap.put("url2", ""
								+ item.getPicsUrl().get(0));
					}
					hashmap.put("comment2", "" + item.getCommentCount());
					hashmap.put("recommend2", "" + item.getJoinCount());
					if (result.size() % 3 == 2 && i == result.size()) {
						listData.add(hashmap);
						hashmap = new HashMap<String, String>();
					}
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * Uploads bf as the new avatar (doEditHeadUrl mode 1) behind the progress dialog. A non-empty
	 * reply is the new head URL: it is stored in snapUser and in preferences, and the local edited
	 * file at uri is decoded for display. An empty reply shows the failure toast (code 11), an
	 * exception posts code 3, and code 1 always closes the progress dialog.
	 */
	private Runnable saveUserpicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				String temp = findClient.client.doEditHeadUrl(userId,
						ConstantValue.snapUser.getSignature(), bf, 1);
				System.out.println("llll" + String.valueOf(bf));
				if (temp != null && temp.length() > 0) {
					ConstantValue.snapUser.setHeadUrl(temp);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("headUrl", temp);
					editor.commit();
					DownloadAsync downtask = new DownloadAsync();
					downtask.execute(uri);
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
	 * Removes the avatar (doEditHeadUrl mode 2). On a non-empty reply the stored head URL is
	 * cleared in snapUser and in preferences, and code 12 restores the placeholder; otherwise the
	 * failure toast is shown. The progress dialog is closed in every case.
	 */
	private Runnable deleteUserPicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				String status = findClient.client.doEditHeadUrl(userId,
						ConstantValue.snapUser.getSignature(), bf, 2);
				if (status != null && status.length() > 0) {
					ConstantValue.snapUser.setHeadUrl("");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("headUrl", "");
					editor.commit();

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
	 * Uploads bf as the new cover. The returned URL becomes snapUser's bgPicUrl and the local file
	 * at coverUri is decoded for display; an empty reply shows the failure toast, and a null reply
	 * throws at equals and is reported as code 3.
	 */
	public Runnable coverPicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				String temp = findClient.client.doEditBackground(userId,
						ConstantValue.snapUser.getSignature(), bf);
				System.out.println("------status====" + temp);
				if (!temp.equals("")) {
					System.out.println("----coverUri===" + String.valueOf(coverUri));
					ConstantValue.snapUser.setBgPicUrl(temp);
					CoverDownLoadAsync downtask = new CoverDownLoadAsync();
					downtask.execute(coverUri);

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
	 * Deletes the custom cover; the server's reply is stored as the new bgPicUrl, and code 13
	 * reloads the cover image from it.
	 */
	private Runnable coverDeletePicture = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				String temp = findClient.client.doDeleteBackGround(userId,
						ConstantValue.snapUser.getSignature());
				if (!temp.equals("")) {
					ConstantValue.snapUser.setBgPicUrl(temp);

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

	/**
	 * Makes sure the signed-in user object has a FindUserDetail, creating an empty one if needed;
	 * the FindClient is opened only to be closed again.
	 */
	private Runnable runnable_user = new Runnable() {
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			System.out.println("llllotherrunnable_user");
			try {
				System.out.println("llllPhoneMac"+ConstantValue.snapUser.getPhoneMac() + " ConstantValue.snapUser"
						+ ConstantValue.snapUser);
				if (ConstantValue.snapUser.getFindUserDetail() == null) {
					ConstantValue.snapUser.setFindUserDetail(new FindUserDetail());
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}

		}
	};

	/**
	 * Only the two edited-image results (codes 100 and 101) start an upload: each reads the
	 * returned file into bf, has it scanned, and starts the matching upload thread. The picker and
	 * camera branches only look up or rebuild the selected image's path.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						Toast.makeText(OtherProfileActivity.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
					} else {
						cursor.moveToFirst();
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					}
				} else {
					Toast.makeText(OtherProfileActivity.this, "图片没找到",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == FLAG_CHOOSE_IMG_KITKAT
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				// Document URIs returned on API 19 and later are resolved to a file path by
				// PictureFactroyEnterActivity.getPath.
				if (DocumentsContract.isDocumentUri(getBaseContext(), uri)) {
					String img_path_kitkat = PictureFactroyEnterActivity
							.getPath(getBaseContext(), uri);
					System.out.println("ProfleListFragment img_path_kitkat : " + img_path_kitkat );
				} else if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						Toast.makeText(OtherProfileActivity.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
					} else {
						cursor.moveToFirst();
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					}
				} else {
					Toast.makeText(OtherProfileActivity.this, "图片没找到",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera wrote to the file named when it was launched, so the path is rebuilt from
			// the static file name.
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,
					localTempImageFileName);
			Uri.fromFile(f);
		} else if (requestCode == ACTION_REQUEST_FEATHER && resultCode == RESULT_OK) {
			// Stored in the field because saveUserpicture later decodes this same file through
			// DownloadAsync.
			uri = data.getExtras().getParcelable("uri");
			pathOne = uri.getPath();
			updateMedia(pathOne);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(pathOne);
				FileChannel fc = fis.getChannel();
				// Same whole-file read as in goDelete: allocate the file's size, read, then flip
				// so the upload starts at position 0.
				bf = ByteBuffer.allocate((int) fc.size());
				fc.read(bf);
				bf.flip();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeStream(fis);
			}
			new Thread(saveUserpicture).start();
		} else if (requestCode == FLAG_COVER_CHOOSE_IMG && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						Toast.makeText(OtherProfileActivity.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
					} else {
						cursor.moveToFirst();
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					}
				} else {
					Toast.makeText(OtherProfileActivity.this, "图片没找到",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == FLAG_COVER_CHOOSE_IMG_KITKAT
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if (DocumentsContract.isDocumentUri(getBaseContext(), uri)) {
					String img_path_kitkat = PictureFactroyEnterActivity
							.getPath(getBaseContext(), uri);
					System.out.println("ProfleListFragmentOne img_path_kitkat : " + img_path_kitkat);
				} else if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						Toast.makeText(OtherProfileActivity.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
					} else {
						cursor.moveToFirst();
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					}
				} else {
					Toast.makeText(OtherProfileActivity.this, "图片没找到",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == FLAG_COVER_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,
					localTempImageFileName);
			Uri.fromFile(f);
		} else if (requestCode == ACTION_REQUEST_COVER_FEATHER && resultCode == RESULT_OK) {
			// Stored in the field because coverPicture later decodes this same file through
			// CoverDownLoadAsync.
			coverUri = data.getExtras().getParcelable("uri");
			String pathOne = coverUri.getPath();
			updateMedia(pathOne);

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(pathOne);
				FileChannel fc = fis.getChannel();
				bf = ByteBuffer.allocate((int) fc.size());
				fc.read(bf);
				bf.flip();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeStream(fis);
			}
			new Thread(coverPicture).start();
		}

	}
}
