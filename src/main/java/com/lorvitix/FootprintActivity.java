/*
 * Shows the status screen for one item: the countdown until it expires, who posted it and where, a
 * row for each participant's place, and a popup action menu whose entries depend on who is
 * viewing. onCreate starts several background threads that make remote calls through FindClient
 * and post integer codes to one of two Handlers; the handlers then touch views on the main thread.
 * The remaining-time fields, the participant list and the row counter are shared between those
 * threads and the handlers. Menu choices either open other screens or make more remote calls and
 * then refresh the timer and menu with code 5.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.CommentActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galnero.service.ChildItem;
import com.galnero.service.JoinerPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

/**
 * Also serves as the reverse-geocoding listener: mSearch reports each participant's address back
 * to onGetReverseGeoCodeResult.
 */
public class FootprintActivity extends Activity implements OnGetGeoCoderResultListener {

	private PopupWindow pwMyPopWindow;// popupwindow
	private ListView lvPopupList;// popupwindow中的listview
	/**
	 * Used as a row count to size the popup and pick its background; iniData raises it from 3 to 4
	 * when it adds two optional entries instead of one.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 3;// listview的count
	private LinearLayout inLinearLayout;
	private Bundle bundle;
	private end_message endMessage;
	private String hoString;
	private String hosbabyaddString;
	private String hosaddress;
	private String participant_userId;
	/**
	 * Participant page fetched in onCreate (up to 100 entries, page 1); case 2 and case 7 of
	 * myHandler read it by index.
	 */
	private List<JoinerPosition> participator;
	/**
	 * Unlike hashMap and l_participant_userId, which onCreate creates, this field is never given a
	 * value in this class.
	 */
	private ArrayList<HashMap<String, String>> participant_list;
	private GeoCoder mSearch = null;
	/**
	 * Starts true so case 2 can send its first reverse-geocode request; onGetReverseGeoCodeResult
	 * sets it back to true once each address has arrived.
	 */
	private boolean mutual_exclusion = true;
	private LocationClient mLocClient;
	/**
	 * Used both as the next index into the participant lists and as the insert position in
	 * inLinearLayout, so cases 3 and 7 and onResume each append one row and move it forward.
	 */
	private int count = 0;
	private boolean kk = true;
	/**
	 * Maps a participant's nickname to the name of the first POI returned for their position,
	 * filled by onGetReverseGeoCodeResult.
	 */
	private HashMap<String, String> hashMap;
	private ArrayList<String> l_participant_userId;
	private Object[] key_gather;
	/**
	 * Static handle to the latest created instance, set in onCreate, so other screens can reach
	 * this activity.
	 */
	public static FootprintActivity instance;
	/**
	 * Item time left, in minutes: the timers multiply it by 60 * 1000, so 90 becomes 5,400,000 ms.
	 * A value of 0 or less makes iniData show the ended or extend-only menu.
	 */
	private long residue_time;
	/**
	 * Time left on the current user's own participation, as returned by getJoinRemainingTime;
	 * iniData treats -5, other values of 0 or less, and positive values as three different menu
	 * cases.
	 */
	private long join_residue_time;
	private TextView textView;
	private String place;
	private CountDownTimer timer;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press counts, and only when the screen was opened with "from" set to
		// "map" does it finish explicitly; super still gets the event in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (bundle.get("from").equals("map")) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_footprint);
		instance = this;
		hashMap = new HashMap<String, String>();
		l_participant_userId = new ArrayList<String>();
		bundle = getIntent().getExtras();

		// Fetches both remaining times, then posts code 1 to handler (not myHandler), which builds
		// the popup menu from them. Both clients are closed in finally whether or not a call
		// throws.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient client = new FindClient();
				FindClient client1 = new FindClient();

