/*
 * Shows a dialog-sized screen where the user picks how many minutes until arrival and a place to
 * join from, then sends the join and a generated comment for the item. A Baidu location fix or a
 * forward geocode supplies the coordinates. Reverse geocoding and a nearby subway search fill the
 * address and station lists, and PositionDialog passes one of those lists to MylocationActivity
 * through public static maps. The join runs on a worker thread only once two flags are set, click
 * when OK is pressed and click1 when coordinates are ready, in either order. A separate thread
 * requests a score and posts it to the handler, which shows a dialog that closes itself.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.JoinEventDialog;
import com.lorvitix.tool.Tool;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForTheDetailsActivity extends Activity implements SeekBar.OnSeekBarChangeListener,OnGetPoiSearchResultListener,OnGetSuggestionResultListener,View.OnClickListener,OnGetGeoCoderResultListener
{
	
	/**
	 * Intent extras of this screen, read for itemId, from and status when OK is pressed and after
	 * the join.
	 */
	private Bundle extras;
	private TextView txttimenum;
	/**
	 * Minutes sent with the join; it stays 30 until the seek bar reports a change.
	 */
	private int jointime=30;
	private SeekBar seekBar;
	private LinearLayout layjoinaddr;
	private TextView txt_joinaddr;
	
	private LocationClient mLocClient;
	private PoiSearch mPoiSearch = null;
	private PoiSearch mPoiSearch1 = null;
	private SuggestionSearch mSuggestionSearch = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private String place="sh";
	/**
	 * Static coordinates of the join point, written by a location fix or a successful forward
	 * geocode and read by doJoinFinder.
	 */
	public static double LostLatitude;
	public static double LostLongitude;
	/**
	 * Reset to null in onCreate, so a non-null value at a location fix means an address was
	 * already chosen on this screen.
	 */
	public static String ForTheDetailsActivity_address;
	/**
	 * click is set by OK and click1 once coordinates are ready; whichever side sees both true
	 * clears both before starting doJoinFinder, so one pair starts one join.
	 */
	private boolean click=false;
	private boolean click1=false;
	
	/**
	 * Gates the address dialog and follows the outcome of the latest reverse geocode.
	 */
	private boolean reserval=true;
	/**
	 * The near maps hold index-to-address and index-to-name pairs from the reverse geocode POI
	 * list; the station maps hold the same pairs from the subway search.
	 */
	private HashMap<Integer, String> ForTheDetailsActivity_aa_near;
	private HashMap<Integer, String> ForTheDetailsActivity_aa1_near;
	private HashMap<Integer, String> ForTheDetailsActivity_aa_station;
	private HashMap<Integer, String> ForTheDetailsActivity_aa1_station;
	
	private Button btnok;
	private Button btncancel;
	private int jointype;
	public static boolean ensure=false;
	/**
	 * Public lists that PositionDialog points at either the near or the station maps before it
	 * opens MylocationActivity.
	 */
	public static HashMap<Integer, String> ForTheDetailsActivity_bb1;
	public static HashMap<Integer, String> ForTheDetailsActivity_bb;
	public static HashMap<Integer, String> ForTheDetailsActivity_aa1;
	public static HashMap<Integer, String> ForTheDetailsActivity_aa;
	private ArrayList<String> cc;
	GeoCoder mSearch = null;
	
	private long score;
	

	/**
	 * Set to -1 when a geocode request throws, which makes OK show a toast instead of joining;
	 * each new request first resets it to 1.
	 */
	private int addrindex=1;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops location updates so the listener no longer touches this finished screen.
		mLocClient.stop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_the_details);
		
		extras=getIntent().getExtras();
		
		ForTheDetailsActivity_address=null;
		
		//设置界面大小
	    WindowManager m = getWindowManager();
	    Display d = m.getDefaultDisplay();
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // The window takes 80% of the display width and 50% of its height, so a 1080x1920 display
	    // gives an 864x960 window.
	    lp.width=(int)(d.getWidth() * 0.8);
	    lp.height=(int)(d.getHeight() * 0.5);
	    lp.gravity=Gravity.CENTER;
	    getWindow().setAttributes(lp);
		
	    
	    
	    txttimenum=(TextView) findViewById(R.id.txt_timenum);
	    txt_joinaddr=(TextView) findViewById(R.id.txt_joinaddr);
	    txt_joinaddr.setOnClickListener(this);
	    txt_joinaddr.setText("正在获取...");
	    
	    layjoinaddr=(LinearLayout) findViewById(R.id.joinaddr);
	    layjoinaddr.setOnClickListener(this);
	    
	    btnok=(Button) findViewById(R.id.join_ok);
	    btnok.setOnClickListener(this);
	    btncancel=(Button) findViewById(R.id.join_cancel);
	    btncancel.setOnClickListener(this);
	    
	    jointype=1;
	    
	    // 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
		// A span of 100000 ms asks for periodic fixes, but the listener stops the client after its
		// first non-null fix, so each start yields about one fix.
		option.setScanSpan(100000);//设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		
 		mSearch = GeoCoder.newInstance();
 		mSearch.setOnGetGeoCodeResultListener(this);
 		
 		System.out.println("ReverseGeoCodeOption"+HomePageActivity.Homell);
 		try {
 			// Reverse geocodes the home position to fill the near lists; if the call throws,
 			// addrindex becomes -1 and OK is refused.
 			addrindex=1;
 			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
 				.location(new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude)));

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "当前城市没有您选择的地区，请重新选择", Toast.LENGTH_SHORT).show();
			addrindex=-1;
		}
 		
		
		// POI初始化搜索模块，注意之搜索模块也需要初始化
		mPoiSearch1 = PoiSearch.newInstance();
		// Results of the subway search started by the location listener arrive in onGetPoiResult.
		mPoiSearch1.setOnGetPoiSearchResultListener(this);

		// 检索建议功能
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// seekbar设置监听器
		seekBar=(SeekBar) findViewById(R.id.sb_jointime);
		seekBar.setOnSeekBarChangeListener(this);
		
	}
	

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		// On failure the reverse geocode is re-sent after one second from a worker thread. This
		// repeats for as long as results keep failing and the screen is not finishing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList()==null) {
            // 检索失败，一秒后重试
        	Toast.makeText(ForTheDetailsActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        	// Once cleared, the address dialog no longer opens until a later result succeeds.
        	reserval=false;
        	new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(1*1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					if(isFinishing())
						return;
	
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude)));
				}
			}).start();
            return;
        }
		else if(result != null&&result.getPoiList()!=null){
			System.out.println("ReverseGeoCodeResult"+result.error);
			reserval=true;
			 // A successful result replaces all six maps with new objects, which also undoes any
			 // repointing PositionDialog did earlier.
			 List<PoiInfo> bb=result.getPoiList();
			 
			 ForTheDetailsActivity_bb1 = new HashMap<Integer, String>();
			 ForTheDetailsActivity_bb = new HashMap<Integer, String>();
			 
			 ForTheDetailsActivity_aa1 = new HashMap<Integer, String>();
			 ForTheDetailsActivity_aa = new HashMap<Integer, String>();
			 
			 ForTheDetailsActivity_aa_near = new HashMap<Integer, String>();
			 ForTheDetailsActivity_aa1_near = new HashMap<Integer, String>();
			 
			 // Keys follow list order, so three POIs give keys 0 to 2; the three address maps get
			 // the same addresses and the three name maps the same names.
			 for (int i = 0; i < bb.size(); i++) {
			       
				 ForTheDetailsActivity_bb.put(i, bb.get(i).address);
					ForTheDetailsActivity_aa.put(i, bb.get(i).address);
					ForTheDetailsActivity_aa_near.put(i, bb.get(i).address);
					ForTheDetailsActivity_bb1.put(i, bb.get(i).name);
					ForTheDetailsActivity_aa1.put(i, bb.get(i).name);
					ForTheDetailsActivity_aa1_near.put(i, bb.get(i).name);
					System.out.println("llll"+bb.get(i).address+ bb.get(i).name);
			 }
			 
		}
		
	}

	/**
	 * SeekBar有拖动滑动时回调该函数
	 * @param seekBar: 	
	 * @param progress:	拖动时不断回调得到的百分比
	 * @param fromUser:	由用户拖动触发，则fromUser == true；由函数调用触发，则fromUser == false
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// Dragging to 45 shows "45分钟" and makes 45 the minutes sent with the join.
		txttimenum.setText(progress+"分钟");
		jointime=progress;
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		
	}


	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult)
	{
		
	}

	@Override
	public void onGetPoiResult(PoiResult result)
	{
		// A null result or any error returns early and leaves the station maps as they were.
		if (result == null||result.error != SearchResult.ERRORNO.NO_ERROR) {
			System.out.println("llllbaidu1出错");
            return;
        }
			System.out.println("llllbaidu1"+result.getAllPoi().size());
			// Each successful search builds new station maps keyed by result order, so a later
			// search fully replaces the earlier lists.
			ForTheDetailsActivity_aa_station = new HashMap<Integer, String>();
			ForTheDetailsActivity_aa1_station = new HashMap<Integer, String>();
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				for(int i=0;i<result.getAllPoi().size();i++)
				{
					ForTheDetailsActivity_aa_station.put(i, result.getAllPoi().get(i).address);
					ForTheDetailsActivity_aa1_station.put(i, result.getAllPoi().get(i).name);
				}
				
			}
			
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result)
	{
		System.out.println("llllbaidu2"+result.getAddress());
	}


	/**
	 * 监听函数，又新位置的时候，格式化成字符串，输出到屏幕中
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null fix leaves the client running, so a later callback can still deliver a
			// location.
			if (location == null)
			{
				System.out.println("查找当前坐标");
				return;
			}
			else
			{
				// Stopping here keeps one fix per start; onActivityResult restarts the client when
				// no city is known yet.
				mLocClient.stop();
				System.out.println("查找当前坐标"+location.getAddrStr() +"  :"+location.getCity() +"  "+location.getLongitude() );
				txt_joinaddr.setText(location.getAddrStr());
				// An address picked here before this fix is geocoded below; otherwise the fix is the
				// place to join from.
				boolean picked=ForTheDetailsActivity_address!=null;
				ForTheDetailsActivity_address=location.getAddrStr();
				LostLatitude=location.getLatitude();
				LostLongitude=location.getLongitude();
				click1=true;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// The fix updates the shared city and home position, which later reverse geocode
				// retries and the subway search read.
				HomePageActivity.current_city=location.getCity();
				HomePageActivity.Homell=new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
				
				// Searches for the subway keyword within 50000 metres of the fix, asking for the
				// first page with up to 1000 results.
				mPoiSearch1.searchNearby(new PoiNearbySearchOption().keyword("地铁站")
						.location(new LatLng(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude)).radius(50000)
						.pageNum(0).pageCapacity(1000));

				// The forward geocode runs only when an address was picked on this screen and both the
				// city and the address chosen in MylocationActivity are known. Its result then starts
				// a join that OK is waiting for; otherwise this fix starts it.
				if (picked&&(HomePageActivity.current_city != null)&&(MylocationActivity.MylocationActivity_address!=null) ) {
					

			 		try {
			 			addrindex=1;
			 			mSearch.geocode(new GeoCodeOption()
			 				.city(HomePageActivity.current_city).address(MylocationActivity.MylocationActivity_address));

					} catch (Exception e) {
						addrindex=-1;
						Toast.makeText(getApplicationContext(), "当前城市没有您选择的地区，请重新选择", Toast.LENGTH_SHORT).show();
					}

		 		}
				else if(click==true&click1==true)
				{
					click=false;
					click1=false;
					new Thread(doJoinFinder).start();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.joinaddr:
			if(reserval)
				PositionDialog();
			break;
		case R.id.txt_joinaddr:
			if(reserval)
				PositionDialog();
			break;
		case R.id.join_ok:
			
			// OK proceeds only when the latest geocode request did not throw.
			if(addrindex!=-1){
				click=true;
				ensure=true;
				
				// The download service starts on every accepted OK press, even when the join
				// itself must wait for coordinates.
				Intent downloadIntent = new Intent(this, ServiceDownloader.class);
				downloadIntent.putExtra("itemId", (Long) extras.get("itemId"));
				HomePageActivity.global_itemId = (Long) extras.get("itemId");
				startService(downloadIntent);
				
				System.out.println("clickclick"+click+click1);
				if(click==true&click1==true)
				{
					click=false;
					click1=false;
					new Thread(doJoinFinder).start();
					
					//加积分
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							FindClient findClient = new FindClient();
							try
							{
								score =findClient.client.doScoreOperate(ConstantValue.snapUser.getUserId(), 301);
								System.out.println("scorescorescore"+score);
								
								if(score>0){
									handler.sendEmptyMessage(1);
								}
							}
							catch(Exception e)
							{
								;
							}
							finally
							{
								findClient.thc.close();
							}
						}
					}).start();
					// The activity closes only when the join actually started. Otherwise it stays
					// open until a location fix or onGetGeoCodeResult supplies click1.
					finish();
				}
				
				// When click1 is not yet set, the screen stays open with click set, and a later
				// fix or geocode result starts the join.
				break;
			}
			else
			{
				Toast.makeText(getApplicationContext(), "当前城市没有您选择的地区，请重新选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.join_cancel:
			finish();
			break;
		default:

			break;
		}
		
	}
	
	/**
	 * Shows the earned score after ConstantValue.love and closes the dialog after 1000 ms.
	 */
	public void showdialoganim() {
	    final NiftyDialogBuilder dialogBuilder= NiftyDialogBuilder.getInstance(this);
		dialogBuilder
        .withTitle("宝宝在哪儿")
        .withTitleColor(ConstantValue.title_color)
        .withDividerColor(ConstantValue.divider_color)
        .withMessage(ConstantValue.love+score+"分")
        .withMessageColor(ConstantValue.msg_color)
        .withIcon(getResources().getDrawable(R.drawable.app_icon))
        .isCancelableOnTouchOutside(true)
        .withDuration(500)
        .withEffect(Effectstype.Fadein);
		
		new AutoCloseDialog(dialogBuilder).show(1*1000);
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so messages from the
	 * score thread are handled on the UI thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				// A score that arrives after this screen has finished shows no dialog.
				if(!isFinishing())
					showdialoganim();
				break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//ForTheDetailsActivity和MylocationActivity交互
		switch(resultCode)
		{
			// Only result code 333 for request 444, the pair PositionDialog uses, is handled; the
			// label takes the returned text while the geocode uses MylocationActivity_address.
			case 333:
				if(requestCode==444)
				{
					String message=data.getStringExtra("tree");
					ForTheDetailsActivity_address=message;
					System.out.println("ForTheDetailsActivitytreeaaa"+ForTheDetailsActivity_address +" "+AppApplication.city_aa+"  "+HomePageActivity.current_city+" "+MylocationActivity.MylocationActivity_address);
					txt_joinaddr.setText(message);
					
					if(HomePageActivity.current_city!=null)
					{
						String addr=HomePageActivity.current_city;
						try {
							addrindex=1;
				 			mSearch.geocode(new GeoCodeOption()
				 				.city(addr).address(MylocationActivity.MylocationActivity_address));

				 		} catch (Exception e) {
				 			addrindex=-1;
				 			Toast.makeText(getApplicationContext(), "当前城市没有您选择的地区，请重新选择", Toast.LENGTH_SHORT).show();
				 		}

					}
					else
					{
						// With no city yet, a new fix is requested; since the address is now
						// non-null, the listener will then run the forward geocode.
						mLocClient.start();//获取当前坐标
					}	
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Both choices repoint the four public maps and open MylocationActivity with request 444,
	 * whose result comes back in onActivityResult.
	 */
	protected void PositionDialog()
	{
		 //自定义系统弹出对话框
 	    JoinEventDialog jedialog = new JoinEventDialog(this,R.style.myDialogTheme2)
 	    {
 		   public void goCurPosition()
 		   {
 			  super.goCurPosition();
 			  
 			  System.out.println("goCurPosition");
 		   	  Intent intent = new Intent(ForTheDetailsActivity.this, MylocationActivity.class);
 		   	  
			// The current-position choice shows the reverse geocode lists.
			ForTheDetailsActivity_bb=ForTheDetailsActivity_aa_near;			
			ForTheDetailsActivity_aa=ForTheDetailsActivity_aa_near;
			ForTheDetailsActivity_bb1=ForTheDetailsActivity_aa1_near;
			ForTheDetailsActivity_aa1=ForTheDetailsActivity_aa1_near; 
 		   	  
 		   	  
 			 ForTheDetailsActivity.this.startActivityForResult(intent, 444);
 			  jointype=1;
 		   }
 		   public void goNearStation()
 		   {
 			  super.goNearStation();
 			 Intent intent = new Intent(ForTheDetailsActivity.this, MylocationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("aa", cc);
				intent.putExtras(bundle);
				
				// The station choice shows the subway search lists, along with cc in the extras.
				ForTheDetailsActivity_bb=ForTheDetailsActivity_aa_station;			
				ForTheDetailsActivity_aa=ForTheDetailsActivity_aa_station;
				ForTheDetailsActivity_bb1=ForTheDetailsActivity_aa1_station;
				ForTheDetailsActivity_aa1=ForTheDetailsActivity_aa1_station; 
	 			ForTheDetailsActivity.this.startActivityForResult(intent, 444);
	 			System.out.println("goNearStation");
 		   }
 	    };
 	    jedialog.show(); 
	}
	
	
	/**
	 * This runs on a worker thread. It sends the join, then a comment built from the address and
	 * time labels. Any exception from either call shows a retry toast and closes the screen, and
	 * the client is closed in every case.
	 */
	final Runnable doJoinFinder=new Runnable()
	{
		@Override
		public void run()
		{
			FindClient findClient = new FindClient();
			try
			{
				int ret = findClient.client.doJoinFinder(ConstantValue.snapUser.getUserId(), 
						ConstantValue.snapUser.getSignature(), 
						ConstantValue.bundle.getLong("itemId"),						
						jointype, jointime, LostLatitude, LostLongitude, ForTheDetailsActivity_address);
				System.out.println("lllldoJoinFinder" + ret + " " + ConstantValue.snapUser.getUserId() + " " + ConstantValue.bundle.getLong("itemId") + " " + jointype + ": jointime:" + jointime + HomePageActivity.Homell);
	
				findClient.client.doCommentItem
						(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), 
						ConstantValue.bundle.getLong("itemId"), 
						ConstantValue.bundle.getLong("userId"), 
						"我正赶往"+txt_joinaddr.getText().toString()+",将参加"+txttimenum.getText().toString(), 
						null, 
						LostLatitude, LostLongitude, ForTheDetailsActivity_address);
			}
			catch(Exception e)
			{
				Tool.toastMessage(ForTheDetailsActivity.this, "位置上传失败，请重试！");
				// A failed join opens neither the map nor the end page.
				finish();
				return;
			}
			finally
			{
				findClient.thc.close();
			}
			
			
			//从地图进入时打开地图页，已结束的事项打开结束页
			if(extras!=null&&extras.get("from")!=null&&extras.get("from").equals("show"))
			{
				Intent intent=new Intent(ForTheDetailsActivity.this,BaiduMapActivity.class);
				intent.putExtras(extras);
				
				System.out.println("mapbundleaaaaaaaaaa"+(Integer)extras.get("status"));
				if((Integer)extras.get("status")==4||(Integer)extras.get("status")==5){
					Intent end_intent=new Intent(ForTheDetailsActivity.this,EndActivity.class);
					end_intent.putExtra("itemId", (Long) extras.get("itemId"));
					startActivity(end_intent);
				}
				else
				{
					startActivity(intent);
				}
			}
			finish();
		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		// A zero latitude or longitude counts as a failed lookup. The fallback search then uses
		// MylocationActivity_address_up and leaves LostLatitude and LostLongitude unchanged, and
		// no join starts from this result.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation().latitude == 0.0 || result.getLocation().longitude == 0.0 )
		{
			 // The fallback search uses MylocationActivity_address_up; if it throws, addrindex
			 // becomes -1 and OK is refused.
			 baidu baidu=new baidu();
				try {
					addrindex=1;
					baidu.searchbaidu(MylocationActivity.MylocationActivity_address_up);
				} catch (Exception e) {
					addrindex=-1;
					Toast.makeText(getApplicationContext(), "当前城市没有您选择的地区，请重新选择", Toast.LENGTH_SHORT).show();
				}
				return;
		}
		else{
			LostLatitude=result.getLocation().latitude;
			LostLongitude=result.getLocation().longitude;
			System.out.println("lostlost"+LostLatitude+" "+LostLongitude);
		}
		
		// If OK was already pressed, the join starts here with the geocoded place.
		click1=true;
		System.out.println("click1click1"+click+click1);
		{
			if(click==true&click1==true)
			{
				click=false;
				click1=false;
				new Thread(doJoinFinder).start();
				// Closes the screen here as well, since onClick has already returned without
				// finishing while it waited for click1.
				finish();
			}
			
		}
	
		
	}
}
