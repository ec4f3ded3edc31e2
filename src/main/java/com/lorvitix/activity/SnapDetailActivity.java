/*
 * Shows the detail page of one missing-child item. A worker thread fetches the item by the itemId
 * extra through FindClient, copies its fields into the shared hashmap, and posts numbered messages
 * that myHandler runs on the UI thread. The messages arrive in the order 0, then 2, 11 or 3, then
 * 1: they show a loading layout, fill the views through getData, and then reveal the detail
 * layout. Most click listeners read hashmap when clicked and pass its fields as extras to map,
 * comment, end, join and share screens. Joining starts a second thread that fetches participants
 * and remaining time, and message 77 then decides whether to open the join screen, the map or the
 * end screen.
 */
package com.lorvitix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.AppApplication;
import com.lorvitix.CoverflowActivity;
import com.lorvitix.EndActivity;
import com.lorvitix.FindClient;
import com.lorvitix.NoticeActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.fragment.ShowListFragment;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageFileCache;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.ChildItem;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Also acts as the OnClickListener for two action-bar menu ids, which onClick at the bottom
 * handles.
 */
public class SnapDetailActivity extends SuperActivity implements OnClickListener
{
    /**
     * Item returned by getChildDetail on the loading thread. Message 77 reads its lost-place
     * coordinates, so the join flow depends on this load having finished.
     */
    private ChildItem snapItem;
    ImageView userImg, userStatus, pictureImg;
    ImageView[] snapPushImg = new ImageView[4];
    ImageView[] snapPushMark = new ImageView[4];
    TextView userName, time;
    LinearLayout snapTagLay, snapCommentLayout, snapAddressLay, snapPushNotificationLay;
    TextView snapTagText, snapAddressText, snapPushNotificationText, snapTitle, snapMore;
    LinearLayout commentList;
    ImageView comment_but;
    /**
     * intent holds the launching Intent. intentintent is built by the join click and started later
     * from message 77, which may first point it at NewMapActivity.
     */
    private Intent intent, intentintent;
    /**
     * Item fields keyed by name. They are written on the loading thread and read on the UI thread
     * by getData and the click listeners. It is assigned only in the loading runnable, so readers
     * rely on message 2 having been posted.
     */
    private HashMap<String, Object> hashmap;
    /**
     * Read from the itemId extra and 0 when that extra is absent. It is the key passed to
     * getChildDetail and to several outgoing intents.
     */
    private long itemId;
    private ChildItem childItem;
    /**
     * One builder is reused by messages 5 and 6; only its message text changes between uses.
     */
    private AlertDialog.Builder builder;
    /**
     * Value of the from extra. "Notification" makes back and home go to HomePageActivity instead
     * of only finishing.
     */
    private String from;
    private String titlestr;
    private static final int TITLE_LENGTH = 150;
    private List<Emotions> emotionsList;
    /**
     * Request code that onActivityResult compares against.
     */
    public static int EDIT_TITIE = 1;
    private ImageLoader imageLoader;

    private ImageView telephone;
    private ImageView setting;
    private LinearLayout snap_detail;
    /**
     * Set from the report button's tag when that button is clicked.
     */
    private long selectedItemId = 0; // 定义当前所选的itemId
    private int selectedPushId = 0;
    private Boolean isLoading = false; // 是否正在加载还没完成
    private LinearLayout loadingLay;
    /**
     * Detail labels found in init and filled by getData.
     */
    TextView l_name, l_age, l_sex, l_time, l_address, l_joinnum, l_state, l_distance;
    ImageButton report_but;
    TextView discussion_count;

    /**
     * A single progress-dialog slot. Messages 9 and 17 dismiss and replace whatever it holds;
     * messages 10, 14 and 16 only dismiss it if it is showing.
     */
    private ProgressDialog mProgressDialogLoading;

    /**
     * Participant page and remaining time, written by the join thread and read by message 77 on
     * the UI thread. A remain of 0 or less is handled as an ended event.
     */
    private List<JoinerPosition> participator;
    private long remain;
    /**
     * Set by message 77 when the current user's id appears among the participants.
     */
    private boolean have = false;

    private ImageView pictureFactroy;

