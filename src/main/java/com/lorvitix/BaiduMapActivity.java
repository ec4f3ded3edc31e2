/*
 * Shows a map screen for one lost-child item: the lost position from the launch extras, the user's
 * own location fixes, and markers for participants and invitable users, with countdowns for the
 * item and for the user's own participation. Background threads call the remote FindClient service
 * for remaining times, status changes, joining, exiting and position uploads. They hand results to
 * the main thread through numbered handler messages, which start timers, build the overflow menu
 * and redraw markers. Participant lists arrive by broadcast from static maps on ServiceDownloader
 * and are copied, under a lock on that class, into baidu_users and baidu_users1. Flags shared by
 * the map listeners and the handler (change, first1, Africa) decide whether pulse views are drawn
 * and whether the map zooms to fit the markers.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.fragment.ShowListFragment;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.Tools;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galnero.service.ChildItem;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

public class BaiduMapActivity extends Activity {

	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	private MapView mMapView;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static BaiduMapActivity instance;

	private ChildItem childItem;
	/**
	 * Launch extras: item id, owner id, lost coordinates, status and share data. Nearly every
	 * server call, dialog and started activity reads from it, so it must be set before any of them
	 * run.
	 */
	private Bundle bundle;
	private String userName;
	private Long userId;
	private String telephone;
	private TextView homeText;

	private PopupWindow pwMyPopWindow;

	/**
	 * Overflow menu rows, each a one-entry map under "share_key". iniData rebuilds the list, and
	 * the SimpleAdapter in iniPopupWindow binds that key to the row text view.
	 */
	List<Map<String, String>> moreList;
	private ListView lvPopupList;
	
	private ImageButton ibOperationMore;
	private CheckBox checkGeoLocation;
	private RadioGroup selectCoordinates, selectMode;
	private EditText frequence;
	private TextView tv, tv1;
	BitmapDescriptor mCurrentMarker;
	GeoCoder mSearch = null;

	private LocationClient mLocationClient;

	public MyLocationListenner myListener = new MyLocationListenner();

	private TextView imageView1;
	private ImageView userImg;

	/**
	 * Holds the screenshot file bytes that the upload thread in GetandSaveCurrentImage reads.
	 */
	private ByteBuffer bf;
	/**
	 * Filled by the joiner-page fetch after each location fix. Only its size is checked, to decide
	 * whether to request a marker redraw.
	 */
	private List<JoinerPosition> participator;
	private end_message endMessage;
	private MessageReceiver receiver;
	private MessageReceiver1 receiver1;

	/**
	 * Users copied from ServiceDownloader.head1. They are drawn at zIndex 9 with an optional pulse
	 * view, carry their telephone in the marker extras, and count toward the zoom-to-fit list when
	 * their latitude is nonzero.
	 */
	private ArrayList<user> baidu_users;
	/**
	 * Users copied from ServiceDownloader.head3. They are drawn at zIndex 8 with a white point
	 * icon, carry the extra telephone value "invite", and are never added to the zoom-to-fit list.
	 */
	private ArrayList<user> baidu_users1;
	private ProgressDialog pdialog;
	/**
	 * Set when any drawn user has a latitude of exactly 0. While it is set, message 2 does not
	 * request the fit-to-markers zoom. onResume resets it.
	 */
	private boolean Africa;
	private RelativeLayout linearLayout;
	private EditText ModeInfor;
	private EditText LocationResult;

	private ImageLoader imageLoader;
	private Bitmap bitmapTop;
	/**
	 * Marker options that message 6 passes to an OverlayManager for zoomToSpan: head1 users with a
	 * nonzero latitude plus the lost marker. onResume recreates the list and message 2 clears it
	 * first.
	 */
	private List<OverlayOptions> overlayOptions;
	/**
	 * Marker of the lost position. The marker click listener compares against it to choose between
	 * AddPopWindow and a user info window.
	 */
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Bitmap bitmapBottom;
	/**
	 * Only the first location fix recenters the map on the lost position.
	 */
	boolean isFirstLoc = true;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Pulse views that message 2 adds as child views of the MapView, not as map overlays. Every
	 * path that clears the map therefore also removes these views from the MapView and empties
	 * this list.
	 */
	private ArrayList<LinearLayout> aa;
	/**
	 * Address of the latest location fix, sent with position updates and with exit requests.
	 */
	private String place;
	private Button startLocation;
	private InfoWindow mInfoWindow;
	private String tempcoor = "gcj02";

	private CountDownTimer timer = null;
	private CountDownTimer timer1 = null;
	/**
	 * Number of menu rows, used to size the popup height and choose its background. It starts at
	 * 3, and iniData adds 1 whenever it adds a fourth entry, so it must be reset before iniData
	 * runs again.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 3;
	/**
	 * Remaining minutes of the item as returned by the server. The timers multiply it by 60 * 1000
	 * to get milliseconds, and zero or less means the item has ended.
	 */
	private long residue_time;
	/**
	 * Remaining minutes of the current user's participation. Zero or less counts as not joined,
	 * and iniData treats the value -5 separately.
	 */
	private long join_residue_time;
	/**
	 * Action of the action-bar button, set by updata. 1 shows the found/close confirmation, 2 the
	 * exit confirmation, and 3 the join path guarded by the distance check.
	 */
	private int type = 1;
	private static boolean first = true;
	/**
	 * Stays true until message 6 has fitted the map to more than one option. While true, map drags
	 * keep pulse views and the map-loaded callback does not refit. onResume sets it back to true.
	 */
	private boolean first1 = true;
	/**
	 * Whether message 2 adds pulse views. It goes false while the map moves after the first fit,
	 * and true when movement ends, on map and POI clicks, on resume, and two seconds after resume.
	 */
	private Boolean change = true;
	private Boolean phone1 = false;
	private Boolean phone2 = false;

	public static boolean baidu;
	/**
	 * Set by MessageReceiver1. Until it is set, a "baidu.map" broadcast only reinstalls the marker
	 * listener and does not redraw. Because the field is static, it stays set for later instances.
	 */
	public static boolean refresh = false;

	/**
	 * Rebuilds moreList from ownership and the two remaining times. Every user gets "足迹" and "讨论".
	 * The owner also gets "续时", plus "关闭" while the item still has time. A non-owner gets "参加" (or
	 * "续时" when the join time is -5) if the item runs but they have not joined, "续时" and "退出" if
	 * both run, and "活动已结束" once the item ended. Example: a non-owner with residue 20 and join 0
	 * gets three rows ending with "参加".
	 */
	private void iniData() {

		moreList = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "足迹");
		moreList.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", "讨论");
		moreList.add(map1);

		System.out.println("mapbundle" + (Long) bundle.get("userId") + " cons "
				+ ConstantValue.snapUser.getUserId());
		System.out.println("residue_time11   " + residue_time + " "
				+ join_residue_time + " " + bundle.get("itemId"));
		System.out.println("userId  " + (Long) bundle.get("userId") + "  "
				+ ConstantValue.snapUser.getUserId());
		// Owner branch. The owner has no participation countdown, so the participant countdown
		// text and the new_time button are hidden.
		if ((Long) bundle.get("userId") == ConstantValue.snapUser.getUserId()) {

			((TextView) findViewById(R.id.count_down_num1))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.new_time))
					.setVisibility(View.GONE);

			if (residue_time > 0) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "续时");
				moreList.add(map2);
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("share_key", "关闭");
				moreList.add(map3);
				// Four rows now, so the popup height and background in iniPopupWindow follow this
				// count.
				NUM_OF_VISIBLE_LIST_ROWS = NUM_OF_VISIBLE_LIST_ROWS + 1;
			}
			if (residue_time <= 0) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "续时");
				moreList.add(map2);
			}
		} else {

			// Item still running but the user has no participation time left. The -5 value selects
			// "续时" instead of "参加".
			if (residue_time > 0 && join_residue_time <= 0) {
				if (join_residue_time == -5) {

					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("share_key", "续时");
					moreList.add(map2);
				} else {
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("share_key", "参加");
					moreList.add(map2);
				}
			}

			// User has joined and the item runs, giving four rows.
			if (join_residue_time > 0 && residue_time > 0) {

				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "续时");
				moreList.add(map2);
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("share_key", "退出");
				moreList.add(map3);
				NUM_OF_VISIBLE_LIST_ROWS = NUM_OF_VISIBLE_LIST_ROWS + 1;
			}

			// Ended item. This can coincide with any join value, so the label is added last.
			if (residue_time <= 0) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "活动已结束");
				moreList.add(map2);
			}
		}

	}

	/**
	 * Asks the owner to confirm the child was found. The second button starts a thread that sets
	 * the item status to 4 through doEditItemStatus and logs the returned value. The thread then
	 * finishes the activity whether or not the call threw.
	 */
	private void tooptip() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(BaiduMapActivity.this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("宝宝已找到")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("已找到")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();

						new Thread(new Runnable() {
							@Override
							public void run() {
								FindClient findClient = new FindClient();
								try {
									int i = findClient.client
											.doEditItemStatus(
													ConstantValue.snapUser
															.getUserId(),
													ConstantValue.snapUser
															.getSignature(),
													(Long) bundle.get("itemId"),
													4);

									System.out.println("endevent" + i + " "
											+ ConstantValue.snapUser.getUserId()
											+ " "
											+ (Long) bundle.get("itemId"));
								} catch (TException e) {
									e.printStackTrace();
								} finally {
									// Closed in finally so the transport is released on both
									// success and TException.
									findClient.thc.close();
								}
								finish();

							}
						}).start();
						
					}
				}).show();
	}

	/**
	 * Inflates the popup, binds moreList to its list, and installs a handler that dispatches on
	 * the tapped row's label. It must run after iniData, because the adapter contents and the
	 * popup height both come from what iniData left. Each call builds a new PopupWindow that
	 * replaces the field.
	 */
	private void iniPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupWindow = layoutInflater.inflate(
				R.layout.task_detail_popupwindow, null, false);
		lvPopupList = (ListView) popupWindow.findViewById(R.id.lv_popup_list);
		pwMyPopWindow = new PopupWindow(popupWindow);
		// A focusable popup receives key events, so it can be dismissed with back, and the list
		// rows get the touches.
		pwMyPopWindow.setFocusable(true);


		SimpleAdapter adapter_list = new SimpleAdapter(this, moreList,
				R.layout.list_item_popupwindow, new String[] { "share_key" },
				new int[] { R.id.tv_list_item });

		lvPopupList.setAdapter(adapter_list);

		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(BaiduMapActivity.this,
						moreList.get(position).get("share_key"),
						Toast.LENGTH_LONG).show();
				// Comparing with == works here because moreList holds these same string literals,
				// and Java interns literals, so equal labels are the same object.
				if (moreList.get(position).get("share_key") == "足迹") {
					

					pwMyPopWindow.dismiss();

					Intent intent = new Intent(BaiduMapActivity.this,
							FootprintActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				if (moreList.get(position).get("share_key") == "讨论") {
					pwMyPopWindow.dismiss();
					Intent intent = new Intent(BaiduMapActivity.this,
							CommentActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				// Extends participation by 30 minutes. A failed extend call is only logged. The
				// remaining times are fetched again regardless, and message 3 then restarts the
				// matching countdown and relabels the action button.
				if (moreList.get(position).get("share_key") == "续时") {

					Toast.makeText(BaiduMapActivity.this.getApplicationContext(), "续时30min", Toast.LENGTH_SHORT).show();
					pwMyPopWindow.dismiss();
					new Thread(new Runnable() {
						@Override
						public void run() {
							FindClient findClient = new FindClient();
							try {

								int time = findClient.client.doAddJoinTime(
										ConstantValue.snapUser.getUserId(),
										ConstantValue.snapUser.getSignature(),
										(Long) bundle.get("itemId"), 30);

								System.out.println("timetime:" + time + " "
										+ ConstantValue.snapUser.getUserId()
										+ " " + (Long) bundle.get("itemId"));

							} catch (Exception e) {
								System.out.println("timetime" + e.getMessage());
							}
							FindClient findClient2 = new FindClient();
							FindClient findClient1 = new FindClient();
							try {
								// The item time comes through the same client used for the extend
								// call, and the join time through findClient1.
								residue_time = findClient.client
										.getItemRemainingTime((Long) bundle
												.get("itemId"));

								join_residue_time = findClient1.client
										.getJoinRemainingTime(
												ConstantValue.snapUser
														.getUserId(),
												ConstantValue.snapUser
														.getSignature(),
												(Long) bundle.get("itemId"));
								handler.sendEmptyMessage(3);

							} catch (TException e) {
								e.printStackTrace();
							} finally {
								findClient2.thc.close();
								findClient1.thc.close();

								findClient.thc.close();

							}

						}
					}).start();

				}
				String start = moreList.get(position).get("share_key");
				// Join opens the details screen without finishing this one. On return, onResume
				// refreshes the times if that screen left ForTheDetailsActivity.ensure set with an
				// address.
				if (moreList.get(position).get("share_key") == "参加") {

					pwMyPopWindow.dismiss();
						Intent intent = new Intent(BaiduMapActivity.this,
								ForTheDetailsActivity.class);
						intent.putExtra("itemId", (Long) bundle.get("itemId"));
						startActivity(intent);
						
						
				}
				// For the owner, closing goes through the same confirmation as the action button.
				if (moreList.get(position).get("share_key") == "关闭") {
					pwMyPopWindow.dismiss();
					tooptip();

				}

				// Exit sends the last position in ConstantValue.Homell1 and the latest address,
				// then finishes whether or not the call threw.
				if (moreList.get(position).get("share_key") == "退出") {
					pwMyPopWindow.dismiss();
					new Thread(new Runnable() {
						@Override
						public void run() {
							FindClient findClient = new FindClient();
							try {

								findClient.client.doExitFinder(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), (Long)bundle.get("itemId"),ConstantValue.Homell1.latitude, ConstantValue.Homell1.longitude,place);
								
							} catch (TException e) {
								e.printStackTrace();
							}
							finish();
						}
					}).start();

				}

			}

		});

		// Measured with UNSPECIFIED, a ListView reports the height of its first row. The popup
		// height is therefore that one row times the row count plus 30 px. Example: 48 px rows and
		// 4 rows give 222 px.
		lvPopupList.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());

		pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight()
				* NUM_OF_VISIBLE_LIST_ROWS + 30));

			
			
		// The background image is chosen to match the row count used for the height.
		if(NUM_OF_VISIBLE_LIST_ROWS == 3)
		{
			
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_popupwindow3));
		}
		if(NUM_OF_VISIBLE_LIST_ROWS == 4)
		{
			
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_popupwindow4));
		}
		if(NUM_OF_VISIBLE_LIST_ROWS == 5)
		{
			
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_popupwindow5));
		}
		
		


		// Together with the background drawable, this lets a touch outside the popup dismiss it.
		pwMyPopWindow.setOutsideTouchable(true);

	}

	/**
	 * Sets the action-bar button label and type from ownership and the remaining times. The owner
	 * always sees "关闭" with type 1. A non-owner sees "参加" (type 3) when not joined or "退出" (type
	 * 2) when joined. For either role, an item with no time left opens EndActivity with the item
	 * id and status and finishes this screen. Message 0 and message 3 call it after each time
	 * refresh.
	 */
	private void updata() {
		System.out.println("biaduuserid : " + (Long) bundle.get("userId"));
		System.out.println("biaduuserid snapuserid : " + ConstantValue.snapUser.getUserId());
		if ((Long) bundle.get("userId") == ConstantValue.snapUser.getUserId()) {
			((TextView) findViewById(R.id.count_down_num1))
					.setVisibility(View.INVISIBLE);
			

			if (residue_time > 0) {
				type = 1;
				((TextView) findViewById(R.actionbar.menuBut1)).setText("关闭");
			}
			if (residue_time <= 0) {
				((TextView) findViewById(R.actionbar.menuBut1)).setText("关闭");
				type = 1;
				Intent intent = new Intent(BaiduMapActivity.this,
						EndActivity.class);

				intent.putExtra("itemId", (Long) bundle.get("itemId"));
				intent.putExtra("status", (Integer) bundle.get("status"));
				startActivity(intent);
				finish();
			}
		} else {

			if (residue_time > 0 && join_residue_time <= 0) {
				((TextView) findViewById(R.actionbar.menuBut1)).setText("参加");
				type = 3;
			}

			if (join_residue_time > 0 && residue_time > 0) {
				((TextView) findViewById(R.actionbar.menuBut1)).setText("退出");
				type = 2;
			}

			if (residue_time <= 0) {
				Intent intent = new Intent(BaiduMapActivity.this,
						EndActivity.class);

				intent.putExtra("itemId", (Long) bundle.get("itemId"));
				intent.putExtra("status", (Integer) bundle.get("status"));
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Builds the map and its listeners, wires the buttons, loads the head image (fetching it first
	 * when launched from a notification), starts location updates and fetches the remaining times.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		instance = this;
		ActivityManager mActivityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		
		// MessageReceiver1 handles "baidu.user" broadcasts for the whole lifetime of the activity.
		IntentFilter iFilter1 = new IntentFilter("baidu.user");
		this.receiver1 = new MessageReceiver1();
		this.registerReceiver(this.receiver1, iFilter1);

		aa = new ArrayList<LinearLayout>();
		// This programmatic MapView is replaced once the layout is set. The field is reassigned to
		// the layout's bmapView, which every later call uses.
		BaiduMapOptions bo = new BaiduMapOptions().compassEnabled(false)
				.zoomControlsEnabled(false);
		mMapView = new MapView(BaiduMapActivity.this, bo);

		setContentView(R.layout.activity_baidu_map);
		
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);


		bundle = this.getIntent().getExtras();
		// Runs right after the extras are read, because the distance check and the share dialog
		// both read the bundle.
		this.tooFarFrom();
		AppApplication.addActivity2(BaiduMapActivity.this);
		BaiduMapActivity.baidu = true;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		// Refits to the markers only after the first fit (first1 false), so a reload after moving
		// the map zooms back to the markers through message 6.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				
				if (!first1) {

					handler.sendEmptyMessage(6);
				}

			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {
						System.out.println("setOnMapStatusChangeListener1");
						// Hides any open user info window as soon as the map starts to move, since
						// it is anchored to a marker position.
						mBaiduMap.hideInfoWindow();
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus arg0) {
						System.out.println("setOnMapStatusChangeListener2");
						// When movement ends, overlays and pulse views are cleared and message 2
						// redraws with change true, so pulses reappear at the new projection.
						change = true;
						if (mMapView != null) {

							mBaiduMap.clear();
						}
						try {
							for (int i = 0; i < aa.size(); i++) {
								mMapView.removeView(aa.get(i));
							}
							aa.clear();
						} catch (Exception e) {
						}
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {
						
						System.out.println("setOnMapStatusChangeListener3"+ String.valueOf(change)); 
						// During movement after the first fit, pulse views are removed and change
						// is set false, so redraws mid-drag add no new pulses.
						if (!first1) {

							change = false;
							try {
								for (int i = 0; i < aa.size(); i++) {
									mMapView.removeView(aa.get(i));
								}
								aa.clear();
							} catch (Exception e) {
							}
						}

					}
				});
		// Tapping a POI or the map clears and redraws everything with pulses, and a plain map tap
		// also closes the info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				change = true;
				if (mMapView != null) {

					mBaiduMap.clear();
				}
				
				try {
					for (int i = 0; i < aa.size(); i++) {
						mMapView.removeView(aa.get(i));
					}
					aa.clear();
				} catch (Exception e) {
				}
				

				handler.sendEmptyMessage(2);
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				change = true;
				if (mMapView != null) {

					mBaiduMap.clear();
				}
				
				try {
					for (int i = 0; i < aa.size(); i++) {
						mMapView.removeView(aa.get(i));
					}
					aa.clear();
				} catch (Exception e) {
				}
				
				
				handler.sendEmptyMessage(2);
				mBaiduMap.hideInfoWindow();

			}
		});
		userImg = (ImageView) this.findViewById(R.id.head_portrait);
		imageLoader = ImageLoader.getInstance();
		((ImageView) this.findViewById(R.id.new_discuss))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(BaiduMapActivity.this,
								CommentActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						BaiduMapActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
		((ImageView) this.findViewById(R.id.new_share))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The static type fields of ShareDialog are set before show. Exceptions
						// from show are swallowed so a failed dialog does not close the screen.
						ShareDialog dialog = new ShareDialog(BaiduMapActivity.this, R.style.myDialogTheme2);
						ShareDialog.type = 1;
						ShareDialog.map_type = 1;
						dialog.setImageUrl(bundle.getString("shareDialogImageUrl"));
						dialog.setContent(bundle.getString("shareDialogContent"));
						dialog.setItemid((Long)bundle.get("itemId"));
						dialog.setWebUrl(bundle.getString("shareDialogWebUrl"));
						dialog.setBitmap(ShowListFragment.bitmap);
						// Share page 7 marks the share button here; tooFarFrom uses 8.
						ConstantValue.sharepage=7;
						try{
							dialog.show();
						}catch(Exception e){
							
						}
						
					}
				});
		((ImageView) this.findViewById(R.id.new_time))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Extending is offered only to users who have joined. Others get a prompt
						// whose confirm button leads to joining, guarded by the distance check.
						if (join_residue_time > 0) {
							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
									.getInstance(BaiduMapActivity.this);

							dialogBuilder.withTitle("宝宝在哪儿")
									.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
									.withMessage("续时30分钟")
									.withMessageColor(ConstantValue.msg_color)
									.withIcon(getResources().getDrawable(R.drawable.app_icon))
									.isCancelableOnTouchOutside(true)
									.withDuration(100)
									.withEffect(Effectstype.Fadein)
									.withButton1Text("取消").withButton2Text("确定")
									.setButton1Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
										}
									})
									.setButton2Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
											new Thread(new Runnable() {
												@Override
												public void run() {
													FindClient findClient = new FindClient();
													try {

														int time = findClient.client.doAddJoinTime(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), (Long) bundle.get("itemId"),30);

														System.out.println("timetime:" + time + " " + ConstantValue.snapUser.getUserId() + " " + (Long) bundle.get("itemId"));

													} catch (Exception e1) {
														System.out.println("timetime" + e1.getMessage());
													}
													FindClient findClient2 = new FindClient();
													FindClient findClient1 = new FindClient();
													try {
														residue_time = findClient.client.getItemRemainingTime((Long) bundle.get("itemId"));

														// The three clients are closed after the try block,
														// whether or not the time fetch threw.
														join_residue_time = findClient1.client.getJoinRemainingTime(ConstantValue.snapUser .getUserId(), ConstantValue.snapUser.getSignature(), (Long) bundle.get("itemId"));
														handler.sendEmptyMessage(3);
													} catch (TException e) {
														e.printStackTrace();
													} 
													findClient2.thc.close();
													findClient1.thc.close();
													findClient.thc.close();
													
												}
											}).start();
										}
									}).show();
							
						} else {
							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
									.getInstance(BaiduMapActivity.this);

							dialogBuilder.withTitle("宝宝在哪儿")
									.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
									.withMessage("需要先参加")
									.withMessageColor(ConstantValue.msg_color)
									.withIcon(getResources().getDrawable(R.drawable.app_icon))
									.isCancelableOnTouchOutside(true)
									.withDuration(100)
									.withEffect(Effectstype.Fadein)
									.withButton1Text("取消").withButton2Text("确定")
									.setButton1Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
										}
									})
									.setButton2Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
											// Straight-line distance in metres between the latest
											// fix (HomePageActivity.Homell) and the lost position.
											// Beyond ConstantValue.distance only a toast appears,
											// and the details screen is not opened.
											if (DistanceUtil
													.getDistance(
															new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),
															new LatLng(
																	(Double) bundle
																			.get("LostLatitude"),
																	(Double) bundle
																			.get("LostLongitude"))) > ConstantValue.distance) {

												Toast.makeText(
														BaiduMapActivity.this,
														ConstantValue.distance_s,
														Toast.LENGTH_SHORT)
														.show();

											} else {

												Intent intent = new Intent(
														BaiduMapActivity.this,
														ForTheDetailsActivity.class);
												intent.putExtra("itemId", (Long) bundle.get("itemId"));
												startActivity(intent);
											}
										}
									}).show();

							
							
						}
					}
				});
		((ImageView) this.findViewById(R.id.new_foot))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(BaiduMapActivity.this,
								FootprintActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						BaiduMapActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});

		System.out.println("LostLatitudeaaa:" + bundle.get("telephone") + " "
				+ bundle.get("LostLongitude"));
		// A notification launch carries no head image URL, so the child detail is fetched on a
		// thread, its first picture URL is stored in the bundle, and message 1 loads it. The
		// bundle must contain "from".
		if (bundle.get("from").equals("Notification")) {
			long itemId;
			// Going through String.valueOf lets the id parse whether the extra holds a Long or a
			// string.
			itemId = Long.parseLong(String.valueOf(bundle.get("itemId")));
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					FindClient findClient = new FindClient();
					try {
						// The picture list is read at index 0, so it needs at least one URL. Any
						// other exception than TException ends the thread without sending message
						// 1.
						childItem = findClient.client.getChildDetail(itemId);

						bundle.putString("headUrl",
								(String) childItem.getPicsUrl().get(0));
						System.out.println("llllchildItem"
								+ String.valueOf(childItem));

						handler.sendEmptyMessage(1);
					} catch (TException e) {
						e.printStackTrace();
					} finally {
						findClient.thc.close();
					}
				}
			});

			thread.start();
		} else {

			// Marks the bundle as coming from the map and shares it through ConstantValue.bundle.
			bundle.putString("from", "map");
			ConstantValue.bundle = bundle;
			if (bundle.get("headUrl") != null) {
				System.out.println("itemid : " + bundle.get("itemId")
						+ "  picurl : " + bundle.get("headUrl"));
				// The old image is cleared before the asynchronous load so a stale head is not
				// shown while listener_user works.
				userImg.setImageBitmap(null);
				System.out.println("llll加载头像成功");
				imageLoader.displayImage((String) bundle.get("headUrl"),
						userImg, listener_user);

			} else {
				System.out.println("llll加载头像失败");
				userImg.setImageBitmap(null);
			}

		}
		// Tapping the head opens CoverflowActivity for this item, tagged as coming from the map.
		userImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaiduMapActivity.this,
						CoverflowActivity.class);
				intent.putExtra("itemId", (Long) bundle.get("itemId"));
				intent.putExtra("from", "map");
				startActivity(intent);

			}
		});

		imageView1 = (TextView) findViewById(R.actionbar.menuBut);
		findViewById(R.actionbar.menuBut1).setVisibility(View.VISIBLE);
		// Dispatches on the type that updata set. When no branch matches, the tap does nothing.
		findViewById(R.actionbar.menuBut1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("ViewView"+ type);
						
						if (type == 1) {
							tooptip();
						}
						if(type == 2){
							final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
									.getInstance(BaiduMapActivity.this);

							dialogBuilder.withTitle("宝宝在哪儿")
									.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
									.withMessage("确定退出")
									.withMessageColor(ConstantValue.msg_color)
									.withIcon(getResources().getDrawable(R.drawable.app_icon))
									.isCancelableOnTouchOutside(true)
									.withDuration(100)
									.withEffect(Effectstype.Fadein)
									.withButton1Text("取消").withButton2Text("确定")
									.setButton1Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
										}
									})
									.setButton2Click(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
											new Thread(new Runnable() {
												@Override
												public void run() {
													FindClient findClient = new FindClient();
													try {

														findClient.client.doExitFinder(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), (Long)bundle.get("itemId"),ConstantValue.Homell1.latitude, ConstantValue.Homell1.longitude,place);
														
													} catch (TException e) {
														e.printStackTrace();
													}
													finish();
												}
											}).start();

											
										}
									}).show();
							
						}
						if (type == 3) {

							// The same distance rule as the new_time prompt, except that a far
							// user gets the share prompt of tooFarFrom instead of a toast.
							if (DistanceUtil
									.getDistance(
											new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),
											new LatLng((Double) bundle
													.get("LostLatitude"),
													(Double) bundle
															.get("LostLongitude"))) > ConstantValue.distance) {

								tooFarFrom();

							} else {

								Intent intent = new Intent(
										BaiduMapActivity.this,
										ForTheDetailsActivity.class);
								intent.putExtra("itemId",
										(Long) bundle.get("itemId"));
								startActivity(intent);

							}
						}
					}
				});
		tv = (TextView) findViewById(R.id.count_down_num);
		tv1 = (TextView) findViewById(R.id.count_down_num1);
		// Both the action-bar home area and its text close this screen.
		linearLayout = (RelativeLayout) findViewById(R.actionbar.home);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				System.out.println("---ss关闭");
				finish();

			}
		});
		homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setText("地图");
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("---s关闭");
				finish();

			}
		});

		// The listener receives every fix, and stop in onDestroy ends the updates.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);
		// Baidu's bd09ll coordinates match what the map draws, so fixes are used without
		// conversion.
		option.setCoorType("bd09ll");
		// Scan interval in milliseconds. 500000 ms gives one fix about every 8 minutes 20 seconds.
		int span = 500000;
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Centers the map on the lost position right away, before any fix arrives.
		LatLng ll1 = new LatLng((Double) bundle.get("LostLatitude"),
				(Double) bundle.get("LostLongitude"));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll1);
		mBaiduMap.animateMapStatus(u);
		
		// Fetches both remaining times and sends message 0, which creates the timers and the
		// popup. Messages 3 and 4 rely on those objects, so they only work after this has
		// completed.
		new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient findClient = new FindClient();
				FindClient findClient1 = new FindClient();
				try {
					residue_time = findClient.client
							.getItemRemainingTime((Long) bundle.get("itemId"));

					join_residue_time = findClient1.client
							.getJoinRemainingTime(
									ConstantValue.snapUser.getUserId(),
									ConstantValue.snapUser.getSignature(),
									(Long) bundle.get("itemId"));
					handler.sendEmptyMessage(0);
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					findClient.thc.close();
					findClient1.thc.close();
				}

			}
		}).start();
		
		

	}

	/**
	 * Shows a share prompt when the "geographicRange" extra is false (a missing extra counts as
	 * true) or when the latest fix is farther from the lost position than ConstantValue.distance.
	 * Its only button opens ShareDialog filled from the share extras, with share page 8.
	 */
	private void tooFarFrom(){
		if (!bundle.getBoolean("geographicRange",true) || DistanceUtil
				.getDistance(new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude), new LatLng(
						(Double) bundle.get("LostLatitude"),
						(Double) bundle.get("LostLongitude"))) > ConstantValue.distance) {

			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
					.getInstance(BaiduMapActivity.this);
			dialogBuilder
					.withTitle(
							"宝宝在哪儿")
					.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage(
									"该丢失儿童不在您的附近，请您分享至好友圈。参与固然可贵，传递信息亦是美德。")
					.withMessageColor(ConstantValue.msg_color)
					.withIcon(
							getResources().getDrawable(R.drawable.app_icon))
					.isCancelableOnTouchOutside(true).withDuration(100)
					.withEffect(Effectstype.Fadein).withButton2Text("确定")
					.setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							ShareDialog dialog = new ShareDialog(BaiduMapActivity.this, R.style.myDialogTheme2);
							ShareDialog.type = 1;
							ShareDialog.map_type = 1;
							
							dialog.setImageUrl(bundle.getString("shareDialogImageUrl"));
							dialog.setContent(bundle.getString("shareDialogContent"));
							dialog.setWebUrl(bundle.getString("shareDialogWebUrl"));
							dialog.setItemid((Long)bundle.get("itemId"));
							dialog.setBitmap(ShowListFragment.bitmap);
							ConstantValue.sharepage=8;
							dialog.show();
						}
					}).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timers are cancelled so their ticks stop writing to the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		if (timer1 != null) {
			timer1.cancel();
		}
		// Stopping location before the map is destroyed keeps further fixes from reaching the
		// listener.
		mLocationClient.stop();
		try {
			// Guarded because unregistering a receiver that is no longer registered throws.
			unregisterReceiver(receiver1);
		} catch (Exception e) {
		}
		mMapView.onDestroy();
	}






	/**
	 * Handles each location fix in several steps. It publishes the fix to HomePageActivity.Homell
	 * and records the address. It uploads the position on a thread, ignoring errors, and recenters
	 * once. It sends message 5 to reinstall the marker listener. Last, it fetches the first joiner
	 * page of 10 and requests a redraw when that page is nonempty.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// A null fix or a missing map view means nothing can be drawn, so the fix is ignored.
			if (location == null || mMapView == null)
				return;

			final LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Converted into the LatLng type that HomePageActivity.Homell holds, so the distance
			// checks use the newest fix.
			HomePageActivity.Homell = new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
			place = location.getAddrStr();
			Thread thread1 = new Thread(new Runnable() {
				@Override
				public void run() {

					FindClient findClient = new FindClient();
					try {
						
						findClient.client.updateJoinerPostion(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(),(Long)bundle.get("itemId"),location.getLatitude(), location.getLongitude(),place);

					} catch (Exception e1) {
					}

				}
			});
			thread1.start();
			System.out.println("LostLatitude:" + bundle.get("LostLatitude")
					+ " " + bundle.get("LostLongitude"));
			// Only the first fix recenters. Later fixes leave the user's own panning alone.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll1 = new LatLng((Double) bundle.get("LostLatitude"),
						(Double) bundle.get("LostLongitude"));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll1);
				mBaiduMap.animateMapStatus(u);

			}

			handler.sendEmptyMessage(5);

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					FindClient findClient = new FindClient();
					try {
						System.out.println("participato"+"   "+(Long) bundle.get("itemId"));
						participator = findClient.client.getJoinerPage(
								(Long) bundle.get("itemId"), 10, 1);
						
						// An empty page skips the redraw. baidu_users and baidu_users1 still come
						// from the broadcasts.
						if(participator.size() != 0)
							handler.sendEmptyMessage(2);
					} catch (TException e) {
						System.out.println("participato" + e.getMessage());
						e.printStackTrace();
					} finally {
						findClient.thc.close();
					}
				}

			});
			thread.start();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (bundle != null) {
			bundle.putString("from", "map");
		}
		

		// Receivers registered here are unregistered in onPause, so each resume registers fresh
		// instances.
		IntentFilter iFilter = new IntentFilter("baidu.map");
		change = true;
		receiver = new MessageReceiver();
		this.registerReceiver(receiver, iFilter);
		System.out.println("mMarkerA222" + bundle.get("itemId"));

		IntentFilter iFilter1 = new IntentFilter("baidu.end");
		endMessage = new end_message();
		this.registerReceiver(endMessage, iFilter1);


		// A new list, and first1 reset to true, make the next message 2 refit the map, unless a
		// user with zero latitude sets Africa.
		overlayOptions = new ArrayList<OverlayOptions>();

		Africa = false;
		first1 = true;

		// After joining on ForTheDetailsActivity with an address confirmed, the map is cleared and
		// a cancellable progress dialog shown. A thread waits 4 s, refetches both times, and sends
		// message 3 then 4, and message 4 rebuilds the menu and dismisses the dialog. On
		// TException neither message is sent, and the dialog stays until the user cancels it.
		if (ForTheDetailsActivity.ForTheDetailsActivity_address != null && ForTheDetailsActivity.ensure) {
			mBaiduMap.clear();
			ForTheDetailsActivity.ensure = false;

			pdialog = ProgressDialog.show(BaiduMapActivity.this, null, "位置上传中，请稍后", true, true);

			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					FindClient findClient2 = new FindClient();
					FindClient findClient1 = new FindClient();
					try {
						residue_time = findClient2.client
								.getItemRemainingTime((Long) bundle
										.get("itemId"));

						join_residue_time = findClient1.client
								.getJoinRemainingTime(
										ConstantValue.snapUser.getUserId(),
										ConstantValue.snapUser.getSignature(),
										(Long) bundle.get("itemId"));
						handler.sendEmptyMessage(3);
						handler.sendEmptyMessage(4);
					} catch (TException e) {
						e.printStackTrace();
					} finally {
						findClient2.thc.close();
						findClient1.thc.close();
					}
					
				}
			}).start();
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}).start();
			

			// Cleared so the refresh runs once per confirmed address and not on every resume.
			ForTheDetailsActivity.ForTheDetailsActivity_address = null;
		}

		// Re-enables pulse views two seconds after resume, in case a map movement in between set
		// change false.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {


				try {
				Thread.sleep(2000);
				change = true;
				
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		});
		thread.start();
		mMapView.onResume();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// The end receiver is guarded because it may not be registered when this runs. The
		// user-list receiver, registered once in onCreate, stays until onDestroy.
		unregisterReceiver(receiver);
		try{
			unregisterReceiver(endMessage);
		}catch(Exception e){
			
		}
	
		// Pulse views are removed on pause, and the next message 2 re-adds them.
		try {
			for (int i = 0; i < aa.size(); i++) {
				mMapView.removeView(aa.get(i));
			}
			aa.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Masks a portrait into the shape of head_potrait_mask and draws a frame over it: red when
	 * type is 1, green otherwise. Returns a new bitmap the size of the mask.
	 */
	private Bitmap composePic(Bitmap userpic, int type) {
		Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.head_potrait_mask);
		Bitmap frameBitmap = null;
		if (type == 1) {
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_potrait_red);
		} else {
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_potrait_green);
		}

		int mwidth = maskBitmap.getWidth();
		int mheight = maskBitmap.getHeight();
		System.out.println("userpicuserpic" + userpic);
		// The portrait is scaled to exactly the mask size so that index i refers to the same pixel
		// in both arrays.
		userpic = Bitmap.createScaledBitmap(userpic, mwidth, mheight, false);
		int w = maskBitmap.getWidth();
		int h = maskBitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		int[] pix = new int[w * h];
		int[] bgpix = new int[w * h];
		userpic.getPixels(pix, 0, w, 0, 0, w, h);
		maskBitmap.getPixels(bgpix, 0, w, 0, 0, w, h);
		// Opaque black mask pixels clear the portrait; partly transparent ones set its alpha
		for (int i = 0; i < bgpix.length; i++) {
			if (bgpix[i] == -16777216) {
				pix[i] = 0x000000;
			} else if (bgpix[i] == 0) {
			} else {
				// The portrait's alpha becomes 0xFF minus the mask's alpha. Example: a mask alpha
				// of 0x80 gives 0xFF000000 - 0x80000000 = 0x7F000000, so that pixel keeps its
				// colour at alpha 0x7F. The subtraction wraps in int arithmetic but yields the
				// correct bit pattern.
				bgpix[i] = bgpix[i] & 0xFF000000;
				bgpix[i] = 0xFF000000 - bgpix[i];
				pix[i] = pix[i] & 0x00FFFFFF;
				pix[i] = pix[i] | (bgpix[i]);
			}
		}
		result.setPixels(pix, 0, w, 0, 0, w, h);
		if (result != null && !result.isRecycled()) {
			Bitmap bmp_output = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			Canvas cv = new Canvas(bmp_output);
			cv.drawBitmap(result, 0, 0, null);
			if (frameBitmap != null || !frameBitmap.isRecycled()) {
				cv.drawBitmap(frameBitmap, 0, 0, null);
			}
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();

			return bmp_output;
		} else {
			return null;
		}
	}

	/**
	 * Saves the decor view's drawing cache as Screen_<id>.png under lorvitix/ScreenImage on
	 * external storage, or the files dir, and shows a toast. A thread then reads the file back and
	 * uploads it with doUploadShareImg. The id is parsed as an int for that call.
	 */
	private void GetandSaveCurrentImage(final Long long1) {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap.createBitmap(w, h, Config.ARGB_8888);
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		Bitmap Bmp = decorview.getDrawingCache();
		String SavePath = getSDCardPath() + "/lorvitix/ScreenImage";
		try {
			File path = new File(SavePath);
			final String filepath = SavePath + "/Screen_" + long1 + ".png";
			File file = new File(filepath);
			// Directories are created before the file so createNewFile has a parent.
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				try {
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				Toast.makeText(this, "截屏文件已保存至SDCard/lorvitix/ScreenImage/下",
						Toast.LENGTH_LONG).show();
				final List<ByteBuffer> list = new ArrayList<ByteBuffer>();
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient findClient = new FindClient();
						try {
							FileInputStream fis = new FileInputStream(filepath);
							FileChannel fc = fis.getChannel();
							// The buffer is sized to the file. The flip then sets the limit to the
							// bytes read and the position to 0, so the upload sends exactly the
							// file contents.
							bf = ByteBuffer.allocate((int) fc.size());
							fc.read(bf);
							((Buffer) bf).flip();
							fis.close();
							list.add(bf);
							findClient.client.doUploadShareImg(
									ConstantValue.snapUser.getUserId(), "",
									Integer.parseInt("" + String.valueOf(long1)),
									list, 0);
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
	 * Uses external storage when its state is "mounted" (Environment.MEDIA_MOUNTED) and falls back
	 * to the app's private files directory otherwise.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				"mounted");
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		} else {
			sdcardDir = getFilesDir();
		}
		return sdcardDir.toString();
	}

	/**
	 * Finishes the head image load for userImg. A nonempty bitmap is center-cropped to a 50 dp
	 * square, made round, kept in bitmapBottom and shown. An empty or null result clears the view.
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
		public void onLoadingComplete(String imageUri, View view, Bitmap mbitmap) {
			ImageView vi = (ImageView) view;
			if (mbitmap != null && mbitmap.getWidth() > 0
					&& mbitmap.getHeight() > 0) {
				Bitmap bitmap = mbitmap;

				bitmap = ThumbnailUtils.extractThumbnail(bitmap,
						Tool.dp2px(BaiduMapActivity.this, 50), Tool.dp2px(
								BaiduMapActivity.this, 50));
				bitmap = ImageUtil.toRoundBitmap(bitmap);
				bitmapBottom = bitmap;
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
	 * Created on the main thread, so messages sent from the background threads run here on the UI
	 * thread. 0 starts the timers and builds the menu, 1 loads the head, 2 redraws markers, 3
	 * refreshes after a time change, 4 rebuilds the menu, 5 installs the marker listener, and 6
	 * zooms to fit.
	 */
	Handler handler = new Handler() {


		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				// Shows a first-run guide through Tools, keyed by the "findbabyPreference"
				// preference.
				Tools.setGuidImageHome(BaiduMapActivity.this,
						R.id.baidumap,R.layout.first_guide_camerastart,"findbabyPreference",2);
				
				System.out.println("residue_time"+residue_time + " "
						+ join_residue_time + " " + bundle.get("itemId"));
				
				// Item countdown with one-second ticks. Example: 3725000 ms left gives hour 1,
				// minute 3725 % 3600 / 60 = 2, second 5, shown as "01:02:05". Hours are not
				// capped, so 100 hours or more print three digits.
				timer = new CountDownTimer(residue_time * 60 * 1000, 1000) {
					public void onTick(long millisUntilFinished) {
						String aa = "";
						
						int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
						
						if (hour <= 9) {
							aa = "0" + hour;
						} else {
							aa = "" + hour;
						}
						aa = aa + ":";
						if ((int) (millisUntilFinished / 1000 % 3600 / 60) <= 9) {

							aa = aa + "0" + (int) (millisUntilFinished / 1000 % 3600 / 60);
						} else {
							aa = aa + (int) (millisUntilFinished / 1000 % 3600 / 60);
						}

						aa = aa + ":";

						if ((int) (millisUntilFinished / 1000 % 60) <= 9) {

							aa = aa + "0" + (int) (millisUntilFinished / 1000 % 60);
						} else {
							aa = aa + (int) (millisUntilFinished / 1000 % 60);
						}
						
						tv.setText(aa);

					}

					public void onFinish() {

						tv.setText("00:00:00");
					}
				}.start();
				
				

				// Participation countdown shown in tv1 under its own label. A non-positive length
				// makes CountDownTimer call onFinish at once.
				timer1 = new CountDownTimer(join_residue_time * 60 * 1000, 1000) {

					@Override
					public void onFinish() {
						tv.setText("00:00:00");
					}

					@Override
					public void onTick(long millisUntilFinished) {
						String ab = "";
						
						int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
						
						if (hour <= 9) {
							ab = "0" + hour;
						} else {
							ab = "" + hour;
						}
						ab = ab + ":";
						if ((int) (millisUntilFinished / 1000 % 3600 / 60) <= 9) {

							ab = ab + "0" + (int) (millisUntilFinished / 1000 % 3600 / 60);
						} else {
							ab = ab + (int) (millisUntilFinished / 1000 % 3600 / 60);
						}

						ab = ab + ":";

						if ((int) (millisUntilFinished / 1000 % 60) <= 9) {

							ab = ab + "0" + (int) (millisUntilFinished / 1000 % 60);
						} else {
							ab = ab + (int) (millisUntilFinished / 1000 % 60);
						}
						tv1.setText("参与者倒计时\n" + ab);
					}
				}.start();
				
				// iniData must come before iniPopupWindow, which reads its list and row count.
				// updata comes last because it may finish the activity.
				iniData();
				iniPopupWindow();
				updata();
				break;
			case 1:
				// Same head loading as the non-notification path of onCreate, run once the child
				// detail has supplied headUrl.
				bundle.putString("from", "map");
				ConstantValue.bundle = bundle;
				if (bundle.get("headUrl") != null) {
					userImg.setImageBitmap(null);
					System.out.println("llll加载头像成功");
					imageLoader.displayImage((String) bundle.get("headUrl"),
							userImg, listener_user);

				} else {
					System.out.println("llll加载头像失败");
					userImg.setImageBitmap(null);
				}
				break;
			// Full redraw: removes pulse views and overlays, then draws baidu_users1, baidu_users
			// and finally the lost marker. It requests a fit through message 6 only on the first
			// pass when no user has zero latitude.
			case 2:
				try {
					for (int i = 0; i < aa.size(); i++) {
						mMapView.removeView(aa.get(i));
					}
					aa.clear();
				}catch(Exception e){
					
				}
				
				
				
				if (mMapView != null) {
					mBaiduMap.clear();
				}
				overlayOptions.clear();
				int count = 0;
				if(baidu_users1 != null){
					count = baidu_users1.size();
					for (int i = 0; i < count; i++) {
						LatLng llA = new LatLng(
								baidu_users1.get(i).latitude, baidu_users1.get(i).longitude);
						System.out.println("baidu_users1baidu_users1 :"+ String.valueOf(baidu_users1));
						Bundle bundle1 = new Bundle();
						bundle1.putString("userName", baidu_users1.get(i).name);
						bundle1.putLong("userId", baidu_users1.get(i).userId);
						// Invitable users carry "invite" instead of a phone number, which switches
						// the info window icon and the tap action to an invitation.
						bundle1.putString("telephone",
								"invite");
						System.out.println("putLongputLong :"
								+ baidu_users1.get(i).userId);

						OverlayOptions overlayOptions1 = null;
						try {

							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View convertView1 = LayoutInflater.from(
									BaiduMapActivity.this).inflate(
									R.layout.transparent, null);
							ImageView img1 = (ImageView) convertView1
									.findViewById(R.id.point);
							img1.setImageResource(R.drawable.brand_tag_point_white_bg1);

							
							overlayOptions1 = new MarkerOptions().zIndex(8)
									.position(llA)
									.icon(BitmapDescriptorFactory
											.fromView(convertView1))
									.rotate((float) 0.0).draggable(false)
									.extraInfo(bundle1);
							System.out.println("participatooverlayOptionsname :"
									+ baidu_users1.get(i).name);
							
							
						} catch (Exception e) {
							System.out.println("participatooverlayOptionserrgetMessage :"+ e.getMessage());
						}
						// A zero latitude marks an unplaced user. Setting Africa suppresses the
						// automatic fit, even though this list is never part of the fit.
						if (baidu_users1.get(i).latitude == 0){
							Africa = true;
						}
						 System.out.println("overlayOptionsoverlayOptionsnumber :"
						 + overlayOptions.size()
						 + baidu_users1.get(i).name);
						try {
							
							mMarkerB = (Marker) (mBaiduMap
									.addOverlay(overlayOptions1));
							
						} catch (Exception e) {
							
						}

					}
				}
				 count = 0;
				if(baidu_users != null){
					count = baidu_users.size();
					for (int i = 0; i < count; i++) {
						LatLng llA = new LatLng(
								baidu_users.get(i).latitude, baidu_users.get(i).longitude);
						System.out.println("participatooverlayOptionsbaidu_users :"+ llA);
						Bundle bundle1 = new Bundle();
						bundle1.putString("userName", baidu_users.get(i).name);
						bundle1.putLong("userId", baidu_users.get(i).userId);
						bundle1.putString("telephone",
								baidu_users.get(i).telephone);
						System.out.println("putLongputLong :"
								+ baidu_users.get(i).userId);

						OverlayOptions overlayOptions1 = null;
						try {
							

							// Pulse views are added only while change is true, and each is
							// recorded in aa so the clearing paths can remove it later.
							if (change) {
								TagView tg = new TagView(BaiduMapActivity.this, null);
								tg.startAnimation();
								LinearLayout linelay = new LinearLayout(
										BaiduMapActivity.this);
								linelay.setOrientation(LinearLayout.VERTICAL);
								linelay.addView(tg);
								aa.add(linelay);

								MapViewLayoutParams.Builder builder1 = new MapViewLayoutParams.Builder();
								// mapMode anchors the view to a map coordinate, so it moves with
								// the map instead of staying at a screen point.
								builder1.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
								builder1.position(llA);

								mMapView.addView(linelay, builder1.build());


							}
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View convertView1 = LayoutInflater.from(
									BaiduMapActivity.this).inflate(
									R.layout.transparent, null);


							overlayOptions1 = new MarkerOptions().zIndex(9)
									.position(llA)
									.icon(BitmapDescriptorFactory
											.fromView(convertView1))
									.rotate((float) 0.0).draggable(false)
									.extraInfo(bundle1);
							System.out.println("participatooverlayOptionsname :"
									+ baidu_users.get(i).name);
						} catch (Exception e) {
							System.out.println("participatooverlayOptionserrgetMessage :"
									+ e.getMessage());
						}
						// Users with zero latitude are still drawn but left out of the fit list,
						// so a 0,0 point does not stretch the zoom span.
						if (baidu_users.get(i).latitude != 0)
							overlayOptions.add(overlayOptions1);
						else
							Africa = true;
						System.out.println("overlayOptionsoverlayOptionsnumber :"
								+ overlayOptions.size()
								+ baidu_users.get(i).name);
						try {


							mMarkerB = (Marker) (mBaiduMap
									.addOverlay(overlayOptions1));
						} catch (Exception e) {

						}

					}
				}

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView1 = LayoutInflater.from(BaiduMapActivity.this)
						.inflate(R.layout.head_protrait, null);
				// The host's head comes from ServiceDownloader, and the app icon stands in when it
				// is not loaded yet.
				Bitmap testbit = ServiceDownloader.host_head;
				if (testbit == null)
					testbit = BitmapFactory.decodeResource(getResources(),
							R.drawable.app_icon);
				// The red frame marks the lost child's marker.
				Bitmap headbitmap = composePic(testbit, 1);
				System.out.println("headbitmap : " + headbitmap);
				ImageView headiv = (ImageView) convertView1
						.findViewById(R.id.head_portrait1);
				headiv.setImageBitmap(headbitmap);
				System.out.println("convertView1 : " + convertView1);
				try {
					
					BitmapDescriptor redview = BitmapDescriptorFactory
							.fromView(convertView1);
					System.out.println("redview : " + redview);
					OverlayOptions lostOptions = new MarkerOptions()
							.zIndex(7)
							.position(
									new LatLng((Double) bundle
											.get("LostLatitude"),
											(Double) bundle
													.get("LostLongitude")))
							.icon(redview);
					overlayOptions.add(lostOptions);
					System.out
							.println("overlayOptionsoverlayOptionsnumber :"
									+ overlayOptions.size());
					mMarkerA = (Marker) (mBaiduMap
							.addOverlay(lostOptions));
					// The fit runs only on the first pass (first1) and only when no drawn user has
					// zero latitude.
					if(first1 && mMapView!= null && !Africa){
						handler.sendEmptyMessage(6);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("IntentServiceIntentServicemessage"+ first1);
				break;
			case 3:
				// Relabels the action button. It may also finish the screen if the item ended.
				updata();
				System.out.println("residue_time333"+residue_time + " "
						+ join_residue_time + " " + bundle.get("itemId"));
				// The owner's countdown is the item timer and everyone else's is the participation
				// timer. Both were created by message 0, which must have run before this cancel.
				if ((Long) bundle.get("userId") == ConstantValue.snapUser
						.getUserId()) {
					
					timer.cancel();
					timer = new CountDownTimer(residue_time * 60 * 1000, 1000) {
						public void onTick(long millisUntilFinished) {
							String aa = "";
							
							int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
							
							if (hour <= 9) {
								aa = "0" + hour;
							} else {
								aa = "" + hour;
							}
							aa = aa + ":";
							if ((int) (millisUntilFinished / 1000 % 3600 / 60) <= 9) {

								aa = aa + "0" + (int) (millisUntilFinished / 1000 % 3600 / 60);
							} else {
								aa = aa + (int) (millisUntilFinished / 1000 % 3600 / 60);
							}

							aa = aa + ":";

							if ((int) (millisUntilFinished / 1000 % 60) <= 9) {

								aa = aa + "0" + (int) (millisUntilFinished / 1000 % 60);
							} else {
								aa = aa + (int) (millisUntilFinished / 1000 % 60);
							}
							
							tv.setText(aa);

						}

						public void onFinish() {

							tv.setText("00:00:00");
						}
					}.start();



				} else {
					
					timer1.cancel();

					timer1 = new CountDownTimer(join_residue_time * 60 * 1000, 1000) {

						@Override
						public void onFinish() {
							tv.setText("00:00:00");
						}

						@Override
						public void onTick(long millisUntilFinished) {
							String ab = "";
							
							int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
							
							if (hour <= 9) {
								ab = "0" + hour;
							} else {
								ab = "" + hour;
							}
							ab = ab + ":";
							if ((int) (millisUntilFinished / 1000 % 3600 / 60) <= 9) {

								ab = ab + "0" + (int) (millisUntilFinished / 1000 % 3600 / 60);
							} else {
								ab = ab + (int) (millisUntilFinished / 1000 % 3600 / 60);
							}

							ab = ab + ":";

							if ((int) (millisUntilFinished / 1000 % 60) <= 9) {

								ab = ab + "0" + (int) (millisUntilFinished / 1000 % 60);
							} else {
								ab = ab + (int) (millisUntilFinished / 1000 % 60);
							}
							tv1.setText("参与者倒计时\n" + ab);
						}
					}.start();

				}
				break;
			case 4:
				// Resets the row count before iniData so the rebuilt popup is sized from 3 again.
				// Then it dismisses the progress dialog shown in onResume.
				NUM_OF_VISIBLE_LIST_ROWS = 3;
				iniData();
				iniPopupWindow();
				pdialog.dismiss();
				
				break;
			case 5:
				// Each location fix and each "baidu.map" broadcast reinstalls this listener. The
				// map keeps only the latest one, and it reads fields at tap time.
				System.out.println("mMarkerA111");
				final LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				mBaiduMap
						.setOnMarkerClickListener(new OnMarkerClickListener() {
							
							public boolean onMarkerClick(final Marker marker) {
								System.out.println("mMarkerA333");
								final LatLng ll1 = marker.getPosition();
								
								Point p = mBaiduMap.getProjection()
										.toScreenLocation(ll1);
								p.y -= 47;

								LinearLayout linearLayout = new LinearLayout(
										getApplicationContext());
								final View convertView1 = inflater1.inflate(
										R.layout.username, null);
								// The phone button acts on the telephone, userId and userName
								// fields saved by the last marker tap, not on the marker itself.
								convertView1.findViewById(R.id.telephone).setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										
										System.out.println("ImageViewImageViewtelephone");
										phone1 = true;
										// An "invite" value means an invitable user. Confirming
										// sends doInviteJoin from a thread, ignores errors and
										// then closes the client.
										if (telephone != null&& telephone.equals("invite")) {
											final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
													.getInstance(BaiduMapActivity.this);
									
											dialogBuilder
													.withTitle(
															"宝宝在哪儿")
													.withTitleColor(ConstantValue.title_color)
															.withDividerColor(ConstantValue.divider_color)
															.withMessage(
																	"是否邀请用户： "
																			+ userName
																			+ "参加")
													.withMessageColor(ConstantValue.msg_color)
													.withIcon(
															getResources().getDrawable(R.drawable.app_icon))
													.isCancelableOnTouchOutside(true).withDuration(100)
													.withEffect(Effectstype.Fadein).withButton1Text("取消")
													.withButton2Text("确定")
													.setButton1Click(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialogBuilder.dismiss();

														}
													})
													.setButton2Click(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialogBuilder.dismiss();
															
																new Thread(
																		new Runnable() {
																			@Override
																			public void run() {
																				FindClient findClient = new FindClient();
																				try {

																					findClient.client
																							.doInviteJoin(
																									ConstantValue.snapUser
																											.getUserId(),
																									userId,
																									(Long) bundle
																											.get("itemId"));
																					
																				} catch (Exception e) {
																					
																					
																				}

																				findClient.thc.close();

																			}

																		}).start();
															

														}
													}).show();

											

										}
										// Any other non-null value is treated as a phone number
										// and confirmed before the call intent.
										if(telephone != null && !telephone.equals("invite")){
											final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(BaiduMapActivity.this);
											dialogBuilder
													.withTitle("宝宝在哪儿")
													.withTitleColor(ConstantValue.title_color)
													.withDividerColor(ConstantValue.divider_color)
													.withMessage("是否拨打电话:"+telephone)
													.withMessageColor(ConstantValue.msg_color)
													.withIcon(
															getResources().getDrawable(R.drawable.app_icon))
													.isCancelableOnTouchOutside(true).withDuration(100)
													.withEffect(Effectstype.Fadein).withButton1Text("取消")
													.withButton2Text("确定")
													.setButton1Click(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialogBuilder.dismiss();

														}
													})
													.setButton2Click(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialogBuilder.dismiss();
															// ACTION_CALL places the call directly instead of
															// opening the dialer, which Android allows only with
															// the CALL_PHONE permission.
															Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+telephone));  
															startActivity(intent);
															
														}
													}).show();
												
											
												
												phone1 = false;
										}else{
											// Users without a number get an information dialog
											// whose buttons only close it.
											if(telephone == null){
												final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(BaiduMapActivity.this);
												dialogBuilder
														.withTitle("宝宝在哪儿")
														.withTitleColor(ConstantValue.title_color)
														.withDividerColor(ConstantValue.divider_color)
														.withMessage("该用户没有填写电话")
														.withMessageColor(ConstantValue.msg_color)
														.withIcon(
																getResources().getDrawable(R.drawable.app_icon))
														.isCancelableOnTouchOutside(true).withDuration(100)
														.withEffect(Effectstype.Fadein).withButton1Text("取消")
														.withButton2Text("确定")
														.setButton1Click(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																dialogBuilder.dismiss();

															}
														})
														.setButton2Click(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																dialogBuilder.dismiss();
																
																
															}
														}).show();
													
												
													
											}
										}
										
									}});
								
								
								
								LinearLayout linearLayout2 = (LinearLayout) convertView1
										.findViewById(R.id.user);
								// Any marker other than the lost one shows a user info window with
								// the name from its extras and the head bitmap from
								// ServiceDownloader.head2 for its user id. Any exception leaves
								// the window unshown.
								if (marker != mMarkerA) {
									try {
										((TextView) convertView1
												.findViewById(R.id.userup))
												.setText(marker
														.getExtraInfo().get(
																"userName").toString());
										
										
										((ImageView) convertView1
												.findViewById(R.id.head))
												.setImageBitmap((Bitmap) ServiceDownloader.head2
																.get((Long) marker
																		.getExtraInfo()
																		.get("userId")));
										System.out
												.println("putLongputLonggetget :"
														+ String.valueOf((Bitmap) ServiceDownloader.head2
																.get((Long) marker
																		.getExtraInfo()
																		.get("userId"))));
										LatLng ll2 = marker.getPosition();

										// The info window shows the user sub-layout at the marker
										// position with a y offset of -70.
										mInfoWindow = new InfoWindow(linearLayout2, ll2, -70);
										mBaiduMap.showInfoWindow(mInfoWindow);
										// Saved for the phone button handler, which runs later
										// when that button is tapped.
										telephone = (String) marker
												.getExtraInfo().get("telephone");
										System.out
												.println("putLongputLonggetget :"
														+ telephone);
										userId = (Long) marker.getExtraInfo()
												.get("userId");

										userName = (String) marker
												.getExtraInfo().get("userName");
										
										if (telephone != null
												&& telephone.equals("invite")) {
											
											((ImageView) convertView1
													.findViewById(R.id.telephone))
													.setImageResource(R.drawable.invite1);
									
										} else {
											System.out.println("telephonetelephone");
											
											((ImageView) convertView1
													.findViewById(R.id.telephone))
													.setImageResource(R.drawable.telephone_small_pressed);
										}
										
										

									} catch (Exception e) {

									}
								} else {
									// The lost marker opens AddPopWindow over the Rmap layout,
									// with the "str" extra as its content.
									System.out.println("mMarkerA222"
											+ bundle.get("str"));
									AddPopWindow addPopWindow = new AddPopWindow(
											BaiduMapActivity.this,
											bundle.getString("str"));
									try {
										addPopWindow
												.showPopupWindow((RelativeLayout) findViewById(R.id.Rmap));
									} catch (Exception e) {

									}

								}
								return false;

							}
						});
				break;
			case 6:
				 // Fits the view to overlayOptions: an OverlayManager over the current map adds
				 // those options and then zooms to their span.
				 System.out.println("IntentServiceIntentServicemessagegetOverlayOptions");
				OverlayManager rr = new OverlayManager(mBaiduMap) {
					public boolean onMarkerClick(Marker marker) {
						return false;
					}

					public List<OverlayOptions> getOverlayOptions() {
						 System.out.println("overlayOptions11111111 :" + overlayOptions.size());
						return overlayOptions;
					}
				};
				rr.removeFromMap();
				try {
					rr.addToMap();
				} catch (Exception e) {
					 System.out.println("overlayOptions222222 :" + e.getMessage());
				}
				rr.getOverlayOptions();
				rr.zoomToSpan();
				change = true;
				// More than one option means the lost marker plus at least one placed head1 user.
				// Only then does the first fit count as done. With only the lost marker, later
				// redraws keep requesting the fit.
				if (overlayOptions.size() > 1) {
					first1 = false;
				}
				break;

			}
		}
	};


	/**
	 * On "baidu.end", tells the user the child was found and, on confirmation, opens EndActivity
	 * with the item id and status and finishes. It is registered in onResume and unregistered in
	 * onPause, so it only acts while the screen is in front.
	 */
	private class end_message extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(BaiduMapActivity.this);
			dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
			.withDividerColor(ConstantValue.divider_color)
					.withMessage("宝宝已找到,谢谢您的参与！").withMessageColor(ConstantValue.msg_color)
					.withIcon(getResources().getDrawable(R.drawable.app_icon)).isCancelableOnTouchOutside(true)
					.withDuration(100).withEffect(Effectstype.Fadein).withButton2Text("确定")
					.setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							Intent intent = new Intent(BaiduMapActivity.this,
									EndActivity.class);
							intent.putExtra("itemId", (Long) bundle.get("itemId"));
							intent.putExtra("status", (Integer) bundle.get("status"));
							startActivity(intent);
							finish();
						}
					}).show();
		}

	}

	/**
	 * On "baidu.map", when ServiceDownloader.service is set, copies head1 and head3 into fresh
	 * lists and reinstalls the marker listener. It redraws only after MessageReceiver1 has set
	 * refresh. Otherwise it shows a network-unavailable toast.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Intent messageIntent = BaiduMapActivity.this.getIntent();
			messageIntent.getBooleanExtra("extra", true);
			messageIntent.getStringExtra("extra1");
			if (ServiceDownloader.service) {
				try {
					if (mMapView != null) {
						mBaiduMap.clear();

						// Fresh lists are built instead of filled in place, so a redraw already
						// running keeps iterating its own lists.
						baidu_users = new ArrayList<user>();
						baidu_users1 = new ArrayList<user>();

						// The static maps are read under the lock on ServiceDownloader.class, so
						// each copy is taken as a whole.
						synchronized (ServiceDownloader.class) {
						Iterator<Map.Entry<Long, user>> it1 = ServiceDownloader.head1
								.entrySet().iterator();
						while (it1.hasNext()) {
							Map.Entry<Long, user> entry = it1.next();
							System.out.println("entry.getValue()"+entry.getKey());
							baidu_users.add(entry.getValue());
						}
						System.out.println("head3head3head3head3"+ServiceDownloader.head3.size());
						Iterator<Map.Entry<Long, user>> it2 = ServiceDownloader.head3
								.entrySet().iterator();
						while (it2.hasNext()) {
							Map.Entry<Long, user> entry = it2.next();
							System.out.println("entry.getValue()"+entry.getKey());
							baidu_users1.add(entry.getValue());
						}
						}

						if (refresh) {
							handler.sendEmptyMessage(2);
						}
						handler.sendEmptyMessage(5);

					}
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();

			}

		}
	}


	/**
	 * On "baidu.user", replaces both lists but copies only head1, then redraws and sets refresh.
	 * Invitable users from head3 therefore disappear until the next "baidu.map" broadcast refills
	 * baidu_users1.
	 */
	public class MessageReceiver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent messageIntent1 = BaiduMapActivity.this.getIntent();

			baidu_users = new ArrayList<user>();
			baidu_users1 = new ArrayList<user>();
			synchronized (ServiceDownloader.class) {
			// An empty or null head1 leaves baidu_users empty, and the redraw then shows only the
			// lost marker.
			if (ServiceDownloader.head1 != null && ServiceDownloader.head1.size() > 0) {
				Iterator<Map.Entry<Long, user>> it1 = ServiceDownloader.head1.entrySet().iterator();
				Map.Entry<Long, user> entry = null;
				if (it1 != null) {
					while (it1.hasNext()) {
						entry = it1.next();
						if (entry != null) {
							baidu_users.add(entry.getValue());
						}
					}
				}
			}
			}

			if (mMapView != null) {
				handler.sendEmptyMessage(2);
			}
			// From now on, every "baidu.map" broadcast also triggers a redraw.
			refresh = true;

		}
	}
}
