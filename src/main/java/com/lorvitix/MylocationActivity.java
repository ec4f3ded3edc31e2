/*
 * Lets the user pick a place by keyword and returns it to the caller as an activity result. Each
 * edit of the text box runs a Baidu POI search in HomePageActivity.current_city. If that city is
 * still null, a location fix is requested first, and its listener runs the same search once the
 * city is known. onGetPoiResult fills two maps keyed by list position, listData for names and
 * hashMap for addresses, and rebuilds the adapter over them. Tapping a row or the confirm button
 * finishes with result code 333 and a "tree" extra. The flags cur and curr1 track whether the list
 * shows the initial entries or search results.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MylocationActivity extends Activity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	 public static ArrayList<String> arrayList ;
	 public locationadapter locationadapter1;
	 List<String> data = new ArrayList<String>();
	    private PoiSearch mPoiSearch = null;
	    private SuggestionSearch mSuggestionSearch = null;
	   private BaiduMap mBaiduMap = null;
	   private int num;
	   private ListView listView;
	   private TextView textView;
	   private CharSequence cs1;
	   /**
	    * True while the list shows the initial entries, so getView reads each row's second line
	    * from ForTheDetailsActivity_aa. It is set false once search results arrive, and getView
	    * then reads from hashMap instead. Clearing the text sets it true again.
	    */
	   private boolean cur=true;
	   /**
	    * onGetPoiResult rebuilds the list only while this is true. Clearing the text sets it
	    * false, so a search result that arrives afterwards leaves the restored default list in
	    * place.
	    */
	   private Boolean curr1=true;
	   /**
	    * Maps list position to place name for the rows currently shown. When it is null or empty,
	    * the confirm button clears the stored address.
	    */
	   private HashMap<Integer, String> listData;
	   /**
	    * hashMap uses the same position keys as listData and holds each search result's address.
	    * It is read by getView once cur is false.
	    */
	   private HashMap<Integer, String> hashMap,hashMap2;
	   /**
	    * Static, so it outlives this activity. The clone from ForTheDetailsActivity_aa1 is taken
	    * only while it is null, which means later instances in the same process reuse the first
	    * copy.
	    */
	   private static HashMap<Integer, String> normal;
	   private LinearLayout layout;
	   private TextView textView1;
	   private String address;
	   /**
	    * _up holds the last picked place name and MylocationActivity_address holds its address.
	    * Both are static and persist between openings, and onCreate prefills the text box from
	    * _up.
	    */
	   public static String MylocationActivity_address,MylocationActivity_address_up;
 
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_mylocation);
	        AppApplication.getInstance().addActivity(this);
	        if (normal==null) {
	        	normal=(HashMap<Integer, String>)ForTheDetailsActivity.ForTheDetailsActivity_aa1.clone();
			}
	        hashMap2=ForTheDetailsActivity.ForTheDetailsActivity_bb;
	    	// 定位初始化  
	        mLocClient = new LocationClient(this);  
	        // The listener must be registered before start() is called from the text watcher, or
	        // the fix would have no handler to run the pending search.
	        mLocClient.registerLocationListener(myListener);  
	         LocationClientOption option = new LocationClientOption();  
	        option.setOpenGps(true);
	        option.setCoorType("bd09ll");   //返回的定位结果是百度经纬度
	        option.setScanSpan(10000000);// 设置发起定位请求的间隔时间（毫秒）
	        option.setAddrType("all");
	         mLocClient.setLocOption(option);  
	        EditText edit=(EditText) findViewById(R.id.edit1);
	        // This prefill runs before the TextWatcher is attached further down, so it does not
	        // trigger a search.
	        edit.setText(MylocationActivity_address_up);
	        Intent intent1=getIntent();
	        Bundle bundle=intent1.getExtras();
	        mPoiSearch = PoiSearch.newInstance();  
	        mPoiSearch.setOnGetPoiSearchResultListener(this); 
	        mSuggestionSearch = SuggestionSearch.newInstance();
	        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        LinearLayout layout1=(LinearLayout) findViewById(R.id.back);
        layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        EditText editText=(EditText) findViewById(R.id.edit1);
        editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				System.out.println("arrayList"+normal+s.length());
				// An empty box restores the default list from normal. If building that list
				// throws, normal is re-cloned when it is null and the list is left as it was.
				if (s.length()<=0) {
					try{
					locationadapter1=new locationadapter(normal,MylocationActivity.this);
					System.out.println("arrayListarrayList"+normal+s.length());
					listView.setAdapter(locationadapter1);
					}catch (Exception e) {
						if (normal==null) {
				        	normal=(HashMap<Integer, String>)ForTheDetailsActivity.ForTheDetailsActivity_aa1.clone();
						}
					}
					cur=true;
					curr1=false;
				}else {
					// The typed text is kept in cs1 because the location listener needs it later,
					// when it runs the search after a fix arrives.
					cs1=s;
					curr1=true;
					System.out.println("current_citycurrent_city1"+HomePageActivity.current_city);
					// With a known city the search runs at once. Otherwise the location client is
					// started, and MyLocationListenner performs the search once it has the city.
					if (HomePageActivity.current_city!=null)
					{
				String k="";
						String city=HomePageActivity.current_city;
						k=s.toString();
						System.out.println("keywordkeyword"+city+" "+s);
						try{
							mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(k));
				}catch (Exception e) {
					System.out.println("keywordkeyword"+e.getMessage());
				}
					}
					else
					mLocClient.start();
				}
			}
		
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView textView=(TextView) findViewById(R.id.ensure);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				EditText textView2=(EditText) findViewById(R.id.edit1);
				String address = textView2.getText().toString();
				// With no list entries, both address fields are cleared so that nothing is
				// appended to the returned text.
				if (listData==null||listData.size()==0) {
					
					MylocationActivity_address=MylocationActivity.this.address=null;
				}
				// The address is appended in parentheses only while the box still equals the
				// picked name. For example, picking "Park" with address "1 Road" returns "Park(1
				// Road)", but editing the text to "Park 2" returns just "Park 2".
				if (MylocationActivity_address!=null&&MylocationActivity_address_up!=null&&address.equals(MylocationActivity_address_up)) {
					
						address=address+"("+MylocationActivity_address+")";
					
				}
				intent.putExtra("tree",address);
				setResult(333, intent);
				finish();
			}

			
		});
		listView=(ListView) findViewById(R.id.listView1);
		// The list is set up only when ForTheDetailsActivity_bb is non-empty.
		if (ForTheDetailsActivity.ForTheDetailsActivity_bb!=null&&ForTheDetailsActivity.ForTheDetailsActivity_bb.size()>0) {
			// The list content comes from ForTheDetailsActivity_bb1, even though the condition
			// above tests ForTheDetailsActivity_bb. num records the entry count.
			listData=ForTheDetailsActivity.ForTheDetailsActivity_bb1;
			if (listData!=null) {
				num=listData.size();
				
				listView=(ListView) findViewById(R.id.listView1);
				locationadapter1=new locationadapter(listData, this);
				
				listView.setAdapter(locationadapter1);
			}
		}
		
    }
	   
	    @Override
	    protected void onDestroy() {
	        // Releases both search objects and stops the location client, so no callback reaches
	        // this activity after it is gone.
	        mPoiSearch.destroy();
	        mSuggestionSearch.destroy();
	        mLocClient.stop();
	        super.onDestroy();
	    
	    }
		
		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			
			
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
				
			}
		}
		
		@Override
		public void onGetPoiResult(PoiResult arg0) {
			System.out.println("onGetPoiResultonGetPoiResult");
			System.out.println("onGetPoiResultonGetPoiResult"+arg0.getTotalPoiNum());
			// On a search error, listData is replaced with a fresh empty map and a new adapter
			// over it blanks the list.
			if (arg0.error != SearchResult.ERRORNO.NO_ERROR || arg0 == null) {
				if (listData==null) {
                    listData= new HashMap<Integer, String>();
                    }else {
                    	
                    	listData= new HashMap<Integer, String>();
                    }
				locationadapter1=new locationadapter(listData, this);
				listView.setAdapter(locationadapter1);
			}
			else {
				if (curr1) {
				if (listData==null) {
                listData= new HashMap<Integer, String>();
                }else {
                	
                	listData= new HashMap<Integer, String>();
                }
                hashMap =new HashMap<Integer, String>();
				List<PoiInfo> SuggestionInfo=arg0.getAllPoi();
				// Switching cur here makes getView take each row's second line from hashMap, which
				// the loop below fills.
				cur=false;
				if (SuggestionInfo != null) {
					// The POI index is used as the key in both maps, so names and addresses stay
					// aligned. For example, the third POI is stored under key 2 in each.
					for (int i = 0; i < SuggestionInfo.size(); i++) {
							listData.put(i, SuggestionInfo.get(i).name);
							hashMap.put(i, SuggestionInfo.get(i).address);
					}
					
				}
				// The adapter is rebuilt only when at least one name was stored.
				if (listData!=null&&listData.size()>0) {
					
				try {
				
				locationadapter1=new locationadapter(listData, this);
				listView.setAdapter(locationadapter1);
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "宝宝网络异常", Toast.LENGTH_SHORT).show();
				}
			}
			}}
			
			
		}

		/**
		 * Adapts a position-keyed map to the list. getCount is the map size, so the keys must run
		 * from 0 to size-1 for every position to resolve to a row.
		 */
		public class locationadapter extends BaseAdapter{
			private HashMap<Integer, String> listdata;
			private Context context;

			public locationadapter(HashMap<Integer, String> forTheDetailsActivity_aa1,
					Context context) {
				this.listdata=forTheDetailsActivity_aa1;
				this.context=context;
				System.out.println("positionposition"+forTheDetailsActivity_aa1);
			}
			@Override
			public int getCount() {
				return listdata.size();
			}

			@Override
			public Object getItem(int position) {
				return listdata.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call and convertView is not reused.
				View view = LayoutInflater.from(context).inflate(
						R.layout.location_item, null);
				final TextView textView = (TextView) view.findViewById(R.id.text1);
				final TextView textView1 = (TextView) view.findViewById(R.id.text2);
				
				// The activity-level layout field is overwritten by each row as it is built, so it
				// refers to the most recently built row.
				layout = (LinearLayout) view.findViewById(R.id.locmap);
				System.out.println("positionposition "+position+listdata.get(position));
				if (cur) {
					textView1.setText(ForTheDetailsActivity.ForTheDetailsActivity_aa.get(position));
					textView.setText(listdata.get(position));
				}
				else {
					
				
				try {
					
					// Sets the activity's address field to the first result's address, or null
					// when listData is empty or the lookup throws.
					address=hashMap.get(0);
					if (listData.size()<=0) {
						address=null;
					}
				} catch (Exception e) {
					address=null;
				 }
				textView1.setText(
						hashMap.get(position)
						);
						textView.setText(
								listdata.get(position)
								);
				}
				// A row tap copies the name into the box and stores the name and address statics.
				// It then finishes with code 333 and "name(address)". For example, a name of
				// "Station" with "Main St" on the second line returns "Station(Main St)".
				layout.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View arg0) {
						System.out.println("curcur "+cur);
						if (cur) {
							EditText articleName1 = (EditText) findViewById(R.id.edit1);
							articleName1.setText(textView.getText().toString());
							MylocationActivity_address=textView1.getText().toString();
							MylocationActivity_address_up=textView.getText().toString();
							 Intent intent=new Intent();
							 EditText textView2=(EditText) findViewById(R.id.edit1);
								String address = textView2.getText().toString();
								if (MylocationActivity_address!=null&&MylocationActivity_address_up!=null) {
									
										address=address+"("+MylocationActivity_address+")";
									
								}
								intent.putExtra("tree",address);
								setResult(333, intent);
								finish();
						}
						else {
							
								EditText articleName = (EditText) findViewById(R.id.edit1);
								articleName.setText(textView.getText().toString());
								MylocationActivity_address=textView1.getText().toString();
								MylocationActivity_address_up=textView.getText().toString();
								 Intent intent=new Intent();
								 EditText textView2=(EditText) findViewById(R.id.edit1);
									String address = textView2.getText().toString();
									if (MylocationActivity_address!=null&&MylocationActivity_address_up!=null) {
										
											address=address+"("+MylocationActivity_address+")";
										
									}
									intent.putExtra("tree",address);
									setResult(333, intent);
									finish();
							}
						}

					
			});
				return view;
			}
			
		}
		
		/**
		 * Handles a location fix by publishing the city and coordinates to shared statics, then
		 * running the keyword search that was waiting for a city.
		 */
		public class MyLocationListenner implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				
				if(location!=null)
				{
					LatLng ll = new LatLng(location.getLatitude(),  
							location.getLongitude()); 
							// The Baidu bd09ll latitude and longitude are copied as-is into the
							// com.amap LatLng type used by the shared fields.
							ConstantValue.Homell1=new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
							ConstantValue.current_city1=location.getCity();
							System.out.println("current_citycurrent_city2"+HomePageActivity.current_city);
							HomePageActivity.current_city = location.getCity();
							HomePageActivity.Homell=new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
					try{
					// cs1 was set by the text watcher before start() was called. Any exception
					// thrown by the search is caught here and shown as a toast.
					mPoiSearch.searchInCity((new PoiCitySearchOption()).keyword(cs1.toString()).city(location.getCity()));
		}catch (Exception e) {
			Toast.makeText(MylocationActivity.this, "搜索关键词不能为空！", 100).show();
		}
					// Stopping after the first fix keeps later fixes from repeating the search.
					mLocClient.stop();
				}
				

			}

			public void onReceivePoi(BDLocation poiLocation) {}
			}
	  //定位SDK监听函数  
	    public MyLocationListenner myListener = new MyLocationListenner();  
	    //定位客户端  
	    private LocationClient mLocClient;  
}