				try {
					residue_time = client.client.getItemRemainingTime((Long) ConstantValue.bundle.get("itemId"));
					join_residue_time = client1.client.getJoinRemainingTime(ConstantValue.snapUser.getUserId(),
							ConstantValue.snapUser.getSignature(), (Long) ConstantValue.bundle.get("itemId"));
					handler.sendEmptyMessage(1);
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					client.thc.close();
					client1.thc.close();
				}
			}
		}).start();

		((ImageView) findViewById(R.id.phone)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no "telephone" extra, the icon does nothing; otherwise button 2 of the
				// confirm dialog dials the number with ACTION_CALL, which needs the CALL_PHONE
				// permission.
				if (((String) bundle.get("telephone")) != null) {
					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(FootprintActivity.this);
					dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("是否拨打电话:" + bundle.get("telephone"))
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(getResources().getDrawable(R.drawable.app_icon)).isCancelableOnTouchOutside(true)
							.withDuration(100).withEffect(Effectstype.Fadein).withButton1Text("取消").withButton2Text("确定")
							.setButton1Click(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							}).setButton2Click(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
									Intent intent = new Intent("android.intent.action.CALL",
											(Uri.parse("tel:" + bundle.get("telephone"))));
									startActivity(intent);
								}
							}).show();
				}
			}
		});

		// The geocoder must have this activity as its listener before case 2 sends any
		// reverseGeoCode request, or the results are never delivered.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 返回头文本设置
		((TextView) findViewById(R.actionbar.homeText)).setText("附近的人");
		((TextView) findViewById(R.actionbar.homeText)).setCompoundDrawables(null, null, null, null);
		inLinearLayout = (LinearLayout) findViewById(R.id.child);
		textView = (TextView) findViewById(R.id.textView1);
		// 返回头按钮监听
		((RelativeLayout) findViewById(R.actionbar.home)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FootprintActivity.this.finish();
			}
		});
		((TextView) findViewById(R.actionbar.menuBut)).setVisibility(View.GONE);

		// Loads the participant list and posts code 7 only when it is non-empty, so an item with
		// no participants adds no rows.
		Thread uiThread1 = new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient client = new FindClient();
				try {
					participator = client.client.getJoinerPage(ConstantValue.bundle.getLong("itemId"), 100, 1);
					System.out.println("participatorthread" + String.valueOf(participator));
					if (FootprintActivity.this.participator.size() != 0) {
						myHandler.sendEmptyMessage(7);
					}
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					client.thc.close();
				}
			}

		});
		uiThread1.start();

		// Fetches the participants again, plus the item detail. The last entry of the list
		// supplies the poster's name and place, and the detail supplies the lost place; code 4
		// then writes all three into the header.
		Thread uiThread = new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient client = new FindClient();
				FindClient client1 = new FindClient();
				try {
					List<JoinerPosition> childItem = client.client
							.getJoinerPage(ConstantValue.bundle.getLong("itemId"), 100, 1);
					ChildItem childDetail = client1.client.getChildDetail(ConstantValue.bundle.getLong("itemId"));

					// With an empty list, size() - 1 is -1 and get throws; this is not a
					// TException, so the catch below does not handle it.
					hoString = childItem.get(childItem.size() - 1).getUsername();
					System.out.println("childItemchildItem" + childItem);

					hosbabyaddString = childDetail.getLostPlace();
					hosaddress = childItem.get(childItem.size() - 1).getPlace();

					myHandler.sendEmptyMessage(4);
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					client.thc.close();
					client1.thc.close();
				}
			}

		});
		uiThread.start();

		// Fetches only the item's remaining time and posts code 1 to myHandler, which starts the
		// on-screen countdown; it runs alongside the thread above that posts code 1 to the other
		// handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				FindClient client = new FindClient();
				try {
					residue_time = client.client.getItemRemainingTime(ConstantValue.bundle.getLong("itemId"));
					myHandler.sendEmptyMessage(1);
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					client.thc.close();
				}
			}

		});
		thread.start();
	}

	/**
	 * Runs on the main thread and receives the codes the worker threads post: 1 starts the
	 * countdown, 2 resolves addresses, 3 adds one geocoded row, 4 fills the header, 5 restarts the
	 * countdown, 6 rebuilds the menu, 7 lists the participants.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Ticks once a second over residue_time minutes and writes the rest as HH:MM:SS;
				// cases 1 and 5 build the same timer.
				timer = new CountDownTimer(residue_time * 60 * 1000l, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {

						String message = "";
						// Example: 3,725,000 ms left is 3725 s, so the hours are 3725 / 3600 = 1,
						// padded to "01".
						int present = (int) (millisUntilFinished / 1000 / 60 / 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}
						message += ":";
						// Continuing the example: 3725 % 3600 = 125 s, and 125 / 60 = 2 minutes
						// gives "02".
						present = (int) (millisUntilFinished / 1000 % (60 * 60) / 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}
						message += ":";
						// 3725 % 60 = 5 seconds gives "05", so the label reads "01:02:05". Hours
						// are not capped, so 100 or more hours shows three digits.
						present = (int) (millisUntilFinished / 1000 % 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}

						textView.setText(message);
					}

					@Override
					public void onFinish() {
						// At zero the label is set to all zeros, because onTick is not called for
						// the final instant.
						textView.setText("00:00:00");
					}
				}.start();
				break;

			case 2:
				System.out.println("participato :" + String.valueOf(participator));
				// Resolves participants one at a time off the main thread. The anonymous class's
				// own count shadows the activity's field, so this loop's index is separate from
				// the row insert position.
				Thread uiThread = new Thread(new Runnable() {
					int count = 0;

					@Override
					public void run() {
						// Being a do-while, it runs once even for a one-element list. Otherwise it
						// stops at size() - 1, so the last participant is not resolved; for 4
						// participants, indexes 0, 1 and 2 are processed.
						do {
							System.out.println("mSearchcase2   1");
							// wait until the previous reverse geocode result has arrived
							while (!mutual_exclusion) {
							}
							System.out.println("mSearchcase2   2");
							FindClient client = new FindClient();
							// The lookup result comes back through onGetReverseGeoCodeResult,
							// which pairs it with whatever nickname participant_userId holds at
							// that moment.
							LatLng ll = new LatLng(participator.get(count).getLatitude(), participator.get(count)
									.getLongitude());
							System.out.println("participato :" + String.valueOf(participator.get(count)));
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

							try {

								// The nickname is stored in a shared field instead of a local
								// variable so the geocode callback can use it as the hashMap key.
								participant_userId = client.client.getMyInfoPage(
										FootprintActivity.this.participator.get(count).getUserId()).getNickName();
								System.out.println("mSearchcase2   3");

							} catch (TException e) {

								e.printStackTrace();
								System.out.println("mSearchcase2   4");
							} finally {
								client.thc.close();
							}
							count++;

							// Clearing the flag makes the wait at the top of the next pass block
							// until the callback sets it true again, so only one lookup is
							// outstanding at a time.
							mutual_exclusion = false;
						} while (count < FootprintActivity.this.participator.size() - 1);
						System.out.println("mSearchcase2   5");
					}

				});
				uiThread.start();

				break;

			case 3:

				LayoutInflater inflater1 = (LayoutInflater) FootprintActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				System.out.println("key_gather " + key_gather);
				// kk is cleared and set again around the insert, so the body always runs in full
				// on the main thread.
				if (kk) {
					kk = false;
					View imageLinearLayout = inflater1.inflate(R.layout.footprint_children, null);
					((TextView) imageLinearLayout.findViewById(R.id.name)).setText(l_participant_userId.get(count));
					((TextView) imageLinearLayout.findViewById(R.id.address)).setText(hashMap
							.get(l_participant_userId.get(count)));

					// Uses count as both the list index and the view position, then increments it,
					// so each code 3 appends the next resolved participant below the rows already
					// there.
					inLinearLayout.addView(imageLinearLayout, count++);
					kk = true;
				}

				break;

			case 4:

				((TextView) findViewById(R.id.participant)).setText("发布人 :" + FootprintActivity.this.hoString);

				// A null or empty place shows "未知" (unknown) instead of a blank line; the check on
				// line2 does the same for the poster's place.
				if (hosbabyaddString != null && !"".equals(hosbabyaddString)) {
					((TextView) findViewById(R.id.line1)).setText(hosbabyaddString);
				} else {
					((TextView) findViewById(R.id.line1)).setText("未知");
				}
				if (hosaddress != null && !"".equals(hosaddress)) {
					((TextView) findViewById(R.id.line2)).setText(hosaddress);
				} else {
					((TextView) findViewById(R.id.line2)).setText("未知");
				}
				break;
			case 5:

				// The old timer is cancelled before replacing it so two timers never write to
				// textView; this assumes code 1 has already created one.
				timer.cancel();

				timer = new CountDownTimer(residue_time * 60 * 1000l, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {

						String message = "";
						int present = (int) (millisUntilFinished / 1000 / 60 / 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}
						message += ":";
						present = (int) (millisUntilFinished / 1000 % (60 * 60) / 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}
						message += ":";
						present = (int) (millisUntilFinished / 1000 % 60);
						if (present <= 9) {
							message += "0" + present;
						} else {
							message += present;
						}

						textView.setText(message);
					}

					@Override
					public void onFinish() {
						textView.setText("00:00:00");
					}
				}.start();
				
			case 6:
				// Resets the row count to its base of 3 before iniData, which only ever adds to
				// it, so repeated refreshes do not keep growing the popup.
				NUM_OF_VISIBLE_LIST_ROWS = 3;
				iniData();
				iniPopupWindow();

				break;

			case 7:

				LayoutInflater inflater2 = (LayoutInflater) FootprintActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				System.out.println("key_gather " + participator);
				// Adds size() - 1 rows, leaving out the last participant, whose name and place
				// case 4 already shows in the header as the poster.
				for (int i = 0; i < participator.size() - 1; i++) {
					View imageLinearLayout1 = inflater2.inflate(R.layout.footprint_children, null);
					((TextView) imageLinearLayout1.findViewById(R.id.name)).setText(participator.get(count)
							.getUsername());
					if (participator.get(count).getPlace() == null || "".equals(participator.get(count).getPlace())) {
						((TextView) imageLinearLayout1.findViewById(R.id.address)).setText("未知");
					} else {
						((TextView) imageLinearLayout1.findViewById(R.id.address)).setText(participator.get(count)
								.getPlace());
					}
					// count supplies the name, the place and the position, so the rows follow the
					// list order and count ends where the next appended row belongs.
					inLinearLayout.addView(imageLinearLayout1, count++);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Second handler used only by the onCreate thread that fetches both remaining times; code 1
	 * builds the popup menu once those values are known.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iniData();
				iniPopupWindow();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds moreList from scratch on each call, using ConstantValue.bundle, the current user,
	 * residue_time and join_residue_time. "地图" (map) and "讨论" (discussion) are always the first
	 * two entries.
	 */
	private void iniData() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map0 = new HashMap<String, String>();

		map0.put("share_key", "地图");
		moreList.add(map0);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", "讨论");
		moreList.add(map3);

		// Owner of the item: while time remains the menu adds "续时" (extend) and "关闭" (close), four
		// entries in all; once time has run out it adds only "续时".
		if ((Long) ConstantValue.bundle.get("userId") == ConstantValue.snapUser.getUserId()) {
			if (residue_time > 0) {
				Map<String, String> map1 = new HashMap<String, String>();

				map1.put("share_key", "续时");
				moreList.add(map1);
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "关闭");
				moreList.add(map2);
				// The two extra entries need a fourth visible row; this is why case 6 resets the
				// count to 3 before calling here.
				NUM_OF_VISIBLE_LIST_ROWS++;
			}
			if (residue_time <= 0) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("share_key", "续时");
				moreList.add(map1);
			}
		} else {
			// 没有参加过活动
			if (residue_time > 0 && join_residue_time <= 0) {
				// A non-owner who has not joined an active item gets "参加" (join), except when
				// join_residue_time is exactly -5, which gets "续时" instead.
				if (join_residue_time == -5) {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("share_key", "续时");
					moreList.add(map1);
				} else {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("share_key", "参加");
					moreList.add(map1);
				}

			}
			// 参加过活动
			if (join_residue_time > 0 && residue_time > 0) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("share_key", "续时");
				moreList.add(map1);
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("share_key", "退出");
				moreList.add(map2);
				NUM_OF_VISIBLE_LIST_ROWS++;
			}
			// For any non-owner, an item whose time has run out adds the label "活动已结束" (activity
			// has ended) as the third entry.
			if (residue_time <= 0) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("share_key", "活动已结束");
				moreList.add(map1);
			}
		}
	}

	/**
	 * Shown from the "关闭" menu entry. "已找到" sends status 4 and "未找到" sends status 5 through
	 * doEditItemStatus on a worker thread, and both then finish the screen.
	 */
	private void tooptip() {
		new AlertDialog.Builder(FootprintActivity.this)
				.setTitle("关闭")
				.setPositiveButton("已找到", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(getApplicationContext(), "已找到", Toast.LENGTH_SHORT).show();
						// The remote call runs off the main thread; finish is reached after the
						// finally block, so the screen closes even if the status update throws.
						new Thread(new Runnable() {

							@Override
							public void run() {
								FindClient client = new FindClient();
								try {

									client.client.doEditItemStatus(ConstantValue.snapUser.getUserId(),
											ConstantValue.snapUser.getSignature(), (Long) ConstantValue.bundle
													.get("itemId"), 4);

								} catch (TException e) {
									e.printStackTrace();
								} finally {
									client.thc.close();
								}

								FootprintActivity.this.finish();
							}

						}).start();
					}
				})
				.setNegativeButton("未找到", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(getApplicationContext(), "未找到", Toast.LENGTH_SHORT).show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								FindClient client = new FindClient();
								try {

									client.client.doEditItemStatus(ConstantValue.snapUser.getUserId(),
											ConstantValue.snapUser.getSignature(), (Long) ConstantValue.bundle
													.get("itemId"), 5);

								} catch (TException e) {
									e.printStackTrace();
								} finally {
									client.thc.close();
								}
								FootprintActivity.this.finish();
							}

						}).start();
					}
				}).show();
	}

	/**
	 * Menu entries as single-key maps under "share_key", so the SimpleAdapter in iniPopupWindow
	 * can bind each one to R.id.tv_list_item.
	 */
	List<Map<String, String>> moreList;

	/**
	 * Builds a new PopupWindow over moreList each time it is called, so iniData must run first.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.task_detail_popupwindow, null);
		// 设置PopupWindow的视图内容
		lvPopupList = (ListView) contentView.findViewById(R.id.lv_popup_list);
		pwMyPopWindow = new PopupWindow(contentView);
		pwMyPopWindow.setFocusable(true);
		// Each entry's "share_key" value becomes the text of its row.
		lvPopupList.setAdapter(new SimpleAdapter(this, moreList, R.layout.list_item_popupwindow,
				new String[] { "share_key" }, new int[] { R.id.tv_list_item }));
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(FootprintActivity.this, moreList.get(position).get("share_key"), Toast.LENGTH_LONG).show();
				// 地图
				if (moreList.get(position).get("share_key") == "地图") {
					pwMyPopWindow.dismiss();
					Intent intent = new Intent(FootprintActivity.this, BaiduMapActivity.class);
					intent.putExtras(ConstantValue.bundle);
					startActivity(intent);
					FootprintActivity.this.finish();
				}

				// 讨论
				if (moreList.get(position).get("share_key") == "讨论") {
					pwMyPopWindow.dismiss();
					Intent intent = new Intent(FootprintActivity.this, CommentActivity.class);
					intent.putExtras(ConstantValue.bundle);
					startActivity(intent);
					FootprintActivity.this.finish();
				}
				// 续时
				if (moreList.get(position).get("share_key") == "续时") {

					Toast.makeText(getApplicationContext(), "续时30min", Toast.LENGTH_SHORT).show();
					pwMyPopWindow.dismiss();

					// Adds 30 to the current user's join time with doAddJoinTime, ignoring any
					// failure, then reads both remaining times again. It posts code 5 to restart
					// the countdown and rebuild the menu.
					new Thread(new Runnable() {

						@Override
						public void run() {
							FindClient client = new FindClient();
							try {

								// The catch is left empty, so a failed extension still goes on to
								// refresh the times below.
								client.client.doAddJoinTime(ConstantValue.snapUser.getUserId(),
										ConstantValue.snapUser.getSignature(),
										(Long) ConstantValue.bundle.get("itemId"), 30);

							} catch (Exception e) {

							} finally {
								client.thc.close();
							}
							FindClient client1 = new FindClient();
							FindClient client2 = new FindClient();
							try {

								residue_time = client1.client.getItemRemainingTime((Long) ConstantValue.bundle
										.get("itemId"));
								join_residue_time = client2.client.getJoinRemainingTime(
										ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(),
										(Long) ConstantValue.bundle.get("itemId"));
								myHandler.sendEmptyMessage(5);
							} catch (TException e) {
								e.printStackTrace();
							} finally {
								client1.thc.close();
								client2.thc.close();
							}

						}

					}).start();

				}
				moreList.get(position).get("share_key");
				// 参加
				if (moreList.get(position).get("share_key") == "参加") {
					pwMyPopWindow.dismiss();

					Intent intent = new Intent(FootprintActivity.this, ForTheDetailsActivity.class);
					intent.putExtra("itemId", (Long) ConstantValue.bundle.get("itemId"));
					// Location updates are stopped before leaving for the join screen, when a
					// location client exists.
					if (mLocClient != null) {
						mLocClient.stop();
					}
					startActivity(intent);
				}

				// 关闭
				if (moreList.get(position).get("share_key") == "关闭") {
					pwMyPopWindow.dismiss();

					// Closing asks for confirmation first; the status change happens only after a
					// button is pressed in tooptip.
					FootprintActivity.this.tooptip();

				}
				// 退出
				if (moreList.get(position).get("share_key") == "退出") {
					pwMyPopWindow.dismiss();

					new Thread(new Runnable() {

						@Override
						public void run() {
							FindClient client = new FindClient();
							try {

								// Reports the user leaving, with ConstantValue.Homell1's
								// coordinates and the place field, then finishes the screen once
								// the call returns or fails.
								client.client.doExitFinder(ConstantValue.snapUser.getUserId(),
										ConstantValue.snapUser.getSignature(),
										(Long) ConstantValue.bundle.get("itemId"),
										ConstantValue.Homell1.latitude, ConstantValue.Homell1.longitude, place);

							} catch (TException e) {

								e.printStackTrace();
							} finally {
								client.thc.close();
							}
							FootprintActivity.this.finish();
						}

					}).start();

				}
			}
		});
		// Measuring with UNSPECIFIED gives the list's natural size, which is used as the popup
		// width and as the row height base.
		lvPopupList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
		// Height is the measured height times the visible row count, plus 30; for example, 40 px
		// and 4 rows give 190 px.
		pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight() * NUM_OF_VISIBLE_LIST_ROWS) + 30);

		// Each size has its own background image; a count other than 3, 4 or 5 keeps the
		// PopupWindow's default background.
		if (NUM_OF_VISIBLE_LIST_ROWS == 3) {
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow3));
		}
		if (NUM_OF_VISIBLE_LIST_ROWS == 4) {
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow4));
		}
		if (NUM_OF_VISIBLE_LIST_ROWS == 5) {
			pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow5));
		}

		pwMyPopWindow.setOutsideTouchable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null when neither code 1 nor code 5 ran, for example when the
		// remaining-time call failed.
		if (timer != null) {
			timer.cancel();
		}

		// unregisterReceiver throws when the receiver was never registered; the empty catch lets
		// onDestroy finish either way.
		try {
			unregisterReceiver(endMessage);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// ForTheDetailsActivity leaves an address in a static field after a join. When it is set,
		// this refreshes the times and menu and adds a row for it.
		if (ForTheDetailsActivity.ForTheDetailsActivity_address != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Waits two seconds before reading the times again, then posts 5 to
						// restart the countdown and 6 to rebuild the menu.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					FindClient client = new FindClient();
					FindClient client1 = new FindClient();
					try {
						residue_time = client.client.getItemRemainingTime((Long) ConstantValue.bundle.get("itemId"));
						join_residue_time = client1.client.getJoinRemainingTime(ConstantValue.snapUser.getUserId(),
								ConstantValue.snapUser.getSignature(), (Long) ConstantValue.bundle.get("itemId"));
						myHandler.sendEmptyMessage(5);

						myHandler.sendEmptyMessage(6);
					} catch (TException e) {
						e.printStackTrace();
					} finally {
						client.thc.close();
						client1.thc.close();
					}
				}

			}).start();

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}).start();

			LayoutInflater inflater1 = (LayoutInflater) FootprintActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View imageLinearLayout = inflater1.inflate(R.layout.footprint_children, null);
			((TextView) imageLinearLayout.findViewById(R.id.name)).setText(hoString);
			((TextView) imageLinearLayout.findViewById(R.id.address))
					.setText(ForTheDetailsActivity.ForTheDetailsActivity_address);

			System.out.println("ForTheDetailsActivity_address" + ForTheDetailsActivity.ForTheDetailsActivity_address);
			// The new row goes at position count, after the rows already added, and moves the
			// counter on.
			inLinearLayout.addView(imageLinearLayout, count++);
			// Clearing the static address means a later onResume without a new join does not add
			// the same row again.
			ForTheDetailsActivity.ForTheDetailsActivity_address = null;
		}

	}

	/**
	 * Receiver that announces the item is finished and moves to EndActivity; onDestroy unregisters
	 * it.
	 */
	private class end_message extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(FootprintActivity.this);
			dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
					.withDividerColor(ConstantValue.divider_color).withMessage("宝宝已找到,谢谢您的参与！")
					.withMessageColor(ConstantValue.msg_color)
					.withIcon(FootprintActivity.this.getResources().getDrawable(R.drawable.app_icon))
					.isCancelableOnTouchOutside(true).withDuration(100).withEffect(Effectstype.Fadein)
					.withButton2Text("确定").setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							Intent endIntent = new Intent(FootprintActivity.this, EndActivity.class);
							// itemId and status come from this screen's launch extras, not
							// ConstantValue.bundle.
							endIntent.putExtra("itemId", (Long) bundle.get("itemId"));
							endIntent.putExtra("status", (Integer) bundle.get("status"));
							// The map screen's static instance is finished too, if there is one;
							// any exception, such as a null instance, is ignored so EndActivity
							// still starts.
							try {
								BaiduMapActivity.instance.finish();
							} catch (Exception e) {
							}
							FootprintActivity.this.startActivity(endIntent);

							FootprintActivity.this.finish();
						}
					}).show();
		}
	}

	/**
	 * Only reverse lookups are requested in this class, so forward geocoding results need no
	 * handling.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		System.out.println("ReverseGeoCodeResult" + result.getAddress() + " " + participant_userId);

		// Keys the first POI's name by the nickname case 2 just fetched. A repeated nickname
		// overwrites the earlier address while adding a second copy to l_participant_userId; no
		// POIs makes get(0) throw.
		hashMap.put(participant_userId, result.getPoiList().get(0).name);
		l_participant_userId.add(participant_userId);

		// Releases the wait in case 2's loop so the next participant's lookup can be sent.
		mutual_exclusion = true;

		// Each result posts code 3, so each resolved participant adds exactly one row on the main
		// thread.
		key_gather = hashMap.keySet().toArray();

		myHandler.sendEmptyMessage(3);

	}
}
