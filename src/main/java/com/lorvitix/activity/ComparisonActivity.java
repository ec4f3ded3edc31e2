/*
 * Shows the detail of one item, looked up by id, as a one-row list: either a missing-person record
 * (type 21) or a snapshot (type 20). The row offers audit, call, join, share, comment, map and
 * image actions. onCreate reads the type and id from the launching intent. getlistdata then
 * fetches the record on a worker thread into listData and posts message 1 to handler, which
 * installs an adapter whose getView binds that row. Click listeners either start other activities
 * or run server calls on background threads; the join path hands its result to myHandler with
 * message 77. Fields such as holder, intent, intentintent, remain, participator, itemId and the
 * static bitmap are shared between these callbacks and are overwritten on each use.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.CoverflowActivity;
import com.lorvitix.EndActivity;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.ChildItem;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class ComparisonActivity extends Activity {
	/**
	 * Target intent built by the row click (NewMapActivity) and the picture click
	 * (CoverflowActivity). The message-78 handlers read this field when they run, so whichever
	 * click wrote it last decides which activity opens.
	 */
	private Intent intent;
	private List<ChildItem> children;
	/**
	 * Reassigned from ImageLoader.getInstance() on every getView call before any image is
	 * displayed.
	 */
	private ImageLoader imageLoader;
	/**
	 * Record returned by getChildDetail; it is written and read on the worker thread in
	 * getlistdata while the row map is built.
	 */
	private ChildItem childItem;
	/**
	 * Map being built for the single row; getlistdata creates a new one for type 21 or 20 before
	 * adding it to listData.
	 */
	private HashMap<String, Object> hashmap;
	/**
	 * getView replaces this on every call, either with a freshly filled holder or with the one
	 * stored on a reused row; the listeners it installs read listData by position, not through
	 * this field.
	 */
	private GridHolder holder;
	/**
	 * JoinFindActivity intent filled by the join click and started later by myHandler, which may
	 * retarget it to NewMapActivity before starting it.
	 */
	private Intent intentintent;
	/**
	 * Joiner list fetched on a worker thread by the join click; myHandler scans it for the current
	 * user. It is set to null when the fetch throws a TException.
	 */
	private List<JoinerPosition> participator;
	/**
	 * Remaining time from getItemRemainingTime; any value of zero or less is treated as an ended
	 * event. The row and picture clicks set it to 1 before posting message 78.
	 */
	private long remain;
	/**
	 * Picture bitmap of the clicked row, read from the R.id.bitmap tag that listener_image stores
	 * on the ImageView. It is public static, so it can be reached without a reference to this
	 * activity.
	 */
	public static Bitmap bitmap;
	/**
	 * Id of the most recently clicked item; myHandler passes it to EndActivity when the event has
	 * ended.
	 */
	private long itemId;
	/**
	 * Position of the most recent join, row or picture click.
	 */
	private int clicked_page;
	/**
	 * Coordinates copied from the row at join time, so myHandler can measure the distance from the
	 * home position after the joiner fetch returns.
	 */
	private double lostlatitude;
	private double lostlongitude;
	private ListView listView;
	/**
	 * Overwritten in onCreate from the "messagetype" extra; it selects both the row layout and the
	 * set of keys getlistdata puts into the map.
	 */
	private int type = 20; // 21是寻人 20是随拍
	/**
	 * Id parsed from the "itemId" extra; this is the id passed to getChildDetail. It is separate
	 * from itemId, which tracks clicks.
	 */
	private long itemid = 0;
	/**
	 * Action bar title; it stays null when the type is neither 21 nor 20.
	 */
	private String titlestr;
	/**
	 * Holds at most one map. It is cleared and filled on the worker thread and read by the adapter
	 * on the main thread after message 1.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Set by myHandler when the current user is found in participator; it stops JoinFindActivity
	 * from being started a second time.
	 */
	private boolean have = false;

	/**
	 * These three are written by the type-20 report click from the tags on the clicked button.
	 */
	private long selectedItemId = 0;
	private int selectedPushId = 0;
	private int selectedposition = 0;

	/**
	 * Created during field initialisation on the main thread, so its messages run on the main
	 * looper. Only what == 1 is handled; it installs a new adapter chosen by type, and any type
	 * other than 21 or 20 installs nothing.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				if (type == 21) {
					// Adapter for the missing-person layout snap_list_item; every listener it sets
					// captures the final position and reads the row's fields from listData.
					listView.setAdapter(new BaseAdapter() {
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							// A new holder is made on every call; for a reused row it is replaced
							// by the one already stored on that view.
							holder = new GridHolder();
							imageLoader = ImageLoader.getInstance();
							// Views are looked up only when a row is inflated. The holder is then
							// stored under a keyed tag so that it can coexist with the plain
							// Integer position tag set further down.
							if (convertView == null) {
								convertView = getLayoutInflater().inflate(
										R.layout.snap_list_item, null);
								holder.l_name = (TextView) convertView
										.findViewById(R.id.textViewname);
								holder.l_age = (TextView) convertView
										.findViewById(R.id.textViewage);
								holder.l_sex = (TextView) convertView
										.findViewById(R.id.textViewsex);
								holder.l_time = (TextView) convertView
										.findViewById(R.id.textViewtime);
								holder.l_address = (TextView) convertView
										.findViewById(R.id.textViewaddress);
								holder.l_joinnum = (TextView) convertView
										.findViewById(R.id.textViewjoinnumber);
								holder.l_state = (TextView) convertView
										.findViewById(R.id.textViewstate);
								holder.join = (LinearLayout) convertView
										.findViewById(R.id.join);
								holder.telephone = (LinearLayout) convertView
										.findViewById(R.id.telephone);
								holder.l_dec = (TextView) convertView
										.findViewById(R.id.textViewdec);
								holder.l_distance = (TextView) convertView
										.findViewById(R.id.textViewdistance);
								holder.userImg = (ImageView) convertView
										.findViewById(R.id.userImg);
								holder.userStatus = (ImageView) convertView
										.findViewById(R.id.userStatus);
								holder.userName = (TextView) convertView
										.findViewById(R.id.userName);
								holder.time = (TextView) convertView
										.findViewById(R.id.time);
								holder.pictureImg = (ImageView) convertView
										.findViewById(R.id.pictureImg);
								holder.V_pictureImg = convertView
										.findViewById(R.thumbnail.layout1_imageSelect);

								holder.comment_but = (LinearLayout) convertView
										.findViewById(R.id.comment_but);
								holder.snapPushNotificationText = (TextView) convertView
										.findViewById(R.id.textView1);
								holder.snapCommentLayout = (LinearLayout) convertView
										.findViewById(R.id.snapCommentLayout);
								holder.report_but = (ImageButton) convertView
										.findViewById(R.id.report_but);
								holder.audit = (Button) convertView
										.findViewById(R.id.audit);
								// Looks up the same view as V_pictureImg.
								holder.view = convertView
										.findViewById(R.thumbnail.layout1_imageSelect);
								holder.snap_list_item1 = (LinearLayout) convertView
										.findViewById(R.id.snap_list_item1);
								holder.discussion_count = (TextView) convertView
										.findViewById(R.id.discussion_count);
								holder.textViewjoinnumber = (TextView) convertView
										.findViewById(R.id.textViewjoinnumber);
								convertView
										.setTag(R.id.showListConvertView, holder);
							} else {
								holder = (GridHolder) convertView
										.getTag(R.id.showListConvertView);
							}
							holder.l_dec.setText((String) listData.get(position)
									.get("dec"));
							// Builds the counts as "讨论(n)" and "参加(n)"; for example, a
							// commentCount of 3 gives "讨论(3)".
							holder.discussion_count.setText("讨论("+listData.get(position)
									.get("commentCount")+")");
							holder.textViewjoinnumber.setText("参加("+listData.get(position)
									.get("joinCount")+")");
							System.out.println("llllltelephone  " + position +"  "+ (String) listData.get(position)
									.get("telephone"));
							// Maps CheckStatus 1, 0 and -1 to the three labels. Any other value
							// leaves audit_state null, so the button text is set from null.
							String audit_state = null;
							if ((Integer) listData.get(position).get(
									"CheckStatus") == 1) {
								audit_state = "通过";
							}

							if ((Integer) listData.get(position).get(
									"CheckStatus") == 0) {
								audit_state = "审核";
							}
							if ((Integer) listData.get(position).get(
									"CheckStatus") == -1) {
								audit_state = "未通过";
							}
							holder.audit.setText(audit_state);
							// GONE hides the audit button from non-auditors and removes the space
							// it would take in the row.
							if (HomePageActivity.audit) {
								holder.audit.setVisibility(View.VISIBLE);
							} else {
								holder.audit.setVisibility(View.GONE);
							}

							// The wording depends on CheckStatus. For -1 the dialog asks whether
							// to approve the item and offers "否" and "通过"; for any other status it
							// offers "不通过" and "通过".
							holder.audit
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {

											// The builder returned by getInstance is also the
											// dialog; each button handler dismisses it through
											// dialogBuilder.
											final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
													.getInstance(ComparisonActivity.this);

											final NiftyDialogBuilder dialog = dialogBuilder
													.withTitle("宝宝在哪儿")
													.withTitleColor(
															ConstantValue.title_color)
													.withDividerColor(
															ConstantValue.divider_color)
													.withMessage(
															(Integer) listData
																	.get(position)
																	.get("CheckStatus") == -1 ? "是否将此信息审核通过"
																	: "此信息是否审核通过")
													.withMessageColor(
															ConstantValue.msg_color)
													.withIcon(
															getResources()
																	.getDrawable(
																			R.drawable.app_icon))
													.isCancelableOnTouchOutside(
															true)
													.withDuration(100)
													.withEffect(
															Effectstype.Fadein)
													.withButton1Text(
															(Integer) listData
															.get(position)
															.get("CheckStatus") == -1 ? "否"
															: "不通过")
													.withButton2Text("通过");

											if ((Integer) listData.get(
													position).get("CheckStatus") == -1) {
											}

											// Button 1 is the reject or "no" choice.
											dialog.setButton1Click(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															dialogBuilder
																	.dismiss();

															// The server call runs on a new thread because
															// Android forbids network access on the main thread.
															// Each call opens its own FindClient and closes its
															// transport in finally, on success and on failure
															// alike.
															new Thread(
																	new Runnable() {

																		@Override
																		public void run() {
																			FindClient tclient = new FindClient();
																			try {
																				// The call is made only when CheckStatus is not -1,
																				// and inside this branch the third argument
																				// therefore always evaluates to -1. For example,
																				// status 0 sends doAuditEvent(user, item, -1), while
																				// status -1 sends nothing. listData is not updated
																				// afterwards.
																				if ((Integer) listData
																						.get(position)
																						.get("CheckStatus") != -1) {

																					System.out
																							.println("doAuditEventdoAuditEvent"
																									+ tclient.client
																											.doAuditEvent(
																													ConstantValue.snapUser
																															.getUserId(),
																													(long) listData
																															.get(position)
																															.get("itemId"),
																													(Integer) listData
																															.get(position)
																															.get("CheckStatus") == -1 ? 1
																															: -1));
																				}
																			} catch (Exception e) {
																				System.out
																						.println("doAuditEventdoAuditEvent"
																								+ e.getMessage());
																				Tool.toastMessage(ComparisonActivity.this, "审核失败");
																			} finally {
																				tclient.thc.close();
																			}
																		}
																	}).start();

														}
													})
													.setButton2Click(
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	dialogBuilder
																			.dismiss();

																	new Thread(
																			new Runnable() {

																				@Override
																				public void run() {
																					FindClient tclient = new FindClient();
																					try {
																						// Approving sends 1 unless the item is already at 1;
																						// in that case it only shows the "already approved"
																						// toast.
																						if ((Integer) listData
																								.get(position)
																								.get("CheckStatus") != 1) {
																							System.out
																									.println("doAuditEventdoAuditEvent"
																											+ ConstantValue.snapUser
																													.getUserId()
																											+ (long) listData
																													.get(position)
																													.get("itemId")
																											+ tclient.client
																													.doAuditEvent(
																															ConstantValue.snapUser
																																	.getUserId(),
																															(long) listData
																																	.get(position)
																																	.get("itemId"),
																															1));
																						} else {
																							// The toast is posted through runOnUiThread because
																							// a Toast needs a looper thread, and this code runs
																							// on the worker.
																							runOnUiThread(new Runnable() {
																								@Override
																								public void run() {
																									Toast.makeText(ComparisonActivity.this, "此信息已审核通过", 400).show();
																								}
																							});
																						}
																					} catch (Exception e) {
																						System.out
																								.println("doAuditEventdoAuditEvent"
																										+ e.getMessage());
																						Tool.toastMessage(ComparisonActivity.this, "审核失败");
																					} finally {
																						tclient.thc.close();
																					}
																				}
																			})
																					.start();
																}
															}).show();

										}
									});

							// 电话
							holder.telephone
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											System.out
													.println("llllltelephone"
															+ position);
											// The call dialog is offered only when a telephone
											// value exists; a null number makes the click do
											// nothing.
											if ((String) listData.get(position)
													.get("telephone") != null) {
												final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
														.getInstance(ComparisonActivity.this);

												final NiftyDialogBuilder dialog = dialogBuilder
														.withTitle("宝宝在哪儿")
														.withTitleColor(
																ConstantValue.title_color)
														.withDividerColor(
																ConstantValue.divider_color)
														.withMessage(
																"是否拨打电话:"
																		+ (String) listData
																				.get(position)
																				.get("telephone"))
														.withMessageColor(
																ConstantValue.msg_color)
														.withIcon(
																getResources()
																		.getDrawable(
																				R.drawable.app_icon))
														.isCancelableOnTouchOutside(
																true)
														.withDuration(100)
														.withEffect(
																Effectstype.Fadein)
														.withButton1Text("取消")
														.withButton2Text("确定");

												dialog.setButton1Click(
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialogBuilder
																		.dismiss();
															}
														}).setButton2Click(
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialogBuilder
																		.dismiss();
																// ACTION_CALL with a tel: URI places the call
																// directly instead of opening the dialer.
																Intent intent = new Intent(
																		Intent.ACTION_CALL,
																		Uri.parse("tel:"
																				+ (String) listData
																						.get(position)
																						.get("telephone")));
																startActivity(intent);
															}
														}).show();
											}
										}
									});

							// 参加
							holder.join.setOnClickListener(new OnClickListener() {
								// The join click only acts on status 1 (running). Any other status
								// goes straight to EndActivity with the item id and status.
								public void onClick(View v) {
									intentintent = new Intent(
											ComparisonActivity.this,
											JoinFindActivity.class);

									clicked_page = position;
									System.out.println("intentintent");
									// The coordinates are copied into fields here because
									// myHandler reads them after the worker has finished.
									lostlatitude = (Double) listData.get(
											position).get("LostLatitude");
									lostlongitude = (Double) listData.get(
											position).get("LostLongitude");
									if ((Integer) listData.get(position).get(
											"status") == 1) {
										// The worker uses two separate FindClient instances, one
										// for the joiner page and one for the remaining time, and
										// closes both in finally.
										new Thread(new Runnable() {
											@Override
											public void run() {
												FindClient findClient = new FindClient();
												FindClient client = new FindClient();
												try {
													participator = findClient.client
															.getJoinerPage(
																	(long) listData
																			.get(position)
																			.get("itemId"),
																	100, 1);
													remain = client.client
															.getItemRemainingTime((long) listData
																	.get(position)
																	.get("itemId"));
													itemId = (long) listData
															.get(position)
															.get("itemId");
													System.out
															.println("participator"
																	+ participator);
												} catch (TException e) {
													participator = null;
													e.printStackTrace();
													System.out
															.println("participator"
																	+ e.getMessage());
												} finally {
													findClient.thc.close();
													client.thc.close();
												}
												// Only a non-empty joiner list posts message 77. A
												// null or empty list ends the join attempt silently,
												// and no activity starts.
												if (participator == null
														|| participator
																.size() == 0) {
												} else {
													// myHandler runs on the main thread and so handles
													// 77 only after this onClick returns, by which time
													// the extras added to intentintent below are already
													// in place.
													myHandler
															.sendEmptyMessage(77);
												}
											}
										}).start();

										// mapbundle is attached to intentintent and published as
										// ConstantValue.bundle only when the row view is found
										// below.
										Bundle mapbundle = new Bundle();
										mapbundle.putLong("itemId",
												(long) listData.get(position)
														.get("itemId"));
										mapbundle.putLong("userId",
												(long) listData.get(position)
														.get("userId"));
										intentintent
												.putExtra(
														"itemId",
														(long) listData
																.get(position)
																.get("itemId"));
										intentintent
												.putExtra(
														"status",
														(int) listData
																.get(position)
																.get("status"));
										// The first picture URL is used as the head image, so
										// picUrl needs at least one entry.
										intentintent
												.putExtra(
														"headUrl",
														((ArrayList<String>) listData
																.get(position)
																.get("picUrl"))
																.get(0));
										intentintent
												.putExtra(
														"itemName",
														(String) listData
																.get(position)
																.get("itemName"));
										intentintent.putExtra("from", "show");
										intentintent
												.putExtra(
														"pubTime",
														(String) listData
																.get(position)
																.get("pubTime"));
										intentintent
												.putExtra(
														"userName",
														(String) listData
																.get(position)
																.get("userName"));
										intentintent.putExtra("userId",
												(long) listData.get(position)
														.get("userId"));
										intentintent.putExtra("LostLatitude",
												(double) listData.get(position)
														.get("LostLatitude"));
										intentintent
												.putExtra(
														"LostLongitude",
														(double) listData.get(
																position).get(
																"LostLongitude"));
										intentintent.putExtra("telephone",
												(String) listData
														.get(position).get(
																"telephone"));
										// The share text joins the fields with commas, for example
										// "姓名 :X,年龄 :5,性别 :...,时间: ...,丢失地点: ...,特征: ...".
										intentintent
												.putExtra(
														"shareDialogContent",
														"姓名 :"
																+ (String) listData
																		.get(position)
																		.get("itemName")
																+ ""
																+ ",年龄 :"
																+ listData
																		.get(position)
																		.get("age")
																		.toString()
																+ ""
																+ ",性别 :"
																+ (String) listData
																		.get(position)
																		.get("sex")
																+ ""
																+ ",时间: "
																+ (String) listData
																		.get(position)
																		.get("startTime")
																+ ""
																+ ",丢失地点: "
																+ (String) listData
																		.get(position)
																		.get("startPlace")
																+ ""
																+ ",特征: "
																+ (String) listData
																		.get(position)
																		.get("dec"));
										intentintent
												.putExtra(
														"shareDialogImageUrl",
														((ArrayList<String>) listData
																.get(position)
																.get("picUrl"))
																.get(0));
										intentintent
												.putExtra(
														"shareDialogWebUrl",
														String.valueOf(listData
																.get(position)
																.get("itemId")));
										// findViewWithTag autoboxes position to an Integer, which
										// matches the tag set on the row by equals. It returns
										// null when the row is not attached to the list.
										View view = listView
												.findViewWithTag(position);
										if (null != view) {
											// The bitmap is null until listener_image has finished
											// loading the picture and tagged it.
											bitmap = (Bitmap) ((ImageView) view
													.findViewById(R.id.pictureImg))
													.getTag(R.id.bitmap);
											mapbundle.putString("from", "show");

											intentintent.putExtras(mapbundle);
											ConstantValue.bundle = mapbundle;
										}
									} else {
										Intent intent = new Intent(
												ComparisonActivity.this,
												EndActivity.class);
										intent.putExtra(
												"itemId",
												(long) listData.get(position)
														.get("itemId"));
										intent.putExtra("status",
												(int) listData.get(position)
														.get("status"));
										startActivity(intent);
									}
								}
							});
							// Plain Integer tag used by every findViewWithTag(position) lookup in
							// the listeners.
							convertView.setTag(Integer.valueOf(position));

							holder.l_name
									.setText("姓名 :"
											+ (String) listData.get(position)
													.get("itemName"));
							holder.l_age.setText("年龄 :"
									+ listData.get(position).get("age")
											.toString());
							holder.l_sex.setText("性别 :"
									+ (String) listData.get(position).get("sex"));
							holder.l_time.setText(""
									+ (String) listData.get(position).get(
											"startTime"));
							holder.l_address.setText(""
									+ (String) listData.get(position).get(
											"startPlace"));
							// recommendCount is filled from getJoinCount in getlistdata, the same
							// source as joinCount.
							holder.l_joinnum.setText("参加("
									+ listData.get(position).get(
											"recommendCount") + ")");
							// Status codes 1 to 5 map to running, joined, paused, found and timed
							// out.
							String showString = null;
							switch ((Integer) listData.get(position)
									.get("status")) {

							case 5:
								showString = "状态 :已超时";
								holder.l_state.setText(showString);
								break;
							case 4:
								showString = "状态 :已找到";
								holder.l_state.setText(showString);
								break;
							case 3:
								showString = "状态 :暂停";
								holder.l_state.setText(showString);
								break;
							case 1:
								showString = "状态 :正在进行";
								holder.l_state.setText(showString);
								break;
							case 2:
								showString = "状态 :已经参加";
								holder.l_state.setText(showString);
								break;
							}

							// For status 1 the text is "状态 :正在进行". The prefix "状态 :" is four
							// characters and the label another four, so span 4 to 8 colours
							// exactly the label red.
							if ((Integer) listData.get(position)
									.get("status") == 1) {
								SpannableStringBuilder style = new SpannableStringBuilder(
										showString);
								style.setSpan(new ForegroundColorSpan(
										Color.RED), 4, 8,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.l_state.setText(style);
							} else {
								// Colours the label after the prefix green, whatever its length.
								SpannableStringBuilder style = new SpannableStringBuilder(
										showString);
								style.setSpan(new ForegroundColorSpan(
										Color.GREEN), 4, showString.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.l_state.setText(style);
							}

							// The item id, user id and position are stored on the report button as
							// keyed tags.
							holder.report_but.setTag(R.id.itemId,
									(long) listData.get(position).get("itemId"));
							holder.report_but
									.setTag(R.id.userId,
											(long) listData.get(position).get(
													"userId"));
							holder.report_but.setTag(R.id.position,
									Integer.valueOf(position));

							holder.report_but
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											Long userId = (Long) view
													.getTag(R.id.userId);

											userId.longValue();

											ConstantValue.snapUser
													.getUserId();

											ShareDialog shareDialog = new ShareDialog(
													ComparisonActivity.this,
													R.style.myDialogTheme2);

											// type and map_type are static on ShareDialog and are
											// set before show; this screen uses 1 for the
											// missing-person share.
											ShareDialog.type = 1;
											ShareDialog.map_type = 1;

											shareDialog
													.setImageUrl(((ArrayList<String>) listData
															.get(position)
															.get("picUrl"))
															.get(0));
											shareDialog
													.setContent("姓名 :"
															+ (String) listData
																	.get(position)
																	.get("itemName")
															+ ""
															+ ",年龄 :"
															+ listData
																	.get(position)
																	.get("age")
																	.toString()
															+ ""
															+ ",性别 :"
															+ (String) listData
																	.get(position)
																	.get("sex")
															+ ""
															+ ",时间: "
															+ (String) listData
																	.get(position)
																	.get("startTime")
															+ ""
															+ ",丢失地点: "
															+ (String) listData
																	.get(position)
																	.get("startPlace")
															+ ""
															+ ",特征: "
															+ (String) listData
																	.get(position)
																	.get("dec"));
											shareDialog
													.setWebUrl(String
															.valueOf(listData
																	.get(position)
																	.get("itemId")));

											shareDialog
													.setItemid((Long) listData
															.get(position)
															.get("itemId"));

											View imagView = listView
													.findViewWithTag(position);
											// If the row view cannot be found, a toast asks the
											// user to refresh and no share dialog is shown.
											if (imagView == null) {
												Toast.makeText(
														ComparisonActivity.this,
														"获取视图失败，请刷新后尝试",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												ImageView vi = (ImageView) imagView
														.findViewById(R.id.pictureImg);
												Bitmap bitmap = (Bitmap) vi
														.getTag(R.id.bitmap);
												shareDialog.setBitmap(bitmap);

												// sharepage 3 marks this share as coming from the
												// missing-person detail. Any exception thrown by
												// show is swallowed.
												ConstantValue.sharepage = 3;
												try {
													shareDialog.show();

												} catch (Exception e) {

												}

											}
										}
									});

							// The row click prepares a NewMapActivity intent, but only while the
							// row view is attached; otherwise the click does nothing.
							holder.snap_list_item1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									intent = new Intent(
											ComparisonActivity.this,
											NewMapActivity.class);

									View view = listView
											.findViewWithTag(position);

									if (null != view) {
										bitmap = (Bitmap) ((ImageView) view
												.findViewById(R.id.pictureImg))
												.getTag(R.id.bitmap);

										clicked_page = position;

										// A local Handler created inside onClick on the main
										// thread, so message 78 runs after this click returns.
										Handler handler = new Handler() {
											public void handleMessage(
													android.os.Message msg) {
												switch (msg.what) {
												case 78: {
													// An ended event is marked as status 5 in listData
													// only, and EndActivity is opened instead of the
													// map.
													if (remain <= 0) {
														Toast.makeText(
																ComparisonActivity.this,
																"事件已结束",
																Toast.LENGTH_SHORT)
																.show();
														listData.get(position)
																.put("status",
																		5);
														Intent intent = new Intent(
																ComparisonActivity.this,
																EndActivity.class);
														intent.putExtra(
																"itemId",
																(long) listData
																		.get(position)
																		.get("itemId"));
														intent.putExtra(
																"status",
																(int) listData
																		.get(position)
																		.get("status"));
														startActivity(intent);
													} else {
														// The row is looked up again when the message runs,
														// and the field intent is started only if the row is
														// still attached.
														View view = listView
																.findViewWithTag(position);

														if (null != view) {
															bitmap = (Bitmap) ((ImageView) view
																	.findViewById(R.id.pictureImg))
																	.getTag(R.id.bitmap);
															startActivity(intent);
														}
													}
												}
													break;
												}
											}
										};

										// 把此全局Id设置为当前点击的
										HomePageActivity.global_itemId = (long) listData
												.get(position).get("itemId");
										itemId = (long) listData.get(position)
												.get("itemId");
										intent.putExtra(
												"itemId",
												(long) listData.get(position)
														.get("itemId"));
										intent.putExtra(
												"status",
												(int) listData.get(position)
														.get("status"));
										intent.putExtra(
												"headUrl",
												((ArrayList<String>) listData
														.get(position).get(
																"picUrl")).get(
														0));
										intent.putExtra("itemName",
												(String) listData.get(position)
														.get("itemName"));
										intent.putExtra("from", "show");
										intent.putExtra(
												"pubTime",
												(String) listData
														.get(position).get(
																"pubTime"));
										intent.putExtra(
												"userName",
												(String) listData
														.get(position).get(
																"userName"));
										intent.putExtra("userId",
												(long) listData.get(position)
														.get("userId"));
										intent.putExtra("LostLatitude",
												(double) listData.get(position)
														.get("LostLatitude"));
										intent.putExtra("LostLongitude",
												(double) listData.get(position)
														.get("LostLongitude"));
										intent.putExtra("telephone",
												(String) listData
														.get(position).get(
																"telephone"));

										// A multi-line summary with one field per line, unlike the
										// comma-separated share text below.
										String str = "姓名 :"
												+ (String) listData
														.get(position).get(
																"itemName")
												+ "\n年龄 :"
												+ listData.get(position).get(
														"age")
												+ "\n性别 :"
												+ (String) listData
														.get(position).get(
																"sex")
												+ "\n丢失时间 :"
												+ (String) listData
														.get(position).get(
																"startTime")
												+ "\n丢失地点 :"
												+ (String) listData
														.get(position).get(
																"startPlace")
												+ "\n特征 :"
												+ (String) listData
														.get(position).get(
																"dec");

										intent.putExtra("str", str);

										intent.putExtra(
												"shareDialogContent",
												"姓名 :"
														+ (String) listData
																.get(position)
																.get("itemName")
														+ ""
														+ ",年龄 :"
														+ listData
																.get(position)
																.get("age")
																.toString()
														+ ""
														+ ",性别 :"
														+ (String) listData
																.get(position)
																.get("sex")
														+ ""
														+ ",时间: "
														+ (String) listData
																.get(position)
																.get("startTime")
														+ ""
														+ ",丢失地点: "
														+ (String) listData
																.get(position)
																.get("startPlace")
														+ ""
														+ ",特征: "
														+ (String) listData
																.get(position)
																.get("dec"));
										intent.putExtra(
												"shareDialogImageUrl",
												((ArrayList<String>) listData
														.get(position).get(
																"picUrl")).get(0));
										intent.putExtra("shareDialogWebUrl",
												String.valueOf(listData.get(
														position).get("itemId")));

										System.out.println("mapbundle"
												+ (long) listData.get(position)
														.get("userId"));
										
										
										// Status 4 or 5 (found or timed out) skips the map and
										// opens EndActivity. The local intent shadows the field,
										// so the prepared map intent is left unused.
										if((int) listData.get(position).get("status") == 4
												||(int) listData.get(position).get("status") == 5)
										{
											Intent intent = new Intent(ComparisonActivity.this,
													EndActivity.class);
											intent.putExtra("itemId",(long) listData.get(position).get("itemId"));
											intent.putExtra("status", (int) listData.get(position).get("status"));
											
											startActivity(intent);
										}
										else {
											// Because remain is set to 1 just before 78 is posted,
											// the handler takes its branch that opens the map.
											remain = 1;
											handler.sendEmptyMessage(78);
										}

									}

								}
							}); 

							// 图片加载
							System.out.println("llll头像加载"
									+ listData.get(position).get("headUrl"));
							// Clearing the image first stops a reused row from showing the
							// previous avatar while the new one loads.
							if (listData.get(position).get("headUrl") != null) {
								holder.userImg.setImageBitmap(null);
								System.out.println("llll加载头像成功");
								imageLoader.displayImage((String) listData
										.get(position).get("headUrl"),
										holder.userImg, listener_user);
							} else {
								System.out.println("llll加载头像失败");
								holder.userImg.setImageBitmap(null);
							}
							holder.userImg.setClickable(true);
							// The avatar carries the user id as its plain tag.
							holder.userImg.setTag(listData.get(position).get(
									"userId"));

							holder.userImg
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
							// The picture is bound only when the URL list and both dimensions are
							// present; otherwise the image is cleared.
							if (listData.get(position).get("picUrl") != null
									&& listData.get(position).get("picWidth") != null
									&& listData.get(position).get("picHeight") != null) {
								int width = (Integer) listData.get(position)
										.get("picWidth");
								int height = (Integer) listData.get(position)
										.get("picHeight");
								holder.pictureImg.setBackgroundColor(0xaaaaaaaa);
								// This layout tags the first URL string; the type-20 layout tags
								// the whole list.
								holder.pictureImg.setTag(R.id.picUrl,
										((ArrayList<String>) listData
												.get(position).get("picUrl"))
												.get(0));
								
								// The picture click opens CoverflowActivity through a local
								// message 78, with the same extras the row click sets.
								holder.V_pictureImg
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										intent = new Intent(ComparisonActivity.this,
												CoverflowActivity.class);

										clicked_page = position;

										Handler handler = new Handler() {
											public void handleMessage(
													android.os.Message msg) {
												switch (msg.what) {
												case 78: {
													
														startActivity(intent);
													
												}
													break;
												}
											}
										};

										// 把此全局Id设置为当前点击的
										HomePageActivity.global_itemId = (long) listData
												.get(position).get("itemId");
										itemId = (long) listData.get(position)
												.get("itemId");
										intent.putExtra(
												"itemId",
												(long) listData.get(position)
														.get("itemId"));
										intent.putExtra(
												"status",
												(int) listData.get(position)
														.get("status"));
										intent.putExtra(
												"headUrl",
												((ArrayList<String>) listData
														.get(position).get(
																"picUrl")).get(
														0));
										intent.putExtra("itemName",
												(String) listData.get(position)
														.get("itemName"));
										intent.putExtra("from", "show");
										intent.putExtra(
												"pubTime",
												(String) listData
														.get(position).get(
																"pubTime"));
										intent.putExtra(
												"userName",
												(String) listData
														.get(position).get(
																"userName"));
										intent.putExtra("userId",
												(long) listData.get(position)
														.get("userId"));
										intent.putExtra("LostLatitude",
												(double) listData.get(position)
														.get("LostLatitude"));
										intent.putExtra("LostLongitude",
												(double) listData.get(position)
														.get("LostLongitude"));
										intent.putExtra("telephone",
												(String) listData
														.get(position).get(
																"telephone"));

										String str = "姓名 :"
												+ (String) listData
														.get(position).get(
																"itemName")
												+ "\n年龄 :"
												+ listData.get(position).get(
														"age")
												+ "\n性别 :"
												+ (String) listData
														.get(position).get(
																"sex")
												+ "\n丢失时间 :"
												+ (String) listData
														.get(position).get(
																"startTime")
												+ "\n丢失地点 :"
												+ (String) listData
														.get(position).get(
																"startPlace")
												+ "\n特征 :"
												+ (String) listData
														.get(position).get(
																"dec");

										intent.putExtra("str", str);
										System.out.println("mapbundleaaaaaaaaaa"
												+ str);

										
										// This handler does not read remain, but the shared field
										// is still overwritten with 1.
										remain = 1;
											handler.sendEmptyMessage(78);
										
									}
								});
								
								// Cleared before loading so that a recycled row does not show the
								// old picture in the meantime.
								holder.pictureImg.setImageBitmap(null);
								System.out.println("llllpicurl"
										+ listData.get(position).get("picUrl"));

								System.out
										.println("llllaa"
												+ ((ArrayList<String>) listData
														.get(position).get(
																"picUrl"))
														.get(0));
								// listener_image stores the loaded bitmap on the view under
								// R.id.bitmap for the click handlers to read.
								imageLoader.displayImage(
										((ArrayList<String>) listData.get(
												position).get("picUrl")).get(0),
										holder.pictureImg, listener_image);
							} else {
								holder.pictureImg.setImageBitmap(null);
							}

							if (listData.get(position).get("userName") != null)
								holder.userName.setText((String) listData.get(
										position).get("userName"));
							else
								holder.userName.setText("");

							// The pattern ".##" has no minimum integer digits, so values below 1
							// lose their leading zero; the distance text below adds it back.
							DecimalFormat df = new DecimalFormat(".##");
							
							if (listData.get(position).get("pubTime") != null)
								holder.time.setText((String) listData.get(
										position).get("pubTime"));
							else
								holder.time.setText("");

							// 计算距离
							float distance = AMapUtils.calculateLineDistance(
									new LatLng(HomePageActivity.Homell.latitude,
											HomePageActivity.Homell.longitude),
									new LatLng((Double) listData
											.get(position).get("LostLatitude"),
											(Double) listData.get(position).get(
													"LostLongitude")));
							// Distances up to one kilometre get a "0" prefix: 850 m gives 0.85,
							// formatted as ".85", which is shown as "0.85km". 2340 m gives
							// "2.34km".
							boolean l = distance / 1000.0 > 1.0;
							holder.l_distance.setText((l ? "" : "0")
									+ df.format((distance / 1000.0)) + "km");

							// These tags are set on the button, but the type-21 click below reads
							// its values from listData.
							holder.comment_but.setTag(R.id.itemId,
									(long) listData.get(position).get("itemId"));
							holder.comment_but
									.setTag(R.id.userId,
											(long) listData.get(position).get(
													"userId"));
							holder.comment_but.setTag(R.id.headUrl,
									(String) listData.get(position).get(
											"headUrl"));
							holder.comment_but.setTag(R.id.userName,
									(String) listData.get(position).get(
											"userName"));
							holder.comment_but.setTag(R.id.itemName,
									(String) listData.get(position).get(
											"itemName"));
							holder.comment_but.setTag(R.id.pubTime,
									(String) listData.get(position).get(
											"pubTime"));
							// Returning false leaves the touch unconsumed, so the click listener
							// still fires.
							holder.comment_but
									.setOnTouchListener(new OnTouchListener() {

										@Override
										public boolean onTouch(View arg0,
												MotionEvent arg1) {
											switch (arg1.getAction()) {
											case MotionEvent.ACTION_DOWN:
												break;
											case MotionEvent.ACTION_MOVE:
												break;
											case MotionEvent.ACTION_CANCEL:
												break;

											}
											return false;
										}
									});
							holder.comment_but
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Opens the comment screen with the item details and
											// "from" set to "show".
											Intent intent = new Intent(
													ComparisonActivity.this,
													CommentActivity.class);
											intent.putExtra(
													"itemId",
													(long) listData.get(
															position).get(
															"itemId"));
											intent.putExtra("status",
													(int) listData
															.get(position)
															.get("status"));
											intent.putExtra(
													"headUrl",
													(String) listData.get(
															position).get(
															"headUrl"));
											intent.putExtra(
													"itemName",
													(String) listData.get(
															position).get(
															"itemName"));
											intent.putExtra("from", "show");
											intent.putExtra(
													"pubTime",
													(String) listData.get(
															position).get(
															"pubTime"));
											intent.putExtra(
													"userName",
													(String) listData.get(
															position).get(
															"userName"));
											intent.putExtra("userId",
													(long) listData
															.get(position)
															.get("userId"));

											startActivity(intent);
										}
									});

							return convertView;
						}

						@Override
						public int getCount() {
							// The adapter reports exactly one row, matching the single map
							// getlistdata adds, so getView is only asked for position 0.
							return 1;
						}

						@Override
						public Object getItem(int arg0) {

							// No item object or stable id is exposed; the row reads listData
							// directly.
							return null;
						}

						@Override
						public long getItemId(int arg0) {

							return 0;
						}
					});
				} else {
					// Adapter for the snapshot layout find_list_item, used when type is 20.
					if (type == 20) {
						System.out.println("snap list 1");
						listView.setAdapter(new BaseAdapter() {

							public View getView(final int position,
									View convertView, ViewGroup parent) {
								System.out.println("snap list 3");
								// The holder field is replaced before the null check; a reused row
								// swaps in its stored holder.
								ComparisonActivity.this.holder = new GridHolder();
								System.out.println("snap list 5");
								imageLoader = ImageLoader.getInstance();
								System.out.println("snap list 2");
								if (convertView == null) {
									convertView = getLayoutInflater().inflate(
											R.layout.find_list_item, null);
									holder.userImg = (ImageView) convertView
											.findViewById(R.id.userImg);
									holder.userStatus = (ImageView) convertView
											.findViewById(R.id.userStatus);
									holder.userName = (TextView) convertView
											.findViewById(R.id.userName);
									holder.time = (TextView) convertView
											.findViewById(R.id.time);
									holder.pictureImg = (ImageView) convertView
											.findViewById(R.id.pictureImg);
									holder.textView1 = (TextView) convertView
											.findViewById(R.id.textView1);
									holder.textView2 = (TextView) convertView
											.findViewById(R.id.textView2);
									holder.textView3 = (TextView) convertView
											.findViewById(R.id.textView3);
									holder.discuss_num = (TextView) convertView
											.findViewById(R.id.discuss_num);
									holder.comment_but = (LinearLayout) convertView
											.findViewById(R.id.comment_but);
									holder.snapCommentLayout = (LinearLayout) convertView
											.findViewById(R.id.snapCommentLayout);
									holder.commentList = (LinearLayout) convertView
											.findViewById(R.id.commentList);
									// In this layout the report control is the LinearLayout with
									// id report_but, and the audit button is auditpai.
									holder.snap_report_but = (LinearLayout) convertView
											.findViewById(R.id.report_but);
									holder.audit = (Button) convertView
											.findViewById(R.id.auditpai);
									
									convertView
											.setTag(R.id.showListConvertView, holder);
								} else {
									holder = (GridHolder) convertView
											.getTag(R.id.showListConvertView);
								}
								System.out.println("snap list 3");

								// discuss_num comes from getCommentCount; for example, 2 gives
								// "讨论(2)".
								holder.discuss_num.setText("讨论("
										+ listData.get(position).get(
												"discuss_num") + ")");

								convertView.setTag(Integer.valueOf(position));

								// A null or empty description shows "无描述信息" instead.
								if (listData.get(position).get("dec") != null
										&& !"".equals(listData.get(position)
												.get("dec")))
									holder.textView1
											.setText(listData.get(position)
													.get("dec").toString());
								else
									holder.textView1.setText("无描述信息");
								
								

								String audit_state = null;
								if ((Integer) listData.get(position).get(
										"CheckStatus") == 1) {
									audit_state = "通过";
								}

								if ((Integer) listData.get(position).get(
										"CheckStatus") == 0) {
									audit_state = "审核";
								}
								if ((Integer) listData.get(position).get(
										"CheckStatus") == -1) {
									audit_state = "未通过";
								}
								holder.audit.setText(audit_state);
								if (HomePageActivity.audit) {
									holder.audit.setVisibility(View.VISIBLE);
								} else {
									// Unlike the type-21 row, INVISIBLE hides the audit button but
									// keeps its space in the layout.
									holder.audit.setVisibility(View.INVISIBLE);
								}

								// The audit dialog and server calls follow the same rules as the
								// type-21 row: reject sends -1 unless the status is already -1,
								// and approve sends 1 unless it is already 1.
								holder.audit
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {

												final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
														.getInstance(ComparisonActivity.this);

												final NiftyDialogBuilder dialog = dialogBuilder
														.withTitle("宝宝在哪儿")
														.withTitleColor(
																ConstantValue.title_color)
														.withDividerColor(
																ConstantValue.divider_color)
														.withMessage(
																(Integer) listData
																		.get(position)
																		.get("CheckStatus") == -1 ? "是否将此信息审核通过"
																		: "此信息是否审核通过")
														.withMessageColor(
																ConstantValue.msg_color)
														.withIcon(
																getResources()
																		.getDrawable(
																				R.drawable.app_icon))
														.isCancelableOnTouchOutside(
																true)
														.withDuration(100)
														.withEffect(
																Effectstype.Fadein)
														.withButton1Text(
																(Integer) listData
																.get(position)
																.get("CheckStatus") == -1 ? "否"
																: "不通过")
														.withButton2Text("通过");

												if ((Integer) listData.get(
														position).get(
														"CheckStatus") == -1) {
												}

												dialog.setButton1Click(
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialogBuilder
																		.dismiss();

																new Thread(
																		new Runnable() {

																			@Override
																			public void run() {
																				FindClient tclient = new FindClient();
																				try {
																					if ((Integer) listData
																							.get(position)
																							.get("CheckStatus") != -1) {

																						System.out
																								.println("doAuditEventdoAuditEvent"
																										+ tclient.client
																												.doAuditEvent(
																														ConstantValue.snapUser
																																.getUserId(),
																														(long) listData
																																.get(position)
																																.get("itemId"),
																														(Integer) listData
																																.get(position)
																																.get("CheckStatus") == -1 ? 1
																																: -1));
																					}
																				} catch (Exception e) {
																					System.out
																							.println("doAuditEventdoAuditEvent"
																									+ e.getMessage());
																					Tool.toastMessage(ComparisonActivity.this, "审核失败");
																				} finally {
																					tclient.thc.close();
																				}
																			}
																		}).start();

															}
														})
														.setButton2Click(
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		dialogBuilder
																				.dismiss();

																		new Thread(
																				new Runnable() {

																					@Override
																					public void run() {
																						FindClient tclient = new FindClient();
																						try {
																							if ((Integer) listData
																									.get(position)
																									.get("CheckStatus") != 1) {
																								System.out
																										.println("doAuditEventdoAuditEvent"
																												+ ConstantValue.snapUser
																														.getUserId()
																												+ (long) listData
																														.get(position)
																														.get("itemId")
																												+ tclient.client
																														.doAuditEvent(
																																ConstantValue.snapUser
																																		.getUserId(),
																																(long) listData
																																		.get(position)
																																		.get("itemId"),
																																1));
																							} else {
																								runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										Toast.makeText(ComparisonActivity.this, "此信息已审核通过", 400).show();
																									}
																								});
																							}
																						} catch (Exception e) {
																							System.out
																									.println("doAuditEventdoAuditEvent"
																											+ e.getMessage());
																							Tool.toastMessage(ComparisonActivity.this, "审核失败");
																						} finally {
																							tclient.thc.close();
																						}
																					}
																				})
																						.start();
																	}
																}).show();

											}
										});

								// String concatenation turns a null pubTime into "时间: null".
								holder.textView2.setText("时间: "
										+ listData.get(position).get("pubTime"));

								// A null or empty place shows "我的位置:未知".
								if (listData.get(position).get("startPlace") != null
										&& !""
												.equals(listData.get(position)
														.get("startPlace")))
									holder.textView3.setText("我的位置: "
											+ listData.get(position).get(
													"startPlace"));
								else
									holder.textView3.setText("我的位置:未知");

								holder.snap_report_but.setTag(R.id.itemId, (long) listData.get(position).get("itemId"));
								holder.snap_report_but.setTag(R.id.userId, (long) listData.get(position).get("userId"));
								holder.snap_report_but.setTag(R.id.position, Integer.valueOf(position));
								
								holder.snap_report_but.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										// Read back from the tags set at bind time;
										// selectedposition equals the captured position.
										selectedItemId = (Long)view.getTag(R.id.itemId);
										selectedposition = (Integer) view.getTag(R.id.position);

										Long userId = (Long) view
												.getTag(R.id.userId);

										userId.longValue();

										ConstantValue.snapUser
												.getUserId();

										// Share type and map type 2 mark a snapshot share; both
										// are static on ShareDialog.
										ShareDialog.type = 2;
										ShareDialog.map_type = 2;

										ShareDialog shareDialog = new ShareDialog(
												ComparisonActivity.this,
												R.style.myDialogTheme2);
										shareDialog
												.setImageUrl(((ArrayList<String>) listData
														.get(position).get(
																"picUrl"))
														.get(0));
										// The share text has one field per line: description, time
										// and place.
										shareDialog
												.setContent("描述: "
														+ listData.get(position)
																.get("dec")
														+ "\n时间: "
														+ listData.get(position)
																.get("pubTime")
														+ "\n我的位置: "
														+ listData.get(position)
																.get("startPlace"));

										// selectedposition comes from the same position the tag
										// was set from, so this is the current row's id.
										shareDialog
										.setWebUrl(String
												.valueOf(listData.get(selectedposition)
														.get("itemId")));
										
										shareDialog.setItemid((Long) listData.get(position).get("itemId"));
										
										View imagView = listView
												.findViewWithTag(selectedposition);
										if (imagView == null) {
											Toast.makeText(
													ComparisonActivity.this,
													"获取视图失败，请刷新后尝试",
													Toast.LENGTH_SHORT)
													.show();
										} else {
											ImageView vi = (ImageView) imagView
													.findViewById(R.id.pictureImg);
											// This overload receives the ImageView itself rather
											// than a bitmap.
											shareDialog.setBitmap(vi);
											// sharepage 2 marks a share from the snapshot detail;
											// exceptions from show are swallowed.
											ConstantValue.sharepage = 2;
											try {
												shareDialog.show();

											} catch (Exception e) {

											}

										}

									}
								});

								if (listData.get(position).get("headUrl") != null) {
									holder.userImg.setImageBitmap(null);
									imageLoader
											.displayImage(
													(String) listData.get(
															position).get(
															"headUrl"),
													holder.userImg,
													listener_user);
								} else {
									holder.userImg.setImageBitmap(null);
								}
								holder.userImg.setClickable(true);
								holder.userImg.setTag(listData.get(position)
										.get("userId"));

								holder.userImg
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										});

								// The picture is sized to the screen width, keeping the aspect
								// ratio taken from picWidth and picHeight.
								if (listData.get(position).get("picUrl") != null
										&& listData.get(position).get(
												"picWidth") != null
										&& listData.get(position).get(
												"picHeight") != null) {
									int width = (Integer) listData.get(
											position).get("picWidth");
									int height = (Integer) listData.get(
											position).get("picHeight");
									ViewGroup.LayoutParams langParams = holder.pictureImg
											.getLayoutParams();

									System.out.println("-----kuandu"
											+ langParams.width);
									System.out.println("-----gaodu"
											+ langParams.height);

									// For example, width 600, height 800 and screenWidth 1080 give
									// 800 / 600 × 1080 = 1440. A width of 0 gives an infinite
									// quotient, which casts to Integer.MAX_VALUE; 0/0 gives NaN,
									// which casts to 0.
									langParams.height = (int) ((float) height
											/ width * ConstantValue.screenWidth);
									langParams.width = ConstantValue.screenWidth;
									holder.pictureImg
											.setLayoutParams(langParams);

									holder.pictureImg
											.setBackgroundColor(0xaaaaaaaa);
									// This layout tags the whole URL list, not just the first
									// entry.
									holder.pictureImg.setTag(R.id.picUrl,
											listData.get(position)
													.get("picUrl"));
									holder.pictureImg
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													
													
													// Opens the first picture in a dialog that is
													// cancelable by touching outside; a null first URL
													// leaves the click without effect.
													String path = ((ArrayList<String>) listData
															.get(position)
															.get("picUrl"))
															.get(0);
													if(path != null)
													{
														BigImageDialog mBigImageDialog = new BigImageDialog(ComparisonActivity.this,R.style.myDialogTheme3,path,v);
														mBigImageDialog.setCanceledOnTouchOutside(true);
														mBigImageDialog.setCancelable(true);
														mBigImageDialog.show();
													}
												}
											});
									holder.pictureImg.setImageBitmap(null);
									System.out
											.println("llllpicurl"
													+ listData.get(position)
															.get("picUrl"));

									// Loaded without a listener, so this layout never stores an
									// R.id.bitmap tag.
									imageLoader.displayImage(
											((ArrayList<String>) listData
													.get(position)
													.get("picUrl")).get(0),
											holder.pictureImg);
								} else {
									holder.pictureImg.setImageBitmap(null);
								}

								if (listData.get(position).get("userName") != null)
									holder.userName.setText((String) listData
											.get(position).get("userName"));
								else
									holder.userName.setText("");

								if (listData.get(position).get("pubTime") != null)
									holder.time.setText((String) listData.get(
											position).get("pubTime"));
								else
									holder.time.setText("");

								holder.comment_but.setTag(R.id.itemId,
										(long) listData.get(position).get(
												"itemId"));
								holder.comment_but.setTag(R.id.userId,
										(long) listData.get(position).get(
												"userId"));
								holder.comment_but.setTag(R.id.headUrl,
										(String) listData.get(position).get(
												"headUrl"));
								holder.comment_but.setTag(R.id.userName,
										(String) listData.get(position).get(
												"userName"));
								holder.comment_but.setTag(R.id.itemName,
										(String) listData.get(position).get(
												"itemName"));
								holder.comment_but.setTag(R.id.pubTime,
										(String) listData.get(position).get(
												"pubTime"));
								// The first picture URL is stored as a tag, or null when there is
								// no list.
								holder.comment_but.setTag(R.id.picUrl,
										listData.get(position).get("picUrl") != null
												? ((ArrayList<String>) listData.get(position).get("picUrl")).get(0)
												: null);
								// The comment click reads its extras from the clicked view's tags,
								// except itemName, which comes from listData; "from" is "find"
								// here.
								holder.comment_but
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														ComparisonActivity.this,
														CommentActivity.class);
												intent.putExtra(
														"itemId",
														(long) v.getTag(R.id.itemId));
												intent.putExtra(
														"userId",
														(long) v.getTag(R.id.userId));
												intent.putExtra(
														"headUrl",
														(String) v
																.getTag(R.id.headUrl));
												intent.putExtra(
														"picUrl",
														(String) v
																.getTag(R.id.picUrl));
												intent.putExtra(
														"userName",
														(String) v
																.getTag(R.id.userName));
												intent.putExtra(
														"itemName",
														(String) listData.get(
																position).get(
																"itemName"));
												intent.putExtra(
														"pubTime",
														(String) v
																.getTag(R.id.pubTime));
												intent.putExtra("from", "find");

												startActivity(intent);
											}
										});
								
								System.out.println("snap list");
								
								return convertView;
							}

							@Override
							public int getCount() {
								// One row, matching the single map in listData.
								return 1;
							}

							@Override
							public Object getItem(int arg0) {
								return null;
							}

							@Override
							public long getItemId(int arg0) {
								return 0;
							}

						});

					}

				}
			}
			// Every message, including 1, is also passed to the base Handler.
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinpub);
		listView = (ListView) findViewById(R.id.jplist);
		Intent intent = getIntent();

		// Both extras must be numeric strings. A missing or non-numeric value makes parseInt or
		// parseLong throw from onCreate.
		type = Integer.parseInt(intent.getStringExtra("messagetype"));

		itemid = Long.parseLong(intent.getStringExtra("itemId"));

		System.out.println("jp type : " + type);
		// The title is set only for the two known types.
		if (type == 21) {
			titlestr = "寻人信息";
		} else if (type == 20) {
			titlestr = "随拍信息";
		}

		// The bar's home text loses its compound drawables and shows the title, and the menu
		// button is hidden.
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText(titlestr);
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);

		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the home area closes this screen.
				finish();
			}
		});

		// Loading starts last, after listView is assigned, because message 1 sets an adapter on
		// it.
		getlistdata();
	}

	/**
	 * The single child detail is loaded on a worker thread and turned into one map in listData.
	 * Message 1 then builds the adapter on the main thread. Any exception, including a short time
	 * string, ends the load with an empty list and a short message.
	 */
	private void getlistdata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient client = new FindClient();
				try {

					// Blocking server call on the worker thread with the id parsed in onCreate.
					childItem = client.client.getChildDetail(itemid);

					// Cleared first so the list never holds a stale row together with the new one.
					listData.clear();
					// With no record found, a type-specific toast is shown and no message is
					// posted, so the list stays without an adapter.
					if (childItem == null) {
						if (type == 21) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ComparisonActivity.this, "您没有寻人相似信息",
											Toast.LENGTH_SHORT).show();
								}
							});
						} else if (type == 20) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ComparisonActivity.this, "您没有随拍相似信息",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					} else {
						if (type == 21) {
							// Both recommendCount and joinCount come from getJoinCount. Age, sex
							// and telephone are only needed by this layout.
							hashmap = new HashMap<String, Object>();
							// 向列表中添加项目
							hashmap.put("itemId", childItem.getItemId());
							hashmap.put("userId", childItem.getUserId());
							hashmap.put("itemName", childItem.getItemName());
							hashmap.put("userName", childItem.getUserName());
							hashmap.put("headUrl", childItem.getHeadUrl());
							hashmap.put("picUrl", childItem.getPicsUrl());
							hashmap.put("picWidth", childItem.getItemWidth());
							hashmap.put("picHeight", childItem.getItemHeight());
							// The last two characters of the publish time are dropped. A
							// 21-character string keeps its first 19. A string shorter than two
							// characters throws, and the catch in run() then ends the load with
							// only a short message shown.
							hashmap.put(
									"pubTime",
									childItem.getPubTime().substring(
											0,
											childItem.getPubTime().length() - 2));
							hashmap.put("recommendCount",
									childItem.getJoinCount());
							hashmap.put("commentCount",childItem.getCommentCount());
							hashmap.put("status", childItem.getStatus());
							hashmap.put("startPlace", childItem.getLostPlace());
							hashmap.put("dec", childItem.getItemDesc());
							hashmap.put("telephone", childItem.getPhoneNum());
							hashmap.put("LostLatitude",
									childItem.getLostLatitude());
							hashmap.put("LostLongitude",
									childItem.getLostLongitude());
							hashmap.put("age", childItem.getItemAge());
							hashmap.put("sex", childItem.getItemGender());
							hashmap.put("CheckStatus",
									childItem.getCheckStatus());
							hashmap.put("joinCount",childItem.getJoinCount());
							// substring(0, length) keeps the whole lost time; the type-20 branch
							// drops its last two characters.
							hashmap.put(
									"startTime",
									childItem.getLostTime().substring(
											0,
											childItem.getLostTime().length()));
						} else if (type == 20) {// 随拍

							// Snapshot rows use the description for both itemName and dec, and the
							// comment count for discuss_num.
							hashmap = new HashMap<String, Object>();
							// 向列表中添加项目
							hashmap.put("itemId", childItem.getItemId());
							hashmap.put("userId", childItem.getUserId());
							hashmap.put("discuss_num", childItem.getCommentCount());
							hashmap.put("itemName", childItem.getItemDesc());
							hashmap.put("userName", childItem.getUserName());
							hashmap.put("headUrl", childItem.getHeadUrl());
							hashmap.put("picUrl", childItem.getPicsUrl());
							hashmap.put("picWidth", childItem.getItemWidth());
							hashmap.put("picHeight", childItem.getItemHeight());
							hashmap.put(
									"pubTime",
									childItem.getPubTime().substring(
											0,
											childItem.getPubTime().length() - 2));
							hashmap.put("recommendCount",
									childItem.getJoinCount());
							hashmap.put("commentCount",childItem.getCommentCount());
							hashmap.put("status", childItem.getStatus());
							hashmap.put("startPlace", childItem.getLostPlace());
							hashmap.put("telephone", childItem.getPhoneNum());
							hashmap.put("LostLatitude",
									childItem.getLostLatitude());
							hashmap.put("LostLongitude",
									childItem.getLostLongitude());
							hashmap.put("dec", childItem.getItemDesc());
							hashmap.put("CheckStatus",
									childItem.getCheckStatus());
							
							
							
							// The lost time loses its last two characters, like pubTime; a string
							// shorter than two characters throws into the catch below.
							hashmap.put(
									"startTime",
									childItem.getLostTime().substring(
											0,
											childItem.getLostTime().length() - 2));

						}
					
						// The map is added, and message 1 tells handler on the main thread to
						// build the adapter.
						listData.add(hashmap);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including those from substring or a cast, shows a load-failed
					// message and ends the thread.
					Tool.toastMessage(ComparisonActivity.this, "加载失败");
					return;
				} finally {
					// The transport is closed whether the load succeeded, returned early or threw.
					client.thc.close();

				}

			}
		}).start();
	}

	/**
	 * Caches the child views of one inflated row so getView can rebind without repeated
	 * findViewById calls. It is stored on the row under the R.id.showListConvertView key, and each
	 * of the two layouts fills only the fields it looks up.
	 */
	public class GridHolder {
		View V_pictureImg;
		TextView discussion_count;
		TextView textViewjoinnumber;
		TextView l_name;
		TextView l_sex;
		TextView l_age;
		ImageView pictureImg,pictureImg1;
		TextView l_address;
		TextView l_joinnum;
		TextView l_dec;
		TextView l_state;
		TextView l_time;
		TextView l_distance;

		ImageView userImg;
		ImageView userStatus;
		TextView userName, textView1, textView2, textView3, time, discuss_num;
		LinearLayout brows;
		ImageView map;

		LinearLayout comment_but;

		TextView snapPushNotificationText;

		TextView snapAddressText;

		LinearLayout snapCommentLayout;

		LinearLayout join;

		LinearLayout telephone;

		ImageView tl_icon_push_off_great;

		LinearLayout snap_report_but;

		TextView snapTitle;
		LinearLayout snapAddressLay;

		TextView snapMore;

		TextView snapTagText;
		LinearLayout snapTagLay;

		LinearLayout snapPushNotificationLay;

		ImageView snapPushImg[] = new ImageView[4];
		ImageView snapPushMark[] = new ImageView[4];

		View view;

		LinearLayout snap_list_item1;
		LinearLayout commentList;
		
		Button audit;
		ImageButton report_but;
		RelativeLayout relativeLayout;
	}

	/**
	 * Avatar listener: a loaded bitmap is cropped to a 50 dp square and rounded; a null or
	 * zero-sized bitmap clears the view.
	 */
	ImageLoadingListener listener_user = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1,
				Bitmap mbitmap) {
			ImageView vi = (ImageView) arg1;

			if (mbitmap != null && mbitmap.getWidth() > 0
					&& mbitmap.getHeight() > 0) {

				// extractThumbnail scales and centre-crops to the requested size, which Tool.dp2px
				// converts from 50 dp to pixels.
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(
						mbitmap, Tool.dp2px(ComparisonActivity.this, 50.0F),
						Tool.dp2px(ComparisonActivity.this, 50.0F));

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
	 * Picture listener: it shows the bitmap and also stores it on the view, so click handlers can
	 * read it later.
	 */
	ImageLoadingListener listener_image = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

			ImageView vi = (ImageView) arg1;
			vi.setImageBitmap(arg2);

			// Until this runs, the R.id.bitmap tag is null for a new row, or still holds the
			// previous bitmap for a reused one.
			vi.setTag(R.id.bitmap, arg2);
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}
	};

	
	/**
	 * Handles message 77, posted after the join click's worker has filled participator and remain;
	 * it runs on the main thread.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 77: {
				// Measures the distance between the home position and the coordinates copied at
				// join time.
				float distance = AMapUtils.calculateLineDistance(
						new LatLng(HomePageActivity.Homell.latitude,
								HomePageActivity.Homell.longitude),
						new LatLng(lostlatitude, lostlongitude));

				// Beyond ConstantValue.distance, the join intent is retargeted to NewMapActivity,
				// keeping its extras, with geographicRange false.
				if (distance > ConstantValue.distance) {
					ComponentName mComponentName = new ComponentName(
							ComparisonActivity.this, NewMapActivity.class);
					intentintent.setComponent(mComponentName);
					intentintent.putExtra("geographicRange", false);
					startActivity(intentintent);
				} else {
					have = false;
					// Scans the joiners for the current user's id; the first match sets have and
					// shows the "already joined" toast.
					for (int i = 0; i < participator.size(); i++) {
						if (ConstantValue.snapUser.getUserId() == participator
								.get(i).getUserId()) {
							have = true;
							Toast.makeText(ComparisonActivity.this, "已经参加",
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
					System.out.println("remainremainremain" + remain + have);
					// JoinFindActivity is started only for a user who has not joined while time
					// remains.
					if (!have) {
						if (remain > 0) {
							startActivity(intentintent);
						}
					}
					System.out.println("remainremainremain" + remain);
					// An ended event shows the toast and opens EndActivity with itemId, whether or
					// not the user had already joined.
					if (remain <= 0) {
						Toast.makeText(ComparisonActivity.this, "事件已结束",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ComparisonActivity.this,
								EndActivity.class);
						intent.putExtra("itemId", itemId);
						startActivity(intent);
					}
				}
			}
				break;
			}
		}
	};
}
