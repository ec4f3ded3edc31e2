/*
 * Runs the app's main screen: a ViewPager of five list fragments kept in step with a TabHost, a
 * radio-button bottom bar and a custom action bar whose widgets are shown, hidden and retitled for
 * each page. onCreate wires the views, fragments and listeners, registers a broadcast receiver and
 * push registration, and starts background FindClient calls for the city code, the position
 * upload, the pending-item check and the phone number. onResume restarts AMap network location
 * when the stored home coordinates look unset, and it also starts the unread-message check. The
 * worker threads shown only set static flags or fields and then post a code to updateBarHandler or
 * handler, which do the UI work on the main thread. Several static fields, such as instance,
 * Homell, current_city, search and bidui_hasnew, are shared with other screens.
 */
package com.lorvitix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.AppApplication;
import com.lorvitix.CameraActivity;
import com.lorvitix.FindClient;
import com.lorvitix.NoticeActivity;
import com.lorvitix.NotificationService;
import com.lorvitix.R;
import com.lorvitix.ScreeningActivity;
import com.lorvitix.SearchActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.fragment.FindListFragment;
import com.lorvitix.fragment.GroupListFragment;
import com.lorvitix.fragment.MissonFragment;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.fragment.ShowListFragment;
import com.lorvitix.imgview;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.Tools;
import com.lorvitix.update.UpdateManager;
import com.galnero.service.ChildItem;
import com.galnero.service.FindUserDetail;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class HomePageActivity extends FragmentActivity implements
		OnClickListener, IWeiboHandler.Response , AMapLocationListener, Runnable{

	/**
	 * Gives every tab an empty, zero-size content view, because the pages are drawn by the
	 * ViewPager and the TabHost only supplies the tab strip.
	 */
	class DummyTabFactory implements TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			this.mContext = context;
		}

		public View createTabContent(String tag) {
			View view = new View(this.mContext);
			view.setMinimumWidth(0);
			view.setMinimumHeight(0);
			return view;
		}
	}

	/**
	 * Links the TabHost and the ViewPager. It is the pager's adapter and listens to both, so a tab
	 * change moves the pager through onTabChanged, and a swipe moves the tab and restyles the bars
	 * through onPageSelected.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements
			View.OnClickListener, OnTabChangeListener,
			ViewPager.OnPageChangeListener {
		private final Context context;
		private final ViewPager viewPager;

		public TabsAdapter(Context context,
				FragmentManager fragmentManager, TabHost tabHost,
				ViewPager pager) {
			super(fragmentManager);
			this.context = context;
			this.viewPager = pager;
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
			tabHost.setOnTabChangedListener(this);
		}

		/**
		 * Each tab gets a DummyTabFactory as its content and is added to the activity's mTabHost.
		 * notifyDataSetChanged makes the pager query getCount again, and getCount stays fixed
		 * however many tabs have been added.
		 */
		public void addTab(TabHost.TabSpec tabSpec) {
			tabSpec
					.setContent(new HomePageActivity.DummyTabFactory(this.context));
			HomePageActivity.this.mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		/**
		 * Pages 0 to 4 map to the five fragments built in createFragment, so this count, getItem,
		 * onPageSelected and the radio buttons must change together.
		 */
		public int getCount() {
			return 5;
		}

		/**
		 * Returns the prebuilt fragment for each position instead of creating a new one, so
		 * createFragment has to run before the adapter is used. Any position outside 0 to 4 falls
		 * to default and returns null.
		 */
		public Fragment getItem(int position) {
			ListFragment fragment = null;
			switch (position) {
			default:
				break;
			case 0:
				System.out.println("showlist");
				fragment = showListFragment;
				break;
			case 1:
				System.out.println("findlist");
				fragment = findListFragment;
				break;
			case 2:
				System.out.println("missonlist");
				fragment = missonFragment;
				break;
			case 3:
				System.out.println("noticelist");
				fragment = noticesFragment;
				break;
			case 4:
				System.out.println("profilelist");
				fragment = profileFragment;
			}
			return fragment;
		}

		/**
		 * The clicked view's tag holds its tab index, set in setOnclickListener. Clicking a
		 * different tab switches to that tab. Clicking the tab already shown calls that fragment's
		 * showFirst instead; for example, tapping tab 1 while on tab 1 calls
		 * findListFragment.showFirst().
		 */
		public void onClick(View view) {
			int i = ((Integer) view.getTag()).intValue();
			if (HomePageActivity.this.mTabHost.getCurrentTab() != i) {
				HomePageActivity.this.mTabHost.setCurrentTab(i);
			} else {
				switch (i) {
				case 0:
					showListFragment.showFirst();
					break;
				case 1:
					findListFragment.showFirst();
					break;
				case 2:
					missonFragment.showFirst();
					break;
				case 3:
					noticesFragment.showFirst();
					break;
				case 4:
					profileFragment.showFirst();
				}
			}
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Moves the tab host to the swiped page, then sets up the shared action bar and bottom bar
		 * for that page. This covers which radio button is checked, the title text, which search,
		 * city, publish, rank and message widgets show, and the static search mode that the search
		 * button in onCreate reads.
		 */
		public void onPageSelected(int position) {
			HomePageActivity.this.mTabHost.setCurrentTab(position);

			switch (position) {
			case 0:
				radioButton1.setChecked(true);
				radioButton2.setChecked(false);
				misson_layout.setVisibility(View.INVISIBLE);
				findViewById(R.id.search).setVisibility(View.VISIBLE);
				homeText.setVisibility(View.INVISIBLE);
				title_left.setVisibility(View.VISIBLE);
				title_left.setText("寻人"); 
				pictureFactroy.setText("发布");
				pictureFactroy.setVisibility(View.VISIBLE);  
				findViewById(R.id.city).setVisibility(View.VISIBLE);
				findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
				findViewById(R.actionbar.menu3).setVisibility(View.INVISIBLE);
				findViewById(R.id.menu2).setVisibility(View.VISIBLE);
				findViewById(R.id.down).setVisibility(View.GONE);
				menurank.setVisibility(View.GONE);
				// Modes 1 and 2 both make the search button open ScreeningActivity; only mode 3
				// opens SearchActivity.
				HomePageActivity.search = 1;
				radioButton3.setChecked(false);
				radioButton4.setChecked(false);
				radioButton5.setChecked(false);
				new_message.setVisibility(View.GONE);
				break;
			case 1:
				misson_layout.setVisibility(View.INVISIBLE);
				radioButton1.setChecked(false);
				radioButton2.setChecked(true);
				findViewById(R.id.search).setVisibility(View.VISIBLE);
				HomePageActivity.search = 2;  
				homeText.setVisibility(View.INVISIBLE);
				pictureFactroy.setText("发布");
				pictureFactroy.setVisibility(View.VISIBLE);
				title_left.setVisibility(View.VISIBLE);
				title_left.setText("随拍"); 
				findViewById(R.id.city).setVisibility(View.VISIBLE);
				findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
				findViewById(R.actionbar.menu3).setVisibility(View.INVISIBLE);
				findViewById(R.id.menu2).setVisibility(View.VISIBLE);
				findViewById(R.id.down).setVisibility(View.GONE);
				menurank.setVisibility(View.GONE);
				radioButton3.setChecked(false);
				radioButton4.setChecked(false);
				radioButton5.setChecked(false);
				new_message.setVisibility(View.GONE);
				break;
			case 2:
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);  
			
				misson_layout.setVisibility(View.VISIBLE);
				
				// On this page the rank icon shows only when MissonFragment.type is 1, the mode
				// chosen by the act_duibi button in onClick.
				if(MissonFragment.type==1){
					menurank.setVisibility(View.VISIBLE);
				}
				else{
					menurank.setVisibility(View.GONE);
				}
				findViewById(R.id.search).setVisibility(View.INVISIBLE);
				homeText.setText(hometextstr);
				homeText.setVisibility(View.INVISIBLE);
				pictureFactroy.setVisibility(View.INVISIBLE);
				title_left.setText("消息");
				title_left.setVisibility(View.INVISIBLE);
				findViewById(R.id.city).setVisibility(View.INVISIBLE);
				findViewById(R.actionbar.menu3).setVisibility(View.INVISIBLE);
				findViewById(R.id.down).setVisibility(View.GONE);
				radioButton3.setChecked(true);
				radioButton4.setChecked(false);
				radioButton5.setChecked(false);
				new_message.setVisibility(View.GONE);
				
				break;
			case 3:
				misson_layout.setVisibility(View.INVISIBLE);
				findViewById(R.id.search).setVisibility(View.VISIBLE);  
				HomePageActivity.search = 3;
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				homeText.setVisibility(View.INVISIBLE);
				title_left.setText("论坛");
				title_left.setVisibility(View.VISIBLE);
				findViewById(R.id.city).setVisibility(View.VISIBLE);
				findViewById(R.actionbar.menu3).setVisibility(View.INVISIBLE);
				findViewById(R.id.menu2).setVisibility(View.INVISIBLE);
				menurank.setVisibility(View.GONE);
				radioButton4.setChecked(true);
				radioButton5.setChecked(false);
				// Page 3 is the only page that shows new_message, which opens
				// ForumMessageActivity.
				new_message.setVisibility(View.VISIBLE);
				break;
			case 4:
				misson_layout.setVisibility(View.INVISIBLE);
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				homeText.setVisibility(View.VISIBLE);
				findViewById(R.id.search).setVisibility(View.INVISIBLE);
				homeText.setText(hometextstr);
				findViewById(R.id.menu2).setVisibility(View.INVISIBLE);
				findViewById(R.id.city).setVisibility(View.INVISIBLE);
				title_left.setVisibility(View.VISIBLE);
				title_left.setText("我的资料");
				findViewById(R.actionbar.menu3).setVisibility(View.INVISIBLE);
				findViewById(R.id.down).setVisibility(View.GONE);
				menurank.setVisibility(View.GONE);
				findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
				radioButton3.setChecked(false);
				radioButton4.setChecked(false);
				radioButton5.setChecked(true);
				new_message.setVisibility(View.GONE);
				break;
			}
		}

		/**
		 * Runs after the TabHost's current tab changes. It moves the pager to the same index and
		 * then restyles every tab indicator. The current tab gets its "on" icon, a 5 dp under-bar
		 * and the selected text colour; every other tab gets its "off" icon, a 2 dp bar and the
		 * other colour. Icons are looked up in TAB_ICON_ON and TAB_ICON_OFF by tab index, so both
		 * arrays need an entry for each added tab.
		 */
		public void onTabChanged(String tabId) {
			int i = HomePageActivity.this.mTabHost.getCurrentTab();
			System.out.println("-----onTabChanged=" + i);
			this.viewPager.setCurrentItem(i);
			for (int j = 0; j < HomePageActivity.this.mTabHost.getTabWidget()
					.getTabCount(); j++) {
				View tabView = HomePageActivity.this.mTabHost.getTabWidget()
						.getChildTabViewAt(j);
				ImageView tabIcon = (ImageView) tabView
						.findViewById(R.id.tabIcon);
				TextView tabText = (TextView) tabView
						.findViewById(R.id.tabText);
				ImageView tabUnderBar = (ImageView) tabView
						.findViewById(R.id.tabUnderBar);
				ViewGroup.LayoutParams underBarParams = tabUnderBar
						.getLayoutParams();
				int iconRes;
				if (i == j) {
					iconRes = TAB_ICON_ON[j];
					underBarParams.height = Tool.dp2px(this.context, 5.0F);
					tabIcon.setImageResource(iconRes);
					tabText.setTextColor(-10233525);
					tabUnderBar.setLayoutParams(underBarParams);
				} else {
					iconRes = TAB_ICON_OFF[j];
					underBarParams.height = Tool.dp2px(this.context, 2.0F);
					tabIcon.setImageResource(iconRes);
					tabText.setTextColor(-9868951);
					tabUnderBar.setLayoutParams(underBarParams);
				}
			}
		}

		/**
		 * Tags the tab views with indexes 0 to 3 and sends their clicks to onClick above. The loop
		 * bound matches the four tabs added in onCreate.
		 */
		public void setOnclickListener() {
			for (int i = 0; i < 4; i++) {
				View tabView = HomePageActivity.this.mTabHost.getTabWidget()
						.getChildTabViewAt(i);
				tabView.setTag(Integer.valueOf(i));
				tabView.setOnClickListener(this);
			}
		}
	}

	/**
	 * Request codes matched in onActivityResult. Each of these codes is passed to
	 * profileFragment.handleData along with the result intent, so the values must stay distinct
	 * from one another and from SETTING_PROFILE and EDIT_TITLE.
	 */
	private static final int ACTION_REQUEST_COVER_FEATHER = 101;
	
	private static final int ACTION_REQUEST_FEATHER = 100;

	public static final String API_SECRET = "YOUR_API_SECRET";
	private static final int EDIT_TITLE = 2;
	private static final int FLAG_CHOOSE_COVER_PHONE = 8;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_IMG_KITKAT = 4;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_COVER_CHOOSE_IMG = 7;
	private static final int FLAG_COVER_CHOOSE_IMG_KITKAT = 9;
	/**
	 * Last home location. onLocationChanged writes it; onResume and the position-upload thread in
	 * onCreate read its fields, so it must be set before this activity starts.
	 */
	public static LatLng Homell;
	public static final int SETTING_PROFILE = 1;
	private static final String TAG = "FloatWindowTest";  
	public static String address;
	public static String current_city;
	public static int current_city_code;
	public static int current_city_code_home;
	public static String current_province;
	public static Object data1;
	public static long global_itemId;
	/**
	 * The most recently created home activity. onCreate finishes any earlier one before storing
	 * itself here, so opening a new home screen closes the previous one.
	 */
	public static HomePageActivity instance;
	public static String place;
	public static String select_city="全国";
	/**
	 * Obtained once in onCreate from the push handler; whichever XG registration callback runs
	 * fills in its text and sends it.
	 */
	public static Message m = null;
	public static boolean have_to_click = false;
	private static int top=0;
	private static int left=0;
	public static boolean audit=false;
	/**
	 * Search mode written by onPageSelected (1, 2 or 3). A value of 3 opens SearchActivity from
	 * the search button; any other value opens ScreeningActivity.
	 */
	public static int search = 1;

	public static IWeiboShareAPI mWeiboShareAPI =null;

	
	/**
	 * Set when runnable_bidui finds a positive unread count. profile_Have_New and message_Have_New
	 * read it to choose their badge images.
	 */
	public static boolean bidui_hasnew = false;
	/**
	 * Indexed by tab position in onTabChanged and setIndicator.
	 */
	public static final int[] TAB_ICON_ON = { R.drawable.main_tab_timeline_on,
		R.drawable.main_tab_category_on, R.drawable.main_tab_news_on,
		R.drawable.main_tab_profile_on };
	public static final int[] TAB_ICON_OFF = {
		R.drawable.main_tab_timeline_off,
		R.drawable.main_tab_category_off,
		R.drawable.main_tab_news_off,
		R.drawable.main_tab_profile_off };
	/**
	 * Last result from the AMap listener. When the timeout in run() fires, a null here means no
	 * location callback has arrived.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Points shown by showdialoganim. onResume copies them from CameraActivity.c_score, and
	 * doAddScore fills them from doScoreOperate.
	 */
	private long addscore;

	private Bundle bundle;
	private LinearLayout duibi_layout;
	private TextView duibi_tv; 
	private FindListFragment findListFragment;
	private LinearLayout forumCity;
	private FragmentManager fragmentManager;
	private ImageView haveNewBut;
	private ImageView homeIcon;
	private TextView homeText;
	private ImageViewservice imageViewservice;
	private imgview imgview1;
	
	private int lastX;
	private int lastY;
	private LinearLayout linearLayout2;
	LinearLayout mFloatLayout;
	LinearLayout mFloatView;
	private int mPrintNum;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	WindowManager mWindowManager; 
	private ImageView menurank;
	private MissonFragment missonFragment;
	private LinearLayout misson_layout;
	private LinearLayout more_layout;
	private TextView more_tv;
	
	private ImageView new_message;
	private GroupListFragment noticesFragment;
	private NotificationService notificationService;
	private TextView pictureFactroy;
	private ProfileListFragment profileFragment;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private RadioGroup radioGroup;

	private RelativeLayout relativeLayout;

	private int score;

	private int screenHeight;
	
	private int screenWidth;
	
	private ImageView setting;
	private ShowListFragment showListFragment;
	private SharedPreferences sp;
	private TextView title_left;
	private UpdateManager updateManager;
	WindowManager.LayoutParams wmParams;

	private long exitTime = 0;            //定义上次的时间 
	private int allRecorders=0;
	private String id="";
	/**
	 * Label written back into homeText on pages 2 and 4 and in onResume.
	 */
	private String hometextstr = "筛选";
	
	//定位
	private LocationManagerProxy aMapLocManager = null;
	//定位超时检查
	private Handler lochandler = new Handler();
	
	/**
	 *  UI线程，用于更新UI
	 */
	Handler updateBarHandler = new Handler() {

		// Runs on the main thread. Code 1 shows a points dialog when score is positive; code 2
		// redraws the profile badge after a background check finishes.
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				if(score>0){
					
					final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(HomePageActivity.this);
					dialogBuilder
					.withTitle("宝宝在哪儿")
					.withTitleColor(ConstantValue.title_color)
					.withDividerColor(ConstantValue.divider_color)
					.withMessage(ConstantValue.love+score+"分")
					.withMessageColor(ConstantValue.msg_color)
					.withIcon(getResources().getDrawable(R.drawable.app_icon))
					.isCancelableOnTouchOutside(true)
					.withDuration(100)
					.withEffect(Effectstype.Fadein)
				.withButton2Text("确定")
					.setButton2Click(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 dialogBuilder.dismiss();
						}
					})
					.show();
				
			
				}
				break;

			case 2:
				profile_Have_New();
				
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Asks the server for the user's pending item. An item id of 0 sets ConstantValue.pre_havenew
	 * to true, and any other id sets it to false. Code 2 is then posted so the badge is redrawn,
	 * and the connection is closed in finally whether or not the call succeeded.
	 */
	private Runnable runnablePreChildDetail = new Runnable() {
		public void run() {
			FindClient findclient = new FindClient();

			try {
				ChildItem childitem = findclient.client.getPreChildDetail(ConstantValue.snapUser.getUserId(), 
						ConstantValue.snapUser.getSignature());
				
				
				if(childitem.getItemId() == 0){
					ConstantValue.pre_havenew = true;
				}else{
					ConstantValue.pre_havenew = false;
				}

				updateBarHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				findclient.thc.close();
			}
		}
	};
	
	/**
	 * Counts the user's unread messages of the two listed types; any count above zero sets
	 * bidui_hasnew. Code 2 then updates the badge on the main thread, and the connection is closed
	 * in finally.
	 */
	private Runnable runnable_bidui = new Runnable() {
		public void run() {
			FindClient findclient = new FindClient();
			
			try {
				List<Integer> listtype = new ArrayList<Integer>();
				listtype.add(20);
				listtype.add(21);
				
				long count = findclient.client.getUnreadMessageCount(ConstantValue.snapUser.getUserId(), null, listtype);
				
				
				if(count > 0){
					bidui_hasnew = true;
				}else{
					bidui_hasnew = false;
				}

				updateBarHandler.sendEmptyMessage(2);
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				findclient.thc.close();
			}
		}
	};

	/**
	 * Adds a wrap-content overlay holding the help layout at the top-left corner through this
	 * activity's window manager, then lets its inner help3 view drag the whole overlay.
	 */
	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = getWindowManager();
		Log.i(TAG, "mWindowManager1--->" + getWindowManager());
		Log.i(TAG, "mWindowManager2--->" + getWindow().getWindowManager());
		Log.i(TAG, "mWindowManager3--->" + mWindowManager);
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.help, null);
		mWindowManager.addView(mFloatLayout, wmParams);
		mFloatView = (LinearLayout) mFloatLayout.findViewById(R.id.help3);
		Log.i(TAG, "mFloatView" + mFloatView);
		Log.i(TAG, "mFloatView--parent-->" + mFloatView.getParent());
		Log.i(TAG, "mFloatView--parent--parent-->" + mFloatView.getParent().getParent());
		// 拖动时让悬浮窗跟随手指位置
		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Centres the overlay under the finger, raised by 40 px. With a raw touch at (300,
				// 500) and a 100 by 80 layout, x = 300 - 50 = 250 and y = 500 - 40 - 40 = 420.
				// Returning false leaves the touch unconsumed.
				wmParams.x = (int) event.getRawX() - mFloatLayout.getWidth() / 2;
				wmParams.y = (int) event.getRawY() - mFloatLayout.getHeight() / 2 - 40;
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				return false;
			}
		});
	}

	public ImageView getHaveNewBut() {
		return haveNewBut;
	}
	
	/**
	 * Shows the plain message icon when bidui_hasnew is false and the badged one when it is true.
	 */
	public void message_Have_New() {

		if (!bidui_hasnew) {
			new_message.setImageResource(R.drawable.new_message);
		}else {
			new_message.setImageResource(R.drawable.new_message_hasnew);
		}

	}
	// 导航栏“我的资料”是否显示小红点
	public void profile_Have_New() {
		
		// If either the unread flag or the pending-item flag is set, the badged bottom_title_4
		// image is used; if both are clear, the plain one is used.
		Drawable drawabletop = null;
		if(bidui_hasnew || ConstantValue.pre_havenew){
			drawabletop = getResources().getDrawable(R.drawable.bottom_title_4_havenew);
		}else{
			if(!bidui_hasnew && !ConstantValue.pre_havenew){
				drawabletop = getResources().getDrawable(R.drawable.bottom_title_4);
			}
		}
		// 调用setCompoundDrawables时,必须调用Drawable.setBounds()方法,否则图片不显示
		drawabletop.setBounds(0, 0, drawabletop.getMinimumWidth(),
				drawabletop.getMinimumHeight());

		// Only the top drawable is supplied, so the left, right and bottom drawables of
		// radioButton5 are set to null.
		radioButton5.setCompoundDrawables(null, drawabletop, null, null);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);
		
		//重新开始定位获取经纬度
		LatLng ll=new LatLng(ConstantValue.doublelat, ConstantValue.doublelong);
		// Restarts location only while Homell still equals the ConstantValue coordinates or is
		// 0,0. Once a fix with other coordinates has replaced it, later resumes skip this block.
		// The request asks for network updates every 30000 ms or 10 m, and this activity's run()
		// is posted 12000 ms later to warn if nothing has arrived.
		if(Homell.equals(ll)||(Homell.latitude==0&&Homell.longitude==0)){
			Toast.makeText(this, "重新开始定位", Toast.LENGTH_SHORT).show();
			// Destroys any earlier proxy first, so an earlier request does not keep running beside
			// the new one.
			stopLocation();  //先停止定位，再开始定位
			aMapLocManager= LocationManagerProxy.getInstance(this);
			aMapLocManager.setGpsEnable(true);
			aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 30000, 10, this);
			lochandler.postDelayed(this, 12000);
		}
		// The launch extras are read once and cached in bundle. Rewriting "from" afterwards means
		// the camera branch runs only on the first resume that sees the value "camera".
		if(bundle == null){
			bundle=getIntent().getExtras();
		}if (bundle != null && bundle.get("from") != null
				&& bundle.get("from").toString().equals("camera")) {
			mTabHost.setCurrentTab(1);
			bundle.putString("from", "haha");
			mViewPager.setCurrentItem(1);
			// A positive CameraActivity.c_score is moved into addscore and shown through handler
			// code 2. It is then zeroed so the next resume does not show it again.
			if (CameraActivity.c_score > 0) {
				addscore = CameraActivity.c_score;
				handler.sendEmptyMessage(2);
				CameraActivity.c_score = 0;
			}

		}
		// Flags set by NoticeActivity jump to a page once, and each is cleared before the jump. If
		// both are set, notice1 is checked last, so page 0 wins.
		if (NoticeActivity.notice2) {
			NoticeActivity.notice2 = false;
			mViewPager.setCurrentItem(4);
		}
		if (NoticeActivity.notice1) {
			NoticeActivity.notice1 = false;
			mViewPager.setCurrentItem(0);
		}
		// While page 3's button is checked, homeText keeps what that page set; in all other cases
		// it gets hometextstr back.
		if(!radioButton4.isChecked()){
			homeText.setText(hometextstr);
		}
		
		// Rechecks the unread count on every resume so the badges stay current.
		new Thread(runnable_bidui).start();

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束获得经纬度
		stopLocation();
		// Removes the pending timeout so run() cannot fire after the activity is gone. The
		// receiver registered in onCreate is unregistered here to match.
		lochandler.removeCallbacks(this);
		unregisterReceiver(imageViewservice);
	};
	/**
	 * Finishes normally and then asks AppApplication to exit the whole app.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        AppApplication.getInstance().exit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting a window feature has to happen before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		
		// A recreated activity may still hold a Weibo share result in its launching intent, so it
		// is handled here as well.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(tm!=null){
			// The line number from TelephonyManager can be missing. updatePhoneNum only copies it
			// into a profile whose phone field is empty.
			ConstantValue.userPhoneNum = tm.getLine1Number();
			updatePhoneNum();
		}

		new_message = (ImageView) findViewById(R.id.new_message);
		new_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomePageActivity.this,
						ForumMessageActivity.class);
				startActivity(intent);
			}
		});

		title_left = (TextView) findViewById(R.id.title_left);
		findViewById(R.id.search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search==3) {
					Intent intent = new Intent(HomePageActivity.this,
							SearchActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(HomePageActivity.this,
							ScreeningActivity.class);
					startActivity(intent);
				}
				
			}
		});
		// Looks up the city code for current_city with its last character dropped; for example, a
		// three-character name sends its first two characters. Any failure, including a null
		// current_city, returns without changing current_city_code.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient t = new FindClient();
				try {
					current_city_code = t.client
							.getCityCodeByCityStr(HomePageActivity.current_city
									.substring(0,
											HomePageActivity.current_city
													.length() - 1));
				} catch (Exception e) {
					return;
				} finally {
					t.thc.close();
				}
			}
		}).start();

		radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
		radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
		radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
		radioButton4 = (RadioButton) findViewById(R.id.radio_button_4);
		radioButton5 = (RadioButton) findViewById(R.id.radio_button_5);
		//启动线程执行操作 判断是否有新的预发布信息  
		new Thread(runnablePreChildDetail).start();
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioButton1.setChecked(true);
		// Finishes the previous home instance before this one replaces it; any exception from that
		// call is ignored.
		if (instance != null) {
			try {

				instance.finish();
			} catch (Exception e) {
			}
		}
		instance = this;
		Tools.setGuidImageHome(this, R.id.homeLinear1,
				R.layout.guide_home, "findbabyPreference",5);
		// Opens the same preference file name that setGuidImageHome was given just above.
		sp = super.getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
		int auditIndex = ConstantValue.snapUser.getAuthorize();

		updateManager = new UpdateManager(this);
		// 自动检测并更新新版本
		updateManager.checkUpdate();
		
		//获取当前版本
		String pkName = this.getPackageName();
		try {
			// Stores the installed versionName in ConstantValue.currversion; doShareRecord sends
			// it with each share record.
			ConstantValue.currversion = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (auditIndex == 1) {
			audit =false;
		} else {
			audit = false;
		} 

		// 更新用户经纬度 
		new Thread(new Runnable() { 
			@Override
			public void run() {
				// Uploads Homell's coordinates for the current user on a worker thread. Failures
				// are dropped, and the connection is closed in finally.
				FindClient t = new FindClient();
				try {
					t.client.updateFndUserPosition(ConstantValue.snapUser
							.getUserId(), HomePageActivity.Homell.latitude,
							HomePageActivity.Homell.longitude, null);
				} catch (Exception e) {
					return;
				} finally {
					t.thc.close();
				}
			}
		}).start();

		
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		// Registers ImageViewservice for this custom action; onDestroy unregisters it.
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("cn.abel.action.broadcast");

		imageViewservice = new ImageViewservice();
		registerReceiver(imageViewservice, intentFilter1);

		// Maps each checked radio button to its page. The pager's onPageSelected then checks the
		// matching button in turn, so the bar and the pager agree whichever side started the
		// change.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				if (radioButton1.getId() == checkedId) {
					mViewPager.setCurrentItem(0);
				}
				if (radioButton2.getId() == checkedId) {
					mViewPager.setCurrentItem(1);
				}
				if (radioButton3.getId() == checkedId) {
					mViewPager.setCurrentItem(2);
				}
				if (radioButton4.getId() == checkedId) {
					mViewPager.setCurrentItem(3);
				}
				if (radioButton5.getId() == checkedId) {
					mViewPager.setCurrentItem(4);
				}

			}
		});

		// Screen metrics are measured only while ConstantValue still holds zero for either size.
		// ImageViewservice later uses screenWidth to decide which side to snap the icon to.
		if (ConstantValue.screenWidth == 0 || ConstantValue.screenHeight == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					displayMetrics);
			ConstantValue.screenWidth  = displayMetrics.widthPixels;
			ConstantValue.screenHeight = displayMetrics.heightPixels;
			ConstantValue.screenDensity = displayMetrics.density;
		}
		relativeLayout = (RelativeLayout) findViewById(R.id.help2);
		
		boolean haha =  ConstantValue.haha;
		//信鸽推送
		IntentFilter pushFilter = new IntentFilter();
		pushFilter
				.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		// Push results are logged through a handler that holds only a weak reference to this
		// activity, so a waiting message does not keep a finished activity reachable.
		Handler pushHandler = new HandlerExtension(this);
		HomePageActivity.m = pushHandler.obtainMessage();
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					public void onFail(Object data,
							int errCode, String msg) {
						try {
							Log
									.w(
											"TPush",
											"+++ register push fail. token:"
													+ data
													+ ", errCode:"
													+ errCode
													+ ",msg:"
													+ msg);
							HomePageActivity.m.obj = ("+++ register push fail. token:"
									+ data
									+ ", errCode:"
									+ errCode
									+ ",msg:" + msg);
							HomePageActivity.m.sendToTarget();
							return;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					public void onSuccess(Object data,
							int flag) {
						try {
							HomePageActivity.data1 = data;
							Log.w("TPush",
									"+++ register push sucess. token:"
											+ data);
							HomePageActivity.m.obj = ("+++ register push sucess. token:"
									+ data);
							HomePageActivity.m.sendToTarget();
							CacheManager
									.getRegisterInfo(getApplicationContext());
							return;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

		// Registers with AppApplication, whose exit() is called on back and on a double back
		// press.
		AppApplication.getInstance().addActivity(this);

		// 自定义actionbar
		homeIcon = (ImageView) findViewById(R.actionbar.homeIcon);
		homeText = (TextView) findViewById(R.actionbar.homeText);
		setting = (ImageView) findViewById(R.actionbar.menu3);
		setting.setOnClickListener(this);
		pictureFactroy = (TextView) findViewById(R.id.menu2);
		pictureFactroy.setOnClickListener(this);
		misson_layout = (LinearLayout) findViewById(R.id.misson_title);
		duibi_layout = (LinearLayout) findViewById(R.id.act_duibi);
		duibi_layout.setOnClickListener(this);
		more_layout = (LinearLayout) findViewById(R.id.act_more); 
		more_layout.setOnClickListener(this);
		menurank = (ImageView) findViewById(R.actionbar.menurank);
		menurank.setOnClickListener(this);
		duibi_tv = (TextView) findViewById(R.id.duibi_tv);
		more_tv = (TextView) findViewById(R.id.more_tv);
		
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must come before any tab is added, because this TabHost is looked up by id
		// rather than provided by a TabActivity.
		mTabHost.setup();
		mViewPager = ((ViewPager) findViewById(R.id.pager));

		// The fragments have to exist before the adapter is built, because getItem returns these
		// fields directly.
		createFragment();

		fragmentManager = getSupportFragmentManager();
		// Creating TabsAdapter sets it as the pager adapter and attaches the tab and page
		// listeners before the tabs are added.
		TabsAdapter tabsAdapter = new TabsAdapter(this, fragmentManager,
				mTabHost, mViewPager);
		mViewPager.setAdapter(tabsAdapter);
		tabsAdapter.addTab(setIndicator(0, R.string.switch_time_line));
		tabsAdapter.addTab(setIndicator(1, R.string.tab_name_Category));
		tabsAdapter.addTab(setIndicator(2, R.string.switch_notice_for_you));
		tabsAdapter.addTab(setIndicator(3, R.string.profile));

		// Runs after the addTab calls because it needs the tab views they create.
		tabsAdapter.setOnclickListener();
	}
	
	private void updatePhoneNum(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fills the server profile's phone number only when a profile exists and its phone
				// is null or empty, so a stored number is not overwritten. The remote call runs on
				// a worker thread, and the connection is closed in finally.
				FindUserDetail fud = ConstantValue.snapUser.getFindUserDetail();
				if(fud!=null&&(fud.getUserPhone()==null||"".equals(fud.getUserPhone()))){ 
					fud.setUserPhone(ConstantValue.userPhoneNum);
					FindClient findClient = new FindClient();
					try {
						findClient.client.doEditMyInfo(fud);
					} catch (TException e) {
						e.printStackTrace();
					} finally {
						findClient.thc.close();
					}
				}

			}
		}).start();
	}

	/**
	 * 设置Tab按钮的样式
	 */
	private TabSpec setIndicator(int position, int titleRes) {
		// Inflates one tab indicator with its title and "off" icon. The tab id is the position as
		// a string, such as "2" for position 2.
		View view = LayoutInflater.from(mTabHost.getContext()).inflate(
				R.layout.tab_widget_view, null);
		((TextView) view.findViewById(R.id.tabText)).setText(titleRes);
		((ImageView) view.findViewById(R.id.tabIcon))
				.setImageResource(TAB_ICON_OFF[position]);
		String tabId = String.valueOf(position);
		return mTabHost.newTabSpec(tabId).setIndicator(view);
	}

	private void createFragment() {
		// Each fragment is created with its page index; this must run before TabsAdapter is
		// constructed.
		showListFragment = ShowListFragment.newInstance(0);
		findListFragment = FindListFragment.newInstance(1);
		missonFragment = MissonFragment.newInstance(2);
		noticesFragment = GroupListFragment.newInstance(3);
		profileFragment = ProfileListFragment.newInstance(4);

	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		/* requestCode=1 用来处理我的界面的资料是否发生了改变 */
		if (requestCode == 1 && resultCode == RESULT_OK) {
			profileFragment.setUserData();
		}

		/* requestCode=2 时更新对应条目的标题 */
		if (requestCode == EDIT_TITLE && resultCode == RESULT_OK) {
			// The returned intent carries the new title and the list position. Position defaults
			// to 0 if it is missing, and the list adapter is refreshed only while the fragment is
			// visible.
			String title = data.getStringExtra("title");

			int position = data.getIntExtra("position", 0);
			showListFragment.listData.get(position).put("itemName", title);
			if (showListFragment.isVisible()) {
				showListFragment.showAdapter.notifyDataSetChanged();
			}

		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				
			}
		});

		// The image and cover codes pass the intent to profileFragment.handleData with the same
		// code. The first three checks also require a non-null intent; the rest pass data on as it
		// is.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK && data != null) {
			profileFragment.handleData(data, FLAG_CHOOSE_IMG);
		}

		if (requestCode == FLAG_CHOOSE_IMG_KITKAT && resultCode == RESULT_OK && data != null) {
			profileFragment.handleData(data, FLAG_CHOOSE_IMG_KITKAT);
		}
		
		if (requestCode == ACTION_REQUEST_FEATHER && resultCode == RESULT_OK && data!=null) {
			profileFragment.handleData(data, ACTION_REQUEST_FEATHER);
		}

		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {

			profileFragment.handleData(data, FLAG_CHOOSE_PHONE);
		}

		if (requestCode == FLAG_COVER_CHOOSE_IMG && resultCode == RESULT_OK) {
						
			profileFragment.handleData(data, FLAG_COVER_CHOOSE_IMG);

		}
		
		if (requestCode == FLAG_COVER_CHOOSE_IMG_KITKAT && resultCode == RESULT_OK) {
						
			profileFragment.handleData(data, FLAG_COVER_CHOOSE_IMG_KITKAT);

		}
		
		if (requestCode == FLAG_CHOOSE_COVER_PHONE && resultCode == RESULT_OK) {

			profileFragment.handleData(data, FLAG_CHOOSE_COVER_PHONE);
		}
		
		if (requestCode == ACTION_REQUEST_COVER_FEATHER && resultCode == RESULT_OK) {
			profileFragment.handleData(data, ACTION_REQUEST_COVER_FEATHER);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		// Two back presses within 2000 ms exit the app. exitTime starts at 0, so the first press
		// at time t shows the toast and stores t. A second press at t + 1500 gives a gap of 1500,
		// which is not over 2000, so the activity finishes and the app exits; a press at t + 2500
		// only shows the toast again. Other keys get the default handling.
		boolean ret=false;
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){ 
			if(System.currentTimeMillis()-exitTime>2000){
			Toast.makeText(getApplicationContext(), "再按一次退出程序", 
		             Toast.LENGTH_SHORT).show();  
		     exitTime=System.currentTimeMillis();  
		     
			} 
			else{ 
			     finish(); 
			     AppApplication.getInstance().exit();         //退出程序  
			}   
			 ret=true; 
			}    
		else{ 
			//如果不是back键正常响应  
			ret= super.onKeyDown(keyCode, event);   
		}    
		return ret; 
	
	}

	 @Override
	 public void onClick(View v) {
		 // Handles the action-bar and misson-title widgets that onCreate registered: settings, the
		 // rank list, the two misson mode switches and the publish entry.
		 switch (v.getId()) { 
		 case R.actionbar.menu3:  
			 Intent intent = new Intent(this,
		     	        	SettingActivity.class);
		     startActivity(intent);
		            break;
		         case R.actionbar.menurank: 
		        	 Intent intent2 = new Intent(this,MyMissonActivity.class);
		             startActivity(intent2);
		            break;
		         case R.id.act_duibi:
			// act_duibi highlights the left half, shows the rank icon and sets MissonFragment.type
			// to 1. act_more does the reverse and sets the type to 2. Both then call the
			// fragment's onResume directly so it runs with the new type.
			ColorStateList duibi_csl = getResources().getColorStateList(R.color.new_bg_color);  
 			duibi_layout.setBackgroundResource(R.drawable.mtitle_list_press_left); 
 			duibi_tv.setTextColor(duibi_csl);
 			more_layout.setBackgroundResource(R.drawable.mtitle_list_default_right); 
 			more_tv.setTextColor(Color.WHITE);
 			
 			menurank.setVisibility(View.VISIBLE);
 			MissonFragment.type = 1;
 			missonFragment.onResume();
 
 			break;
 		case R.id.act_more:
			ColorStateList more_csl = getResources().getColorStateList(R.color.new_bg_color);  
 			duibi_layout.setBackgroundResource(R.drawable.mtitle_list_default_left); 
 			duibi_tv.setTextColor(Color.WHITE);
 			more_layout.setBackgroundResource(R.drawable.mtitle_list_press_right); 
 			more_tv.setTextColor(more_csl);
 			
 			
 			menurank.setVisibility(View.GONE);
 			MissonFragment.type = 2;
 			missonFragment.onResume();
 			
 			break;
		         case R.id.menu2:
		        	 Intent intent3 = new Intent(this,PictureFactroyEnterActivity.class);
		             startActivity(intent3);
		            	break;
				}
	 }

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Receives the Weibo share result delivered through handleWeiboResponse. Only a success
		// records the share on the server, through doShareRecord.
		switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            new Thread(doShareRecord).start();
            
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
                    Toast.LENGTH_LONG).show();
            break;
   
        }
	}
	private Runnable doShareRecord = new Runnable() {

		public void run() {
			
				// Records the share using the item, type and page stored in ConstantValue plus the
				// current version. A failure posts code 0 for the network toast; a success posts
				// code 1, which shows a toast and starts doAddScore.
				FindClient fc = new FindClient();

				try {
					fc.client.addShareAction(ConstantValue.snapUser.getUserId(), null, ConstantValue.shareitemid, ConstantValue.sharetype, ConstantValue.sharepage, 2, 
							ConstantValue.currversion, 1); 
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					return;
				} finally {
					fc.thc.close();
				}

				handler.sendEmptyMessage(1);
			}

	};



	Handler handler = new Handler() {
		// Main-thread handler for share, points and location results. Code 0 shows the network
		// error toast, 1 confirms the share and requests points, 2 shows the points dialog, and 3
		// stops location after a good fix.
		public void handleMessage(Message msg) {

			switch (msg.what) { 
			case 0:

				Toast.makeText(HomePageActivity.this, "网络异常，记录分享失败，请重新再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(HomePageActivity.this, "记录分享成功",
						Toast.LENGTH_SHORT).show();
				doAddScore();
				break;
			case 2:
				showdialoganim();

				break;
			case 3:
				stopLocation();
				break;

			}
		}
	};

	/**
	 * Each broadcast adds a new 50 by 50 imgview to the help2 layout and snaps it to the nearer
	 * screen edge, using the static position held in imgview. For example, with screenWidth 1080
	 * and imgview.left 300, 300 < 540, so leftMargin becomes 0 and topMargin becomes imgview.top -
	 * 30.
	 */
	private class ImageViewservice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			imgview1 = new imgview(HomePageActivity.this);  
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50,50);
			layoutParams.topMargin = 50;
			layoutParams.leftMargin= 50;
			relativeLayout.addView(imgview1, layoutParams);
			if(imgview.left<ConstantValue.screenWidth/2){
				 //让小图标靠在左侧屏幕  
				layoutParams.leftMargin = 0;
				layoutParams.topMargin = imgview.top - 30;
				
			}else{
				//让小图标靠在右侧屏幕  
				layoutParams.leftMargin = ConstantValue.screenWidth-50;
				layoutParams.topMargin = imgview.top - 30;
			}
			 
			imgview1.setImageResource(R.drawable.about_icon); 
			imgview1.setClickable(true);
			imgview1.bringToFront();
		
		}
	}

	/**
	 * Requests a points operation on a worker thread. A positive result is kept in addscore and
	 * shown by the code 2 dialog, a zero or negative result shows nothing, and an exception shows
	 * the network toast.
	 */
	public void doAddScore(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FindClient fc = new FindClient();

				try {
					addscore = fc.client.doScoreOperate(ConstantValue.snapUser.getUserId(), 305);
					if (addscore > 0) {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				} finally {
					fc.thc.close();
				}

			}
		}).start();
		
	}
	
	public void showdialoganim(){

		// Builds the same points dialog as updateBarHandler's code 1, but using addscore, and
		// hands it to AutoCloseDialog with a value of 1000.
		NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(HomePageActivity.this);
		dialogBuilder
		.withTitle("宝宝在哪儿")
		.withTitleColor(ConstantValue.title_color)
		.withDividerColor(ConstantValue.divider_color)
		.withMessage(ConstantValue.love+addscore+"分")
		.withMessageColor(ConstantValue.msg_color)
		.withIcon(getResources().getDrawable(R.drawable.app_icon)) 
		.isCancelableOnTouchOutside(true)
		.withDuration(500)
		.withEffect(Effectstype.Fadein);
		new AutoCloseDialog(dialogBuilder).show(1000);
	
	} 
	
	private static class HandlerExtension extends Handler
	  {
	    /**
	     * Holds the activity weakly, so it can be collected while a push message is still waiting;
	     * handleMessage only logs the text in msg.obj.
	     */
	    WeakReference<HomePageActivity> mActivity;
	    
	    HandlerExtension(HomePageActivity activity)
	    {
	      this.mActivity = new WeakReference<HomePageActivity>(activity);
	    }
	    
	    public void handleMessage(Message msg)
	    {
	      super.handleMessage(msg);
	      HomePageActivity theActivity = (HomePageActivity)this.mActivity.get();
	      if (theActivity == null) {
	        theActivity = new HomePageActivity();
	      }
	      if (msg != null) {
	        Log.w("TPush", msg.obj.toString());
	      }
	    }
	  }
	

	private void stopLocation(){
		// Removes this listener and destroys the proxy if there is one, then clears the field, so
		// a second call finds nothing to stop.
		if(aMapLocManager!=null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	
	/**
	 * Only the AMapLocation overload does any work; these plain location callbacks are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override 
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Any non-null result is stored so the timeout check knows a callback arrived. When both
		// coordinates are non-zero, the shared location fields here and in ConstantValue are
		// updated and code 3 is posted, so updates stop after the first good fix. When a
		// coordinate is 0, the warning toast is shown and updates keep running, so the next 30000
		// ms period tries again.
		if(location!=null){
			aMapLocation = location;// 判断超时机制
			if (location.getLatitude() != 0
					&& location.getLongitude() != 0) {
				Toast.makeText(HomePageActivity.this, "定位成功", Toast.LENGTH_SHORT).show();
				LatLng ll=new LatLng(location.getLatitude(), location.getLongitude());
				
				ConstantValue.Homell1=ll;
				ConstantValue.current_city1=location.getCity();
				current_city = location.getCity();    
				address = location.getAddress();
				//全局信息
				Homell=ll;
				current_province=location.getProvince();
				handler.sendEmptyMessage(3);
	            
			} else {
				Toast.makeText(HomePageActivity.this, "定位失败，请检查网络或打开定位功能，30秒后重新定位", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void run() {
		if(aMapLocation==null){
			Toast.makeText(HomePageActivity.this, "定位失败，请检查网络或打开定位功能，30秒后重新定位", Toast.LENGTH_SHORT).show();
		}
	}
	
}
