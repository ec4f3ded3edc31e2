/*
 * Shows the signed-in user's records as scrolling lists. With the type extra 1 it offers a find
 * tab and a snap tab of the user's published items; any other value shows a single list of joined
 * items. Each list fills page by page on worker threads through FindClient.getMyFindPage. The rows
 * go as maps to the main-thread handler, which appends them, while empty or failed pages go to
 * myHandler. Three inner adapters bind those maps to rows and wire buttons for auditing, calling,
 * closing, sharing, commenting and opening the map, picture or end screens. The join button
 * fetches joiners and remaining time off the main thread, fills intentintent through loadBundle
 * and lets myHandler choose the next screen, so the fields these paths share must be set before
 * each message is posted.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.JoinFindActivity;
import com.lorvitix.activity.NewMapActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.LoadingView;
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

/**
 * 我参加的，我发布的信息
 */
public class MyJoinAndPublish extends Activity {

	/**
	 * Picture of the last row opened or joined. It is read from the keyed tag R.id.bitmap on the
	 * row's picture view, which listener_image sets once a download completes, so it is null until
	 * then. Being public and static, it stays set after this activity finishes and any class can
	 * read it.
	 */
	public static Bitmap bitmap;
	/**
	 * listView holds the joined rows when type isn't 1 and the find rows when it is. snaplistView
	 * is only wired up in the type 1 branch.
	 */
	private ListView listView,snaplistView;
	/**
	 * Row maps for listView, keyed by strings such as "itemId", "status", "picUrl" and
	 * "CheckStatus". The same list object is handed to JoinAdapter or MyPubAdapter, and it is only
	 * changed on the main thread.
	 */
	private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String, Object>>();
	/**
	 * Row maps for the snap tab, shared with SnapAdapter by reference. Snap rows carry no "age" or
	 * "sex" keys, and SnapAdapter never reads them.
	 */
	private ArrayList<HashMap<String, Object>> snaplistData=new ArrayList<HashMap<String, Object>>();
	/**
	 * intent is rebuilt by each row or picture click and started from that click's local handler.
	 * intentintent is created by the join click, filled by loadBundle on the worker thread and
	 * started or retargeted by myHandler case 77.
	 */
	private Intent intent,intentintent;
	/**
	 * Assigned the ImageLoader singleton by whichever adapter constructor runs, before any getView
	 * call uses it.
	 */
	private ImageLoader imageLoader;
	/**
	 * Page counters start at 1: currentPage serves the joined list, findpage the published find
	 * list and snappage the snap list. Each loader advances its own counter once its request
	 * returns.
	 */
	private int currentPage=1,findpage=1,snappage=1,type=1;
	/**
	 * Position of the row whose join button, body or picture was tapped last.
	 */
	private int clicked_page;
	private GridHolder holder;
	private HashMap<String, Object> hashmap;
	/**
	 * Joiners of the tapped item, written by the join click's worker thread and read by myHandler
	 * case 77. It is set to null when the lookup throws a TException.
	 */
	private List<JoinerPosition> participator;
	/**
	 * Lost location of the tapped row, copied on the main thread before the join lookup starts.
	 * Case 77 measures its distance from the home location.
	 */
	private double lostlatitude,lostlongitude;
	/**
	 * Spinner shown while the join lookup runs. The worker thread dismisses it whatever the result
	 * was.
	 */
	private ProgressDialog pdialog;
	private LoadingView loadingview;
	/**
	 * Reset to false at the start of each case 77 decision, and set true once the current user's
	 * id appears among the joiners.
	 */
	private boolean have=false;
	private String titlestr;
	private int publishtype=1;
	private long selectedItemId =0 ;
	private int selectedPushId=0;
	private int selectedposition=0;
	/**
	 * True until the snap tab is first shown, so the first snap page loads on demand rather than
	 * in onCreate.
	 */
	private boolean isSnap=true;
	/**
	 * Footers added by the last empty published result. myHandler keeps them so it can remove the
	 * old one before adding a new one, which leaves a single end marker.
	 */
	private View pubView,snapView;
	
	/**
	 * Id of the last tapped item. Case 77 passes it to EndActivity when the item has no time left.
	 */
	private long itemId ;
	/**
	 * Remaining time returned by getItemRemainingTime for the join flow. The row-body and picture
	 * clicks set it to 1 before posting message 78, so their handlers take the branch that opens
	 * the map or picture screen.
	 */
	private long remain ;
	
	private SnapAdapter snapadapter;
	private MyPubAdapter mypubadapter;
	private JoinAdapter joinadapter;
	
