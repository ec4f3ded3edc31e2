/*
 * Shows one missing-child search item on an AMap 2D map: the lost location with a framed portrait
 * marker and a range circle, nearby users who have not joined, joined users and the signed-in
 * user, plus a bottom panel for joining, extending, leaving or closing the search. Server calls go
 * through FindClient on worker threads, and each result comes back to the UI thread as a numbered
 * message to myhandler, which draws markers or updates the panel. On start, nearby users are
 * fetched first, then joiners, then the lost portrait, and each draw step starts the next fetch;
 * the remaining join time is fetched alongside and decides which action button is shown. Every
 * marker except the lost one carries a MarkerBean whose markertype (1 nearby, 2 other joiner, 3
 * self) drives icons, refresh matching and the info panel. Location fixes update shared static
 * positions in HomePageActivity and ConstantValue, upload the user's position and redraw the self
 * marker.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.CancelableCallback;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorvitix.AppApplication;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.fragment.ShowListFragment;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.Tools;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Implements the map and location listener interfaces itself, so one instance is registered with
 * the map and the location proxy and, as a Runnable, serves as the 12-second location timeout
 * check posted in init.
 */
public class NewMapActivity extends Activity implements OnMarkerClickListener,
		OnInfoWindowClickListener, OnMapLoadedListener, OnClickListener,
		InfoWindowAdapter, OnMapClickListener, AMapLocationListener, Runnable {

	/**
	 * Public static handle to the live screen, assigned in init.
	 */
	public static NewMapActivity instance;

	private AMap aMap;
	private MapView mapView;
	private RelativeLayout back_layout;

	/**
	 * Filled by rungetnearuser and stays null if that fetch fails; read by drawNearMarker and by
	 * the show-nearby toggle, which checks it before redrawing.
	 */
	private List<JoinerPosition> nearuser; // 附近未参与者
	/**
	 * Replaced wholesale by each joiner fetch, so it holds whatever list the server returned;
	 * drawJoinersMarker and flushJoinMarker read it on the UI thread.
	 */
	private List<JoinerPosition> joinuser = new ArrayList<JoinerPosition>(); // 参与者跟自己

	/**
	 * Beans of nearby-user markers saved by removeNearMarker so that reDrawNearMarker can put the
	 * same markers back without a server call.
	 */
	private List<MarkerBean> mknearuser = new ArrayList<MarkerBean>(); // 隐藏（刷新）过的附近未参与者

	/**
	 * Snapshot of the joiner list from the first successful load; flushJoinMarker compares against
	 * it to detect new joiners. In this class it is written only by the non-refresh branch of
	 * rungetjoinuser.
	 */
	public static List<JoinerPosition> oldjoinuser = new ArrayList<JoinerPosition>();// 刷新后的参与者用于记录比较

	private String lostbabyname; // 走失宝宝姓名
	private Bitmap lostbitmap; // 走失宝宝头像
	private String lostplace; // 走失地点

	private String pubusername; // 发布人用户名
	private String lostheadurl; // 走失宝宝头像地址
	private String lostdesc; // 走失宝宝描述
	private String losttelphone; // 用户电话

	/**
	 * Publisher's id; initdata compares it with the signed-in user to show the close-search button
	 * instead of join or exit.
	 */
	private long userid; // 发布人用户ID
	/**
	 * Item id sent with every server call on this screen.
	 */
	private long itemid; // 寻人ID
	/**
	 * Read by circleRadius() to count the days since publishing.
	 */
	private String pubtime; // 发布时间

	private LatLng mylatlng; // 我位置
	private LatLng lostlatlng; // 走失位置

	/**
	 * Played when the info panel opens.
	 */
	private Animation downtoup;
	/**
	 * Played when the info panel closes.
	 */
	private Animation uptodown;

	private LinearLayout pop_join; // 参与者浮动层
	private LinearLayout pop_desc; // 走失宝宝文字描述浮动层
	private LinearLayout pop_layout; // 浮动层子布局
	private View pop_line;

	private ImageView closepop;
	private ImageView closedescpop;

	private ImageView userimage; // 参与者头像
	private TextView info_name; // 参与者名字
	private TextView info_desc; // 走失宝宝描述--文字描述
	private TextView info_telphone; // 邀请参与或者拨打电话
	private TextView info_addr; // 走失地点

	private MarkerBean markerbean; // 选中标注点Bean
	private Marker currmaker; // 选中Marker

	private RelativeLayout tel_inv_layout;
	private RelativeLayout time_layout;

	private TextView time_down_count;
	private TextView text_join;
	private Marker jumpmarker;
	private int pop_type = 1; // 浮动层状态类型{ 1: 走失宝宝文字描述 2：参与者状态描述 }

	private CountDownTimer timer;

	/**
	 * Set just before promptDialog is shown; the confirm button reads it at click time, so -1
	 * makes confirm only dismiss.
	 */
	private int dialog_type = 1; // 弹出框类型{ -1: 未填写电话, 1: 邀请参与, 2:拨打电话}

	/**
	 * Base value of 60,000 per day; circleRadius() multiplies this field in place, once, from
	 * init.
	 */
	private long circleRadius = 1000 * 60;// 显示宝宝走失范围的圆半径

	/**
	 * Stays null until the first fix reaches onLocationChanged; run() checks it 12 s after init.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	/**
	 * Set to null by stopLocation.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Address from the latest fix; uploaded with the user's position and sent when leaving the
	 * search, null before the first fix.
	 */
	private String place; // 地址信息

	private ImageView img_map_share;
	private ImageView img_new_discuss;
	private ImageView img_new_flush;
	private ImageView img_new_foot;
	private ImageView img_new_time;
	private ImageView image_nearloc;

	/**
	 * Intent extras, also shared through ConstantValue.bundle and forwarded to the comment and
	 * joiner screens.
	 */
	private Bundle bundle; // 传递的Bundle

	/**
	 * Posts this activity's own run() as the location timeout check.
	 */
	private Handler lochandler = new Handler();

	/**
	 * Set by the refresh button; tells rungetjoinuser to answer with message 6 instead of the
	 * first-draw message 2, and is reset there.
	 */
	private boolean isFlushMarker = false;
	/**
	 * True while the nearby-user markers are hidden.
	 */
	private boolean isNearloc = false;
	/**
	 * Blocks a second refresh until flushJoinMarker finishes.
	 */
	private boolean isUpdateMarker = false;
	/**
	 * Set after the first joiner list loads; until then the footprint button does nothing.
	 */
	private boolean isFindJion = false;

	/**
	 * Zoom used when centring on a clicked marker, never below 12; updated in onMarkerClick.
	 */
	private float mZoom = 12f;

	/**
	 * Remaining join time in minutes, as the countdown multiplies it by 60,000 ms; a value of 0 or
	 * less selects the join branch in initdata and the time button.
	 */
	private long join_residue_time; // 获取的剩余时间

	/**
	 * Worker step started by drawJoinersMarker: downloads the lost child's portrait, frames it
	 * with composePic, then message 1 draws the lost marker on the UI thread.
	 */
	private Runnable runlosthead = new Runnable() {

		@Override
		public void run() {
			Bitmap tempbitmap;
			try {
				// Requests the _200 variant of the image, e.g. head.jpg becomes head_200.jpg; the
				// field itself is overwritten with the new address.
				lostheadurl = lostheadurl.replaceAll(".jpg", "_200.jpg");
				tempbitmap = ImageUtil.getBitmapFromUrl(lostheadurl);
			} catch (Exception e) {
				tempbitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.user_image_noimage);
			}
			// Type 1 selects the red frame.
			lostbitmap = composePic(tempbitmap, 1); // 合成图片
			myhandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Nearby users are fetched first. drawNearMarker(1) then starts the joiner fetch; when this
	 * list is empty or the fetch fails, the joiner fetch starts here instead.
	 */
	private Runnable rungetnearuser = new Runnable() { // 获取活动范围内的未参与者

		@Override
		public void run() {

			FindClient fc = new FindClient();
			try {

				nearuser = fc.client.getNearByFndUser(itemid); // 获取附近未参与的用户
				if (nearuser != null && nearuser.size() > 0) {
					myhandler.sendEmptyMessage(3);
				}

			} catch (TException ex) {
				ex.printStackTrace();
			} finally {
				// Each FindClient is used for one call; its transport is closed in finally whether
				// the call returned or threw.
				fc.thc.close();
			}
			if (nearuser == null || nearuser.size() == 0) {
				new Thread(rungetjoinuser).start();
			}

		}
	};

	/**
	 * Loads up to 100 joiners (page 1) for the item; serves both the first draw and the refresh
	 * button.
	 */
	private Runnable rungetjoinuser = new Runnable() {

		@Override
		public void run() {

			FindClient fc = new FindClient();
			try {
				joinuser.clear();
				joinuser = fc.client.getJoinerPage(itemid, 100, 1); // 获取参与者位置信息
				if (joinuser != null && joinuser.size() > 0) {

					// The refresh flag picks the reply: message 6 updates existing markers,
					// message 2 draws them all for the first time.
					if (isFlushMarker) { // 刷新参与者位置
						isFlushMarker = false;
						myhandler.sendEmptyMessage(6);
					} else {

						myhandler.sendEmptyMessage(2);

						// Only the first load records the snapshot; refreshes compare against it.
						oldjoinuser.clear(); // 记录读取的老参与人数据
						oldjoinuser.addAll(joinuser);

						// Enables the footprint button that opens the joiner list screen.
						isFindJion = true;
					}
				}

			} catch (TException ex) {
				ex.printStackTrace();
			} finally {
				fc.thc.close();
			}
			// A refresh that got no joiners still ends in message 6, which reports the failure
			// and frees the refresh button.
			if (isFlushMarker) {
				isFlushMarker = false;
				myhandler.sendEmptyMessage(6);
			}

		}
	};

	/**
	 * Fetches the signed-in user's remaining join time; message 5 then rebuilds the action button
	 * and countdown in initdata. Started from init and again from onResume after joining.
	 */
	private Runnable rungettime = new Runnable() {

		@Override
		public void run() {

			FindClient fc = new FindClient();
			try {

				join_residue_time = fc.client.getJoinRemainingTime(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), itemid);
				myhandler.sendEmptyMessage(5);
			} catch (TException ex) {
				ex.printStackTrace();
			} finally {
				fc.thc.close();
			}

		}
	};

	/**
	 * Created on the UI thread, so worker threads report here by message number: 1 lost marker, 2
	 * first joiner draw, 3 nearby draw, 4 info panel, 5 join state, 6 refresh result, 7 start
	 * joiner fetch, 8 upload own position, 9 redraw own marker.
	 */
	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				drawLostMarker();
				break;
			case 2:
				drawJoinersMarker();
				break;
			case 3:
				drawNearMarker(1);
				break;
			case 4:
				showinfo(); // 显示参与者
				break;

			case 5:
				initdata();// 初始化邀请或者参与相关信息
				break;
			case 6:
				flushJoinMarker();
				break;
			case 7:
				new Thread(rungetjoinuser).start();
				break;
			case 8:
				updateJoinerPostion();
				break;
			case 9:
				updateMyMarker();
				break;
			default:
				break;
			}

		}
	};

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newmap);
		mapView = (MapView) findViewById(R.id.map);
		// The map view gets the saved state before init, which reads mapView.getMap() and starts
		// adding overlays.
		mapView.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();

		init();

	}

	/**
	 * Reads the intent extras, wires every button, starts location updates, sizes the range circle
	 * and starts the map and join-time fetches; later steps rely on lostlatlng, pubtime and bundle
	 * being set here first.
	 */
	private void init() {

		instance = this;

		bundle = getIntent().getExtras();
		ConstantValue.bundle = bundle; // 给其他Activtiy传递Bundle

		// The start position comes from the static position kept by HomePageActivity; location
		// fixes overwrite that same static later.
		mylatlng = new LatLng(HomePageActivity.Homell.latitude,
				HomePageActivity.Homell.longitude);
		// The lost coordinates must be stored as Double extras; a missing key fails on unboxing
		// when the LatLng is built.
		lostlatlng = new LatLng((Double) bundle.get("LostLatitude"),
				(Double) bundle.get("LostLongitude"));
		lostheadurl = bundle.get("headUrl").toString();
		lostbabyname = bundle.get("itemName").toString();
		pubusername = bundle.get("userName").toString();
		// itemId and userId go through toString and parseLong here, but elsewhere itemId is cast
		// to Long, so it must be stored as a Long.
		itemid = Long.parseLong(bundle.get("itemId").toString());
		losttelphone = bundle.get("telephone").toString(); // 电话
		lostplace = bundle.get("lostplace").toString();// 地址
		lostdesc = bundle.get("str").toString(); // 描述
		pubtime = bundle.get("pubTime").toString(); // 发布时间
		userid = Long.parseLong(bundle.get("userId").toString());

		// Runs after lostlatlng and bundle are set, because the distance check needs both; it may
		// open the share prompt right away.
		promptTooFarDialog();

		AppApplication.addActivity2(NewMapActivity.this);

		// 参与者属性
		pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
		pop_layout.setClickable(true); // 设置点击事件不向父控件传递

		pop_join = (LinearLayout) findViewById(R.id.pop_join);
		pop_desc = (LinearLayout) findViewById(R.id.pop_desc);
		pop_line = findViewById(R.id.pop_line);

		tel_inv_layout = (RelativeLayout) findViewById(R.id.tel_inv_layout);
		time_layout = (RelativeLayout) findViewById(R.id.time_layout);

		userimage = (ImageView) findViewById(R.id.info_badge);
		info_name = (TextView) findViewById(R.id.info_name);
		info_addr = (TextView) findViewById(R.id.info_addr);
		info_desc = (TextView) findViewById(R.id.info_desc);
		info_telphone = (TextView) findViewById(R.id.info_telphone);
		time_down_count = (TextView) findViewById(R.id.time_down_count);
		text_join = (TextView) findViewById(R.id.text_join);

		downtoup = AnimationUtils.loadAnimation(this, R.anim.downtoup);
		uptodown = AnimationUtils.loadAnimation(this, R.anim.uptodown);

		closepop = (ImageView) findViewById(R.id.pop_close);
		closepop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_layout.setVisibility(View.GONE);
				pop_layout.startAnimation(uptodown);
			}
		});

		closedescpop = (ImageView) findViewById(R.id.pop_desc_close);
		closedescpop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_layout.setVisibility(View.GONE);
				pop_layout.startAnimation(uptodown);
			}
		});

		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 显示附近用户
		image_nearloc = (ImageView) findViewById(R.id.image_nearloc);
		image_nearloc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips isNearloc; true means the nearby markers are hidden.
				if (!isNearloc) {
					isNearloc = true;

					Toast.makeText(NewMapActivity.this, "隐藏附近未参加的用户",
							Toast.LENGTH_SHORT).show();
					image_nearloc
							.setImageResource(R.drawable.new_nearloc_pressed);

					// Removal saves the beans into mknearuser first, so the next tap can redraw
					// them.
					removeNearMarker();
				} else {
					isNearloc = false;

					Toast.makeText(NewMapActivity.this, "显示附近未参加的用户",
							Toast.LENGTH_SHORT).show();
					image_nearloc.setImageResource(R.drawable.new_nearloc_off);
					if (nearuser != null && nearuser.size() > 0) {
						reDrawNearMarker();
					}

				}

			}
		});

		// 分享
		img_map_share = (ImageView) findViewById(R.id.img_map_share);
		img_map_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareDialog dialog = new ShareDialog(NewMapActivity.this,
						R.style.myDialogTheme2);

				// Static fields on ShareDialog configure the share; this button sets sharepage 7,
				// while the too-far prompt sets 8.
				ShareDialog.type = 1;
				ShareDialog.map_type = 1;
				dialog.setImageUrl(bundle.getString("shareDialogImageUrl"));
				dialog.setContent(bundle.getString("shareDialogContent"));
				dialog.setItemid((Long) bundle.get("itemId"));
				dialog.setWebUrl(bundle.getString("shareDialogWebUrl"));
				dialog.setBitmap(ShowListFragment.bitmap);
				ConstantValue.sharepage = 7;
				// Exceptions from show() are only logged.
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 跳转到讨论
		img_new_discuss = (ImageView) findViewById(R.id.img_new_discuss);
		img_new_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMapActivity.this,
						CommentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		// 跳转到参与者
		img_new_foot = (ImageView) findViewById(R.id.img_new_foot);
		img_new_foot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignored until the first joiner list has loaded.
				if (isFindJion) {
					Intent intent = new Intent(NewMapActivity.this,
							FindJoinActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}

			}
		});

		// 增加查看时间
		img_new_time = (ImageView) findViewById(R.id.img_new_time);
		img_new_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A positive remaining time makes this button offer a 30-minute extension;
				// otherwise it offers to join first.
				if (join_residue_time > 0) { // 已经参与 需要增加时间
					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(NewMapActivity.this);
					dialogBuilder
							.withTitle("宝宝在哪儿")
							.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("续时30分钟")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(
									getResources().getDrawable(
											R.drawable.app_icon))
							.isCancelableOnTouchOutside(true)
							.withDuration(100)
							.withEffect(Effectstype.Fadein)
							.withButton1Text("取消")
							.withButton2Text("确定")
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View v) {

									dialogBuilder.dismiss();
								}
							}).setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View v) {

									dialogBuilder.dismiss();
									// The extension and the fresh remaining-time read run on a
									// worker thread; message 5 then restarts the countdown with
									// the new value, since initdata cancels the old timer.
									new Thread(new Runnable() {

										@Override
										public void run() {

											FindClient fc = new FindClient();
											try {

												fc.client
														.doAddJoinTime(
																ConstantValue.snapUser
																		.getUserId(),
																ConstantValue.snapUser
																		.getSignature(),
																(Long) bundle
																		.get("itemId"),
																30);

												join_residue_time = fc.client
														.getJoinRemainingTime(
																ConstantValue.snapUser
																		.getUserId(),
																ConstantValue.snapUser
																		.getSignature(),
																(Long) bundle
																		.get("itemId"));
												myhandler
														.sendEmptyMessage(5);
											} catch (Exception ex) {
												ex.printStackTrace();
											} finally {
												fc.thc.close();
											}

										}
									}).start();

								}
							}).show();

				} else { // 尚未参与

					// Distance is measured once, when the dialog opens, from the shared current
					// position to the lost location; the confirm button uses that value.
					final float distance = AMapUtils
							.calculateLineDistance(new LatLng(
									HomePageActivity.Homell.latitude,
									HomePageActivity.Homell.longitude),
									lostlatlng);

					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(NewMapActivity.this);
					dialogBuilder
							.withTitle("宝宝在哪儿")
							.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("需要先参加")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(
									getResources().getDrawable(
											R.drawable.app_icon))
							.isCancelableOnTouchOutside(true)
							.withDuration(100)
							.withEffect(Effectstype.Fadein)
							.withButton1Text("取消")
							.withButton2Text("确定")
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							}).setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();

									// Unlike promptTooFarDialog, this check ignores the
									// geographicRange extra and compares only against
									// ConstantValue.distance.
									if (distance > ConstantValue.distance) {
										promptTooFarDialog();
									} else {
										Intent intent = new Intent(
												NewMapActivity.this,
												JoinFindActivity.class);

										// On return, onResume checks JoinFindActivity.ensure to
										// draw the user's marker and fetch the join time again.
										intent.putExtra("findjointype", 1); // 参与
										startActivity(intent);
									}
								}
							}).show();

				}

			}
		});

		// 刷新
		img_new_flush = (ImageView) findViewById(R.id.img_new_flush);
		img_new_flush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isUpdateMarker stays true until flushJoinMarker runs, so repeated taps during a
				// refresh are ignored.
				if (!isUpdateMarker) {
					isUpdateMarker = true;
					isFlushMarker = true;

					Toast.makeText(NewMapActivity.this, "位置更新中，请稍等。。。",
							Toast.LENGTH_SHORT).show();
					// Message 7 starts rungetjoinuser; with isFlushMarker set, its answer comes
					// back as message 6.
					myhandler.sendEmptyMessage(7);
				}

			}
		});

		// 定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.setGpsEnable(true);
		// Requests updates from the "lbs" provider every 30,000 ms or 10 m, delivered to
		// onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationData("lbs", 30000, 10, this);

		// 定位超时检测
		lochandler.postDelayed(this, 12 * 1000);

		// Needs pubtime from the bundle; it scales circleRadius before onMapLoaded draws the
		// circle.
		circleRadius(); // 计算圆的半径

		// setUpMap registers the listeners and starts the nearby-user fetch, so the marker chain
		// begins only once the map object exists.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		// Runs in parallel with the marker chain; its message 5 sets up the bottom action button.
		new Thread(rungettime).start(); // 获取参与时间
	}

	private void setUpMap() { // 地图初始化

		aMap.setOnMapLoadedListener(this); // 地图加载完成监听
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);

		// 添加Marker
		addMarkersToMap();

	}

	/**
	 * Only starts the first fetch; drawing happens later through messages 3, 2 and 1.
	 */
	private void addMarkersToMap() { // 增加Marker

		//获取附近未参与的点
		new Thread(rungetnearuser).start();

	}

	/**
	 * Adds a red default marker titled as the user's own position with a type-3 bean; the title
	 * makes doMarkerClick treat it as not another user. Any old self marker stays; updateMyMarker
	 * removes it before calling this.
	 */
	private void drawMyMarker(LatLng currmylatlng) { // 画一个自己位置的Marker

		MarkerBean mb = new MarkerBean();
		mb.latlng = currmylatlng;
		mb.userid = ConstantValue.snapUser.getUserId();
		mb.markertype = 3;

		Marker marker = aMap
				.addMarker(new MarkerOptions()
						.position(currmylatlng)
						.title("我的位置")
						.icon(BitmapDescriptorFactory.defaultMarker(0))
						.draggable(true));

		marker.setObject(mb);
	}

	/**
	 * Adds the framed portrait at the lost location, titled with the lost place so its info window
	 * shows it, and keeps it in jumpmarker so onMarkerClick can tell it apart. It carries no
	 * MarkerBean.
	 */
	private void drawLostMarker() { // 画寻人Marker

		jumpmarker = aMap.addMarker(new MarkerOptions().position(lostlatlng)
				.title(lostplace)
				.icon(BitmapDescriptorFactory.fromBitmap(lostbitmap))
				.draggable(true));
		// showInfoWindow errors are only logged, so the draw still completes.
		if (jumpmarker != null) {
			try {
				jumpmarker.showInfoWindow();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Draws one joiner for the refresh path with the same rules as drawJoinersMarker: a zero
	 * latitude or longitude skips the user, the signed-in user gets the titled red type-3 marker,
	 * others an untitled green type-2 marker.
	 */
	private void drawSingleMarker(JoinerPosition joinerpsition) {

		if (joinerpsition.getLatitude() != 0 && joinerpsition.getLongitude() != 0) { // 剔除没填写地址的用户
			LatLng latlng = new LatLng(joinerpsition.getLatitude(),
					joinerpsition.getLongitude());
			long userid = joinerpsition.getUserId();
			MarkerBean mb = new MarkerBean();
			mb.headurl = joinerpsition.getHeadUrl();
			mb.latlng = latlng;
			mb.place = joinerpsition.getPlace();
			mb.userid = userid;
			mb.username = joinerpsition.getUsername();
			mb.telphone = joinerpsition.getPhoneNum();

			Marker marker;
			if (userid == ConstantValue.snapUser.getUserId()) { // 自己
				mb.markertype = 3;
				marker = aMap.addMarker(new MarkerOptions().position(latlng)
						.title("我的位置")
						.icon(BitmapDescriptorFactory.defaultMarker(0))
						.draggable(true));

			} else {
				mb.markertype = 2;
				marker = aMap.addMarker(new MarkerOptions().position(latlng)
						.icon(BitmapDescriptorFactory.defaultMarker(120f))
						.draggable(true));
			}
			marker.setObject(mb);
		}

	}

	/**
	 * Adds a no_marker icon for each nearby user with both coordinates non-zero, each tagged type
	 * 1 and untitled so a click opens the participant panel. type 1 means the startup chain, which
	 * goes on to the joiner fetch; any other value only draws.
	 */
	private void drawNearMarker(int type) {

		for (int i = 0; i < nearuser.size(); i++) {

			final JoinerPosition joinerpsition = nearuser.get(i);

			if (joinerpsition.getLatitude() != 0
					&& joinerpsition.getLongitude() != 0) { // 剔除没填写地址的用户

				LatLng latlng = new LatLng(joinerpsition.getLatitude(),
						joinerpsition.getLongitude());
				MarkerBean mb = new MarkerBean();
				mb.headurl = joinerpsition.getHeadUrl();
				mb.latlng = latlng;
				mb.place = joinerpsition.getPlace();
				mb.userid = joinerpsition.getUserId();
				mb.username = joinerpsition.getUsername();
				mb.telphone = joinerpsition.getPhoneNum();

				Marker marker;
				mb.markertype = 1;
				marker = aMap
						.addMarker(new MarkerOptions()
								.position(latlng)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.no_marker))
								.draggable(true));
				marker.setObject(mb);

			}

		}

		if (type == 1) {
			new Thread(rungetjoinuser).start();
		}

	}

	/**
	 * Rebuilds the nearby markers from beans saved by removeNearMarker, copying each bean into a
	 * new one for the new marker; the saved list is kept, and the next hide clears and refills it.
	 */
	private void reDrawNearMarker() {
		if (aMap != null) {

			if (mknearuser != null && mknearuser.size() > 0) {
				for (int i = 0; i < mknearuser.size(); i++) {

					final MarkerBean joinerpsition = mknearuser.get(i);

					if (joinerpsition.latlng.latitude != 0
							&& joinerpsition.latlng.longitude != 0) { // 剔除没填写地址的用户

						MarkerBean mb = new MarkerBean();
						mb.headurl = joinerpsition.headurl;
						mb.latlng = joinerpsition.latlng;
						mb.place = joinerpsition.place;
						mb.userid = joinerpsition.userid;
						mb.username = joinerpsition.username;
						mb.telphone = joinerpsition.telphone;

						mb.markertype = 1;
						Marker marker = aMap
								.addMarker(new MarkerOptions()
										.position(mb.latlng)
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.no_marker))
										.draggable(true));
						marker.setObject(mb);

					}
				}
			}

			// Forces a redraw so added markers appear at once.
			aMap.invalidate();
		}
	}

	/**
	 * Clears the saved list first, then moves each type-1 marker's bean into it and removes the
	 * marker. Only markers returned by getMapScreenMarkers are considered.
	 */
	private void removeNearMarker() {

		if (aMap != null) {
			mknearuser.clear();

			List<Marker> markers = aMap.getMapScreenMarkers();

			if (markers != null && markers.size() > 0) {

				for (int i = 0; i < markers.size(); i++) {

					Marker marker = markers.get(i);
					if (marker != null) {
						MarkerBean mb = (MarkerBean) marker.getObject();
						if (mb != null) {
							if (mb.markertype == 1) { // 附近未参与者
								mknearuser.add(mb);
								marker.remove();
							}
						}
					}
				}
			}

			aMap.invalidate();
		}

	}

	/**
	 * First-load drawing: other joiners get green type-2 markers, while the user's own entry is
	 * held in mymb and added after the loop, so it is added last. Ends by starting runlosthead,
	 * the last step of the startup chain.
	 */
	private void drawJoinersMarker() { // 画参与者Marker

		MarkerBean mymb = null;
		for (int i = 0; i < joinuser.size(); i++) {

			final JoinerPosition joinerpsition = joinuser.get(i);

			if (joinerpsition.getLatitude() != 0
					&& joinerpsition.getLongitude() != 0) { // 剔除没填写地址的用户

				LatLng latlng = new LatLng(joinerpsition.getLatitude(),
						joinerpsition.getLongitude());
				long userid = joinerpsition.getUserId();
				MarkerBean mb = new MarkerBean();
				mb.headurl = joinerpsition.getHeadUrl();
				mb.latlng = latlng;
				mb.place = joinerpsition.getPlace();
				mb.userid = userid;
				mb.username = joinerpsition.getUsername();
				mb.telphone = joinerpsition.getPhoneNum();

				Marker marker;
				if (userid == ConstantValue.snapUser.getUserId()) { // 自己，最后再画
					mymb = mb;
					mb.markertype = 3;
				} else {
					mb.markertype = 2;
					marker = aMap
							.addMarker(new MarkerOptions()
									.position(latlng)
									.icon(BitmapDescriptorFactory
											.defaultMarker(120f)).draggable(true));
					marker.setObject(mb);
				}

			}

		}

		if (mymb != null) {
			Marker mymarker = aMap
					.addMarker(new MarkerOptions()
							.position(mymb.latlng)
							.title("我的位置")
							.icon(BitmapDescriptorFactory.defaultMarker(0))
							.draggable(true));
			mymarker.setObject(mymb);
		}

		// Starts the portrait download that ends in message 1 drawing the lost marker.
		new Thread(runlosthead).start();
	}

	/**
	 * Refresh result: for each fetched joiner, looks for a marker of type 2 or 3 with the same
	 * user id. A match at a different position is removed and redrawn through drawSingleMarker
	 * with a toast; a match in place is left alone. With no match, the joiner is drawn only when
	 * the list has grown past oldjoinuser and oldjoinuser does not contain it by
	 * JoinerPosition.equals. An empty marker or joiner list reports failure.
	 */
	private void flushJoinMarker() {

		boolean isExist = false;
		if (aMap != null) {

			// 修改已经存在的Marker显示位置
			List<Marker> markers = aMap.getMapScreenMarkers();

			if (markers != null && markers.size() > 0 && joinuser != null
					&& joinuser.size() > 0) {

				for (int j = 0; j < joinuser.size(); j++) {

					JoinerPosition jp = joinuser.get(j);
					isExist = false;
					for (int i = 0; i < markers.size(); i++) {
						Marker marker = markers.get(i);
						if (marker != null) {
							MarkerBean mb = (MarkerBean) marker.getObject();
							if (mb != null) {
								if (mb.markertype > 1) { // 参与者
									if (mb.userid == jp.getUserId()) {
										// Coordinates are compared exactly as doubles, so any
										// change counts as a move.
										if (mb.latlng.latitude != jp
												.getLatitude()
												|| mb.latlng.longitude != jp
														.getLongitude()) {
											marker.remove();

											drawSingleMarker(jp);

											aMap.invalidate(); // 刷新地图
											Toast.makeText(
													NewMapActivity.this,
													jp.getUsername() + "位置更新",
													Toast.LENGTH_SHORT).show();
										}
										isExist = true;
										// Stops at the first marker with this user id.
										break;
									}
								}
							}
						}
					}

					if (!isExist) { // 新用户加入
						// Example: 3 recorded joiners and 4 fetched; a fetched joiner with no
						// marker and not among the 3 recorded is drawn as new. With equal counts
						// no unmatched joiner is drawn.
						if (joinuser.size() > oldjoinuser.size()) { // 新参与者
							if (!oldjoinuser.contains(jp)) { // 有新人加入Mark新人
								drawSingleMarker(jp);
								aMap.invalidate(); // 刷新地图
								Toast.makeText(
										NewMapActivity.this,
										jp.getUsername() + "加入寻人", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}

				Toast.makeText(NewMapActivity.this, "位置更新完成！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NewMapActivity.this, "位置更新失败，请重新尝试！",
						Toast.LENGTH_SHORT).show();
			}

		}

		// Released on every path, including when aMap is null, so the refresh button works again.
		isUpdateMarker = false;
	}

	/**
	 * Uploads the latest shared position and address for this item on a worker thread; message 9
	 * then moves the user's own marker. An exception is only logged, so the marker stays where it
	 * was.
	 */
	private void updateJoinerPostion() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				FindClient fc = new FindClient();
				try {
					fc.client.updateJoinerPostion(
							ConstantValue.snapUser.getUserId(),
							ConstantValue.snapUser.getSignature(), itemid,
							HomePageActivity.Homell.latitude,
							HomePageActivity.Homell.longitude, place);
					myhandler.sendEmptyMessage(9);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					fc.thc.close();
				}

			}
		}).start();

	}

	/**
	 * Finds the first type-3 marker whose bean carries the user's id, removes it and draws a new
	 * one at the current shared position. If none is found, for example before the user appears
	 * among the joiners, nothing is drawn.
	 */
	private void updateMyMarker() {

		if (aMap != null) {

			List<Marker> markers = aMap.getMapScreenMarkers();

			if (markers != null && markers.size() > 0) {

				for (int i = 0; i < markers.size(); i++) {

					Marker marker = markers.get(i);
					if (marker != null) {
						MarkerBean mb = (MarkerBean) marker.getObject();
						if (mb != null) {
							if (mb.markertype == 3) {
								if (mb.userid == ConstantValue.snapUser
										.getUserId()) { // 找到自己
									marker.remove();
									mylatlng = new LatLng(
											HomePageActivity.Homell.latitude,
											HomePageActivity.Homell.longitude);
									drawMyMarker(mylatlng);
									aMap.invalidate();
									break;
								}
							}
						}
					}

				}
			}
		}

	}

	/**
	 * Sets up the bottom action from join state: the publisher gets a close button, a joined user
	 * an exit button plus a live countdown, and anyone else a join button guarded by the distance
	 * prompt. Runs after every time fetch and again when the countdown ends.
	 */
	private void initdata() {
		if (userid == ConstantValue.snapUser.getUserId()) { // 发布者自己 只有结束寻人按钮
			time_down_count.setVisibility(View.GONE);

			text_join.setText("关闭");
			text_join.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					promptFoundDialog();
				}
			});

		} else {
			time_down_count.setVisibility(View.VISIBLE);

			if (join_residue_time > 0) { // 更新时间
				text_join.setText("退出");
				text_join.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						promptExitDialog();
					}
				});

				// Cancels the previous countdown so that repeated message-5 runs, such as after an
				// extension, leave one timer running.
				if (timer != null) {
					timer.cancel();
				}

				// Minutes to milliseconds, ticking every second: 30 minutes gives 1,800,000 ms.
				timer = new CountDownTimer(join_residue_time * 60 * 1000l,
						1000) {

					@Override
					public void onTick(long millisUntilFinished) {

						String aa = "";
						int i;
						// Formats as HH:MM:SS with zero padding; e.g. 3,725,000 ms gives 1 h, 2
						// min, 5 s, shown as 01:02:05. Hours are not wrapped, so 100 hours shows
						// as 100.
						i = (int) (millisUntilFinished / 1000 / 60 / 60);
						if (i <= 9)
							aa = aa + "0" + i;
						else
							aa = aa + i;

						aa = aa + ":";
						i = (int) (millisUntilFinished / 1000 % 3600 / 60);
						if (i <= 9)
							aa = aa + "0" + i;
						else
							aa = aa + i;
						aa = aa + ":";
						i = (int) (millisUntilFinished / 1000 % 60);
						if (i <= 9)
							aa = aa + "0" + i;
						else
							aa = aa + i;

						time_down_count.setText("参与者倒计时\n" + aa);
					}

					@Override
					public void onFinish() {
						time_down_count.setText("参与者倒计时\n00:00:00");
						// Zero remaining time makes the message-5 rerun of initdata show the join
						// button.
						join_residue_time = 0;
						myhandler.sendEmptyMessage(5);
					}
				}.start();

			} else {
				text_join.setText("参加");
				text_join.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// promptTooFarDialog returns true when it showed the far-away prompt; the
						// join screen opens only when it did not.
						if (!promptTooFarDialog()) {
							Intent intent = new Intent(NewMapActivity.this,
									JoinFindActivity.class);

							intent.putExtra("findjointype", 1); // 参与
							startActivity(intent);
						}
					}
				});
			}
		}

		// 第一次启动弹出动画
		Tools.setFrameGuidImageHome(NewMapActivity.this,
				R.id.ampmap, R.layout.first_guide_camerastart,
				"findbabyPreference", 2);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A static flag consumed here once: the user's marker is drawn at the current position and
		// the join time is fetched again, which switches the button to exit and starts the
		// countdown.
		if (JoinFindActivity.ensure) { // 参加了寻人任务
			JoinFindActivity.ensure = false;
			// 更新自己位置到地图上
			mylatlng = new LatLng(HomePageActivity.Homell.latitude,
					HomePageActivity.Homell.longitude);
			drawMyMarker(mylatlng); // 画自己的位置

			new Thread(rungettime).start(); // 获取参与时间
		}

		// The map view follows the activity lifecycle through these forwarded calls.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown, releases the map view and ends location updates.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		mapView.onDestroy();

		stopLocation(); // 停止定位
	}

	/**
	 * getInfoWindow builds the whole window, so no contents view is supplied.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Inflates a fresh view per request and fills its name field from the marker title.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * A bounds of one point centres the camera on the lost location with 12 px padding, then the
	 * range circle sized by circleRadius() is drawn with a nearly transparent stroke and fill.
	 */
	@Override
	public void onMapLoaded() { // 定位到走失地点并画出走失范围

		LatLngBounds bounds = new LatLngBounds.Builder().include(lostlatlng)
				.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 12));

		aMap.addCircle(new CircleOptions().center(lostlatlng)
				.radius(circleRadius)
				.strokeColor(Color.argb(10, 1, 1, 1))
				.fillColor(Color.argb(12, 1, 1, 1)).strokeWidth(2));
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public void onMapClick(LatLng arg0) { // 地图上任意出点击 弹出框消失

		if (pop_layout.getVisibility() == View.VISIBLE) {
			pop_layout.setVisibility(View.GONE);
			pop_layout.startAnimation(uptodown);
		}

	}

	/**
	 * Chooses the panel: the lost marker shows the description (pop_type 1) through jumpPoint, any
	 * other marker the participant panel (pop_type 2) through doMarkerClick after the previously
	 * selected icon is restored. Returning false leaves the map's default click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (aMap != null) {
			float temp = aMap.getCameraPosition().zoom;
			// Keeps the current zoom if it is above 12, otherwise uses 12: zoom 15 stays 15, zoom
			// 9 becomes 12.
			if (temp > 12f) {
				mZoom = temp;
			} else {
				mZoom = 12f;
			}

			if (marker.equals(jumpmarker)) { // 丢失人

				pop_type = 1;
				jumpPoint(marker);

			} else {

				pop_type = 2;

				recoverMarkerIcon(marker);

				doMarkerClick(marker);
			}
		}

		return false;
	}

	/**
	 * Puts the normal icon back on the previously selected marker by its bean type (1 no_marker, 2
	 * green, otherwise red; no bean also gets red), then records the new marker as selected.
	 */
	public void recoverMarkerIcon(Marker marker) {

		if (currmaker != null) {
			MarkerBean makerbean = (MarkerBean) currmaker.getObject();
			if (makerbean != null) {
				if (makerbean.markertype == 1) { // 附近未参与者
					currmaker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.no_marker));
				} else if (makerbean.markertype == 2) { // 参与者
					currmaker.setIcon(BitmapDescriptorFactory
							.defaultMarker(120f));
				} else {
					currmaker.setIcon(BitmapDescriptorFactory.defaultMarker(0));
				}
			} else {
				currmaker.setIcon(BitmapDescriptorFactory.defaultMarker(0));
			}
		}

		currmaker = marker;
	}

	/**
	 * For an untitled marker (nearby user or other joiner) it stores the bean and sends message 4
	 * to open the participant panel; for titled markers it only closes an open panel. Then it
	 * centres the camera, gives the marker a violet icon and bounces it down from 100 px above
	 * over 1.5 s.
	 */
	public void doMarkerClick(final Marker marker) {

		if (marker.getTitle() == null) { // 没有标题的是其他用户

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					markerbean = (MarkerBean) marker.getObject();

					System.out.println("JoinerPosition : "
							+ markerbean.username);
					// The message makes showinfo run on the UI thread after markerbean has been
					// set.
					myhandler.sendEmptyMessage(4);
				}
			});
			thread.start();

		} else {
			if (pop_layout.getVisibility() == View.VISIBLE) {
				pop_layout.setVisibility(View.GONE);
				pop_layout.startAnimation(uptodown);
			}
		}

		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(marker
						.getPosition(), mZoom, 0, 30)), null);

		marker.setIcon(BitmapDescriptorFactory.defaultMarker(270.0f));

		// 跳转动画
		final LatLng templatlng = marker.getPosition();
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();

		// The start point is taken from the projection before the camera animation moves the view,
		// 100 screen pixels above the marker.
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(templatlng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Progress over 1,500 ms eased by the bounce curve; t=0 puts the marker at the
				// raised start, t=1 at its real position, with each coordinate interpolated
				// linearly between them.
				float t = interpolator.getInterpolation((float) elapsed / 1500);
				double lng = t * templatlng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * templatlng.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				// Re-posts every 16 ms until t reaches 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});

	}

	/**
	 * Lost-marker version of the click: sends message 4 straight away so the description panel
	 * opens, centres the camera, and bounces the marker toward lostlatlng rather than toward its
	 * current position.
	 */
	public void jumpPoint(final Marker marker) {

		myhandler.sendEmptyMessage(4);

		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(marker
						.getPosition(), mZoom, 0, 30)), null);

		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();

		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(lostlatlng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / 1500);
				double lng = t * lostlatlng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * lostlatlng.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * Closes an open panel, fills it according to pop_type and reopens it with the rise animation.
	 * pop_type 2 reads markerbean, so that must be set first, as doMarkerClick does.
	 */
	private void showinfo() {

		if (pop_layout.getVisibility() == View.VISIBLE) {
			pop_layout.setVisibility(View.GONE);
			pop_layout.startAnimation(uptodown);
		}

		if (pop_type == 1) { // 走失宝宝文字描述信息{ 1: 走失宝宝文字描述 2：参与者状态描述 }

			pop_join.setVisibility(View.GONE);
			pop_desc.setVisibility(View.VISIBLE);

			info_desc.setText(lostdesc);
			info_telphone.setText("联系他/她");

			tel_inv_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// For the lost child's publisher an empty string also counts as no number,
					// while the participant branch below checks only for null.
					if (losttelphone == null || "".equals(losttelphone)) {

						dialog_type = -1;// 未填写电话提示

						final String content = "该用户没有填写电话";

						promptDialog(content, 0, null);

					} else {

						dialog_type = 2;// 拨打电话

						final String content = "是否拨打电话： " + losttelphone;

						promptDialog(content, 0, losttelphone);
					}

				}
			});

		} else if (pop_type == 2) { // 参与者状况

			pop_join.setVisibility(View.VISIBLE);
			pop_desc.setVisibility(View.GONE);

			// The listener crops and rounds the head image once it loads.
			imageLoader.displayImage(markerbean.headurl, userimage, listener_user);

			info_name.setText(markerbean.username);
			info_addr.setText(markerbean.place);
			if (markerbean.markertype == 1) { // 附近未参与者
				info_telphone.setText("邀请参加"); // 邀请
			} else {
				info_telphone.setText("联系他/她");
			}

			tel_inv_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (markerbean.markertype == 1) {
						// 参与方式 邀请
						// 是否邀请XXX参与寻人活动
						dialog_type = 1;
						final String content = "是否邀请用户： "
								+ markerbean.username + "参加";

						// The invite passes the nearby user's id; calls pass 0 since only the
						// number is used.
						promptDialog(content, markerbean.userid, null);

					} else {
						if (markerbean.telphone == null) {
							dialog_type = -1;// 未填写电话提示

							final String content = "该用户没有填写电话";

							promptDialog(content, 0, null);

						} else {
							// 拨号界面
							dialog_type = 2;
							final String content = "是否拨打电话： "
									+ markerbean.telphone;

							promptDialog(content, 0, markerbean.telphone);
						}
					}

				}
			});

		}

		pop_layout.setVisibility(View.VISIBLE);
		pop_layout.startAnimation(downtoup);
	}

	/**
	 * Crops a loaded image to a 50 dp square, rounds it and sets it; a missing or empty bitmap
	 * clears the view. Failures and cancels leave the view as it was.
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
				Bitmap loadedImage) {

			ImageView vi = (ImageView) view;

			if (loadedImage != null && loadedImage.getWidth() > 0
					&& loadedImage.getHeight() > 0) {

				Bitmap bitmap;

				bitmap = ThumbnailUtils.extractThumbnail(loadedImage,
						Tool.dp2px(NewMapActivity.this, 50),
						Tool.dp2px(NewMapActivity.this, 50));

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

	private void changeCamera(CameraUpdate update, CancelableCallback callback) {

		// Every camera move in this class animates over 1,000 ms.
		aMap.animateCamera(update, 1000, callback);

	}

	public void render(Marker marker, View view) {

		String title = marker.getTitle();

		System.out.println("title : " + title);
		TextView infoname = ((TextView) view.findViewById(R.id.info_name));
		// Untitled markers keep the layout's default name text.
		if (title != null) {
			infoname.setText(title);
		}
	}

	/**
	 * Shared confirm dialog; the confirm action is picked by the dialog_type field at click time,
	 * not by the arguments, so callers set dialog_type first. userid is used only for invites and
	 * telphone only for calls.
	 */
	private void promptDialog(String content, final long userid,
			final String telphone) {

		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(content)
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("确定")
				.setButton1Click(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogBuilder.dismiss();
					}
				}).setButton2Click(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogBuilder.dismiss();

						if (dialog_type == 1) { // 邀请参加
							doinvitejoin(userid);

						} else if (dialog_type == 2) {

							// ACTION_CALL dials at once without the dialer screen and needs the
							// CALL_PHONE permission.
							Intent intent = new Intent(
									"android.intent.action.CALL",
									Uri.parse("tel:" + telphone));
							startActivity(intent);

						}

					}
				}).show();

	}

	/**
	 * Publisher-only: on confirm, sends status 4 for the item to the server on a worker thread and
	 * closes the screen whether or not the call succeeded.
	 */
	private void promptFoundDialog() {

		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("宝宝已找到")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("已找到")
				.setButton1Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();

						new Thread(new Runnable() {

							@Override
							public void run() {
								FindClient fc = new FindClient();
								try {
									fc.client.doEditItemStatus(
											ConstantValue.snapUser.getUserId(),
											ConstantValue.snapUser
													.getSignature(), itemid, 4);
								} catch (TException ex) {
									ex.printStackTrace();
								} finally {
									fc.thc.close();
								}

								finish();

							}
						}).start();

					}
				}).show();

	}

	/**
	 * On confirm, tells the server the user leaves the search, with the position from
	 * ConstantValue.Homell1 and the last address, then closes the screen even if the call threw.
	 */
	private void promptExitDialog() {

		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("确定退出？")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("确定")
				.setButton1Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();

						new Thread(new Runnable() {

							@Override
							public void run() {
								FindClient fc = new FindClient();
								try {

									fc.client.doExitFinder(
											ConstantValue.snapUser.getUserId(),
											ConstantValue.snapUser
													.getSignature(), itemid,
											ConstantValue.Homell1.latitude,
											ConstantValue.Homell1.longitude,
											place);

								} catch (TException ex) {
									ex.printStackTrace();
								} finally {
									fc.thc.close();
								}

								finish();
							}
						}).start();

					}
				}).show();
	}

	/**
	 * Returns false without a dialog only when the bundle's geographicRange flag is true (the
	 * default when absent) and the user is within ConstantValue.distance of the lost point;
	 * otherwise it shows the share-instead prompt and returns true. Called from init and from the
	 * join button.
	 */
	private boolean promptTooFarDialog() {

		boolean isflag = true;
		final float distance = AMapUtils.calculateLineDistance(new LatLng(
				HomePageActivity.Homell.latitude,
				HomePageActivity.Homell.longitude), lostlatlng);

		System.out.println("distance : " + distance);
		// Example: with the flag true, a distance equal to the limit still counts as near; with
		// the flag false the prompt always shows.
		if (bundle.getBoolean("geographicRange", true)
				&& !(distance > ConstantValue.distance)) {// 一定范围内 不提示
			isflag = false;
		} else {

			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
					.getInstance(this);
			dialogBuilder
					.withTitle("宝宝在哪儿")
					.withTitleColor(ConstantValue.title_color)
					.withDividerColor(ConstantValue.divider_color)
					.withMessage(
							"该丢失儿童不在您的附近，请您分享至好友圈。参与固然可贵，传递信息亦是美德。")
					.withMessageColor(ConstantValue.msg_color)
					.withIcon(getResources().getDrawable(R.drawable.app_icon))
					.isCancelableOnTouchOutside(true).withDuration(100)
					.withEffect(Effectstype.Fadein).withButton2Text("确定")
					.setButton2Click(new OnClickListener() {

						@Override
						public void onClick(View v) {

							dialogBuilder.dismiss();

							ShareDialog dialog = new ShareDialog(
									NewMapActivity.this, R.style.myDialogTheme2);

							ShareDialog.type = 1;
							ShareDialog.map_type = 1;
							dialog.setImageUrl(bundle
									.getString("shareDialogImageUrl"));
							dialog.setContent(bundle
									.getString("shareDialogContent"));
							dialog.setWebUrl(bundle
									.getString("shareDialogWebUrl"));
							dialog.setItemid((Long) bundle.get("itemId"));
							dialog.setBitmap(ShowListFragment.bitmap);
							ConstantValue.sharepage = 8;
							dialog.show();

						}
					}).show();

		}

		return isflag;
	}

	private void doinvitejoin(final long userid) {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				FindClient fc = new FindClient();
				try {
					fc.client.doInviteJoin(ConstantValue.snapUser.getUserId(),
							userid, itemid);

				} catch (Exception ex) {

				} finally {
					fc.thc.close();
				}
			}
		});
		thread.start();

	}

	/**
	 * Scales the base radius by whole days since publishing, at least one: 50 hours gives 50/24 =
	 * 2 days and 120,000; 10 hours gives 0, raised to 1, so 60,000.
	 */
	private void circleRadius() { // 计算半径

		final String curtime = Tool.getStringDate();
		long hours = Tool.getHours(curtime, pubtime);

		int days = Math.round(hours / 24);

		if (days == 0) {
			days = 1;
		}
		circleRadius = circleRadius * days;
	}

	/**
	 * Builds the marker portrait: the photo scaled to the mask's size, cut by the mask's pixels,
	 * with a red (type 1) or green frame drawn on top. Returns null if the filtered bitmap is
	 * missing or recycled, and the no-image drawable if any step throws.
	 */
	private Bitmap composePic(Bitmap userpic,int type) {

		Bitmap composedBitmap = null;
		try {

			Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_potrait_mask);

			Bitmap frameBitmap;
			if (type == 1) {
				frameBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.head_potrait_red);
			} else {
				frameBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.head_potrait_green);
			}

			int w = maskBitmap.getWidth();
			int h = maskBitmap.getHeight();

			Bitmap backgroundBitmap;

			// Without a photo the no-image drawable is used as is, without scaling to the mask.
			if (userpic == null) {
				backgroundBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.user_image_noimage);
			} else {
				backgroundBitmap = Bitmap.createScaledBitmap(userpic, w, h,
						false);
			}
			// 合成
			composedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv2 = new Canvas(composedBitmap);

			Bitmap resultBitmap = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);

			int[] picpix = new int[w * h];
			int[] maskpix = new int[w * h];

			backgroundBitmap.getPixels(picpix, 0, w, 0, 0, w, h);
			maskBitmap.getPixels(maskpix, 0, w, 0, 0, w, h);
			// Per pixel: an opaque black mask pixel clears the photo pixel, a fully transparent
			// one keeps it, and any other keeps the photo's colour with alpha 255 minus the mask's
			// alpha; e.g. mask alpha 64 gives photo alpha 191.
			for (int i = 0; i < maskpix.length; i++) {
				if (maskpix[i] == -16777216) { // 黑色
					picpix[i] = 0; // 透明化背景图
				} else if (maskpix[i] == 0) { // 透明，保留原图
				} else { // 其他
					// Keeps only the mask's alpha byte.
					maskpix[i] = maskpix[i] & (~0x00ffffff);
					// 0xFF000000 minus that value, in 32-bit arithmetic, leaves 255 minus the
					// alpha in the top byte.
					maskpix[i] = -16777216 - (maskpix[i]);
					picpix[i] = picpix[i] & (0x00ffffff);

					picpix[i] = picpix[i] | maskpix[i];

				}

			}

			resultBitmap.setPixels(picpix, 0, w, 0, 0, w, h);

			if (resultBitmap != null && !resultBitmap.isRecycled()) {

				cv2.drawBitmap(resultBitmap, 0, 0, null);

				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					cv2.drawBitmap(frameBitmap, 0, 0, null);
				}

			} else { // 过滤失败
				return null;
			}

		} catch (Exception ex) {
			composedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user_image_noimage);
		}

		return composedBitmap;
	}

	/**
	 * Unregisters this listener, destroys the proxy and drops the reference, so a later call does
	 * nothing.
	 */
	private void stopLocation() { // 停止定位

		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Each fix updates the static positions and city fields shared with HomePageActivity and
	 * ConstantValue, remembers the address, and sends message 8 to upload the position and move
	 * the user's marker. A null location changes nothing.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		if (location != null) {

			aMapLocation = location;

			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());

			ConstantValue.Homell1 = ll;
			ConstantValue.current_city1 = location.getCity();
			HomePageActivity.current_city = location.getCity();
			HomePageActivity.Homell = ll;
			HomePageActivity.current_province = location.getProvince();
			place = location.getAddress();

			// 更新位置信息
			myhandler.sendEmptyMessage(8);
		}

	}

	/**
	 * Timeout check posted by init; a fix before then suppresses the toast.
	 */
	@Override
	public void run() {

		if (aMapLocation == null) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Attached to each marker with setObject; the lost marker has none, so readers check for null.
	 * markertype decides the icon, the panel text and which markers refresh and hide act on.
	 */
	private class MarkerBean {
		String headurl;
		LatLng latlng;
		String username;
		String place;
		long userid;
		String telphone;

		int markertype; // 1: 未参加 2: 参与的别人 3:自己
	}

}
