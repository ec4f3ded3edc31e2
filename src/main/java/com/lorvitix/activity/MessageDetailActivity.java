/*
 * Shows one message's details in one of two modes, chosen by the static detail_type before launch.
 * Mode 1 fills a header image, title, time and body from intent extras. Mode 2 reads an itemId
 * extra and fetches that item through FindClient on a worker thread. getListData flattens the item
 * into a single map in listData and posts message 1 to handler, which installs a one-row adapter
 * whose click listeners start other activities or run audit and join calls on their own threads.
 * Mutable fields such as participator, remain, itemId, intent and intentintent carry results from
 * those threads to the handlers that act on them.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class MessageDetailActivity extends Activity {

	private ImageView head_img;
	private TextView txt_title;
	private TextView txt_pubtime;
	private TextView txt_content;

	private ImageLoader imageLoader;
	private String headurl, titelcontent, pubtime, content;

	/**
	 * Read only in onCreate, so a caller must set it before starting the activity. Because it is
	 * static, the value stays for later launches until it is changed. With any value other than 1
	 * or 2, the layouts stay as inflated and nothing is loaded.
	 */
	public static int detail_type = 1;

	private LinearLayout messagetitle_layout, messgaecontent_layout;
	private RelativeLayout messagedetail_layout;
	private FrameLayout image_framelayout;
	private ListView findlist;
	private GridHolder holder;
	private ProgressDialog pdialog;

	private double lostlatitude;
	private double lostlongitude;
	private int clicked_page;
	private long itemId;

	private List<JoinerPosition> participator;
	private ChildItem childItem;
	/**
	 * Remaining time of the item, written by the join worker thread from getItemRemainingTime and
	 * read by myHandler. The map and picture clicks set it to 1 just before posting message 78, so
	 * their handlers take the branch that opens the next screen.
	 */
	private long remain;

	private Bundle bundle;
	/**
	 * Static, so the next activity can read the row picture without passing it in an intent. It is
	 * copied from the picture view's R.id.bitmap tag, which listener_image sets only after the
	 * image finishes loading, so it can be null.
	 */
	public static Bitmap bitmap;

	/**
	 * Built by the map and picture clicks, then started later by a local handler once message 78
	 * is processed.
	 */
	private Intent intent;
	/**
	 * Join-flow intent: created on the join click, given its extras by loadBundle on the worker
	 * thread, then started or redirected by myHandler for message 77.
	 */
	private Intent intentintent;
	/**
	 * Set by myHandler to true when the current user is found among the fetched joiners, which
	 * blocks opening the join screen.
	 */
	private boolean have = false;

	private HashMap<String, Object> hashmap;
	/**
	 * Holds the flattened rows the adapter reads. getListData clears it and then adds one map, and
	 * every getView lookup indexes it by position.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * The item requested through the extras, unlike itemId, which holds the item of the row last
	 * clicked and is passed to EndActivity by myHandler.
	 */
	private long itemid;

	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before content is added, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);

		// Reuses the shared action-bar layout: drops the home label's drawables, sets the screen
		// title and hides the menu button.
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("消息详情");
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDetailActivity.this.finish();
			}
		});

		imageLoader = ImageLoader.getInstance();
		messagetitle_layout = (LinearLayout) findViewById(R.id.messagetitle_layout);
		messgaecontent_layout = (LinearLayout) findViewById(R.id.messgaecontent_layout);

		image_framelayout = (FrameLayout) findViewById(R.id.image_layout);
		head_img = (ImageView) findViewById(R.id.image_head);
		txt_title = (TextView) findViewById(R.id.txt_titile);
		txt_pubtime = (TextView) findViewById(R.id.txt_pass_time);
		txt_content = (TextView) findViewById(R.id.txt_content);

		messagedetail_layout = (RelativeLayout) findViewById(R.id.messagedetail_layout);
		findlist = (ListView) findViewById(R.id.find_list);

		// Mode 1 shows the title and content blocks and hides the list container; mode 2 does the
		// reverse and loads the list.
		if (detail_type == 1) {
			messagetitle_layout.setVisibility(View.VISIBLE);
			messgaecontent_layout.setVisibility(View.VISIBLE);
			messagedetail_layout.setVisibility(View.GONE);

			// Expects the launching intent to carry extras; getExtras returns null when there are
			// none.
			bundle = this.getIntent().getExtras();
			headurl = bundle.getString("headUrl");
			titelcontent = bundle.getString("titleContent");
			pubtime = bundle.getString("pubTime");
			content = bundle.getString("content");

			// imageLoadListener rescales the header bitmap before it is shown.
			imageLoader.displayImage(headurl, head_img, imageLoadListener);
			txt_title.setText(titelcontent);
			txt_pubtime.setText(pubtime);
			txt_content.setText(content);
		} else if (detail_type == 2) {
			messagetitle_layout.setVisibility(View.GONE);
			messgaecontent_layout.setVisibility(View.GONE);
			messagedetail_layout.setVisibility(View.VISIBLE);
			bundle = this.getIntent().getExtras();
			// Bundle.getLong returns 0 when the key is absent, and that value is then sent to
			// getChildDetail.
			itemid = bundle.getLong("itemId");
			getListData();
		}
	}

	/**
	 * Scales the loaded header image to a 60 dp box before setting it. A landscape image is passed
	 * to zoomImg with the 60 dp width. A portrait image gets a width that keeps its ratio at 60 dp
	 * height: if 60 dp is 180 px, a 300x600 image gives scale 0.3 and targetW 90. An image with a
	 * zero width or height clears the view.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView img = (ImageView) view;
			if (img != null && loadedImage != null) {
				int PG_WIDTH = Tool.dp2px(MessageDetailActivity.this, 60);
				int PG_HEIGHT = Tool.dp2px(MessageDetailActivity.this, 60);
				Bitmap bitmap = null;
				if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
					if (loadedImage.getWidth() > loadedImage.getHeight()) {
						bitmap = ImageUtil.zoomImg(loadedImage, PG_WIDTH);
					} else {
						float scale = (float) PG_HEIGHT / loadedImage.getHeight();
						int targetW = (int) (loadedImage.getWidth() * scale);
						bitmap = ImageUtil.zoomImg(loadedImage, targetW);
					}
					img.setImageBitmap(bitmap);
				} else {
					img.setImageBitmap(null);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};

	/**
	 * Created during activity construction on the main thread, so its messages run on the UI
	 * thread. The worker in getListData posts message 1 only after listData holds the fetched row.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A new adapter is installed on every message 1. It reads listData directly
				// instead of going through getItem.
				findlist.setAdapter(new BaseAdapter() {

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {

						// holder is an activity field that is reassigned on every call. The row's
						// own holder is kept on the view under R.id.showListConvertView.
						holder = new GridHolder();
						imageLoader = ImageLoader.getInstance();
						if (convertView == null) {
							convertView = getLayoutInflater().inflate(R.layout.snap_list_item, null);

							holder.l_name = (TextView) convertView.findViewById(R.id.textViewname);
							holder.l_age = (TextView) convertView.findViewById(R.id.textViewage);
							holder.l_sex = (TextView) convertView.findViewById(R.id.textViewsex);
							holder.l_time = (TextView) convertView.findViewById(R.id.textViewtime);
							holder.l_address = (TextView) convertView.findViewById(R.id.textViewaddress);
							holder.l_joinnum = (TextView) convertView.findViewById(R.id.textViewjoinnumber);
							holder.l_state = (TextView) convertView.findViewById(R.id.textViewstate);
							holder.join = (LinearLayout) convertView.findViewById(R.id.join);// 参与
							holder.telephone = (LinearLayout) convertView.findViewById(R.id.telephone);

							holder.l_dec = (TextView) convertView.findViewById(R.id.textViewdec);
							holder.l_distance = (TextView) convertView.findViewById(R.id.textViewdistance);

							holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
							holder.userStatus = (ImageView) convertView.findViewById(R.id.userStatus);
							holder.userName = (TextView) convertView.findViewById(R.id.userName);
							holder.time = (TextView) convertView.findViewById(R.id.time);
							holder.pictureImg = (ImageView) convertView.findViewById(R.id.pictureImg);
							holder.V_pictureImg = convertView.findViewById(R.thumbnail.layout1_imageSelect);
							holder.comment_but = (LinearLayout) convertView.findViewById(R.id.comment_but);
							holder.snapPushNotificationText = (TextView) convertView.findViewById(R.id.textView1);
							holder.snapCommentLayout = (LinearLayout) convertView.findViewById(R.id.snapCommentLayout);
							holder.report_but = (ImageButton) convertView.findViewById(R.id.report_but);
							holder.audit = (Button) convertView.findViewById(R.id.audit);
							holder.view = convertView.findViewById(R.thumbnail.layout1_imageSelect);
							holder.snap_list_item1 = (LinearLayout) convertView.findViewById(R.id.snap_list_item1);

							holder.discussion_count = (TextView) convertView.findViewById(R.id.discussion_count);
							holder.textViewjoinnumber = (TextView) convertView.findViewById(R.id.textViewjoinnumber);

							// A keyed tag is used so it does not clash with the plain tag, which
							// is later set to the position and matched by findViewWithTag.
							convertView.setTag(R.id.showListConvertView, holder);
						} else {
							holder = (GridHolder) convertView.getTag(R.id.showListConvertView);
						}
						// 描述
						holder.l_dec.setText((String) listData.get(position).get("dec"));
						// 讨论
						holder.discussion_count.setText("讨论(" + listData.get(position).get("commentCount") + ")");

						holder.textViewjoinnumber.setText("参加(" + listData.get(position).get("joinCount") + ")");

						System.out.println("llllltelephone  " + position + "  " + (String) listData.get(position).get("telephone"));
						String content1 = null;
						// Maps the check status to the audit button label for the values 1, 0 and
						// -1. Any other value leaves content1 null. The cast needs an Integer in
						// the map.
						if ((int) (listData.get(position).get("CheckStatus")) == 1) {
							content1 = "通过";
						}
						if ((int) (listData.get(position).get("CheckStatus")) == 0) {
							content1 = "审核";
						}
						if ((int) (listData.get(position).get("CheckStatus")) == -1) {
							content1 = "未通过";
						}
						holder.audit.setText(content1);

						// 审核
						if (HomePageActivity.audit == true) {
							holder.audit.setVisibility(View.VISIBLE);
						} else {
							holder.audit.setVisibility(View.GONE);
						}

						holder.audit.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(MessageDetailActivity.this);

								// When the item is at status -1, the message and the first button
								// text change to ask whether to approve it. Otherwise they ask
								// whether to pass or reject it.
								dialogBuilder
										.withTitle("宝宝在哪儿")
										.withTitleColor(ConstantValue.title_color)
										.withDividerColor(ConstantValue.divider_color)
										.withMessage(
												((int) (listData.get(position).get("CheckStatus")) == -1) ? "是否将此信息审核通过"
														: "此信息是否审核通过")
										.withMessageColor(ConstantValue.msg_color)
										.withIcon(getResources().getDrawable(R.drawable.app_icon))
										.isCancelableOnTouchOutside(true)
										.withDuration(100)
										.withEffect(Effectstype.Fadein)
										.withButton1Text(((int) (listData.get(position).get("CheckStatus")) == -1) ? "否" : "不通过");

								dialogBuilder.withButton2Text("通过")
										.setButton1Click(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialogBuilder.dismiss();

												// The audit call is a network request, so it runs on
												// its own thread. Android rejects network I/O on the
												// main thread.
												new Thread(new Runnable() {

													public void run() {
														FindClient fc = new FindClient();
														try {
															// Sends status -1 only when the item is not already
															// -1. In that case the dialog closes and nothing is
															// sent.
															if ((int) (listData.get(position).get("CheckStatus")) != -1) {
																// 不通过
																System.out
																		.println("doAuditEventdoAuditEvent"
																				+ fc.client
																						.doAuditEvent(
																								ConstantValue.snapUser.getUserId(),
																								(long) (listData.get(position)
																										.get("itemId")), -1));
															}
														} catch (Exception e) {
															System.out
																	.println("doAuditEventdoAuditEvent"
																			+ e.getMessage());
															Tool.toastMessage(MessageDetailActivity.this, "审核失败");
														} finally {
															// Each worker builds its own FindClient and closes
															// its thc in finally, whether or not the call
															// failed.
															fc.thc.close();
														}

													}
												}).start();

											}

										})
										.setButton2Click(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialogBuilder.dismiss();

												new Thread(new Runnable() {

													public void run() {
														FindClient fc = new FindClient();
														try {
															// Sends status 1 unless the item is already at 1. In
															// that case it only shows a toast, posted through
															// runOnUiThread because this code runs on a worker
															// thread.
															if ((int) (listData.get(position).get("CheckStatus")) != 1) {
																// 通过
																System.out
																		.println("doAuditEventdoAuditEvent"
																				+ ConstantValue.snapUser
																						.getUserId()
																				+ (long) (listData.get(position)
																						.get("itemId"))
																				+ fc.client
																						.doAuditEvent(
																								ConstantValue.snapUser.getUserId(),
																								(long) (listData.get(position)
																										.get("itemId")), 1));
															} else {
																// Toast must be shown on the UI thread
																runOnUiThread(new Runnable() {
																	public void run() {
																		Toast.makeText(MessageDetailActivity.this, "此信息已审核通过", 400).show();
																	}
																});
															}
														} catch (Exception e) {
															System.out
																	.println("doAuditEventdoAuditEvent"
																			+ e.getMessage());
															Tool.toastMessage(MessageDetailActivity.this, "审核失败");
														} finally {
															fc.thc.close();
														}
													}
												}).start();

											}

										}).show();
							}
						});
						// 拨打电话
						holder.telephone.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("llllltelephone" + position);
								// The call dialog opens only when the row has a phone number. A
								// null number makes the click do nothing.
								if ((String) listData.get(position).get("telephone") != null) {
									final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(MessageDetailActivity.this);
									dialogBuilder
											.withTitle("宝宝在哪儿")
											.withTitleColor(ConstantValue.title_color)
											.withDividerColor(ConstantValue.divider_color)
											.withMessage("是否拨打电话:" + (String) listData.get(position).get("telephone"))
											.withMessageColor(ConstantValue.msg_color)
											.withIcon(getResources().getDrawable(R.drawable.app_icon))
											.isCancelableOnTouchOutside(true)
											.withDuration(100)
											.withEffect(Effectstype.Fadein)
											.withButton1Text("取消")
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
													// ACTION_CALL dials directly and needs the
													// CALL_PHONE permission to be granted.
													Intent phone = new Intent(
															Intent.ACTION_CALL, Uri
																	.parse("tel:"
																			+ listData.get(position).get("telephone")));
													startActivity(phone);
												}
											}).show();
								}
							}
						});

						// 参加按钮
						holder.join.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								intentintent = new Intent(MessageDetailActivity.this, JoinFindActivity.class);
								clicked_page = position;
								System.out.println("intentintent");

								// The lost location is kept in fields because myHandler reads it
								// later to measure the distance from home. The casts need Double
								// values in the map.
								lostlatitude = (double) listData.get(position).get("LostLatitude");
								lostlongitude = (double) listData.get(position).get("LostLongitude");
								// Only status 1 starts the join check. Any other status goes
								// straight to EndActivity.
								if ((int) listData.get(position).get("status") == 1) {

									// The last argument makes the dialog cancelable, and the
									// worker below closes it when it finishes.
									pdialog = ProgressDialog.show(MessageDetailActivity.this, null, "请稍后。。。", true, true);
									new Thread(new Runnable() {

										@Override
										public void run() {

											FindClient fc = new FindClient();
											// Two clients are used, one for each call, and both
											// are closed in finally.
											FindClient fc1 = new FindClient();
											int page = 1;
											try {
												// Fetches only the first page of at most 100
												// joiners. myHandler's check for the current user
												// covers only these.
												participator = fc.client.getJoinerPage((long) listData.get(position)
														.get("itemId"), 100, page);

												remain = fc1.client.getItemRemainingTime((long) listData.get(position).get("itemId"));
												itemId = (long) listData.get(position).get("itemId");
												System.out.println("participator" + String.valueOf(participator));

											} catch (TException e) {
												e.printStackTrace();
												System.out.println("participator" + e.getMessage());
												participator = null;
											} finally {
												fc.thc.close();
												fc1.thc.close();
											}
											// If either call throws, participator is cleared, so
											// no earlier click's data is used. A null or empty list opens
											// nothing; only the progress dialog is closed.
											if (participator != null && participator.size() != 0) {
												// loadBundle fills intentintent before message 77 is
												// posted, so myHandler always starts an intent that
												// already holds the row's extras.
												loadBundle(position);
												myHandler.sendEmptyMessage(77);
											}
											pdialog.dismiss();
										}
									}).start();

								} else {
									// For a non-running item, EndActivity receives only the item
									// id and status.
									Intent intent = new Intent(MessageDetailActivity.this, EndActivity.class);
									intent.putExtra("itemId", (Long) listData.get(position).get("itemId"));
									intent.putExtra("status", (Integer) listData.get(position).get("status"));
									startActivity(intent);
								}
							}
						});
						// Plain tag used by findViewWithTag(position) in the report, map and
						// loadBundle paths. getCount returns 1, so position is always 0 here.
						convertView.setTag(position);
						holder.l_name.setText("姓名 :" + (String) listData.get(position).get("itemName"));
						holder.l_age.setText("年龄 :" + listData.get(position).get("age").toString());
						holder.l_sex.setText("性别 :" + (String) listData.get(position).get("sex"));
						holder.l_time.setText("" + (String) listData.get(position).get("startTime"));
						holder.l_address.setText("" + (String) listData.get(position).get("startPlace"));
						// l_joinnum and textViewjoinnumber come from the same view id, so this
						// replaces the text set from joinCount. getListData fills both keys from
						// getJoinCount, so the number shown does not change.
						holder.l_joinnum
								.setText("参加(" + listData.get(position).get("recommendCount") + ")");
						String str = null;
						// Statuses 1 to 5 get a label. Any other value leaves str null.
						switch ((int) listData.get(position).get("status")) {
							case 1:
								str = "状态 :正在进行";
								holder.l_state.setText(str);
								break;
							case 2:
								str = "状态 :已经参加";
								holder.l_state.setText(str);
								break;
							case 3:
								str = "状态 :暂停";
								holder.l_state.setText(str);
								break;
							case 4:
								str = "状态 :已找到";
								holder.l_state.setText(str);
								break;
							case 5:
								str = "状态 :已超时";
								holder.l_state.setText(str);
								break;
						}

						// The label prefix is 4 characters long. For status 1 the text is 8
						// characters, so the red span from 4 to 8 covers exactly the status word.
						// Other statuses get a green span from 4 to the end, for example 4 to 7
						// for a 7-character label.
						if ((int) listData.get(position).get("status") == 1) {
							SpannableStringBuilder style = new SpannableStringBuilder(str);
							style.setSpan(new ForegroundColorSpan(Color.RED), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置颜色
							holder.l_state.setText(style);
						} else {

							SpannableStringBuilder style = new SpannableStringBuilder(str);
							style.setSpan(new ForegroundColorSpan(Color.GREEN), 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置颜色
							holder.l_state.setText(style);
						}
						holder.report_but.setTag(R.id.itemId,
								(Long) listData.get(position).get("itemId"));
						holder.report_but.setTag(R.id.userId,
								(Long) listData.get(position).get("userId"));
						holder.report_but.setTag(R.id.position,
								position);
						holder.report_but.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// ShareDialog's static type and map_type are set before the dialog
								// is filled. The image URL takes the first picUrl entry, so the
								// list must not be empty.
								ShareDialog shareDialog = new ShareDialog(MessageDetailActivity.this,
										R.style.myDialogTheme2);
								ShareDialog.type = 1;
								ShareDialog.map_type = 1;
								shareDialog.setImageUrl((String) ((ArrayList<String>) listData.get(position)
										.get("picUrl")).get(0));
								shareDialog.setContent("姓名 :" + (String) listData.get(position).get("itemName") + ","
										+ "年龄 :" + listData.get(position).get("age").toString() + "," + "性别 :"
										+ (String) listData.get(position).get("sex") + "," + "时间: "
										+ (String) listData.get(position).get("startTime") + ","
										+ "丢失地点: " + (String) listData.get(position).get("startPlace") + ","
										+ "特征: " + (String) listData.get(position).get("dec"));
								shareDialog.setWebUrl(String.valueOf(listData.get(position).get("itemId")));
								shareDialog.setItemid((Long) listData.get(position).get("itemId"));

								// The bitmap comes from the picture view's R.id.bitmap tag, which
								// is set only after listener_image completes. If the row view
								// cannot be found, only a toast is shown.
								View view = findlist.findViewWithTag(position);
								if (view == null) {
									Toast.makeText(MessageDetailActivity.this, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT).show();
								} else {
									Bitmap bitmap = (Bitmap) ((ImageView) view.findViewById(R.id.pictureImg))
											.getTag(R.id.bitmap);
									shareDialog.setBitmap(bitmap);
									// sharepage is set before show, and any exception from show is
									// swallowed.
									ConstantValue.sharepage = 3;
									try {
										shareDialog.show();
									} catch (Exception e) {
									}
								}
							}
						});

						holder.snap_list_item1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// The handler below is created on the UI thread during this click.
								// Message 78 is handled only after the click returns, so every
								// extra put after this point is already on intent when it starts.
								intent = new Intent(MessageDetailActivity.this, NewMapActivity.class);
								View view = findlist.findViewWithTag(position);
								if (view != null) {
									bitmap = (Bitmap) ((ImageView) view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);

									clicked_page = position;
									Handler handler = new Handler() {

										public void handleMessage(Message m) {
											switch (m.what) {
												case 78:
													// Status 4 and 5 never reach here, and remain was
													// set to 1 just before posting. So this branch
													// starts the map intent unless remain was changed in
													// the meantime.
													if (remain <= 0) {
														Toast.makeText(MessageDetailActivity.this, "事件已结束", Toast.LENGTH_SHORT)
																.show();
														// Marks the row as timed out in listData only. The
														// row's text is not rebound here.
														listData.get(position).put("status", 5);
														Intent intent = new Intent(MessageDetailActivity.this,
																EndActivity.class);
														intent.putExtra("itemId", (Long) listData.get(position)
																.get("itemId"));
														intent.putExtra("status", (Integer) listData.get(position)
																.get("status"));
														startActivity(intent);
													} else {
														View view = findlist.findViewWithTag(position);
														if (view != null) {
															bitmap = (Bitmap) ((ImageView) view
																	.findViewById(R.id.pictureImg))
																	.getTag(R.id.bitmap);
															startActivity(intent);
														}
													}
													break;
											}
										};
									};
									// The clicked item id is published globally and kept in itemId
									// for later use by myHandler.
									HomePageActivity.global_itemId = (Long) listData.get(position).get("itemId");

									itemId = (Long) listData.get(position).get("itemId");

									intent.putExtra("itemId", (Long) listData.get(position).get("itemId"));
									intent.putExtra("status", (Integer) listData.get(position).get("status"));
									intent.putExtra("headUrl", (String) ((ArrayList<String>) listData.get(position)
											.get("picUrl")).get(0));

									intent.putExtra("itemName", (String) listData.get(position).get("itemName"));

									intent.putExtra("from", "show");
									intent.putExtra("pubTime", (String) listData.get(position).get("pubTime"));
									intent.putExtra("userName", (String) listData.get(position).get("userName"));
									intent.putExtra("userId", (Long) listData.get(position).get("userId"));

									intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
									intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));

									intent.putExtra("telephone", (String) listData.get(position).get("telephone"));
									intent.putExtra("lostplace", (String) listData.get(position).get("startPlace"));

									// Whitespace is removed from the description only for the str
									// extra. shareDialogContent below uses the raw description.
									String str = listData.get(position).get("dec").toString().replaceAll("\\s+", "");
									String a = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"
											+ listData.get(position).get("age") + "\n" + "性别 :"
											+ listData.get(position).get("sex") + "\n" +
											"丢失时间 :" + listData.get(position).get("startTime") + "\n"
											+ "丢失地点 :" + listData.get(position).get("startPlace") + "\n" + "特征 :" + str;
									intent.putExtra("str", a);
									/**
									 * 分享
									 */
									intent.putExtra("shareDialogContent", ("姓名 :" + (String) listData.get(position).get("itemName") + ","
											+ "年龄 :" + listData.get(position).get("age").toString() + "," + "性别 :"
											+ (String) listData.get(position).get("sex") + "," + "时间: "
											+ (String) listData.get(position).get("startTime") + ","
											+ "丢失地点: " + (String) listData.get(position).get("startPlace") + ","
											+ "特征: " + (String) listData.get(position).get("dec"))
											);

									intent.putExtra("shareDialogImageUrl",
											(String) ((ArrayList<String>) listData.get(position).get("picUrl")).get(0));
									intent.putExtra(
											"shareDialogWebUrl",
											String.valueOf(
											(listData.get(position).get("itemId"))));

									System.out.println("mapbundle" + (Long) listData.get(position).get("userId"));
									// Found (4) and timed-out (5) items open EndActivity. All
									// other statuses go through the message 78 handler to the map
									// screen.
									if ((int) listData.get(position).get("status") != 4
											&& (int) listData.get(position).get("status") != 5) {

										remain = 1;
										handler.sendEmptyMessage(78);

									} else {
										Intent intent = new Intent(MessageDetailActivity.this, EndActivity.class);
										intent.putExtra("itemId", (Long) listData.get(position)
												.get("itemId"));
										intent.putExtra("status", (Integer) listData.get(position)
												.get("status"));
										startActivity(intent);
									}
								}
							}
						});
						System.out.println("llll头像加载" + listData.get(position).get("headUrl"));
						// The avatar is cleared before loading, so no old image shows while
						// listener_user crops and rounds the new one.
						if (listData.get(position).get("headUrl") != null) {

							holder.userImg.setImageBitmap(null);
							System.out.println("llll加载头像成功");
							imageLoader.displayImage(((String) listData.get(position).get("headUrl")),
									holder.userImg, listener_user);
						} else {
							System.out.println("llll加载头像失败");
							holder.userImg.setImageBitmap(null);
						}
						holder.userImg.setClickable(true);

						holder.userImg.setTag((Long) listData.get(position).get("userId"));
						holder.userImg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						});

						// The picture block needs picUrl, picWidth and picHeight to be present.
						// The background is ARGB with every channel 0xAA, a partly transparent
						// grey shown behind the image.
						if (listData.get(position).get("picUrl") != null && listData.get(position).get("picWidth") != null && listData.get(position).get("picHeight") != null) {
							holder.pictureImg.setBackgroundColor(0xAAAAAAAA);
							holder.pictureImg.setTag(R.id.picUrl,
									(String) ((ArrayList<String>) listData.get(position).get("picUrl")).get(0));

							// Same deferred-start pattern as the map click, but it always opens
							// CoverflowActivity, whatever the status.
							holder.V_pictureImg.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									intent = new Intent(MessageDetailActivity.this, CoverflowActivity.class);
									clicked_page = position;

									Handler handler = new Handler() {

										public void handleMessage(Message m) {
											switch (m.what) {
												case 78:
													startActivity(intent);
													break;

											}
										};
									};
									HomePageActivity.global_itemId = (Long) listData.get(position).get("itemId");

									itemId = (Long) listData.get(position).get("itemId");

									intent.putExtra("itemId", (Long) listData.get(position).get("itemId"));
									intent.putExtra("status", (Integer) listData.get(position).get("status"));
									intent.putExtra("headUrl", (String) ((ArrayList<String>) listData.get(position)
											.get("picUrl")).get(0));

									intent.putExtra("itemName", (String) listData.get(position).get("itemName"));

									intent.putExtra("from", "show");
									intent.putExtra("pubTime", (String) listData.get(position).get("pubTime"));
									intent.putExtra("userName", (String) listData.get(position).get("userName"));
									intent.putExtra("userId", (Long) listData.get(position).get("userId"));

									intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
									intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));

									intent.putExtra("telephone", (String) listData.get(position).get("telephone"));

									String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"
											+ listData.get(position).get("age") + "\n" + "性别 :"
											+ listData.get(position).get("sex") + "\n" + "丢失时间 :"
											+ listData.get(position).get("startTime") + "\n" + "丢失地点 :"
											+ listData.get(position).get("startPlace") + "\n" + "特征 :"
											+ listData.get(position).get("dec");
									intent.putExtra("str", str);

									System.out.println("mapbundleaaaaaaaaaa" + str);
									remain = 1;
									handler.sendEmptyMessage(78);

								}
							});

							holder.pictureImg.setImageBitmap(null);
							System.out.println("llllpicurl" + listData.get(position).get("picUrl"));
							System.out.println("llllaa" + (String) ((ArrayList<String>) listData.get(position)
									.get("picUrl")).get(0));
							// listener_image keeps the loaded bitmap on the view's R.id.bitmap
							// tag, which the share, map and loadBundle paths read later.
							imageLoader.displayImage(((String) ((ArrayList<String>) listData.get(position)
									.get("picUrl")).get(0)), holder.pictureImg, listener_image);
						} else {
							holder.pictureImg.setImageBitmap(null);
						}

						if (listData.get(position).get("userName") != null) {
							holder.userName.setText((String) listData.get(position).get("userName"));
						} else {
							holder.userName.setText("");
						}

						// ".##" has no required integer digit, so values below 1 lose their
						// leading zero. The code adds "0" back when the distance is not over 1 km.
						// For example, 523 m gives 0.523, formatted as ".52" and shown as
						// "0.52km", while 3456 m gives "3.46km".
						DecimalFormat df = new DecimalFormat(".##");

						if (listData.get(position).get("pubTime") != null) {
							holder.time.setText((String) listData.get(position).get("pubTime"));
						} else {
							holder.time.setText("");
						}

						// 判断距离
						float distance = AMapUtils.calculateLineDistance(
								new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),
								new LatLng((double) listData.get(position).get("LostLatitude"), (double) listData
										.get(position).get("LostLongitude")));
						boolean isLargeThan1Km = distance / 1000.0 > 1.0;
						holder.l_distance.setText((isLargeThan1Km ? "" : "0")
								+ df.format((distance / 1000.0)) + "km");

						holder.comment_but.setTag(R.id.itemId,
								(Long) listData.get(position).get("itemId"));
						holder.comment_but.setTag(R.id.userId,
								(Long) listData.get(position).get("userId"));
						holder.comment_but.setTag(R.id.headUrl,
								(String) listData.get(position).get("headUrl"));
						holder.comment_but.setTag(R.id.userName,
								(String) listData.get(position).get("userName"));
						holder.comment_but.setTag(R.id.itemName,
								(String) listData.get(position).get("itemName"));
						holder.comment_but.setTag(R.id.pubTime,
								(String) listData.get(position).get("pubTime"));

						// Returning false lets the touch go on to the click listener below.
						holder.comment_but.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
										break;
								}
								return false;
							}
						});

						holder.comment_but.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// CommentActivity gets the row's ids, status, names and times from
								// listData, not from the tags set above.
								Intent intent = new Intent(MessageDetailActivity.this, CommentActivity.class);
								intent.putExtra("itemId", (Long) listData.get(position)
										.get("itemId"));
								intent.putExtra("status", (Integer) listData.get(position)
										.get("status"));
								intent.putExtra("headUrl", (String) listData.get(position)
										.get("headUrl"));
								intent.putExtra("itemName", (String) listData.get(position)
										.get("itemName"));
								intent.putExtra("from", "show");
								intent.putExtra("pubTime", (String) listData.get(position)
										.get("pubTime"));
								intent.putExtra("userName", (String) listData.get(position)
										.get("userName"));
								intent.putExtra("userId", (Long) listData.get(position)
										.get("userId"));
								startActivity(intent);
							}
						});
						return convertView;
					}

					@Override
					public long getItemId(int arg0) {
						return 0;
					}

					@Override
					public Object getItem(int arg0) {
						return null;
					}

					@Override
					public int getCount() {
						// Always one row, matching the single map getListData adds. getItem and
						// getItemId are not used by this adapter's code.
						return 1;
					}
				});
			}
		}
	};

	/**
	 * Created on the main thread, so it runs on the UI thread. Message 77 comes from the join
	 * worker after participator, remain, itemId and intentintent are set. If the item is farther
	 * than ConstantValue.distance, the join intent is redirected to NewMapActivity with
	 * geographicRange false. Otherwise the current user is searched for among the joiners. Only a
	 * user who has not joined, with time remaining, opens JoinFindActivity. When no time is left,
	 * EndActivity opens with itemId.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 77:
					float distance = AMapUtils.calculateLineDistance(
							new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude),
							new LatLng(lostlatitude, lostlongitude));
					if (distance > ConstantValue.distance) {

						ComponentName mComponentName = new ComponentName(MessageDetailActivity.this,
								NewMapActivity.class);
						// Replacing the component sends the extras loadBundle prepared to the map
						// screen instead of the join screen.
						intentintent.setComponent(mComponentName);
						intentintent.putExtra("geographicRange", false);
						startActivity(intentintent);
					} else {
						have = false;
						for (int i = 0; i < participator.size(); i++) {
							if (ConstantValue.snapUser.getUserId() == participator.get(i).getUserId()) {
								have = true;

								Toast.makeText(MessageDetailActivity.this, "已经参加", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						System.out.println("remainremainremain" + remain + have);
						// A user who has already joined and still has time left gets only the
						// toast, and no screen opens.
						if (!have && remain > 0) {
							startActivity(intentintent);
						}
						System.out.println("remainremainremain" + remain);
						if (remain <= 0) {

							Toast.makeText(MessageDetailActivity.this, "事件已结束", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(MessageDetailActivity.this, EndActivity.class);
							intent.putExtra("itemId", itemId);
							startActivity(intent);
						}
					}

					break;

			}
		};
	};

	/**
	 * Caches a row's child views so a recycled row is bound without new lookups. view and
	 * V_pictureImg are looked up from the same id.
	 */
	public class GridHolder {
		TextView l_name, l_age, l_sex, l_time, l_address, l_joinnum, l_state;
		TextView l_dec;
		TextView l_distance;
		LinearLayout join;
		LinearLayout telephone;
		LinearLayout brows;
		TextView textViewjoinnumber;

		RelativeLayout relativeLayout;
		ImageView map;
		ImageView pictureImg;
		ImageView pictureImg1;
		ImageView tl_icon_push_off_great;

		View V_pictureImg;
		LinearLayout snap_list_item1;

		ImageView userImg;
		ImageView userStatus;
		ImageView[] snapPushImg = new ImageView[4];
		ImageView[] snapPushMark = new ImageView[4];
		TextView userName;
		TextView time;

		TextView snapAddressText;
		LinearLayout snapAddressLay;
		LinearLayout snapPushNotificationLay;
		LinearLayout snapTagLay;
		TextView snapTagText;
		TextView snapPushNotificationText;

		LinearLayout comment_but;
		ImageButton report_but;
		TextView discuss_num;
		Button audit;

		LinearLayout commentList;
		LinearLayout snapCommentLayout;

		LinearLayout snap_report_but;
		View view;

		TextView snapTitle;
		TextView snapMore;
		TextView textView1;
		TextView textView2;
		TextView textView3;

		TextView discussion_count;
	}

	/**
	 * Runs the fetch on a worker thread, and only TException is caught. If getChildDetail returns
	 * null, nothing is posted and the list stays empty. pubTime drops its last two characters, so
	 * a 21-character value keeps its first 19; a value shorter than 2 characters throws. startTime
	 * keeps the whole string. recommendCount and joinCount both hold getJoinCount.
	 */
	public void getListData() {

		new Thread(new Runnable() {
			public void run() {
				FindClient fc = new FindClient();
				try {
					// 获取所有信息

					childItem = fc.client.getChildDetail(itemid);
					if (childItem != null) {
						// Clears the list before adding, so repeated calls still leave a single
						// row, which matches getCount returning 1.
						listData.clear();
						hashmap = new HashMap<String, Object>();
						hashmap.put("itemId", childItem.getItemId());
						hashmap.put("userId", childItem.getUserId());
						hashmap.put("itemName", childItem.getItemName());
						hashmap.put("userName", childItem.getUserName());
						hashmap.put("headUrl", childItem.getHeadUrl());
						hashmap.put("picUrl", childItem.getPicsUrl());
						hashmap.put("picWidth", childItem.getItemWidth());
						hashmap.put("picHeight", childItem.getItemHeight());
						hashmap.put(("pubTime"), childItem.getPubTime().substring(0, childItem.getPubTime().length() - 2));
						hashmap.put(("recommendCount"), childItem.getJoinCount());
						hashmap.put(("commentCount"), childItem.getCommentCount());
						hashmap.put("status", childItem.getStatus());
						hashmap.put("startPlace", childItem.getLostPlace());
						hashmap.put("dec", childItem.getItemDesc());
						hashmap.put("telephone", childItem.getPhoneNum());

						hashmap.put("LostLatitude", childItem.getLostLatitude());
						hashmap.put("LostLongitude", childItem.getLostLongitude());
						hashmap.put("age", childItem.getItemAge());
						hashmap.put("sex", childItem.getItemGender());
						hashmap.put("CheckStatus", childItem.getCheckStatus());// 审核状态
						hashmap.put("joinCount", childItem.getJoinCount());
						hashmap.put("startTime", childItem.getLostTime().substring(0, childItem.getLostTime().length()));

						listData.add(hashmap);

						// Posted only after the map is added, so the adapter never reads an empty
						// listData.
						handler.sendEmptyMessage(1);
					}
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					fc.thc.close();
				}
			}
		}).start();

	}

	/**
	 * Center-crops the avatar to a 50 dp square with ThumbnailUtils.extractThumbnail, then passes
	 * it through toRoundBitmap. An empty or zero-sized image clears the view.
	 */
	ImageLoadingListener listener_user = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			ImageView img = (ImageView) view;
			if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {

				Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedImage, Tool.dp2px(MessageDetailActivity.this, 50),
						Tool.dp2px(MessageDetailActivity.this, 50));

				bitmap = ImageUtil.toRoundBitmap(bitmap);
				img.setImageBitmap(bitmap);
			} else {
				img.setImageBitmap(null);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};

	/**
	 * Shows the picture at its loaded size and keeps it under the R.id.bitmap tag. That tag is the
	 * only place the share, map and loadBundle paths get the bitmap from.
	 */
	ImageLoadingListener listener_image = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			ImageView img = (ImageView) view;
			img.setImageBitmap(loadedImage);
			img.setTag(R.id.bitmap, loadedImage);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	};

	/**
	 * Called on the join worker thread before message 77, so intentintent must already exist. It
	 * copies the row into intentintent's extras, using the whitespace-stripped description for
	 * both str and shareDialogContent. The itemId and userId bundle is attached, and stored in
	 * ConstantValue.bundle, only when the row view is found through its position tag.
	 */
	private void loadBundle(int position) {
		Bundle bundle = new Bundle();
		bundle.putLong("itemId", (Long) listData.get(position).get("itemId"));
		bundle.putLong("userId", (Long) listData.get(position).get("userId"));

		intentintent.putExtra("itemId", (Long) listData.get(position).get("itemId"));
		intentintent.putExtra("status", (Integer) listData.get(position).get("status"));
		intentintent.putExtra("headUrl", (String) ((ArrayList<String>) listData.get(position)
				.get("picUrl")).get(0));

		intentintent.putExtra("itemName", (String) listData.get(position).get("itemName"));

		intentintent.putExtra("from", "show");
		intentintent.putExtra("pubTime", (String) listData.get(position).get("pubTime"));
		intentintent.putExtra("userName", (String) listData.get(position).get("userName"));
		intentintent.putExtra("userId", (Long) listData.get(position).get("userId"));

		intentintent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
		intentintent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
		intentintent.putExtra("telephone", (String) listData.get(position).get("telephone"));
		intentintent.putExtra("lostplace", (String) listData.get(position).get("startPlace"));
		String str = listData.get(position).get("dec").toString().replaceAll("\\s+", "");
		String a = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :" + listData.get(position).get("age")
				+ "\n" + "性别 :" + listData.get(position).get("sex") + "\n" +
				"丢失时间 :" + listData.get(position).get("startTime") + "\n"
				+ "丢失地点 :" + listData.get(position).get("startPlace") + "\n" + "特征 :" + str;
		intentintent.putExtra("str", a);
		/**
		 * 分享
		 */
		intentintent.putExtra("shareDialogContent", ("姓名 :" + (String) listData.get(position).get("itemName") + ","
				+ "年龄 :" + listData.get(position).get("age").toString() + "," + "性别 :"
				+ (String) listData.get(position).get("sex") + "," + "时间: "
				+ (String) listData.get(position).get("startTime") + ","
				+ "丢失地点: " + (String) listData.get(position).get("startPlace") + ","
				+ "特征: " + str)
				);

		intentintent.putExtra("shareDialogImageUrl",
				(String) ((ArrayList<String>) listData.get(position).get("picUrl")).get(0));
		intentintent.putExtra(
				"shareDialogWebUrl",
				String.valueOf(
				(listData.get(position).get("itemId"))));

		View view = findlist.findViewWithTag(position);
		if (view != null) {
			// Also publishes the row picture through the static bitmap. It is null if the picture
			// has not finished loading.
			MessageDetailActivity.bitmap = (Bitmap) ((ImageView) view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
			bundle.putString("from", "show");
			intentintent.putExtras(bundle);
			ConstantValue.bundle = bundle;
		}
	}

}