	/**
	 * The type extra arrives as a string and is parsed to an int. A missing extra makes
	 * Integer.parseInt throw NumberFormatException before any view is wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView. Android throws if the window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinpub);
		
		listView = (ListView) findViewById(R.id.jplist);
		snaplistView = (ListView) findViewById(R.id.snaplist);
		
		Intent intent1 = getIntent();
		type = Integer.parseInt(intent1.getStringExtra("type"));
		System.out.println("jp type : "+type);
		
		loadingview=(LoadingView)findViewById(R.id.loading_view);
		// The spinner stays up until the first message for the first load reaches handler or
		// myHandler, each of which closes it.
		showloadingview();
		// Type 1 hides the menu and title text and shows the two-tab header. The home area in both
		// branches just finishes the activity.
		if(type==1){
			System.out.println("publish type 1");
			((TextView) findViewById(R.actionbar.menuBut)).setVisibility(View.GONE);
			((TextView) findViewById(R.actionbar.homeText)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.publish_title)).setVisibility(View.VISIBLE);
			
			RelativeLayout home = (RelativeLayout)findViewById(R.actionbar.home);
			home.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					MyJoinAndPublish.this.finish();
				}
			});
			// Only the find tab loads here. The snap tab waits for its first tap, which isSnap
			// guards.
			getPublishFindData();
			
			final LinearLayout find_layout = (LinearLayout)findViewById(R.id.act_find);
			final LinearLayout snap_layout = (LinearLayout)findViewById(R.id.act_snap);
			final TextView find_tv = (TextView)findViewById(R.id.find_tv);
			final TextView snap_tv = (TextView)findViewById(R.id.snap_tv);
			// A tab tap only swaps the pressed and default backgrounds, text colours and list
			// visibility. It never reloads the rows already fetched.
			find_layout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// new_bg_color marks the selected tab's text, and the other tab's text goes
					// white.
					ColorStateList duibi_csl = MyJoinAndPublish.this.getResources().getColorStateList(R.color.new_bg_color);
					find_layout.setBackgroundResource(R.drawable.mtitle_list_press_left);
					find_tv.setTextColor(duibi_csl);
					snap_layout.setBackgroundResource(R.drawable.mtitle_list_default_right);
					snap_tv.setTextColor(Color.WHITE);
					listView.setVisibility(View.VISIBLE);
					snaplistView.setVisibility(View.GONE);
				}	
			});
			
			snap_layout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					ColorStateList more_csl = MyJoinAndPublish.this.getResources().getColorStateList(R.color.new_bg_color);
					find_layout.setBackgroundResource(R.drawable.mtitle_list_default_left);
					find_tv.setTextColor(Color.WHITE);
					snap_layout.setBackgroundResource(R.drawable.mtitle_list_press_right);
					snap_tv.setTextColor(more_csl);
					listView.setVisibility(View.GONE);
					snaplistView.setVisibility(View.VISIBLE);
					// 随拍列表只在第一次切换时加载
					if (isSnap) {
						// isSnap is cleared before the request starts, so tapping the tab again
						// does not ask for the first page twice. Later pages come from the snap
						// list's scroll listener.
						isSnap = false;
						getPublishSnapData();
					}
				}
			});
		
			// When scrolling stops with the last position visible, the next find page is
			// requested. Each such stop starts one more request, and findpage advances only after
			// the server call returns.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch(scrollState){
						case SCROLL_STATE_IDLE:
							// getCount counts rows plus footers. With ten rows and no footer, the
							// request fires once position 9 is the last visible one when scrolling
							// stops. A list short enough to fit on screen asks again on every
							// stop.
							if(view.getLastVisiblePosition()==view.getCount()-1){
								getPublishFindData();
							}
							break;
						case SCROLL_STATE_TOUCH_SCROLL:
							break;
						case SCROLL_STATE_FLING:
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
				
			});
			
			snaplistView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch(scrollState){
						case SCROLL_STATE_IDLE:
							// The same end-of-list check as the find list, but it feeds
							// getPublishSnapData, and through it snappage.
							if(view.getLastVisiblePosition()==view.getCount()-1){
								getPublishSnapData();
							}
							break;
						case SCROLL_STATE_TOUCH_SCROLL:
							break;
						case SCROLL_STATE_FLING:
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
				
			});
		}
		else{
			
			// Any type other than 1 shows the joined list under a text title, and that type value
			// also goes to the server as the query kind.
			titlestr="我参加的";
			
			TextView t = ((TextView) findViewById(R.actionbar.homeText));
			// Clearing the compound drawables leaves the title as plain text with no icon beside
			// it.
			t.setCompoundDrawables(null, null, null, null);
			t.setText(titlestr);
			((TextView) findViewById(R.actionbar.menuBut)).setVisibility(View.GONE);
			RelativeLayout home = (RelativeLayout)findViewById(R.actionbar.home);
			home.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					MyJoinAndPublish.this.finish();
				}
			});
			
			getlistdata();
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
	
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch(scrollState){
						case SCROLL_STATE_IDLE:
							// The same end-of-list paging as the published lists, driving
							// getlistdata and currentPage.
							if(view.getLastVisiblePosition()==view.getCount()-1){
								getlistdata();
							}
							break;
						case SCROLL_STATE_TOUCH_SCROLL:
							break;
						case SCROLL_STATE_FLING:
							break;
					}
				}
	
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
				
			});
		}
		
	}
	
	/**
	 * Fills intentintent with the tapped row's details for the join screen or the map screen. It
	 * runs on the join click's worker thread after that click has created intentintent, and
	 * myHandler starts the intent only after message 77 arrives. An empty "picUrl" list makes
	 * get(0) throw IndexOutOfBoundsException.
	 */
	private void loadBundle(int position){
		// The bundle carries only itemId and userId, plus "from". It is attached to the intent and
		// published through ConstantValue.bundle only when the row's view can still be found.
		Bundle bundle = new Bundle();
		bundle.putLong("itemId", (Long)listData.get(position).get("itemId"));
		bundle.putLong("userId", (Long) listData.get(position).get("userId"));
		
		intentintent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
		intentintent.putExtra("status", (Integer)listData.get(position).get("status"));			
		// The "headUrl" extra takes the first picture URL, not the poster's avatar URL that the
		// row map keeps under the same key.
		intentintent.putExtra("headUrl",((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
		intentintent.putExtra("itemName", (String)listData.get(position).get("itemName"));
		intentintent.putExtra("from", "show");
		intentintent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
		intentintent.putExtra("userName", (String)listData.get(position).get("userName"));
		intentintent.putExtra("userId", (Long) listData.get(position).get("userId"));
		intentintent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
		intentintent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
		intentintent.putExtra("telephone", (String) listData.get(position).get("telephone"));
		intentintent.putExtra("lostplace", (String) listData.get(position).get("startPlace"));
		
		// All whitespace is stripped from the description, so "red coat\n blue hat" becomes
		// "redcoatbluehat". The stripped text feeds both "str" and "shareDialogContent".
		String desc = listData.get(position).get("dec").toString().replaceAll("\\s+", "");
		// "str" lists the fields one per line for display, while "shareDialogContent" joins the
		// same fields with commas for sharing.
		String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"+
                listData.get(position).get("age") + "\n" + "性别 :" +
                listData.get(position).get("sex") + "\n" + "丢失时间 :" +
                listData.get(position).get("startTime") + "\n" + "丢失地点 :" +
                listData.get(position).get("startPlace") + "\n" + "特征 :" + desc ;
		intentintent.putExtra("str", str);
		
		intentintent.putExtra("shareDialogContent", "姓名 :" + ( String ) listData.get(position).get("itemName") + ","
                + "年龄 :" + listData.get(position).get("age").toString() + ","
                + "性别 :" + ( String ) listData.get(position).get("sex") + ","
                + "时间: " + ( String ) listData.get(position).get("startTime") + ","
                + "丢失地点: " + ( String ) listData.get(position).get("startPlace") + ","
                + "特征: " + desc) ;
		intentintent.putExtra("shareDialogImageUrl", ((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
		// The web URL extra is just the item id as text. For example, 1024 becomes "1024".
		intentintent.putExtra("shareDialogWebUrl", String.valueOf(listData.get(position).get("itemId")));
		// getView tags each row view with its position through setTag(Object), so this finds the
		// row only while it is on screen. If it has scrolled away, view is null, bitmap keeps its
		// old value and no bundle is attached.
		View view = listView.findViewWithTag(position);
		if(view != null){
    		// The bitmap is the one listener_image stored on the picture view. It is null if that
    		// download has not completed.
    		bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);   		
    		bundle.putString("from", "show");
    		intentintent.putExtras(bundle);
    		ConstantValue.bundle = bundle;
		}
	}
	
	/**
	 * Fetches one page of the user's published find records (second argument 1, ten per page) on a
	 * worker thread. It passes the rows with message 2 to handler, which appends them to listData
	 * on the main thread. A null or empty page, or a failed call, sends message 2 to myHandler.
	 */
	private void getPublishFindData() {
		// The server call and the map building run off the main thread. Only the finished rows
		// list crosses to the main thread, inside the message.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("getPublishFindData start");
				// Each request uses its own FindClient, and the finally block calls close on its
				// thc whether the call succeeded or threw.
				FindClient findClient = new FindClient();
				try {
					List<ChildItem> children = findClient.client
							.getMyFindPage(ConstantValue.snapUser.getUserId(), 1, 10, findpage);
					// The counter moves on even when the page comes back empty. If page 3 is
					// empty, the next scroll asks for page 4. A call that throws leaves the
					// counter where it was.
					findpage++;
					if(children ==null || children.size()==0){
						// myHandler shows the empty toast and footer only when listData has no
						// rows yet. A later empty page just closes the spinner.
						myHandler.sendEmptyMessage(2);
					}

					else {
						ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < children.size(); i++) {
							HashMap<String, Object> hashmap = new HashMap<String, Object>();
							hashmap.put("itemId", children.get(i).getItemId());
							hashmap.put("userId", children.get(i).getUserId());
							hashmap.put("itemName", children.get(i).getItemName());
							hashmap.put("userName", children.get(i).getUserName());
							hashmap.put("headUrl", children.get(i).getHeadUrl());
							hashmap.put("picUrl", children.get(i).getPicsUrl());
							hashmap.put("picWidth", children.get(i).getItemWidth());
							hashmap.put("picHeight", children.get(i).getItemHeight());
							// Drops the last two characters of the publish time, so a 21-character
							// string keeps its first 19. A string shorter than two characters
							// throws. The exception is caught below, which drops the page and
							// sends message 2 to myHandler.
							hashmap.put(
									"pubTime",
									children.get(i)
											.getPubTime()
											.substring(
													0,
													children.get(i).getPubTime()
															.length() - 2));
							// "recommendCount" and "joinCount" both take getJoinCount. The
							// adapters show the first in l_joinnum and the second in
							// textViewjoinnumber.
							hashmap.put("recommendCount", children.get(i).getJoinCount());
							hashmap.put("commentCount", children.get(i).getCommentCount());
							hashmap.put("status", children.get(i).getStatus());
							hashmap.put("startPlace", children.get(i).getLostPlace());
							hashmap.put("dec", children.get(i).getItemDesc());
							hashmap.put("telephone", children.get(i).getPhoneNum());
							hashmap.put("LostLatitude", children.get(i).getLostLatitude());
							hashmap.put("LostLongitude", children.get(i).getLostLongitude());
							hashmap.put("age", children.get(i).getItemAge());
							hashmap.put("sex", children.get(i).getItemGender());
							hashmap.put("CheckStatus", children.get(i).getCheckStatus());
							hashmap.put("joinCount", children.get(i).getJoinCount());
							// This substring runs from 0 to the full length, so the lost time is
							// kept whole here. The snap loader trims two characters from the same
							// field.
							hashmap.put("startTime", 
								children.get(i).getLostTime().substring(0,children.get(i).getLostTime().length()));
							
							rows.add(hashmap);
						}
						// obtainMessage with what 2 routes the rows to the branch that builds or
						// notifies MyPubAdapter.
						handler.obtainMessage(2, rows).sendToTarget();// 向Handler中发送消息,更新UI
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure is treated like an empty page, so the spinner closes and an empty
					// list gets its footer.
					myHandler.sendEmptyMessage(2);
				} finally {
					findClient.thc.close();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Fetches one page of the user's published snap records (second argument 3, ten per page) into
	 * snaplistData. It signals with message 3: to handler with rows, which appends them on the
	 * main thread, to myHandler without or on failure.
	 */
	private void getPublishSnapData(){
		// It runs the same worker-thread pattern as getPublishFindData, but the results land in
		// snaplistData and go to SnapAdapter through message 3.
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				FindClient findClient=new FindClient();
				try {
					// This is the same paging as findpage, with its own counter, so the two tabs
					// page independently.
					List<ChildItem> snapchildren=findClient.client.getMyFindPage(ConstantValue.snapUser.getUserId(), 3, 10, snappage);
					// snappage advances after every returned call, including an empty one, just as
					// findpage does.
					snappage++;
					if(snapchildren ==null || snapchildren.size()==0){
						myHandler.sendEmptyMessage(3);
					}
					else {
						ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						for(int i=0;i<snapchildren.size();i++){
							ChildItem item=snapchildren.get(i);
							HashMap<String, Object> hashmap=new HashMap<String,Object>();
							hashmap.put("itemId", item.getItemId());
							hashmap.put("userId", item.getUserId());
							hashmap.put("discuss_num", item.getCommentCount());
							// For snap rows, "itemName" is filled from the description rather than
							// the item name.
							hashmap.put("itemName", item.getItemDesc());
							hashmap.put("userName", item.getUserName());
							hashmap.put("headUrl", item.getHeadUrl());
							hashmap.put("picUrl", item.getPicsUrl());
							hashmap.put("picWidth", item.getItemWidth());
							hashmap.put("picHeight", item.getItemHeight());
							// Two characters are cut from the publish time, as in the find loader.
							// A time shorter than two characters throws, and the catch then
							// reports message 3 to myHandler.
							hashmap.put("pubTime", item.getPubTime().substring(0, item.getPubTime().length()-2));
							hashmap.put("recommendCount", item.getJoinCount());
							hashmap.put("commentCount", item.getCommentCount());
							hashmap.put("status", item.getStatus());
							hashmap.put("startPlace", item.getLostPlace());
							hashmap.put("telephone", item.getPhoneNum());
							hashmap.put("LostLatitude", item.getLostLatitude());
							hashmap.put("LostLongitude", item.getLostLongitude());
							hashmap.put("dec", item.getItemDesc());
							hashmap.put("CheckStatus", item.getCheckStatus());
							// Unlike the find and joined loaders, the lost time here also loses
							// its last two characters.
							hashmap.put("startTime", 
									item.getLostTime().substring(0,item.getLostTime().length()-2));		
									
							rows.add(hashmap);
						}
						handler.obtainMessage(3, rows).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure falls back to myHandler, where the empty-list footer appears only
					// if no snap rows were loaded before.
					myHandler.sendEmptyMessage(3);
				} finally {
					findClient.thc.close();
				}
			}
		});
		thread.start();
	}
		
	/**
	 * Fetches one page of the joined list, passing the activity's type as the query argument. Rows
	 * go into the same listData the find tab uses, appended on the main thread. It signals with
	 * message 1.
	 */
	private void getlistdata(){	
		// The joined list reuses listData and listView, which is safe only because type 1 never
		// starts this loader.
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {	
				System.out.println("getlistdata start");
				FindClient findClient=new FindClient();
				try {
					// Any exception here, including one from a short time string, ends the page.
					// Message 1 then goes to myHandler, which closes the loading view.
					List<ChildItem> children=findClient.client.getMyFindPage(ConstantValue.snapUser.getUserId(), type, 10, currentPage);
					// currentPage advances for every returned call, empty or not, and stays put
					// when the call throws.
					currentPage++;
					System.out.println("getlistdata children : "+String.valueOf(children));
					if(children ==null || children.size()==0){
						myHandler.sendEmptyMessage(1);
					}
					
					else {
						System.out.println("children size : "+children.size());
						// The keys match those built by getPublishFindData, because JoinAdapter
						// and MyPubAdapter read the same map layout.
						ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						for(int i=0;i<children.size();i++){
							HashMap<String, Object> hashmap=new HashMap<String,Object>();
							hashmap.put("itemId", children.get(i).getItemId());
							hashmap.put("userId", children.get(i).getUserId());
							hashmap.put("itemName", children.get(i).getItemName());
							hashmap.put("userName", children.get(i).getUserName());
							hashmap.put("headUrl", children.get(i).getHeadUrl());
							hashmap.put("picUrl", children.get(i).getPicsUrl());
							hashmap.put("picWidth", children.get(i).getItemWidth());
							hashmap.put("picHeight", children.get(i).getItemHeight());
							hashmap.put("pubTime", children.get(i).getPubTime().substring(0, children.get(i).getPubTime().length()-2));
							hashmap.put("recommendCount", children.get(i).getJoinCount());
							hashmap.put("commentCount", children.get(i).getCommentCount());
							hashmap.put("status",children.get(i).getStatus());
							hashmap.put("startPlace", children.get(i).getLostPlace());
							hashmap.put("dec", children.get(i).getItemDesc());
							hashmap.put("telephone", children.get(i).getPhoneNum());
							hashmap.put("LostLatitude", children.get(i).getLostLatitude());
							hashmap.put("LostLongitude", children.get(i).getLostLongitude());
							hashmap.put("age", children.get(i).getItemAge());
							hashmap.put("sex", children.get(i).getItemGender());
							hashmap.put("CheckStatus", children.get(i).getCheckStatus());
							hashmap.put("joinCount", children.get(i).getJoinCount());
							// Subtracting zero keeps the lost time whole, which matches the find
							// loader.
							hashmap.put("startTime", children.get(i).getLostTime().substring(0,children.get(i).getLostTime().length()-0));
							
							rows.add(hashmap);
						}
						// Message 1 makes handler build JoinAdapter the first time and notify it
						// afterwards.
						handler.obtainMessage(1, rows).sendToTarget();//向Handler中发送消息,更新UI
					}									
				} catch (Exception e) {
					// Unlike the other loaders, this catch drops the exception without printing
					// it. myHandler only learns that the page ended.
					myHandler.sendEmptyMessage(1);
				}finally {
					findClient.thc.close();
				}
			}
		});
		thread.start();
	}
		
	/**
	 * Created on the main thread, so adapter work runs there even though the loaders run on worker
	 * threads. Codes 1, 2 and 3 pick the joined, find and snap adapter. The adapter is built for
	 * the first non-empty page and only notified for later ones, since it holds the same list
	 * object the rows are appended to.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the rows list built by the worker thread. It is appended here on the main
			// thread, so the adapter never sees listData change while it is drawing.
			if (msg.what==1) {
				listData.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// myHandler sets the adapter to null when a list ends empty. The next non-empty
				// page therefore builds a fresh adapter rather than notifying the old one.
				if (listView.getAdapter() == null) {
					joinadapter = new JoinAdapter(MyJoinAndPublish.this, listData,
							listView);
					listView.setAdapter(joinadapter);
				}else{
					joinadapter.notifyDataSetChanged();
				}				
			}
			else if (msg.what==2) {
				listData.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				if (listView.getAdapter() == null) {
					mypubadapter = new MyPubAdapter(MyJoinAndPublish.this, listData,
							listView);
					listView.setAdapter(mypubadapter);
				}else{
					mypubadapter.notifyDataSetChanged();
				}				
			}
			else if (msg.what==3) {
				// Snap rows go to their own list and view, so paging the snap tab never disturbs
				// the find rows.
				snaplistData.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				if (snaplistView.getAdapter() == null) {
					snapadapter = new SnapAdapter(MyJoinAndPublish.this, snaplistData,
							snaplistView);
					snaplistView.setAdapter(snapadapter);
				}else{
					snapadapter.notifyDataSetChanged();
				}				
			}
			// Each delivered page closes the spinner, and closing it again on later pages has no
			// further visible effect.
			closeloadingview();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Created on the main thread, so empty-page handling and the case 77 decision can touch views
	 * and start activities. Codes 1 to 3 mirror handler's codes for empty or failed pages, and 77
	 * comes from the join click's worker thread.
	 */
	Handler myHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeloadingview();
				// Only a list with no rows at all gets the toast and end footer. Once any page has
				// loaded, a later empty page just hides the spinner.
				if(listData.size()==0){
					Toast.makeText(MyJoinAndPublish.this, "您没有参加的信息", Toast.LENGTH_SHORT).show(); 
					// The end footer is added and the adapter cleared, so the list shows only the
					// footer. getFooterView keeps no reference, so this footer is never removed
					// here.
					listView.addFooterView(getFooterView());	
					listView.setAdapter(null);
				}
				break;
			case 2:
				closeloadingview();
				if(listData.size()==0){
					Toast.makeText(MyJoinAndPublish.this, "您没有发布的寻人信息", Toast.LENGTH_SHORT).show(); 
					// Removing the previous footer first means that repeated empty results, such
					// as from scrolling, still leave just one end marker.
					if(pubView!=null){
						listView.removeFooterView(pubView);
					}
					listView.addFooterView(getPubFooterView());	
					listView.setAdapter(null);
				}
				break;
			case 3:
				closeloadingview();
				if(snaplistData.size()==0){
					Toast.makeText(MyJoinAndPublish.this, "您没有发布的随拍信息", Toast.LENGTH_SHORT).show(); 
					if(snapView!=null){
						snaplistView.removeFooterView(snapView);
					}
					// It mirrors case 2 for the snap list, using the snapView reference.
					snaplistView.addFooterView(getSnapFooterView());	
					snaplistView.setAdapter(null);
				}
				break;
			// Decides the outcome of a join tap once loadBundle has filled intentintent and
			// participator holds at least one joiner. The distance is the straight-line metres
			// between HomePageActivity.Homell and the lost location stored by the click.
			case 77:
				float distance = AMapUtils.calculateLineDistance(new LatLng(
                            HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude), new LatLng(
                                    lostlatitude, lostlongitude));

                    // 超出范围时改为打开地图页
                    if(distance>ConstantValue.distance){
                        // Beyond ConstantValue.distance, the same extras go to NewMapActivity
                        // instead of the join screen, with geographicRange set to false.
                        ComponentName mComponentName = new ComponentName(
                                MyJoinAndPublish.this, NewMapActivity.class);
                        intentintent.setComponent(mComponentName);
                        intentintent.putExtra("geographicRange",false);
                        startActivity(intentintent);
                    }else{                    
      				have = false;
                    // A linear scan stops at the first joiner whose id matches the signed-in user,
                    // shows the already-joined toast and sets have.
                    for (int i = 0; i < participator.size(); i++) {
                        if (ConstantValue.snapUser.getUserId() == participator
                                .get(i).getUserId()) {
                        	have = true;
                            Toast.makeText(MyJoinAndPublish.this,
                                    "已经参加", Toast.LENGTH_SHORT).show();
                            break;
                        }

                    }
                    System.out.println("remainremainremain"+remain+have);
                    // The join screen opens only when the user hasn't joined and time remains. For
                    // example, remain 5 with no match opens JoinFindActivity, while a match opens
                    // nothing.
                    if(!have){
                      if(remain>0){
                    	  startActivity(intentintent);
                      }            
                            
                    }                    
                       System.out.println("remainremainremain"+remain);
                       // This check runs whether or not the user had joined. With remain 0, the
                       // ended toast shows and EndActivity opens with the stored itemId.
                       if(remain<=0){
                          Toast.makeText(MyJoinAndPublish.this, "事件已结束", Toast.LENGTH_SHORT).show();
                          Intent intent1=new Intent(MyJoinAndPublish.this, EndActivity.class);
                          intent1.putExtra("itemId", itemId);
                          startActivity(intent1);
                       }        
                  }
			// Case 77 has no break of its own and runs into default, which just breaks.
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Binds the joined rows in listData to snap_list_item views. Each getView reads the row map
	 * fresh and attaches new listeners, so every action works on the row's current position and
	 * data.
	 */
	public class JoinAdapter extends BaseAdapter {
		private Context context; 
		private ArrayList<HashMap<String, Object>> listData;
		private ListView listView;
		private GridHolder holder;

		/**
		 * The adapter keeps the very list that handler appends to, so notifyDataSetChanged is
		 * enough to show new pages. The constructor also sets the activity's imageLoader.
		 */
		public JoinAdapter(Context context,ArrayList<HashMap<String, Object>> listData,ListView listView) {
			this.context = context;
			this.listData = listData;
			this.listView = listView;
		    imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position is returned.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// A fresh holder is made on every call. When a view is recycled it is replaced by the
			// holder stored on that view, and the adapter's holder field always refers to the last
			// row bound.
			holder = new GridHolder();
			// ".##" drops a leading zero and keeps at most two decimals, so 0.5 formats as ".5"
			// and 3.2 as "3.2". The distance line below adds the "0" back for short distances.
			DecimalFormat df = new DecimalFormat(".##");
			if(convertView == null){
			
				// Inflating with a null parent means the row's own layout parameters from the XML
				// root are not applied.
				convertView = getLayoutInflater().inflate(R.layout.snap_list_item,null);
				holder.l_name=(TextView) convertView.findViewById(R.id.textViewname);
				holder.l_age=(TextView) convertView.findViewById(R.id.textViewage);
				holder.l_sex=(TextView) convertView.findViewById(R.id.textViewsex);
				holder.l_time=(TextView) convertView.findViewById(R.id.textViewtime);
				holder.l_address=(TextView) convertView.findViewById(R.id.textViewaddress);
				holder.l_joinnum=(TextView) convertView.findViewById(R.id.textViewjoinnumber);
				holder.l_state=(TextView) convertView.findViewById(R.id.textViewstate);
				holder.join=(LinearLayout) convertView.findViewById(R.id.join);
				holder.telephone=(LinearLayout) convertView.findViewById(R.id.telephone);
				
				holder.l_dec = (TextView) convertView.findViewById(R.id.textViewdec);
				holder.l_distance = (TextView)convertView.findViewById(R.id.textViewdistance);
				holder.userImg = (ImageView) convertView
						.findViewById(R.id.userImg);
				holder.userStatus = (ImageView) convertView
						.findViewById(R.id.userStatus);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pictureImg = (ImageView) convertView.findViewById(R.id.pictureImg);
				holder.V_pictureImg = convertView.findViewById(R.thumbnail.layout1_imageSelect);
				holder.comment_but = (LinearLayout) convertView.findViewById(R.id.comment_but);
				holder.snapPushNotificationText = (TextView)convertView.findViewById(R.id.textView1);
				holder.snapCommentLayout = (LinearLayout)convertView.findViewById(R.id.snapCommentLayout);
				holder.report_but=(ImageButton) convertView.findViewById(R.id.report_but);
				holder.audit =(Button) convertView.findViewById(R.id.audit);
				
				holder.view = convertView.findViewById(R.thumbnail.layout1_imageSelect);
				holder.snap_list_item1=(LinearLayout) convertView.findViewById(R.id.snap_list_item1);
				
				holder.discussion_count=(TextView) convertView.findViewById(R.id.discussion_count);
				holder.textViewjoinnumber=(TextView) convertView.findViewById(R.id.textViewjoinnumber);
				holder.txt_tel_close=(TextView) convertView.findViewById(R.id.txt_telphone_close);
				holder.img_tel_close=(ImageView) convertView.findViewById(R.id.img_telphone_close);
				
				// The holder is stored under a keyed tag so that the later setTag(position) for
				// findViewWithTag does not overwrite it.
				convertView.setTag(R.id.showListConvertView, holder);				
				
			}
			else {				
				holder = (GridHolder) convertView.getTag(R.id.showListConvertView);
			}

			holder.l_dec.setText((String)listData.get(position).get("dec"));
			// Comment and join counts are concatenated as-is, so a null count shows as "讨论(null)".
			holder.discussion_count.setText("讨论("+listData.get(position).get("commentCount")+")");
			holder.textViewjoinnumber.setText("参加("+listData.get(position).get("joinCount")+")");
			
			System.out.println("llllltelephone  "+position+"  "+(String)listData.get(position).get("telephone"));
			 String status = null;
            
            // CheckStatus 1, 0 and -1 each pick an audit button label. Any other value leaves the
            // label null, and setText then shows empty text.
            if((Integer)listData.get(position).get("CheckStatus")==1){
            	status = "通过";
            }
            if((Integer)listData.get(position).get("CheckStatus")==0){
            	status = "审核";
            }
            if((Integer)listData.get(position).get("CheckStatus")==-1){
            	status = "未通过";
            }
            holder.audit.setText(status);
            // The audit button depends only on HomePageActivity.audit. Rows are shown or hidden
            // together whatever their own status is.
            if(HomePageActivity.audit){
            	holder.audit.setVisibility(View.VISIBLE);
            }else{
            	holder.audit.setVisibility(View.GONE);
            }
            // The dialog wording and the first button depend on whether the row is currently
            // rejected. Both buttons send the decision to doAuditEvent on a new thread and never
            // update the row map, so the label keeps its old value until the rows are loaded
            // again.
            holder.audit.setOnClickListener(new OnClickListener(){

    			@Override
    			public void onClick(View v) {
    		    	 final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

    		              dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
    		              .withDividerColor(ConstantValue.divider_color)
    		              .withMessage((((Integer)listData.get(position).get("CheckStatus"))==-1)?"是否将此信息审核通过":"此信息是否审核通过")
    		              .withMessageColor(ConstantValue.msg_color)
    		              .withIcon(getResources().getDrawable(R.drawable.app_icon))
    		              .isCancelableOnTouchOutside(true)
    		              .withDuration(100)

    		              .withEffect(Effectstype.Fadein)
    		              .withButton1Text((((Integer)listData.get(position).get("CheckStatus"))==-1)?"否":"不通过")


    		              .withButton2Text("通过"); 
    		             
    		              if((Integer)listData.get(position).get("CheckStatus")==-1){	    				    		               
    		              }
    		              
    		              dialogBuilder.setButton1Click(new View.OnClickListener() {

                              @Override
                              public void onClick(View v) {
                            	  dialogBuilder.dismiss();
                            	  new Thread(new Runnable() {
									
									@Override
									public void run() {
										FindClient findClient = new FindClient();
										try {
											// This branch only runs when CheckStatus isn't -1, so
											// the ternary below always sends -1. The button does
											// nothing for a row that is already rejected.
											if((Integer)listData.get(position).get("CheckStatus")!=-1){
												System.out.println("doAuditEventdoAuditEvent"+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)listData.get(position).get("itemId"), ((Integer)listData.get(position).get("CheckStatus"))==-1?1:-1));
											}
										} catch (Exception e) {
											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
										} finally {
											findClient.thc.close();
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
    									
    									@Override
    									public void run() {
    										FindClient findClient = new FindClient();
    										try {
    											// Approval sends 1 unless the row is already
    											// approved, in which case a toast is posted through
    											// runOnUiThread, because this code runs on a worker
    											// thread.
    											if((Integer)listData.get(position).get("CheckStatus")!=1){
    												System.out.println("doAuditEventdoAuditEvent"+ConstantValue.snapUser.getUserId()+""+(Long)listData.get(position).get("itemId")+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)listData.get(position).get("itemId"), 1));
    											}else{
    												MyJoinAndPublish.this.runOnUiThread(new Runnable() {
    													@Override
    													public void run() {
    														Toast.makeText(MyJoinAndPublish.this, "此信息已审核通过", 400).show();
    													}
    												});
    											}
    											
    										} catch (Exception e) {
    											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
    										} finally {
    											findClient.thc.close();
    										}
    									}
    								}).start();
                                  }

                              })

                              .show();
    			}
    			
            });
	
	         // The call action starts only when the row has a telephone value. After confirmation
	         // it fires android.intent.action.CALL with a tel: URI, which places the call directly
	         // and needs the CALL_PHONE permission on Android.
	         holder.telephone.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						System.out.println("llllltelephone"+position );
						if((String)listData.get(position).get("telephone")!=null){
						final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

		  		              dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
		  		              .withDividerColor(ConstantValue.divider_color)
		  		              .withMessage("是否拨打电话:"+listData.get(position).get("telephone"))
		  		              .withMessageColor(ConstantValue.msg_color)
		  		              .withIcon(getResources().getDrawable(R.drawable.app_icon))
		  		              .isCancelableOnTouchOutside(true)
		  		              .withDuration(100)

		  		              .withEffect(Effectstype.Fadein)
		  		              .withButton1Text("取消")


		  		              .withButton2Text("确定"); 
		  		             
		  		       dialogBuilder.setButton1Click(new View.OnClickListener() {

	                              @Override
	                              public void onClick(View v) {
	                            	  dialogBuilder.dismiss();	                            	  	                    			 	                			 
	                              }

	    		              })

	    		       .setButton2Click(new View.OnClickListener() {

	                              @Override
	                              public void onClick(View v) {
	                            	  dialogBuilder.dismiss();
	                            	  Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+listData.get(position).get("telephone")));
										startActivity(intent); 
	                              }

	                          })

	                              .show();
						}
					}
	         });
			 // Starts the join flow for this row. A new intentintent targeting JoinFindActivity
			 // and the lost coordinates are set on the main thread before the worker thread runs,
			 // because loadBundle and myHandler case 77 read them later.
			 holder.join.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
							
				       intentintent = new Intent(MyJoinAndPublish.this, JoinFindActivity.class);
						   clicked_page = position;
						   System.out.println("intentintent");
						   lostlatitude = (Double)listData.get(position).get("LostLatitude");
           		   	       lostlongitude = (Double)listData.get(position).get("LostLongitude");
           		   	       // Only status 1, which this adapter labels as in progress, goes through
           		   	       // the joiner and remaining-time lookup. Every other status opens
           		   	       // EndActivity at once.
           		   	       if((Integer)listData.get(position).get("status")==1){
            		   	       pdialog = ProgressDialog.show(MyJoinAndPublish.this, null,
      							"请稍后。。。", true, true);
            			   new Thread(new Runnable() {
    							
    							@Override
    							public void run() {
    								
    								FindClient findClient = new FindClient();
    								// Two separate FindClient objects make the joiner call and the
    								// remaining-time call, and the finally block closes both.
    								FindClient c = new FindClient();
    								try {
    									// getJoinerPage receives the item id with 100 and 1, and
    									// getItemRemainingTime fills remain. Both results are then
    									// read by myHandler case 77.
    									participator = findClient.client.getJoinerPage(
          							   (Long)listData.get(position).get("itemId"),100,1);
    	          					    remain = c.client.getItemRemainingTime((Long)listData.get(position).get("itemId"));	          				    

    	          					 itemId =  (Long)listData.get(position).get("itemId");
    	          					System.out.println("participator"+String.valueOf(participator));
    								
    								} catch (TException e) {
    									participator = null;
    									e.printStackTrace();
    									System.out.println("participator"+e.getMessage());
    								}finally {
    									findClient.thc.close();
    									c.thc.close();  
    								}
    					            	
                                    // Message 77 is posted only when the item has at least one
                                    // joiner. An item nobody has joined never reaches the distance
                                    // check, and only the spinner closes.
                                    if (participator != null && participator.size() != 0) {
                                    	loadBundle(position);
                                    	myHandler.sendEmptyMessage(77);
              			  		  }  
                                    pdialog.dismiss();
    							}
            		   	       }).start();
           		  }else{
           			  
  			            Intent intent=new Intent(MyJoinAndPublish.this, EndActivity.class);
  			            intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	       	      		intent.putExtra("status",(Integer)listData.get(position).get("status"));
	                 	startActivity(intent);
           		  }
              }   		   
			});
			
			// The view is tagged with its position so that loadBundle and the share and row clicks
			// can find it through findViewWithTag.
			convertView.setTag(position);

			holder.l_name.setText("姓名 :" + (String)listData.get(position).get("itemName"));
			holder.l_age.setText("年龄 :" +listData.get(position).get("age").toString());
			holder.l_sex.setText("性别 :" +(String)listData.get(position).get("sex"));
			holder.l_time.setText( ""+(String)listData.get(position).get("startTime"));
			holder.l_address.setText( ""+(String)listData.get(position).get("startPlace"));
			// The join count appears twice, here from "recommendCount" and above from "joinCount",
			// and both were filled from getJoinCount.
			holder.l_joinnum.setText("参加("+listData.get(position).get("recommendCount")+")");
            String stu=null;
            // Status 1 to 5 picks the state text. These are the only values the span code below
            // expects.
            switch ((Integer)listData.get(position).get("status")) {
            case 1:
    			stu="状态 :正在进行";
    			holder.l_state.setText(stu);
    			break;
    		case 2:
    			stu = "状态 :已经参加";
    			holder.l_state.setText(stu);
    			break;
    		case 3:
    			stu = "状态 :暂停";
    			holder.l_state.setText(stu);
    			break;
    		case 4:
    			stu = "状态 :已找到";
    			holder.l_state.setText(stu);
    			break;
    		case 5:
    			 stu = "状态 :已超时";
    			holder.l_state.setText(stu);
    			break;
    		}
            if((Integer)listData.get(position).get("status")==1){
            	SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            	// "状态 :" is four characters, so the span from 4 to 8 covers the four characters of
            	// "状态 :正在进行" that follow the prefix, and colours the ongoing state red.
            	style.setSpan(new ForegroundColorSpan(Color.RED),4,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            	holder.l_state.setText(style);
            }else {
            	SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            	// Green from index 4 to the end colours the state after the four-character
            	// prefix, as in "状态 :已找到".
            	style.setSpan(new ForegroundColorSpan(Color.GREEN),4,stu.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            	holder.l_state.setText(style);
			}
    			
            // The item id, user id and position are stored on the button, but the click below
            // reads only the user id from them and takes the rest from the row map.
            holder.report_but.setTag(R.id.itemId,(Long)listData.get(position).get("itemId"));
            holder.report_but.setTag(R.id.userId,(Long)listData.get(position).get("userId"));
            holder.report_but.setTag(R.id.position,position);     
            // This button opens a ShareDialog with type and map_type 1. The row's downloaded
            // picture is attached, so the row has to be on screen.
            holder.report_but.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					long userId = (Long)v.getTag(R.id.userId);
					long snapUserId = ConstantValue.snapUser.getUserId();
					ShareDialog shareDialog = new ShareDialog(MyJoinAndPublish.this, R.style.myDialogTheme2);
					shareDialog.type=1;
					shareDialog.map_type = 1;
					shareDialog.setImageUrl(((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
					shareDialog.setContent("姓名 :" + ( String ) listData.get(position).get("itemName") + ","
			                + "年龄 :" + listData.get(position).get("age").toString() + ","
			                + "性别 :" + ( String ) listData.get(position).get("sex") + ","
			                + "时间: " + ( String ) listData.get(position).get("startTime") + ","
			                + "丢失地点: " + ( String ) listData.get(position).get("startPlace") + ","
			                + "特征: " + ( String ) listData.get(position).get("dec")) ;
					shareDialog.setWebUrl(String.valueOf(listData.get(position).get("itemId")));
					shareDialog.setItemid((Long)listData.get(position).get("itemId"));
					View view = listView.findViewWithTag(position);
					if(view == null){
						Toast.makeText(MyJoinAndPublish.this, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT).show();
					}else{
						Bitmap bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
						shareDialog.setBitmap(bitmap);
						// Sharing from this screen records page 3 in ConstantValue.sharepage
						// before the dialog shows, and a failure while showing it is swallowed.
						ConstantValue.sharepage=3;
						try {
							shareDialog.show();
						} catch (Exception e) {
						}
					}
				}			
			});
            
            // Opens the row's detail map. Found or timed-out rows, with status 4 or 5, go straight
            // to EndActivity. Other rows set remain to 1 and post message 78 to a handler made
            // here, which then opens NewMapActivity with the extras built below.
            holder.snap_list_item1.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					intent = new Intent(
							MyJoinAndPublish.this,
							NewMapActivity.class);
					View view = listView.findViewWithTag(position);
					if(view != null){
						bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
						clicked_page = position;
						// The local handler is created on the main thread, so message 78 is
						// handled after this click returns, by which time the intent extras are
						// all in place.
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch(msg.what){
								case 78:
									// With remain forced to 1, the map branch runs. If remain were
									// 0 or less, the row map's status would become 5 and
									// EndActivity would open.
									if(remain<=0){
				                	   Toast.makeText(MyJoinAndPublish.this, "事件已结束", Toast.LENGTH_SHORT).show();
				                	   listData.get(position).put("status", 5);
				                	   Intent intent1=new Intent(MyJoinAndPublish.this, EndActivity.class);
				                	   intent1.putExtra("itemId", (Long)listData.get(position).get("itemId"));
				                	   intent1.putExtra("status", (Integer)listData.get(position).get("status"));
				                	   startActivity(intent1);
				                }else{
				                	// The row view is looked up again at delivery time, and the
				                	// map opens only if the row is still on screen.
				                	View view = listView.findViewWithTag(position);
									if(view != null){
										bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
										startActivity(intent);
									}				                	
				                }
									break;
								}
							}					
						};
						// HomePageActivity.global_itemId is static, so the item chosen here is
						// visible to other screens once the map opens.
						HomePageActivity.global_itemId = (Long)listData.get(position).get("itemId");
						itemId=(Long)listData.get(position).get("itemId");
						intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
						intent.putExtra("headUrl",((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
						intent.putExtra("userName", (String)listData.get(position).get("userName"));
						intent.putExtra("userId", (Long)listData.get(position).get("userId"));
						intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
	                	intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
	                	intent.putExtra("telephone", (String) listData.get(position).get("telephone"));
	                	intent.putExtra("lostplace", (String) listData.get(position).get("startPlace"));
	                	String desc =listData.get(position).get("dec").toString().replaceAll("\\s+", "");
	                	String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"+
	                                 listData.get(position).get("age") + "\n" + "性别 :" +
	                                 listData.get(position).get("sex") + "\n" + "丢失时间 :" +
	                                 listData.get(position).get("startTime") + "\n" + "丢失地点 :" +
	                                 listData.get(position).get("startPlace") + "\n" + "特征 :" + desc ;
						intent.putExtra("str", str);
						intent.putExtra("shareDialogContent", "姓名 :" + ( String ) listData.get(position).get("itemName") + ","
				                + "年龄 :" + listData.get(position).get("age").toString() + ","
				                + "性别 :" + ( String ) listData.get(position).get("sex") + ","
				                + "时间: " + ( String ) listData.get(position).get("startTime") + ","
				                + "丢失地点: " + ( String ) listData.get(position).get("startPlace") + ","
				                + "特征: " + ( String ) listData.get(position).get("dec")) ;
						intent.putExtra("shareDialogImageUrl", ((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("shareDialogWebUrl", String.valueOf(listData.get(position).get("itemId")));
						System.out.println("mapbundle"+(Long) listData.get(position).get("userId"));
						if((Integer)listData.get(position).get("status")==4||(Integer)listData.get(position).get("status")==5 ){
							Intent intent=new Intent(MyJoinAndPublish.this, EndActivity.class);
	                        intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                        intent.putExtra("status", (Integer)listData.get(position).get("status"));
	                        startActivity(intent);
						}else {
							// Writing 1 here also overwrites the remain value a join lookup may
							// have stored.
							remain = 1;
							handler.sendEmptyMessage(78);
						}
					}			
				}
			});
			            
            System.out.println("llll头像加载"+listData.get(position).get("headUrl"));
			// Every recycled avatar is cleared first, so a slow download never shows the previous
			// row's face in the meantime.
			if (listData.get(position).get("headUrl") != null ) {
				holder.userImg.setImageBitmap(null);
				System.out.println("llll加载头像成功");
				imageLoader.displayImage((String)listData.get(position).get("headUrl"), holder.userImg,listener_user);

			}
			else{
				System.out.println("llll加载头像失败");
				holder.userImg.setImageBitmap(null);
			}
			
			holder.userImg.setClickable(true);
			holder.userImg.setTag(listData.get(position).get("userId"));
			// The empty listener plus setClickable(true) means avatar taps are consumed by the
			// image and do not reach the row body's click.
			holder.userImg.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
				}		
			});
			// The picture is bound only when the URL list and both size values exist. Otherwise
			// the image is cleared and no picture click is set.
			if (listData.get(position).get("picUrl") != null
					&& listData.get(position).get("picWidth") != null
					&& listData.get(position).get("picHeight") != null) {
				int width = (Integer) listData.get(position).get("picWidth");
				int height = (Integer) listData.get(position).get("picHeight");
				// 0xaaaaaaaa is an ARGB colour, a partly transparent grey that shows behind the
				// picture until the download fills it.
				holder.pictureImg.setBackgroundColor(0xaaaaaaaa);
				holder.pictureImg.setTag(R.id.picUrl, (String)((ArrayList<String>) listData.get(position).get("picUrl")).get(0));
				// Tapping the picture area opens CoverflowActivity through the same local-handler
				// pattern. Its handler checks neither remain nor the row status.
				holder.V_pictureImg.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						intent = new Intent(MyJoinAndPublish.this, CoverflowActivity.class);
						clicked_page = position;
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch(msg.what){
								case 78:				             
				                      startActivity(intent);
									break;
								}
							}					
						};
						
						HomePageActivity.global_itemId = (Long)listData.get(position).get("itemId");
						itemId=(Long)listData.get(position).get("itemId");
						intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
						intent.putExtra("headUrl",((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
						intent.putExtra("userName", (String)listData.get(position).get("userName"));
						intent.putExtra("userId", (Long)listData.get(position).get("userId"));
						intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
	                	intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
	                	intent.putExtra("telephone", (String) listData.get(position).get("telephone"));
	                	String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"+
	                                 listData.get(position).get("age") + "\n" + "性别 :" +
	                                 listData.get(position).get("sex") + "\n" + "丢失时间 :" +
	                                 listData.get(position).get("startTime") + "\n" + "丢失地点 :" +
	                                 listData.get(position).get("startPlace") + "\n" + "特征 :" + listData.get(position).get("dec") ;
						intent.putExtra("str", str);
						
						remain =1;
							handler.sendEmptyMessage(78);
					}			
				});
				holder.pictureImg.setImageBitmap(null);
				// listener_image shows the downloaded picture and stores it on the view under
				// R.id.bitmap for the share and map paths.
				imageLoader.displayImage((String)((ArrayList<String>) listData.get(position).get("picUrl")).get(0), holder.pictureImg,listener_image);
			}
			else{
				holder.pictureImg.setImageBitmap(null);
			}	
			if (listData.get(position).get("userName") != null ) {
				holder.userName.setText((String) listData.get(position).get("userName"));
		    }
			else {
				holder.userName.setText("");
			}
			
			if (listData.get(position).get("pubTime") != null ) {
				holder.time.setText((String)listData.get(position).get("pubTime"));
		    }
			else {
				holder.time.setText("");
			}
			
			// calculateLineDistance gives metres between the home location and this row's lost
			// location. Null coordinates in the row map would fail the Double unboxing.
			final float distance = AMapUtils.calculateLineDistance(new LatLng(
					                                       HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude), new LatLng(
					                                          (Double) listData.get(position).get("LostLatitude"),
					                                          (Double) listData.get(position).get("LostLongitude")));

			// Distances over 1 km print as they are, so 3200 m shows "3.2km". Shorter ones get a
			// "0" prefix, so 500 m shows "0.5km".
			holder.l_distance.setText(( distance / 1000.0 > 1 ? "" : "0" )
					                     + df.format((distance / 1000.0)) + "km");
			
			holder.comment_but.setTag(R.id.itemId, (Long)listData.get(position).get("itemId"));
			holder.comment_but.setTag(R.id.userId, (Long)listData.get(position).get("userId"));
			holder.comment_but.setTag(R.id.headUrl, (String)listData.get(position).get("headUrl"));
			holder.comment_but.setTag(R.id.userName, (String)listData.get(position).get("userName"));
			holder.comment_but.setTag(R.id.itemName, (String)listData.get(position).get("itemName"));
			holder.comment_but.setTag(R.id.pubTime, (String)listData.get(position).get("pubTime"));
			// Returning false lets the touch go on to the click listener below. The down and up
			// cases do nothing.
			holder.comment_but.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						break;
					}
					case MotionEvent.ACTION_UP: {
						break;
					}
					}
					return false;
				}				
			});
			// The comment screen gets the row's avatar URL as "headUrl" and "from" set to "show".
			// The snap adapter sends "find" instead.
			holder.comment_but.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyJoinAndPublish.this, CommentActivity.class);
					intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
					intent.putExtra("headUrl", (String)listData.get(position).get("headUrl"));
					intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
					intent.putExtra("from", "show");
					intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
					intent.putExtra("userName", (String)listData.get(position).get("userName"));
					intent.putExtra("userId", (Long)listData.get(position).get("userId"));
					startActivity(intent);
				}					
			});
			return convertView;
		}
	}
	
	/**
	 * Binds the published find rows in listData to snap_list_item views. It differs from
	 * JoinAdapter in that the state label shows the audit result unless the item is found, owners
	 * get a close button in place of the call button, and rejecting always sends -1.
	 */
	public class MyPubAdapter extends BaseAdapter {
		private Context context; 
		private ArrayList<HashMap<String, Object>> listData;
		private ListView listView;
		private GridHolder holder;

		public MyPubAdapter(Context context,ArrayList<HashMap<String, Object>> listData,ListView listView) {
			this.context = context;
			this.listData = listData;
			this.listView = listView;
		    // As in JoinAdapter, this adapter shares the loader's list object and sets the
		    // activity's imageLoader.
		    imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			holder = new GridHolder();
			// The same ".##" format as the joined list, so distances show as "0.5km" or "3.2km".
			DecimalFormat df = new DecimalFormat(".##");
			if(convertView == null){
			
				convertView = getLayoutInflater().inflate(R.layout.snap_list_item,null);
				holder.l_name=(TextView) convertView.findViewById(R.id.textViewname);
				holder.l_age=(TextView) convertView.findViewById(R.id.textViewage);
				holder.l_sex=(TextView) convertView.findViewById(R.id.textViewsex);
				holder.l_time=(TextView) convertView.findViewById(R.id.textViewtime);
				holder.l_address=(TextView) convertView.findViewById(R.id.textViewaddress);
				holder.l_joinnum=(TextView) convertView.findViewById(R.id.textViewjoinnumber);
				holder.l_state=(TextView) convertView.findViewById(R.id.textViewstate);
				holder.join=(LinearLayout) convertView.findViewById(R.id.join);
				holder.telephone=(LinearLayout) convertView.findViewById(R.id.telephone);
				
				holder.l_dec = (TextView) convertView.findViewById(R.id.textViewdec);
				holder.l_distance = (TextView)convertView.findViewById(R.id.textViewdistance);
				holder.userImg = (ImageView) convertView
						.findViewById(R.id.userImg);
				holder.userStatus = (ImageView) convertView
						.findViewById(R.id.userStatus);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pictureImg = (ImageView) convertView.findViewById(R.id.pictureImg);
				holder.V_pictureImg = convertView.findViewById(R.thumbnail.layout1_imageSelect);
				holder.comment_but = (LinearLayout) convertView.findViewById(R.id.comment_but);
				holder.snapPushNotificationText = (TextView)convertView.findViewById(R.id.textView1);
				holder.snapCommentLayout = (LinearLayout)convertView.findViewById(R.id.snapCommentLayout);
				holder.report_but=(ImageButton) convertView.findViewById(R.id.report_but);
				holder.audit =(Button) convertView.findViewById(R.id.audit);
				
				holder.view = convertView.findViewById(R.thumbnail.layout1_imageSelect);
				holder.snap_list_item1=(LinearLayout) convertView.findViewById(R.id.snap_list_item1);
				
				holder.discussion_count=(TextView) convertView.findViewById(R.id.discussion_count);
				holder.textViewjoinnumber=(TextView) convertView.findViewById(R.id.textViewjoinnumber);
				holder.txt_tel_close=(TextView) convertView.findViewById(R.id.txt_telphone_close);
				holder.img_tel_close=(ImageView) convertView.findViewById(R.id.img_telphone_close);
				
				// The holder sits under a keyed tag because the plain tag is set to the position
				// further down.
				convertView.setTag(R.id.showListConvertView, holder);				
				
			}
			else {				
				holder = (GridHolder) convertView.getTag(R.id.showListConvertView);
			}

			holder.l_dec.setText((String)listData.get(position).get("dec"));
			holder.discussion_count.setText("讨论("+listData.get(position).get("commentCount")+")");
			holder.textViewjoinnumber.setText("参加("+listData.get(position).get("joinCount")+")");
			
			System.out.println("llllltelephone  "+position+"  "+(String)listData.get(position).get("telephone"));
			 String status = null;
            
            if((Integer)listData.get(position).get("CheckStatus")==1){
            	status = "通过";
            }
            if((Integer)listData.get(position).get("CheckStatus")==0){
            	status = "审核";
            }
            if((Integer)listData.get(position).get("CheckStatus")==-1){
            	status = "未通过";
            }
            // The audit label follows the same CheckStatus mapping as JoinAdapter, and shows only
            // when HomePageActivity.audit is set.
            holder.audit.setText(status);
            if(HomePageActivity.audit){
            	holder.audit.setVisibility(View.VISIBLE);
            }else{
            	holder.audit.setVisibility(View.GONE);
            }
            holder.audit.setOnClickListener(new OnClickListener(){

    			@Override
    			public void onClick(View v) {
    		    	 final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

    		              dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
    		              .withDividerColor(ConstantValue.divider_color)
    		              .withMessage((((Integer)listData.get(position).get("CheckStatus"))==-1)?"是否将此信息审核通过":"此信息是否审核通过")
    		              .withMessageColor(ConstantValue.msg_color)
    		              .withIcon(getResources().getDrawable(R.drawable.app_icon))
    		              .isCancelableOnTouchOutside(true)
    		              .withDuration(100)

    		              .withEffect(Effectstype.Fadein)
    		              .withButton1Text((((Integer)listData.get(position).get("CheckStatus"))==-1)?"否":"不通过")


    		              .withButton2Text("通过"); 
    		             
    		              if((Integer)listData.get(position).get("CheckStatus")==-1){	    				    		               
    		              }
    		              
    		              dialogBuilder.setButton1Click(new View.OnClickListener() {

                              @Override
                              public void onClick(View v) {
                            	  dialogBuilder.dismiss();
                            	  new Thread(new Runnable() {
									
									@Override
									public void run() {
										FindClient findClient = new FindClient();
										try {
											if((Integer)listData.get(position).get("CheckStatus")!=-1){
												// A rejection always sends -1, but only when the row
												// isn't rejected already.
												System.out.println("doAuditEventdoAuditEvent"+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)listData.get(position).get("itemId"), -1));
											}
										} catch (Exception e) {
											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
										} finally {
											findClient.thc.close();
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
    									
    									@Override
    									public void run() {
    										FindClient findClient = new FindClient();
    										try {
    											// Approval sends 1 unless the row is already
    											// approved. In that case the toast is posted to the
    											// main thread, since this runs on a worker thread.
    											if((Integer)listData.get(position).get("CheckStatus")!=1){
    												System.out.println("doAuditEventdoAuditEvent"+ConstantValue.snapUser.getUserId()+""+(Long)listData.get(position).get("itemId")+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)listData.get(position).get("itemId"), 1));
    											}else{
    												MyJoinAndPublish.this.runOnUiThread(new Runnable() {
    													@Override
    													public void run() {
    														Toast.makeText(MyJoinAndPublish.this, "此信息已审核通过", 400).show();
    													}
    												});
    											}
    											
    										} catch (Exception e) {
    											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
    										} finally {
    											findClient.thc.close();
    										}
    									}
    								}).start();
                                  }

                              })

                              .show();
    			}
    			
            });
	
            // 自己发布的信息可以结束，其他人发布的信息可以拨打电话
            if((Long)listData.get(position).get("userId")==ConstantValue.snapUser.getUserId()){
            	// For the owner's own item, the call slot becomes an end button that marks the
            	// item found, using the close icon and text.
            	holder.img_tel_close.setImageResource(R.drawable.close);
            	holder.txt_tel_close.setText("结束");
            	holder.telephone.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// An item already at status 4 gets an information dialog with a single
						// button. Anything else offers cancel or mark-as-found.
						if((Integer)listData.get(position).get("status")==4){
							final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

							dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("宝宝已找到")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true)
							.withDuration(100)
							.withEffect(Effectstype.Fadein)
							.withButton2Text("确定");

							dialogBuilder.setButton2Click(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
								}

							})

							.show();
						}else{
							final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

							dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("宝宝已找到")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true)
							.withDuration(100)
							.withEffect(Effectstype.Fadein)
							.withButton1Text("取消")
							.withButton2Text("已找到");

							dialogBuilder.setButton1Click(new View.OnClickListener() {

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
												// doEditItemStatus sends the user id, the user's
												// signature and the item id with status 4. The
												// result is only printed, and the row map keeps its
												// old status until reload.
												int result = findClient.client.doEditItemStatus(ConstantValue.snapUser.getUserId(),
														ConstantValue.snapUser.getSignature(),
														(Long)listData.get(position).get("itemId"), 4);
												System.out.println("doEditItemStatus : "+result);
											} catch (TException e) {
												e.printStackTrace();
											} finally {
												findClient.thc.close();
											}
										}
									}).start();
								}

							})

							.show();
						}
					}
            	});
            }else{
            	// Items posted by other users keep the call button, with the same
            	// confirm-then-call flow as JoinAdapter.
            	holder.img_tel_close.setImageResource(R.drawable.telephone_pressed);
            	holder.txt_tel_close.setText("电话");
            	holder.telephone.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						System.out.println("llllltelephone"+position );
						if((String)listData.get(position).get("telephone")!=null){
						final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

		  		              dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
		  		              .withDividerColor(ConstantValue.divider_color)
		  		              .withMessage("是否拨打电话:"+listData.get(position).get("telephone"))
		  		              .withMessageColor(ConstantValue.msg_color)
		  		              .withIcon(getResources().getDrawable(R.drawable.app_icon))
		  		              .isCancelableOnTouchOutside(true)
		  		              .withDuration(100)

		  		              .withEffect(Effectstype.Fadein)
		  		              .withButton1Text("取消")


		  		              .withButton2Text("确定"); 
		  		             
		  		       dialogBuilder.setButton1Click(new View.OnClickListener() {

	                              @Override
	                              public void onClick(View v) {
	                            	  dialogBuilder.dismiss();
	                              }

	    		              })

	    		       .setButton2Click(new View.OnClickListener() {

	                              @Override
	                              public void onClick(View v) {
	                            	  dialogBuilder.dismiss();
	                            	  Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+listData.get(position).get("telephone")));
										startActivity(intent); 
	                              }

	                          })

	                              .show();
						}
					}
            	});
            }
			 // This is the same join flow as JoinAdapter. Status 1 triggers the joiner and
			 // remaining-time lookup and then message 77, while other statuses open EndActivity.
			 holder.join.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
							
				       intentintent = new Intent(MyJoinAndPublish.this, JoinFindActivity.class);
						   clicked_page = position;
						   System.out.println("intentintent");
						   lostlatitude = (Double)listData.get(position).get("LostLatitude");
           		   	       lostlongitude = (Double)listData.get(position).get("LostLongitude");
           		   	       if((Integer)listData.get(position).get("status")==1){
            		   	       pdialog = ProgressDialog.show(MyJoinAndPublish.this, null,
      							"请稍后。。。", true, true);
            			   new Thread(new Runnable() {
    							
    							@Override
    							public void run() {
    								
    								FindClient findClient = new FindClient();
    								FindClient c = new FindClient();
    								try {
    									participator = findClient.client.getJoinerPage(
          							   (Long)listData.get(position).get("itemId"),100,1);
    	          					    remain = c.client.getItemRemainingTime((Long)listData.get(position).get("itemId"));

    	          					 itemId =  (Long)listData.get(position).get("itemId");
    	          					System.out.println("participator"+String.valueOf(participator));
    								
    								} catch (TException e) {
    									participator = null;
    									e.printStackTrace();
    									System.out.println("participator"+e.getMessage());
    								}finally {
    									findClient.thc.close();
    									c.thc.close();  
    								}
    					            	
                                    if (participator != null && participator.size() != 0) {
                                    	loadBundle(position);
                                    	myHandler.sendEmptyMessage(77);
              			  		  }  
                                    pdialog.dismiss();
    							}
            		   	       }).start();
           		  }else{
           			  
  			            Intent intent=new Intent(MyJoinAndPublish.this, EndActivity.class);
  			            intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	       	      		intent.putExtra("status",(Integer)listData.get(position).get("status"));
	                 	startActivity(intent);
           		  }
              }   		   
			});
			
			convertView.setTag(position);

			holder.l_name.setText("姓名 :" + (String)listData.get(position).get("itemName"));
			holder.l_age.setText("年龄 :" +listData.get(position).get("age").toString());
			holder.l_sex.setText("性别 :" +(String)listData.get(position).get("sex"));
			holder.l_time.setText( ""+(String)listData.get(position).get("startTime"));
			holder.l_address.setText( ""+(String)listData.get(position).get("startPlace"));
			holder.l_joinnum.setText("参加("+listData.get(position).get("recommendCount")+")");
            // Status 4 overrides the audit state. The span from 4 to 7 colours the three
            // characters after the four-character prefix in the seven-character "状态 :已找到".
            if((Integer)listData.get(position).get("status")==4){
            	String stu = "状态 :已找到";
            	SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            	style.setSpan(new ForegroundColorSpan(Color.GREEN),4,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            	holder.l_state.setText(style);
            }else {
            	String stu;
            	// For the audit states, the span ends at the string length: 9 for "审核未通过", 7 for
            	// "审核中" and 8 for "审核通过", so only the part after "状态 :" is coloured. Any other
            	// CheckStatus leaves the text a recycled view already showed.
            	switch ((Integer)listData.get(position).get("CheckStatus")) {
            	case -1: {
            		stu = "状态 :审核未通过";
            		SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            		style.setSpan(new ForegroundColorSpan(Color.RED),4,9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            		holder.l_state.setText(style);
            		break;
            	}
            	case 0: {
            		stu = "状态 :审核中";
            		SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            		style.setSpan(new ForegroundColorSpan(Color.RED),4,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            		holder.l_state.setText(style);
            		break;
            	}
            	case 1: {
            		stu = "状态 :审核通过";
            		SpannableStringBuilder style=new SpannableStringBuilder(stu);  
            		style.setSpan(new ForegroundColorSpan(Color.GREEN),4,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            		holder.l_state.setText(style);
            		break;
            	}
            	default:
            		break;
            	}
			}
    			
            holder.report_but.setTag(R.id.itemId,(Long)listData.get(position).get("itemId"));
            holder.report_but.setTag(R.id.userId,(Long)listData.get(position).get("userId"));
            holder.report_but.setTag(R.id.position,position);     
            // Sharing here matches JoinAdapter: type and map_type 1, the row's stored bitmap, and
            // ConstantValue.sharepage set to 3.
            holder.report_but.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					long userId = (Long)v.getTag(R.id.userId);
					long snapUserId = ConstantValue.snapUser.getUserId();
					ShareDialog shareDialog = new ShareDialog(MyJoinAndPublish.this, R.style.myDialogTheme2);
					shareDialog.type=1;
					shareDialog.map_type = 1;
					shareDialog.setImageUrl(((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
					shareDialog.setContent("姓名 :" + ( String ) listData.get(position).get("itemName") + ","
			                + "年龄 :" + listData.get(position).get("age").toString() + ","
			                + "性别 :" + ( String ) listData.get(position).get("sex") + ","
			                + "时间: " + ( String ) listData.get(position).get("startTime") + ","
			                + "丢失地点: " + ( String ) listData.get(position).get("startPlace") + ","
			                + "特征: " + ( String ) listData.get(position).get("dec")) ;
					shareDialog.setWebUrl(String.valueOf(listData.get(position).get("itemId")));
					shareDialog.setItemid((Long)listData.get(position).get("itemId"));
					View view = listView.findViewWithTag(position);
					if(view == null){
						Toast.makeText(MyJoinAndPublish.this, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT).show();
					}else{
						Bitmap bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
						shareDialog.setBitmap(bitmap);
						ConstantValue.sharepage=3;
						try {
							shareDialog.show();
						} catch (Exception e) {
						}
					}
				}			
			});
            
            // The row body opens the map or end screen in the same way as JoinAdapter, with remain
            // forced to 1 for rows that aren't found or timed out.
            holder.snap_list_item1.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					intent = new Intent(
							MyJoinAndPublish.this,
							NewMapActivity.class);
					View view = listView.findViewWithTag(position);
					if(view != null){
						bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
						clicked_page = position;
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch(msg.what){
								case 78:
									if(remain<=0){
				                	   Toast.makeText(MyJoinAndPublish.this, "事件已结束", Toast.LENGTH_SHORT).show();
				                	   listData.get(position).put("status", 5);
				                	   Intent intent1=new Intent(MyJoinAndPublish.this, EndActivity.class);
				                	   intent1.putExtra("itemId", (Long)listData.get(position).get("itemId"));
				                	   intent1.putExtra("status", (Integer)listData.get(position).get("status"));
				                	   startActivity(intent1);
				                }else{
				                	View view = listView.findViewWithTag(position);
									if(view != null){
										bitmap = (Bitmap)((ImageView)view.findViewById(R.id.pictureImg)).getTag(R.id.bitmap);
										startActivity(intent);
									}				                	
				                }
									break;
								}
							}					
						};
						HomePageActivity.global_itemId = (Long)listData.get(position).get("itemId");
						itemId=(Long)listData.get(position).get("itemId");
						intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
						intent.putExtra("headUrl",((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
						intent.putExtra("userName", (String)listData.get(position).get("userName"));
						intent.putExtra("userId", (Long)listData.get(position).get("userId"));
						intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
	                	intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
	                	intent.putExtra("telephone", (String) listData.get(position).get("telephone"));
	                	intent.putExtra("lostplace", (String) listData.get(position).get("startPlace"));
	                	String desc =listData.get(position).get("dec").toString().replaceAll("\\s+", "");
	                	String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"+
	                                 listData.get(position).get("age") + "\n" + "性别 :" +
	                                 listData.get(position).get("sex") + "\n" + "丢失时间 :" +
	                                 listData.get(position).get("startTime") + "\n" + "丢失地点 :" +
	                                 listData.get(position).get("startPlace") + "\n" + "特征 :" + desc ;
						intent.putExtra("str", str);
						intent.putExtra("shareDialogContent", "姓名 :" + ( String ) listData.get(position).get("itemName") + ","
				                + "年龄 :" + listData.get(position).get("age").toString() + ","
				                + "性别 :" + ( String ) listData.get(position).get("sex") + ","
				                + "时间: " + ( String ) listData.get(position).get("startTime") + ","
				                + "丢失地点: " + ( String ) listData.get(position).get("startPlace") + ","
				                + "特征: " + ( String ) listData.get(position).get("dec")) ;
						intent.putExtra("shareDialogImageUrl", ((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("shareDialogWebUrl", String.valueOf(listData.get(position).get("itemId")));
						System.out.println("mapbundle"+(Long) listData.get(position).get("userId"));
						if((Integer)listData.get(position).get("status")==4||(Integer)listData.get(position).get("status")==5 ){
							Intent intent=new Intent(MyJoinAndPublish.this, EndActivity.class);
	                        intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                        intent.putExtra("status", (Integer)listData.get(position).get("status"));
	                        startActivity(intent);
						}else {
							remain = 1;
							handler.sendEmptyMessage(78);
						}
					}			
				}
			});
			            
            System.out.println("llll头像加载"+listData.get(position).get("headUrl"));
			if (listData.get(position).get("headUrl") != null ) {
				holder.userImg.setImageBitmap(null);
				System.out.println("llll加载头像成功");
				imageLoader.displayImage((String)listData.get(position).get("headUrl"), holder.userImg,listener_user);

			}
			else{
				System.out.println("llll加载头像失败");
				holder.userImg.setImageBitmap(null);
			}
			
			holder.userImg.setClickable(true);
			holder.userImg.setTag(listData.get(position).get("userId"));
			holder.userImg.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
				}		
			});
			if (listData.get(position).get("picUrl") != null
					&& listData.get(position).get("picWidth") != null
					&& listData.get(position).get("picHeight") != null) {
				int width = (Integer) listData.get(position).get("picWidth");
				int height = (Integer) listData.get(position).get("picHeight");
				holder.pictureImg.setBackgroundColor(0xaaaaaaaa);
				holder.pictureImg.setTag(R.id.picUrl, (String)((ArrayList<String>) listData.get(position).get("picUrl")).get(0));
				// The picture area opens CoverflowActivity without checking status or remaining
				// time.
				holder.V_pictureImg.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						intent = new Intent(MyJoinAndPublish.this, CoverflowActivity.class);
						clicked_page = position;
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch(msg.what){
								case 78:
				                      startActivity(intent);
									break;
								}
							}					
						};
						
						HomePageActivity.global_itemId = (Long)listData.get(position).get("itemId");
						itemId=(Long)listData.get(position).get("itemId");
						intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
	                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
						intent.putExtra("headUrl",((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
						intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
						intent.putExtra("from", "show");
						intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
						intent.putExtra("userName", (String)listData.get(position).get("userName"));
						intent.putExtra("userId", (Long)listData.get(position).get("userId"));
						intent.putExtra("LostLatitude", (Double) listData.get(position).get("LostLatitude"));
	                	intent.putExtra("LostLongitude", (Double) listData.get(position).get("LostLongitude"));
	                	intent.putExtra("telephone", (String) listData.get(position).get("telephone"));
	                	String str = "姓名 :" + listData.get(position).get("itemName") + "\n" + "年龄 :"+
	                                 listData.get(position).get("age") + "\n" + "性别 :" +
	                                 listData.get(position).get("sex") + "\n" + "丢失时间 :" +
	                                 listData.get(position).get("startTime") + "\n" + "丢失地点 :" +
	                                 listData.get(position).get("startPlace") + "\n" + "特征 :" + listData.get(position).get("dec") ;
						intent.putExtra("str", str);
						
						remain =1;
							handler.sendEmptyMessage(78);
					}			
				});
				holder.pictureImg.setImageBitmap(null);
				imageLoader.displayImage((String)((ArrayList<String>) listData.get(position).get("picUrl")).get(0), holder.pictureImg,listener_image);
			}
			else{
				holder.pictureImg.setImageBitmap(null);
			}	
			if (listData.get(position).get("userName") != null ) {
				holder.userName.setText((String) listData.get(position).get("userName"));
		    }
			else {
				holder.userName.setText("");
			}
			
			if (listData.get(position).get("pubTime") != null ) {
				holder.time.setText((String)listData.get(position).get("pubTime"));
		    }
			else {
				holder.time.setText("");
			}
			
			// The distance is computed in metres and formatted in kilometres, as in JoinAdapter.
			final float distance = AMapUtils.calculateLineDistance(new LatLng(
					                                       HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude), new LatLng(
					                                          (Double) listData.get(position).get("LostLatitude"),
					                                          (Double) listData.get(position).get("LostLongitude")));

			holder.l_distance.setText(( distance / 1000.0 > 1 ? "" : "0" )
					                     + df.format((distance / 1000.0)) + "km");
			
			holder.comment_but.setTag(R.id.itemId, (Long)listData.get(position).get("itemId"));
			holder.comment_but.setTag(R.id.userId, (Long)listData.get(position).get("userId"));
			holder.comment_but.setTag(R.id.headUrl, (String)listData.get(position).get("headUrl"));
			holder.comment_but.setTag(R.id.userName, (String)listData.get(position).get("userName"));
			holder.comment_but.setTag(R.id.itemName, (String)listData.get(position).get("itemName"));
			holder.comment_but.setTag(R.id.pubTime, (String)listData.get(position).get("pubTime"));
			holder.comment_but.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						break;
					}
					case MotionEvent.ACTION_UP: {
						break;
					}
					}
					return false;
				}				
			});
			holder.comment_but.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyJoinAndPublish.this, CommentActivity.class);
					intent.putExtra("itemId", (Long)listData.get(position).get("itemId"));
                	intent.putExtra("status",(Integer)listData.get(position).get("status"));
					intent.putExtra("headUrl", (String)listData.get(position).get("headUrl"));
					intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
					intent.putExtra("from", "show");
					intent.putExtra("pubTime", (String)listData.get(position).get("pubTime"));
					intent.putExtra("userName", (String)listData.get(position).get("userName"));
					intent.putExtra("userId", (Long)listData.get(position).get("userId"));
					startActivity(intent);
				}					
			});
			return convertView;
		}
	}
	
	/**
	 * Binds snap rows to find_list_item views, which have description, time, place and audit
	 * state, but no age, sex, join or call controls. Tapping the picture opens it large, the share
	 * button opens a ShareDialog and the comment button opens CommentActivity.
	 */
	public class SnapAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<HashMap<String, Object>> snaplistData;
		private GridHolder holder;
        private ListView listView;
		/**
		 * The constructor's list parameter is the activity's snaplistData, kept by reference so
		 * that message 3 appends show after notify.
		 */
		public SnapAdapter(Context context, ArrayList<HashMap<String, Object>> listData,ListView listView) {
			this.context = context;
			this.snaplistData = listData;
			this.listView = listView;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {

			return snaplistData.size();
		}

		@Override
		public Object getItem(int position) {

			return snaplistData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder each call, replaced by the one stored on a recycled view. Snap rows
			// fill only the holder fields their layout has.
			holder = new GridHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.find_list_item, null);	
				holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
				holder.userStatus = (ImageView) convertView.findViewById(R.id.userStatus);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pictureImg = (ImageView) convertView.findViewById(R.id.pictureImg);
				holder.textView1=(TextView) convertView.findViewById(R.id.textView1);
				holder.textView2=(TextView) convertView.findViewById(R.id.textView2);
				holder.textView3=(TextView) convertView.findViewById(R.id.textView3);
				holder.textViewstate=(TextView) convertView.findViewById(R.id.textstate);
				holder.discuss_num=(TextView) convertView.findViewById(R.id.discuss_num);
				holder.comment_but = (LinearLayout) convertView.findViewById(R.id.comment_but);
				holder.snapCommentLayout = (LinearLayout)convertView.findViewById(R.id.snapCommentLayout);
				holder.commentList = (LinearLayout) convertView.findViewById(R.id.commentList);
				holder.snap_report_but=(LinearLayout) convertView.findViewById(R.id.report_but);
				holder.audit =(Button) convertView.findViewById(R.id.auditpai);
				convertView.setTag(R.id.showListConvertView, holder);
			}
			else {
				holder = (GridHolder) convertView.getTag(R.id.showListConvertView);
			}
			System.out.println("snap list 3");
			// "discuss_num" was filled from getCommentCount by the snap loader.
			holder.discuss_num.setText("讨论("+snaplistData.get(position).get("discuss_num")+")");
			convertView.setTag(position);

			// A null or empty description shows the placeholder text, so the field is never left
			// blank.
			if(snaplistData.get(position).get("dec")!=null &&!"".equals(snaplistData.get(position).get("dec"))){
				holder.textView1.setText(snaplistData.get(position).get("dec").toString());
				}else {
					holder.textView1.setText("无描述信息");
				}
			holder.textViewstate.setVisibility(View.VISIBLE);
            String status11=null;
            // Each audit state gets its own coloured span after the four-character prefix: 4 to 8,
            // 4 to 7 and 4 to 9 match the lengths of the three strings.
            if((Integer)snaplistData.get(position).get("CheckStatus")==1){
            	status11 = "状态 :审核通过";
            	 	SpannableStringBuilder style=new SpannableStringBuilder(status11);  
            	 	style.setSpan(new ForegroundColorSpan(Color.GREEN),4,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            	 	holder.textViewstate.setText(style);
            }
            if((Integer)snaplistData.get(position).get("CheckStatus")==0){
            	status11 = "状态 :审核中";
            	 	SpannableStringBuilder style=new SpannableStringBuilder(status11);  
	            	style.setSpan(new ForegroundColorSpan(Color.RED),4,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
	            	holder.textViewstate.setText(style);
            }
            if((Integer)snaplistData.get(position).get("CheckStatus")==-1){
            	status11 = "状态 :审核未通过";
            	SpannableStringBuilder style=new SpannableStringBuilder(status11);  
            	style.setSpan(new ForegroundColorSpan(Color.RED),4,9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
            	holder.textViewstate.setText(style);
            }
        
            // The audit button shows the full state string, prefix included. A CheckStatus outside
            // 1, 0 and -1 leaves it null.
            holder.audit.setText(status11);
            if(HomePageActivity.audit){
            	holder.audit.setVisibility(View.VISIBLE);
            }else{
            	// INVISIBLE keeps the button's space in the layout, whereas the other adapters use
            	// GONE.
            	holder.audit.setVisibility(View.INVISIBLE);
            }
            holder.audit.setOnClickListener(new OnClickListener(){

    			@Override
    			public void onClick(View v) {
    		    	 final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(MyJoinAndPublish.this);

    		              dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
    		              .withDividerColor(ConstantValue.divider_color)
    		              .withMessage((((Integer)snaplistData.get(position).get("CheckStatus"))==-1)?"是否将此信息审核通过":"此信息是否审核通过")
    		              .withMessageColor(ConstantValue.msg_color)
    		              .withIcon(getResources().getDrawable(R.drawable.app_icon))
    		              .isCancelableOnTouchOutside(true)
    		              .withDuration(100)

    		              .withEffect(Effectstype.Fadein)
    		              .withButton1Text((((Integer)snaplistData.get(position).get("CheckStatus"))==-1)?"否":"不通过")


    		              .withButton2Text("通过"); 
    		             
    		              if((Integer)snaplistData.get(position).get("CheckStatus")==-1){	    				    		               
    		              }
    		              
    		              dialogBuilder.setButton1Click(new View.OnClickListener() {

                              @Override
                              public void onClick(View v) {
                            	  dialogBuilder.dismiss();
                            	  new Thread(new Runnable() {
									
									@Override
									public void run() {
										FindClient findClient = new FindClient();
										try {
											// This is the same audit logic as JoinAdapter.
											// Rejecting always sends -1 and is skipped for a row
											// that is already rejected, and approving is skipped
											// for one already approved.
											if((Integer)snaplistData.get(position).get("CheckStatus")!=-1){
												System.out.println("doAuditEventdoAuditEvent"+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)snaplistData.get(position).get("itemId"), ((Integer)snaplistData.get(position).get("CheckStatus"))==-1?1:-1));
											}
										} catch (Exception e) {
											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
										} finally {
											findClient.thc.close();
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
    									
    									@Override
    									public void run() {
    										FindClient findClient = new FindClient();
    										try {
    											if((Integer)snaplistData.get(position).get("CheckStatus")!=1){
    												System.out.println("doAuditEventdoAuditEvent"+ConstantValue.snapUser.getUserId()+""+(Long)snaplistData.get(position).get("itemId")+findClient.client.doAuditEvent(ConstantValue.snapUser.getUserId(), (Long)snaplistData.get(position).get("itemId"), 1));
    											}else{
    												MyJoinAndPublish.this.runOnUiThread(new Runnable() {
    													@Override
    													public void run() {
    														Toast.makeText(MyJoinAndPublish.this, "此信息已审核通过", 400).show();
    													}
    												});
    											}
    											
    										} catch (Exception e) {
    											System.out.println("doAuditEventdoAuditEvent"+e.getMessage());
    										} finally {
    											findClient.thc.close();
    										}
    									}
    								}).start();
                                  }

                              })

                              .show();
    			}
    			
            });
 			holder.textView2.setText("时间: " + snaplistData.get(position).get("pubTime"));		
 			
 			if (snaplistData.get(position).get("startPlace") != null
					&& !"".equals(snaplistData.get(position).get("startPlace"))) {
 				// Place text falls back to a fixed unknown-place label when the row has no place
 				// or an empty one.
 				holder.textView3.setText("我的位置: " + snaplistData.get(position).get("startPlace"));
 			}else {
 				holder.textView3.setText("我的位置:未知");
			}
			
			holder.snap_report_but.setTag(R.id.itemId,(Long)snaplistData.get(position).get("itemId"));
			holder.snap_report_but.setTag(R.id.userId,(Long)snaplistData.get(position).get("userId"));
			holder.snap_report_but.setTag(R.id.position,position);                
			// Sharing a snap stores the item id and position in fields and sets the static
			// ShareDialog.type and map_type to 2 before the dialog is built. Being static, these
			// are the same fields the other adapters set to 1 through an instance.
			holder.snap_report_but.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					selectedItemId = (Long)v.getTag(R.id.itemId);
					// The position read from the tag equals the bound position, and it is what
					// picks the web URL and finds the row view.
					selectedposition = (Integer)v.getTag(R.id.position);
					long userId = (Long)v.getTag(R.id.userId);
					long snapUserId = ConstantValue.snapUser.getUserId();
					ShareDialog.type=2;
					ShareDialog.map_type = 2;				
					ShareDialog shareDialog = new ShareDialog(MyJoinAndPublish.this, R.style.myDialogTheme2);
					shareDialog.setImageUrl(((ArrayList<String>)snaplistData.get(position).get("picUrl")).get(0));
					shareDialog.setContent("描述: " + snaplistData.get(position).get("dec") + "\n" +
							"时间: " + snaplistData.get(position).get("pubTime") + "\n" +
							"我的位置: " + snaplistData.get(position).get("startPlace"));
					shareDialog.setWebUrl(String.valueOf(snaplistData.get(selectedposition).get("itemId")));
					shareDialog.setItemid((Long)snaplistData.get(position).get("itemId"));
					View view = listView.findViewWithTag(selectedposition);
					if(view == null){
						Toast.makeText(MyJoinAndPublish.this, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT).show();
					}else{
						ImageView vi = (ImageView)view.findViewById(R.id.pictureImg);
						// Here the picture's ImageView is handed to ShareDialog rather than a
						// Bitmap taken from its tag, as in the other adapters.
						shareDialog.setBitmap(vi);
						// Snap sharing records page 2 in ConstantValue.sharepage.
						ConstantValue.sharepage=2;
						try {
							shareDialog.show();
						} catch (Exception e) {
						}
					 }
				}
			
			 });

			if (snaplistData.get(position).get("headUrl") != null
					) {
				holder.userImg.setImageBitmap(null);
				imageLoader.displayImage((String)snaplistData.get(position).get("headUrl"), holder.userImg,listener_user);
				

			}
			else{
				holder.userImg.setImageBitmap(null);
			}
			
			holder.userImg.setClickable(true);
			holder.userImg.setTag(snaplistData.get(position).get("userId"));
			holder.userImg.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
				}		
			});

			if (snaplistData.get(position).get("picUrl") != null
					&& snaplistData.get(position).get("picWidth") != null
					&& snaplistData.get(position).get("picHeight") != null) {
				int width = (Integer) snaplistData.get(position).get("picWidth");
				int height = (Integer) snaplistData.get(position).get("picHeight");
				// The picture is resized to the screen width with its height kept in proportion.
				// An 800 by 600 picture on a 1080-pixel screen gets 600 / 800 * 1080 = 810 pixels
				// of height.
				ViewGroup.LayoutParams layoutParams = holder.pictureImg.getLayoutParams();
				System.out.println("-----kuandu" + layoutParams.width);
				System.out.println("-----gaodu" + layoutParams.height);
				// 按图片宽高比铺满屏幕宽度
				float fheight = (float) height / width
						* ConstantValue.screenWidth;
				layoutParams.height = (int) fheight;
				layoutParams.width = ConstantValue.screenWidth;
				holder.pictureImg.setLayoutParams(layoutParams);							
				holder.pictureImg.setBackgroundColor(0xaaaaaaaa);				
				// The tag here holds the whole URL list, whereas the other adapters store only the
				// first URL.
				holder.pictureImg.setTag(R.id.picUrl, snaplistData.get(position).get("picUrl"));
				// A tap opens the first picture URL in a BigImageDialog that can be dismissed by
				// touching outside it. A null first entry does nothing.
				holder.pictureImg.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						String url = (String)((ArrayList<String>)snaplistData.get(position).get("picUrl")).get(0);
						if(url!=null){
							BigImageDialog mBigImageDialog=new BigImageDialog(MyJoinAndPublish.this, R.style.myDialogTheme3, url,v);
							mBigImageDialog.setCanceledOnTouchOutside(true);
							mBigImageDialog.setCancelable(true);
							mBigImageDialog.show();
						}
					}
				});
				holder.pictureImg.setImageBitmap(null);
				imageLoader.displayImage((String)((ArrayList<String>)snaplistData.get(position).get("picUrl")).get(0), holder.pictureImg,listener_image);
				}
			else{
				holder.pictureImg.setImageBitmap(null);
			}	
			if (snaplistData.get(position).get("userName") != null ) {
				holder.userName.setText((String)snaplistData.get(position).get("userName"));
		    }
			else {
				holder.userName.setText("");
			}
			
			if (snaplistData.get(position).get("pubTime") != null ) {
				holder.time.setText((String)snaplistData.get(position).get("pubTime"));
		    }
			else {
				holder.time.setText("");
			}
			
			holder.comment_but.setTag(R.id.itemId, (Long)snaplistData.get(position).get("itemId"));
			holder.comment_but.setTag(R.id.userId, (Long)snaplistData.get(position).get("userId"));
			holder.comment_but.setTag(R.id.headUrl, (String)snaplistData.get(position).get("headUrl"));
			holder.comment_but.setTag(R.id.userName, (String)snaplistData.get(position).get("userName"));
			holder.comment_but.setTag(R.id.itemName, (String)snaplistData.get(position).get("itemName"));
			holder.comment_but.setTag(R.id.pubTime, (String)snaplistData.get(position).get("pubTime"));
			
			holder.comment_but.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyJoinAndPublish.this, CommentActivity.class);
					// The values come from the tags set on this button above. The item name and
					// picture URL are read from the row data instead.
					intent.putExtra("itemId", (Long)v.getTag(R.id.itemId));
					intent.putExtra("userId", (Long)v.getTag(R.id.userId));
					intent.putExtra("headUrl", (String)v.getTag(R.id.headUrl));
					intent.putExtra("picUrl", snaplistData.get(position).get("picUrl") != null ? ((ArrayList<String>)snaplistData.get(position).get("picUrl")).get(0) : null);
					intent.putExtra("userName", (String)v.getTag(R.id.userName));
					intent.putExtra("itemName",	(String)snaplistData.get(position).get("itemName"));
					intent.putExtra("pubTime", (String)v.getTag(R.id.pubTime));
					intent.putExtra("from", "find");
					startActivity(intent);
				}					
			});		

			return convertView;
		}
	}
	
	/**
	 * One holder type serves both row layouts. JoinAdapter and MyPubAdapter fill the
	 * snap_list_item fields, SnapAdapter fills the find_list_item fields, and the rest stay null.
	 */
	public class GridHolder {
		ImageView userStatus, pictureImg,pictureImg1,userImg,img_tel_close;
		TextView userName, time,textView1,textView2,textView3,discussion_count,textViewjoinnumber,textViewstate,txt_tel_close,discuss_num;
		TextView l_name,l_age,l_sex,l_time,l_address,l_state,l_joinnum,l_dec,l_distance;
		LinearLayout telephone,snapCommentLayout,comment_but,snap_report_but;
		LinearLayout join; 
		LinearLayout commentList;
		LinearLayout snapAddressLay, snapTagLay, snapPushNotificationLay;
		TextView snapAddressText, snapTagText, snapPushNotificationText;
		TextView snapMore, snapTitle;
		LinearLayout brows;
		LinearLayout snap_list_item1;
		Button audit;
		ImageButton report_but;
		View V_pictureImg,view;
		ImageView[] snapPushImg = new ImageView[4];
		ImageView[] snapPushMark = new ImageView[4];
		ImageView tl_icon_push_off_great;
		RelativeLayout relativeLayout;
		ImageView map;
	}
	
	/**
	 * Avatars are centre-cropped to a square whose side comes from Tool.dp2px for 50, then passed
	 * through ImageUtil.toRoundBitmap before display. An empty or null result clears the image.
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
			ImageView vi = (ImageView)view;
			// A zero width or height is rejected here, so extractThumbnail never gets an empty
			// source.
			if(loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0)
			{
				loadedImage = ThumbnailUtils.extractThumbnail(loadedImage, Tool.dp2px(MyJoinAndPublish.this, 50)
						, Tool.dp2px(MyJoinAndPublish.this, 50));
				loadedImage = ImageUtil.toRoundBitmap(loadedImage);
				vi.setImageBitmap(loadedImage);			
			}
			else {
				vi.setImageBitmap(null);
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
	
	/**
	 * Shows each downloaded picture and stores it under the R.id.bitmap tag, where loadBundle, the
	 * share buttons and the row clicks read it. A failed or cancelled load does nothing.
	 */
	ImageLoadingListener listener_image = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View loadedImage,
				Bitmap bitmap) {
			ImageView vi = (ImageView) loadedImage;
			vi.setImageBitmap(bitmap);
			vi.setTag(R.id.bitmap, bitmap);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

	};
	
	/**
	 * Builds the end-of-list footer with the end image shown and the spinner hidden. This one is
	 * not kept in a field, unlike the published-list footers.
	 */
	private View getFooterView(){
		View loaclView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.snap_list_footer, null);
		ImageView pageEnd=(ImageView) loaclView.findViewById(R.id.pageEnd);
		pageEnd.setVisibility(View.VISIBLE);
		ProgressBar progressBar=(ProgressBar) loaclView.findViewById(R.id.pageFooterLoad);
		progressBar.setVisibility(View.GONE);
		loaclView.setClickable(false);
		
		return loaclView;
	}
	
	/**
	 * The footer is kept in pubView so that myHandler case 2 can remove it before adding another.
	 */
	private View getPubFooterView(){
		pubView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.snap_list_footer, null);
		ImageView pageEnd=(ImageView) pubView.findViewById(R.id.pageEnd);
		pageEnd.setVisibility(View.VISIBLE);
		ProgressBar progressBar=(ProgressBar) pubView.findViewById(R.id.pageFooterLoad);
		progressBar.setVisibility(View.GONE);
		pubView.setClickable(false);
		
		return pubView;
	}
	
	/**
	 * The footer is kept in snapView for the same remove-then-add step in myHandler case 3.
	 */
	private View getSnapFooterView(){
		snapView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.snap_list_footer, null);
		ImageView pageEnd=(ImageView) snapView.findViewById(R.id.pageEnd);
		pageEnd.setVisibility(View.VISIBLE);
		ProgressBar progressBar=(ProgressBar) snapView.findViewById(R.id.pageFooterLoad);
		progressBar.setVisibility(View.GONE);
		snapView.setClickable(false);
		
		return snapView;
	}
	
	/**
	 * It is shown once in onCreate, before the first load starts.
	 */
	private void showloadingview() {
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
	}

	/**
	 * Both handlers call this after every result. It dismisses the loading view and then removes
	 * it from the layout.
	 */
	private void closeloadingview() {
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}
}