    /**
     * 在此处进行UI的更新
     */
    Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dispatches the numbered messages from worker threads, so every view change runs on
            // the UI thread. The loading thread posts 0, then 2 (data ready), 11 (item id 0) or 3
            // (exception), and always posts 1 last. The save thread posts 17 and then 14 or 16,
            // and the join thread posts 77.
            switch (msg.what)
            {
                case 0:
                    // Message 0 hides the detail layout behind the loading layout while the fetch
                    // runs.
                    loadingLay.setVisibility(View.VISIBLE);
                    snap_detail.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // Message 1 swaps the layouts back. It is also the only place where the
                    // telephone button gets its listener, so the button does nothing until loading
                    // ends.
                    loadingLay.setVisibility(View.INVISIBLE);
                    snap_detail.setVisibility(View.VISIBLE);
                    findViewById(R.id.telephone).setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The number is read at click time; when the entry is null the click
                            // does nothing.
                            if ((String) hashmap.get("telephone") != null)
                            {
                                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                                        .getInstance(SnapDetailActivity.this);
                                // Confirmation dialog. Button 1 only dismisses it. Button 2
                                // dismisses it and places the call with ACTION_CALL and a tel: URI
                                // built from the stored number.
                                dialogBuilder
                                        .withTitle("宝宝在哪儿")
                                        .withTitleColor(ConstantValue.title_color)
                                        .withDividerColor(ConstantValue.divider_color)
                                        .withMessage(
                                                "是否拨打电话:" + (String) hashmap.get("telephone"))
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
                                        })
                                        .setButton2Click(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBuilder.dismiss();
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                                        .parse("tel:"
                                                                + (String) hashmap.get("telephone")));
                                                startActivity(intent);
                                            }
                                        }).show();
                            }
                        }
                    });
                    break;
                case 2:
                    // Message 2 fills every view from hashmap. It is queued before message 1, so
                    // the views are populated before the layout becomes visible.
                    getData();
                    break;
                case 3:
                    // Message 3 follows a failed fetch. Message 1 still comes after it, so the
                    // detail layout is shown even without data.
                    Toast.makeText(SnapDetailActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Message 5 reports success in the shared dialog, resets recommendTag to 0 and
                    // repaints through getData.
                    builder.setMessage("删除成功");
                    builder.create().show();
                    hashmap.put("recommendTag", 0);
                    getData();
                    break;
                case 6:
                    builder.setMessage("删除失败");
                    builder.create().show();
                    break;
                case 7:
                    // Message 7 reports a successful delete and closes this screen; message 8 only
                    // reports a failure.
                    Toast.makeText(SnapDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    SnapDetailActivity.this.finish();
                    break;
                case 8:
                    Toast.makeText(SnapDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // Message 9 dismisses and drops any existing progress dialog before it creates
                    // the non-cancelable deleting dialog, so only one dialog is held at a time.
                    if (mProgressDialogLoading != null) {
                        if (mProgressDialogLoading.isShowing()) {
                            mProgressDialogLoading.dismiss();
                        }
                        mProgressDialogLoading = null;
                    }
                    mProgressDialogLoading = new ProgressDialog(SnapDetailActivity.this, R.style.myDialogTheme2);
                    mProgressDialogLoading.setIndeterminate(true);
                    mProgressDialogLoading.setCancelable(false);
                    mProgressDialogLoading.setMessage("正在删除...");
                    mProgressDialogLoading.show();
                    // Even though setCancelable(false) is set, this key listener dismisses the
                    // dialog on any key event. Returning false leaves the event unconsumed for
                    // default handling.
                    mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    break;
                case 10:
                    // Message 10 dismisses the dialog but keeps the reference; message 9 or 17
                    // clears it later.
                    if(mProgressDialogLoading != null && mProgressDialogLoading.isShowing())
                    {
                        mProgressDialogLoading.dismiss();
                    }
                    break;
                case 11:
                    // Message 11 comes from the loading thread when getChildDetail returns item id
                    // 0. The item is treated as deleted and the screen closes.
                    Toast.makeText(SnapDetailActivity.this,"单品已被删除",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 12:
                    // Messages 12 and 13 show the same toast.
                    Toast.makeText(SnapDetailActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    Toast.makeText(SnapDetailActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    // Message 14 means the drawing cache was null and nothing was saved; it closes
                    // the saving dialog opened by message 17.
                    Toast.makeText(SnapDetailActivity.this,"收藏失败，图片不存在",Toast.LENGTH_SHORT).show();
                    if(mProgressDialogLoading != null && mProgressDialogLoading.isShowing())
                    {
                        mProgressDialogLoading.dismiss();
                    }
                    break;
                case 15:
                    Toast.makeText(SnapDetailActivity.this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    // Message 16 means the image was written and scanned; it closes the saving
                    // dialog as well.
                    Toast.makeText(SnapDetailActivity.this,"收藏成功,到宝宝收藏中查看",Toast.LENGTH_SHORT).show();
                    if(mProgressDialogLoading != null && mProgressDialogLoading.isShowing())
                    {
                        mProgressDialogLoading.dismiss();
                    }
                    break;

                case 17:{
                    // Message 17 opens the saving dialog with the same replace-then-show steps as
                    // message 9, including the key listener that dismisses on any key.
                    if (mProgressDialogLoading != null) {
                        if (mProgressDialogLoading.isShowing()) {
                            mProgressDialogLoading.dismiss();
                        }
                        mProgressDialogLoading = null;
                    }
                    mProgressDialogLoading = new ProgressDialog(SnapDetailActivity.this, R.style.myDialogTheme2);
                    mProgressDialogLoading.setIndeterminate(true);
                    mProgressDialogLoading.setCancelable(false);
                    mProgressDialogLoading.setMessage("正在保存...");
                    mProgressDialogLoading.show();
                    mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                }
                break;
                case 18:
                    Toast.makeText(SnapDetailActivity.this, "图片被锁定，删除失败，请联系工作人员", Toast.LENGTH_SHORT).show();
                    break;
                case 77:
                    // Message 77 runs only after the join thread has found at least one
                    // participant. It measures the straight-line distance from
                    // HomePageActivity.Homell to the item's lost place, and that distance decides
                    // the branch.
                    float distance = AMapUtils.calculateLineDistance(new LatLng(HomePageActivity.Homell.latitude,HomePageActivity.Homell.longitude), new LatLng(snapItem.getLostLatitude(), snapItem.getLostLongitude()));
                    if(distance >  ConstantValue.distance){
                        // Past ConstantValue.distance, the prepared join intent is pointed at
                        // NewMapActivity with geographicRange false and started in place of the
                        // join screen.
                        ComponentName mComponentName = new ComponentName(SnapDetailActivity.this,NewMapActivity.class);
                        intentintent.setComponent(mComponentName);
                        intentintent.putExtra("geographicRange", false);
                        startActivity(intentintent);
                    }else{
                        // Within range, the participants are scanned for the current user's id. A
                        // match shows the already-joined toast and stops the scan.
                        have = false;
                        for(int i = 0 ; i < participator.size() ; i++){
                            if(ConstantValue.snapUser.getUserId() == participator.get(i).getUserId()){
                                have = true;
                                Toast.makeText(SnapDetailActivity.this, "已经参加", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        System.out.println("remainremainremain" + remain + have);
                        // The join screen opens only when the user is not a participant yet and
                        // time remains. For example, remain 0 skips it and falls into the ended
                        // branch below, whether or not the user has joined.
                        if(!have && remain > 0)startActivity(intentintent);

                        System.out.println("remainremainremain" + remain);
                        if(remain <= 0){
                            System.out.println("remainremainremain" + "为什么进去了？");
                            Toast.makeText(SnapDetailActivity.this,"事件已结束",Toast.LENGTH_SHORT).show();
                            // An ended event opens EndActivity for this screen's itemId field
                            // rather than for the hashmap entry.
                            Intent intent1 = new Intent(SnapDetailActivity.this,EndActivity.class);
                            intent1.putExtra("itemId", itemId);
                            startActivity(intent1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts each loaded picture into the view and also stores it as tag R.id.bitmap. The join click
     * and the share dialog reuse that decoded bitmap without loading it again.
     */
    ImageLoadingListener listener_image = new ImageLoadingListener()
    {
        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap)
        {
            ImageView vi = (ImageView) view;
            vi.setImageBitmap(loadedBitmap);
            vi.setTag(R.id.bitmap, loadedBitmap);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }
    };

    ImageLoadingListener listener_user = new ImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap mbitmap)
        {
            ImageView vi = (ImageView) view;
            // Only a non-null bitmap with positive width and height is processed; anything else
            // clears the avatar.
            if (mbitmap != null && mbitmap.getWidth() > 0 && mbitmap.getHeight() > 0)
            {
                // extractThumbnail center-crops and scales the image to a 50 dp square, converted
                // to pixels by Tool.dp2px. The result then goes through ImageUtil.toRoundBitmap
                // before it is shown.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(mbitmap,
                        Tool.dp2px(SnapDetailActivity.this, 50),
                        Tool.dp2px(SnapDetailActivity.this, 50));
                bitmap = ImageUtil.toRoundBitmap(bitmap);
                vi.setImageBitmap(bitmap);
            } else
            {
                vi.setImageBitmap(null);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_detail);
        // Screen metrics are stored in ConstantValue only while one of the dimensions is still 0,
        // so they are measured once per process.
        if ((ConstantValue.screenWidth == 0) || (ConstantValue.screenHeight == 0))
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ConstantValue.screenWidth = dm.widthPixels;
            ConstantValue.screenHeight = dm.heightPixels;
            ConstantValue.screenDensity = dm.density;
        }
        // When ProfileListFragment.selected is 2, the published-by-me header is used and an edit
        // button is shown. Any other value gives the joined-by-me header with no edit button.
        if (ProfileListFragment.selected == 2)
        {
            titlestr = "我发布的";

            ((Button)findViewById(R.id.audit)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.audit)).setText("编辑");
            ((Button)findViewById(R.id.audit)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.audit)).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Editing passes the item id to NoticeActivity with modification set to true
                    // and closes this detail screen.
                    Intent intent = new Intent(SnapDetailActivity.this, NoticeActivity.class);
                    intent.putExtra("modification", true);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                    finish();
                }
            });
        } else
        {
            titlestr = "我参加的";
        }

        // The action-bar home text loses its drawables and shows the header chosen above, and the
        // menu button is hidden.
        TextView homeText = (TextView) findViewById(R.actionbar.homeText);
        homeText.setCompoundDrawables(null, null, null, null);
        homeText.setText(titlestr);
        TextView pubSnap = (TextView) findViewById(R.actionbar.menuBut);
        pubSnap.setVisibility(View.GONE);

        // The listeners below read itemId and hashmap when they are clicked, not when they are
        // registered. Registering them before the extras are read and before the data arrives
        // therefore works.
        findViewById(R.thumbnail.layout1_imageSelect).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens CoverflowActivity for this item with from set to "map".
                Intent intent = new Intent(SnapDetailActivity.this, CoverflowActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("from", "map");
                startActivity(intent);
            }
        });

        findViewById(R.id.comment_but).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the loaded fields to CommentActivity. The casts expect the types the
                // loading thread stored: an Integer status, a Long userId and a list of picture
                // URLs.
                Intent intent = new Intent(SnapDetailActivity.this, CommentActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("status", (Integer) hashmap.get("status"));
                intent.putExtra("userId", (Long) hashmap.get("userId"));
                intent.putExtra("headUrl", (String) hashmap.get("headUrl"));
                intent.putExtra("picUrl", (ArrayList<String>) hashmap.get("picUrl"));
                intent.putExtra("userName", (String) hashmap.get("userName"));
                intent.putExtra("itemName", (String) hashmap.get("itemName"));
                intent.putExtra("pubTime", (String) hashmap.get("pubTime"));
                intent.putExtra("from", "show");
                startActivity(intent);
            }
        });

        ((LinearLayout) findViewById(R.id.snap_list_item1)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The map intent is built first but not used for ended items: status 4 or 5 opens
                // EndActivity instead.
                Intent intent = new Intent(SnapDetailActivity.this, NewMapActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("status", (Integer) hashmap.get("status"));
                // The first picture URL is also sent as headUrl for the map screen, so get(0)
                // needs picUrl to hold at least one entry.
                intent.putExtra("headUrl", ((ArrayList<String>) hashmap.get("picUrl")).get(0));
                intent.putExtra("itemName", (String) hashmap.get("itemName"));
                intent.putExtra("from", "show");
                intent.putExtra("pubTime", (String) hashmap.get("pubTime"));
                intent.putExtra("userName", (String) hashmap.get("userName"));
                intent.putExtra("userId", (Long) hashmap.get("userId"));
                intent.putExtra("LostLatitude", (Double) hashmap.get("LostLatitude"));
                intent.putExtra("LostLongitude", (Double) hashmap.get("LostLongitude"));
                intent.putExtra("telephone",(String)hashmap.get("telephone"));
                intent.putExtra("lostplace", (String) hashmap.get("startPlace"));
                // Multi-line summary passed as str. Any missing entry is concatenated as the text
                // "null" by Java string conversion.
                String str = "姓名 :" + hashmap.get("itemName") +
                                                "\n年龄 :" + hashmap.get("age") +
                                                "\n性别 :" + hashmap.get("sex") +
                                                "\n丢失时间 :" + hashmap.get("startTime") +
                                                "\n丢失地点 :" + hashmap.get("startPlace") +
                                                "\n特征 :" +hashmap.get("dec");
                intent.putExtra("str",str);
                if ((Integer) hashmap.get("status") == 4 || (Integer) hashmap.get("status") == 5)
                {
                    Intent intent1 = new Intent(SnapDetailActivity.this, EndActivity.class);
                    intent1.putExtra("itemId", (Long) hashmap.get("itemId"));
                    intent1.putExtra("status", (Integer) hashmap.get("status"));
                    startActivity(intent1);
                } else
                {
                    startActivity(intent);
                    // HomePageActivity.global_itemId is set right after startActivity. The new
                    // activity's callbacks also run on this main thread, so they cannot run before
                    // this handler returns.
                    HomePageActivity.global_itemId = (Long) hashmap.get("itemId");
                }
            }
        });

        /*加入事件*/
        ((LinearLayout) findViewById(R.id.join)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // A new join intent is created on every click and kept in the field, because
                // message 77 starts it later from the handler.
                intentintent = new Intent(SnapDetailActivity.this, JoinFindActivity.class);
                System.out.println("intentintent");
                // Only status 1 can be joined. Any other status shows the ended toast and starts
                // no thread.
                if ((Integer) hashmap.get("status") == 1){
                    // The thread fetches up to 100 participants from page 1, plus the remaining
                    // time. It posts 77 only for a non-null, non-empty list, so a TException or an
                    // empty list ends the join flow with no feedback.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FindClient findClient = new FindClient();
                            try
                            {
                                participator = findClient.client.getJoinerPage((Long)hashmap.get("itemId"), 100, 1);
                                remain = findClient.client.getItemRemainingTime((Long)hashmap.get("itemId"));
                                System.out.println("participator" + participator);
                            } catch (TException e)
                            {
                                participator = null;
                                e.printStackTrace();
                                System.out.println("participator" + e.getMessage());
                            } finally
                            {
                                // The transport is closed in finally, so it closes both on success
                                // and on TException.
                                findClient.thc.close();
                            }
                            System.out.println("participator1"+ participator + " " + ConstantValue.snapUser.getUserId());
                            if(participator != null && participator.size() != 0){
                                myHandler.sendEmptyMessage(77);
                            }
                        }
                    }).start();
                    // These extras are added after the thread starts. Message 77 still cannot run
                    // before this click handler returns, since both run on the main looper, so the
                    // intent is complete when it is started.
                    Bundle bundle = new Bundle();
                    bundle.putLong("itemId", (Long) hashmap.get("itemId"));
                    bundle.putLong("userId", (Long) hashmap.get("userId"));
                    intentintent.putExtra("itemId", (Long) hashmap.get("itemId"));
                    intentintent.putExtra("status", (Integer) hashmap.get("status"));
                    intentintent.putExtra("headUrl", ((ArrayList<String>) hashmap.get("picUrl")).get(0));
                    intentintent.putExtra("itemName", (String) hashmap.get("itemName"));
                    intentintent.putExtra("from", "show");
                    intentintent.putExtra("pubTime", (String) hashmap.get("pubTime"));
                    intentintent.putExtra("userName", (String) hashmap.get("userName"));
                    intentintent.putExtra("userId", (Long) hashmap.get("userId"));
                    intentintent.putExtra("LostLatitude", (Double) hashmap.get("LostLatitude"));
                    intentintent.putExtra("LostLongitude", (Double) hashmap.get("LostLongitude"));
                    intentintent.putExtra("telephone",(String)hashmap.get("telephone"));
                    intentintent.putExtra("lostplace", (String) hashmap.get("startPlace"));
                    intentintent.putExtra("str", "姓名 :" + hashmap.get("itemName") + "\n年龄 :" + hashmap.get("age")
                            + "\n性别 :" + hashmap.get("sex") + "\n丢失时间 :" + hashmap.get("startTime")
                            + "\n丢失地点 :" + hashmap.get("startPlace") + "\n特征 :" + hashmap.get("dec"));
                    bundle.putString("from", "show");
                    // Comma-separated share text for the next screen, sent along with the first
                    // picture URL and an empty web URL.
                    intentintent.putExtra("shareDialogContent","姓名 :" + (String)hashmap.get("itemName")
                            + ",年龄 :" + hashmap.get("age").toString()
                            + ",性别 :" + (String)hashmap.get("sex")
                            + ",时间: " + (String)hashmap.get("startTime")
                            + ",丢失地点: " + (String)hashmap.get("startPlace")
                            + ",特征: " +(String)hashmap.get("dec"));
                    intentintent.putExtra("shareDialogImageUrl",
                            ((ArrayList<String>) hashmap.get("picUrl")).get(0));
                    intentintent.putExtra("shareDialogWebUrl", "");
                    // Hands the decoded picture to ShowListFragment.bitmap through the tag that
                    // listener_image sets. It is null if the picture has not finished loading.
                    ShowListFragment.bitmap = (Bitmap) ((ImageView) findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
                    intentintent.putExtras(bundle);
                    // The same bundle is merged into the intent and also stored in
                    // ConstantValue.bundle.
                    ConstantValue.bundle = bundle;
                }else{
                    Toast.makeText(SnapDetailActivity.this, "事件已结束", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The launching extras are read after the listeners are registered, which is fine because
        // those listeners read the fields only when clicked.
        intent = getIntent();
        itemId = intent.getLongExtra("itemId", 0);
        from = intent.getStringExtra("from");

        // 获取表情
        emotionsList = Tool.getEmotion(this);

        // init has to run before the loading thread starts, because messages 0 and 1 use
        // loadingLay and snap_detail, which init looks up.
        init();
        new Thread(runnable).start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init()
    {
        imageLoader = ImageLoader.getInstance();
        RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
        home.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // From a notification, home brings HomePageActivity to the top with CLEAR_TOP and
                // SINGLE_TOP but neither finishes this activity nor closes the others;
                // onBackPressed does both.
                if (from != null && from.equals("Notification")) {
                    Intent intent = new Intent(SnapDetailActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else
                {
                    finish();
                }
            }
        });

        // Views are looked up once here and reused by getData and by the handler's messages.
        snap_detail = (LinearLayout) findViewById(R.id.snap_detail);
        loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
        userImg = (ImageView) findViewById(R.id.userImg);
        userStatus = (ImageView) findViewById(R.id.userStatus);
        userName = (TextView) findViewById(R.id.userName);
        time = (TextView) findViewById(R.id.time);
        pictureImg = (ImageView) findViewById(com.lorvitix.R.id.pictureImg);

        l_name = (TextView) findViewById(R.id.textViewname);
        l_age = (TextView) findViewById(R.id.textViewage);
        l_sex = (TextView) findViewById(R.id.textViewsex);
        l_time = (TextView) findViewById(R.id.textViewtime);
        l_address = (TextView) findViewById(R.id.textViewaddress);
        l_joinnum = (TextView) findViewById(R.id.textViewjoinnumber);
        l_state = (TextView) findViewById(R.id.textViewstate);
        discussion_count = (TextView) findViewById(R.id.discussion_count);
        l_distance = (TextView) findViewById(R.id.textViewdistance);
        commentList = (LinearLayout) findViewById(R.id.commentList);
        report_but = (ImageButton) findViewById(R.id.report_but);

        // 定义要显示文字的dialog
        builder = new AlertDialog.Builder(this);
        // The dialog has a single OK button that only dismisses it.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back from a notification closes every activity through AppApplication.closeAllActivity,
        // starts HomePageActivity and finishes; otherwise it only finishes.
        if (from != null && from.equals("Notification")) {
            Intent intent = new Intent(SnapDetailActivity.this, HomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppApplication.getInstance().closeAllActivity();
            startActivity(intent);
            finish();
        } else
        {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The title is updated only for an EDIT_TITIE request with RESULT_OK. The returned title
        // is rendered through Tool.ImgtoText with the emotions list loaded in onCreate and the
        // value 40.
        if (requestCode == EDIT_TITIE && resultCode == RESULT_OK)
        {
            String title = data.getStringExtra("title");
            snapTitle.setVisibility(View.VISIBLE);
            snapTitle.setText(Tool.ImgtoText(SnapDetailActivity.this, emotionsList, title,
                    40));
        }
    }

    private void getData()
    {
        // Fills every detail view from hashmap. It must run on the UI thread, and only after the
        // loading thread has filled the map.
        l_name.setText("姓名 :" + hashmap.get("itemName"));
        l_age.setText("年龄 :" + hashmap.get("age"));
        l_sex.setText("性别 :" + hashmap.get("sex"));
        l_time.setText((String) hashmap.get("startTime"));
        l_address.setText((String) hashmap.get("startPlace"));
        discussion_count.setText("讨论(" + hashmap.get("commentCount") + ")");
        l_joinnum.setText("参与 (" + hashmap.get("recommendCount") + ")");
        // DecimalFormat(".##") prints no integer digit for values below 1, so a "0" is prepended
        // under 1 km. For example, 850 m gives 0.85, formatted as ".85" and shown as "0.85km";
        // 2500 m gives 2.5 and shows "2.5km".
        DecimalFormat df = new DecimalFormat(".##");
        float distance =
                AMapUtils.calculateLineDistance(new LatLng(HomePageActivity.Homell.latitude,
                        HomePageActivity.Homell.longitude), new LatLng((Double) hashmap
                        .get("LostLatitude"), (Double) hashmap.get("LostLongitude")));
        boolean isOverKm = distance / 1000.0 > 1.0 ? true : false;
        l_distance.setText((isOverKm ? "" : "0") + df.format(distance / 1000.0) + "km");
        ((TextView) findViewById(R.id.textViewdec)).setText((String) hashmap.get("dec"));
        String str = null;
        // Status codes 1 to 5 become the in-progress, joined, paused, found and timed-out labels,
        // each after the same "状态 :" prefix.
        switch ((Integer) hashmap.get("status")) {
        case 1:
            str = "状态 :正在进行";
            l_state.setText(str);

            break; // 正在寻找
        case 2:
            str = "状态 :已经参加";
            l_state.setText(str);

            break;
        case 3:
            str = "状态 :暂停";
            l_state.setText(str);

            break;
        case 4:
            str = "状态 :已找到";
            l_state.setText(str);

            break; // 已找到
        case 5:
            str = "状态 :已超时";
            l_state.setText(str);

            break; // 已超时
        default:
            break;
        }

        // Status 1 colours characters 4 to 8 red. "状态 :正在进行" is 8 characters long, so the span
        // covers exactly its last four.
        if ((Integer) hashmap.get("status") == 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.RED), 4, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            l_state.setText(style);

        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // The green span starts after the same four-character prefix and covers the rest,
            // e.g. "已找到" or "暂停".
            style.setSpan(new ForegroundColorSpan(Color.GREEN), 4, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            l_state.setText(style);
        }
        // The ids travel as view tags, so the listener reads them back from the clicked view
        // instead of from hashmap.
        report_but.setTag(R.id.itemId, (Long) hashmap.get("itemId"));
        report_but.setTag(R.id.userId, (Long) hashmap.get("userId"));
        report_but.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                // Keeps the clicked item's id in the activity field.
                selectedItemId = (Long) v.getTag(R.id.itemId);
                Long userId = (Long) v.getTag(R.id.userId);
                userId.longValue();
                ConstantValue.snapUser.getUserId();
                // The share dialog receives the first picture URL, a comma-separated summary, the
                // item id as its web URL string, the item id and the bitmap cached by
                // listener_image. Any exception thrown by show is ignored.
                ShareDialog shareDialog = new ShareDialog(SnapDetailActivity.this, R.style.myDialogTheme2);
                shareDialog.setImageUrl(((ArrayList<String>) hashmap.get("picUrl")).get(0));
                shareDialog.setContent("姓名: " + (String)hashmap.get("itemName")
                        + ",年龄 :" + hashmap.get("age")
                        + ",性别 :" + (String)hashmap.get("sex")
                        + ",丢失时间: " + (String)hashmap.get("startTime")
                        + ",丢失地点: " + (String)hashmap.get("startPlace"));
                shareDialog.setWebUrl(hashmap.get("itemId")+"");
                shareDialog.setItemid((Long)hashmap.get("itemId"));
                shareDialog.setBitmap((Bitmap) pictureImg.getTag(R.id.bitmap));
                try {
                    shareDialog.show();
                }catch (Exception e){
                }
            }
        });

        // The avatar is cleared before loading so the old image does not stay visible while the
        // new one loads; listener_user then crops and rounds the result.
        if (hashmap.get("headUrl") != null) {
            userImg.setImageBitmap(null);
            imageLoader.displayImage((String) hashmap.get("headUrl"), userImg, listener_user);
        } else {
            userImg.setImageBitmap(null);
        }
        userImg.setClickable(true);
        // The userId is read back from this tag on click and unboxed to open that user's profile.
        userImg.setTag(hashmap.get("userId"));
        userImg.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                long userId = (Long) v.getTag();
                Intent intent = new Intent(SnapDetailActivity.this, OtherProfileActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);

            }
        });
        int width = 0, height = 0;
        // The picture is loaded and made clickable only when the URL list and both dimensions are
        // present; otherwise it is only cleared.
        if (hashmap.get("picUrl") != null && hashmap.get("picWidth") != null
                && hashmap.get("picHeight") != null) {
            width = (Integer) hashmap.get("picWidth");
            height = (Integer) hashmap.get("picHeight");

            pictureImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same map-or-end routing as snap_list_item1, but this summary also includes
                    // the participant count.
                    Intent intent = new Intent(SnapDetailActivity.this,
                            NewMapActivity.class);

                    intent.putExtra("itemId", (Long) hashmap.get("itemId"));
                    intent.putExtra("status", (Integer) hashmap.get("status"));
                    intent.putExtra("headUrl", ((ArrayList<String>) hashmap
                            .get("picUrl")).get(0));
                    intent.putExtra("itemName", (String) hashmap.get("itemName"));
                    intent.putExtra("from", "show");
                    intent.putExtra("pubTime", (String) hashmap.get("pubTime"));
                    intent.putExtra("userName", (String) hashmap.get("userName"));
                    intent.putExtra("userId", (Long) hashmap.get("userId"));
                    intent.putExtra("LostLatitude", (Double) hashmap.get("LostLatitude"));
                    intent.putExtra("LostLongitude", (Double) hashmap.get("LostLongitude"));
                    intent.putExtra("telephone",(String)hashmap.get("telephone"));
                    intent.putExtra("lostplace", (String) hashmap.get("startPlace"));
                    String str = "姓名 :" + hashmap.get("itemName") +
                            "\n年龄 :" + hashmap.get("age") +
                            "\n性别 :" + hashmap.get("sex") +
                            "\n时间 :" + hashmap.get("startTime") +
                            "\n地点 :" + hashmap.get("startPlace") +
                            "\n特征 :" +hashmap.get("dec") +
                            "\n参与人数 :" + hashmap.get("recommendCount");
                    intent.putExtra("str",str);

                    System.out.println("mapbundleaaaaaaaaaa" + str);

                    if ((Integer) hashmap.get("status") == 4
                            || (Integer) hashmap.get("status") == 5) {
                        Intent intent1 = new Intent(SnapDetailActivity.this,
                                EndActivity.class);
                        intent1.putExtra("itemId", (Long) hashmap.get("itemId"));
                        intent1.putExtra("status", (Integer) hashmap.get("status"));
                        startActivity(intent1);

                    } else {

                        startActivity(intent);
                        HomePageActivity.global_itemId = (Long) hashmap.get("itemId");
                    }
                }
            });

            // Cleared first for the same reason as the avatar; only the first URL of picUrl is
            // displayed.
            pictureImg.setImageBitmap(null);

            imageLoader.displayImage(
                    ((ArrayList<String>) hashmap.get("picUrl")).get(0), pictureImg,
                    listener_image);

        } else {
            pictureImg.setImageBitmap(null);
        }
        // A missing name or time shows empty text rather than "null".
        if (hashmap.get("userName") != null) {
            userName.setText((String) hashmap.get("userName"));
        } else {
            userName.setText("");
        }

        if (hashmap.get("startTime") != null) {
            time.setText((String) hashmap.get("startTime"));
        } else {
            time.setText("");
        }
    }

    /**
     * 获取数据的线程
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Message 0 shows the loading layout before the remote call blocks this thread.
            myHandler.sendEmptyMessage(0);

            FindClient finClient = new FindClient();
            // 进行第一次获取数据
            try
            {
                System.out.println("----------itemId====" + itemId);
                // 调用远程服务
                snapItem = finClient.client.getChildDetail(itemId);
                System.out.println("llllsnap" + snapItem + "itemId" + itemId);
                // getChildDetail returning item id 0 means the item does not exist, which message
                // 11 reports.
                if (snapItem.getItemId() != 0)
                {
                    hashmap = new HashMap<String, Object>();
                    hashmap.put("itemId", snapItem.getItemId());
                    hashmap.put("userId", snapItem.getUserId());
                    hashmap.put("itemName", snapItem.getItemName());
                    hashmap.put("userName", snapItem.getUserName());
                    hashmap.put("headUrl", snapItem.getHeadUrl());
                    hashmap.put("picUrl", snapItem.getPicsUrl());
                    hashmap.put("picWidth", snapItem.getItemWidth());
                    hashmap.put("picHeight", snapItem.getItemHeight());
                    // pubTime drops its last two characters, so a 21-character value keeps its
                    // first 19. startTime below is copied whole, because substring from 0 to
                    // length returns the full string.
                    hashmap.put("pubTime", snapItem.getPubTime().substring(0,snapItem.getPubTime().length()-2));
                    hashmap.put("recommendCount", snapItem.getJoinCount());
                    hashmap.put("commentCount", snapItem.getCommentCount());
                    hashmap.put("status", snapItem.getStatus());

                    hashmap.put("startPlace",snapItem.getLostPlace());
                    hashmap.put("dec",snapItem.getItemDesc());
                    hashmap.put("telephone",snapItem.getPhoneNum());
                    hashmap.put("LostLatitude", snapItem.getLostLatitude());
                    hashmap.put("LostLongitude", snapItem.getLostLongitude());
                    hashmap.put("age",snapItem.getItemAge());
                    hashmap.put("sex",snapItem.getItemGender());
                    hashmap.put("startTime",snapItem.getLostTime().substring(0, snapItem.getLostTime().length()));
                    // Message 2 is posted only after every entry is in place, so getData sees a
                    // complete map.
                    myHandler.sendEmptyMessage(2);

                } else
                {
                    myHandler.sendEmptyMessage(11);
                }
            } catch (Exception e)
            {
                // Any exception, including a null pubTime or lostTime hitting substring, ends in
                // message 3.
                e.printStackTrace();
                System.out.println("-------MESSAGE-----" + e.getMessage());
                myHandler.sendEmptyMessage(3);
            }

            // The close and message 1 run after both success and failure, so the loading layout is
            // always replaced by the detail layout.
            finClient.thc.close();
            myHandler.sendEmptyMessage(1);
        }
    };


    /**
     * 收藏的线程
     */
    private Runnable runnable_collect = new Runnable()
    {
        @Override
        public void run()
        {   myHandler.sendEmptyMessage(17);
            // The drawing cache of the picture view supplies the bitmap to save. When it is null,
            // message 14 is posted and the cache is turned off again.
            pictureImg.setDrawingCacheEnabled(true);
            Bitmap mBitmap = pictureImg.getDrawingCache();
            if (mBitmap == null)
            {
                myHandler.sendEmptyMessage(14);
                pictureImg.setDrawingCacheEnabled(false);
            } else
            {
                // Saves the bitmap into the album folder named here, passing the picUrl entry to
                // saveBmpToSd and then to scanPhotoGet, and posts 16 when done.
                ImageFileCache mImageFileCache = new ImageFileCache("宝宝收藏");
                mImageFileCache.saveBmpToSd(mBitmap, (String) hashmap.get("picUrl"));
                ImageUtil.scanPhotoGet((String) hashmap.get("picUrl"), SnapDetailActivity.this);
                myHandler.sendEmptyMessage(16);
            }

        }
    };

    @Override
    public void onClick(View v)
    {
        // Handles two action-bar menu ids: menu3 opens SettingActivity and menu1 opens
        // PictureFactroyEnterActivity. Any other id is ignored.
        switch (v.getId()) {
        case R.actionbar.menu3:
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            break;
        case R.actionbar.menu1:
            intent = new Intent(this, PictureFactroyEnterActivity.class);
            startActivity(intent);
            break;
        }
    }
}
