/*
 * Keeps static caches of participant avatars, map markers and positions for the map screens,
 * filled from remote calls and the location client. onCreate configures the location client, and
 * onStartCommand resets the static maps and starts a network check that repeats every 5 seconds.
 * It also starts threads that fetch participants and nearby users, start location updates and
 * download the host picture. Message 3 starts one download per person, and each download turns the
 * avatar into a marker stored under the user id. Each location fix uploads the position and
 * refetches both lists, and message 1 rebuilds the maps and broadcasts "baidu.map". Shared static
 * maps are written under the class lock because several download threads run at once.
 */
package com.lorvitix;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.galnero.service.JoinerPosition;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class ServiceDownloader extends IntentService {
	
	/**
	 * User id to the marker rendered from the head_protrait layout; written by download and read
	 * by message 1 to build descriptors for head1.
	 */
	public static HashMap<Long,BitmapDescriptor> head;
	/**
	 * Participants keyed by user id; filled by download for type 1 and by message 1, and cleared
	 * in messages 1 and 3.
	 */
	public static HashMap<Long,user> head1;
	/**
	 * Nearby users keyed by user id; written by download for type 2 and rebuilt by message 1
	 * without a marker descriptor.
	 */
	public static HashMap<Long,user> head3;
	/**
	 * Decoded avatars keyed by user id; the value is null when decodeStream could not decode the
	 * response, because it is stored before the app icon replaces it.
	 */
	public static HashMap<Long,Bitmap> head2;
	/**
	 * join is replaced on each location fix and starts empty in onStartCommand; join3 holds the
	 * nearby users from the same fetch.
	 */
	public static List<JoinerPosition> join,join3;
	private Context context;
		private  String host_hrl;
	public static Bitmap host_head;
	
	/**
	 * True while the network check last found a connection; when false, message 2 does not start
	 * location and the next fix stops the client.
	 */
	public static boolean service;
	private Bundle bundle;
	private MyLocationListenner1 myListener = new MyLocationListenner1();
    private LocationClient mLocClient;
	private String name;
	private String content;
	private long itemid,userId;
	private boolean baidu=false;
	/**
	 * count is the number of finished downloads since the last onStartCommand; current is the
	 * participant count from message 3, used to detect membership changes.
	 */
	private int count=0,i=0,current=0;
	/**
	 * Lists from the first fetch in onStartCommand; download reads entry i of one of them by
	 * index.
	 */
	private List<JoinerPosition> join1,join2;
	private ArrayList<LatLng> latLngs;
	private ArrayList<String> lbitmap;

	public ServiceDownloader() {
	    super("ServiceDownloader");
	}

	/**
	 * Only logs here; the work is started from onStartCommand, which still returns the superclass
	 * result.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println("IntentServiceIntentServicestart"+mLocClient.isStarted());
		
		 
		
	}
	/** 
    从网络Url中下载图片 
	*/ 
	 private  void download(int i,String url,Long users,int type) throws IOException {   
		 // Index -1 fetches the host picture from host_hrl into host_head, with no marker and no
		 // change to count.
		 if(i==-1){
			 URL mimgUrl = new URL(host_hrl);
		    	HttpURLConnection conn = (HttpURLConnection)mimgUrl.openConnection();
		    	conn.setConnectTimeout(5000);//设置超时
		    	conn.setRequestMethod("GET");//设置请求方式
				if (conn.getResponseCode() == 200) {
		    		InputStream in =conn.getInputStream();
		    		host_head=BitmapFactory.decodeStream(in);
		    		in.close();
				}  
		    	conn.disconnect();
		 }else{
			 URL url1;
			 // With no url, the address is the head URL of entry i in join1 (any type but 2) or
			 // join2 (type 2); the user id stored in head2 still comes from that entry i.
			 if(url==null){
				 if(type!=2){
					 url1 = new URL(join1.get(i).getHeadUrl());
				 }else{
					 url1 = new URL(join2.get(i).getHeadUrl()); 
				 }
			 }else {
				 url1=new URL(url); 
			}
			
	    	HttpURLConnection conn = (HttpURLConnection)url1.openConnection();
	    	conn.setConnectTimeout(5000);//设置超时
	    	conn.setRequestMethod("GET");//设置请求方式
			// Only a 200 response builds a marker; other codes go straight to disconnect and still
			// add to count.
			if (conn.getResponseCode() == 200) {
	    		InputStream in =conn.getInputStream();
	    		Bitmap bitmap=BitmapFactory.decodeStream(in);
	    		in.close();
	    		synchronized (ServiceDownloader.class) {
	    		if(type!=2){
	    			head2.put(join1.get(i).getUserId(), bitmap);
	    		}else{
	    			head2.put(join2.get(i).getUserId(), bitmap);
	    		}
	    		}
	    		
	    		LayoutInflater infla1=LayoutInflater.from(this);
			    View convertView1=infla1.inflate(R.layout.head_protrait,null);
			    // When decoding failed, the app icon is used instead so composePic always gets a
			    // bitmap; head2 keeps the null.
			    Bitmap testbit=BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
			    if(bitmap==null){
			    	bitmap=testbit;
			    }
			    Bitmap headbitmap=composePic(bitmap);
			    ImageView headiv=(ImageView)convertView1.findViewById(R.id.head_portrait1);
	    		headiv.setImageBitmap(headbitmap);
			    // The inflated view is rendered into a descriptor, and its bitmap is converted
			    // again for the descriptor type stored in user.
			    BitmapDescriptor red=BitmapDescriptorFactory.fromView(convertView1);
			    user user=new user();
			    synchronized (ServiceDownloader.class) {
			    // A non-null users id (message 5) stores only the name and descriptor, and only in
			    // head1.
			    if(users!=null){
			    	user.name=name;
					user.bitmapDescriptor=com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(red.getBitmap());
					head1.put(users, user);
			    }else if(type!=2){
			    	head.put(join1.get(i).getUserId(), red);
					user.name=join1.get(i).getUsername();
					user.userId=join1.get(i).getUserId();
					user.bitmapDescriptor=com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(red.getBitmap());
					user.latitude=join1.get(i).latitude;
					user.longitude=join1.get(i).longitude;
					user.telephone=join1.get(i).getPhoneNum();
					user.bitmap=bitmap;
					head1.put(join1.get(i).getUserId(), user);
				}else if(type==2){
					head.put(join2.get(i).getUserId(), red);
					user.name=join2.get(i).getUsername();
					user.userId=join2.get(i).getUserId();
					user.bitmapDescriptor=com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(red.getBitmap());
					user.latitude=join2.get(i).latitude;
					user.longitude=join2.get(i).longitude;
					user.telephone=join2.get(i).getPhoneNum();
					user.bitmap=bitmap;
					head3.put(join2.get(i).getUserId(), user);
				}
			    }
			    
		}  
			conn.disconnect();
			int counted;
			// The counter is taken under the lock so concurrent threads each get a distinct value.
			// With join1 of 3 and join2 of 5, the broadcast fires when counted reaches 3 and again
			// at 5.
			synchronized (ServiceDownloader.class) { counted=++this.count; }
			if(counted==join1.size()||(join2!=null&&counted==join2.size())){
				Intent broadcastIntent1 = new Intent();
				 // The refresh flag is set before the broadcast goes out, and the index of the
				 // download that met the count is sent as "i".
				 BaiduMapActivity.refresh=true;	
				 broadcastIntent1.putExtra("i", i);
				broadcastIntent1.setAction("baidu.user");
				sendBroadcast(broadcastIntent1);
			}
			
			
		 }
	 
	}

	  /*  
	     * 用遮罩图裁剪头像, 再叠加边框图生成地图上的头像气泡.
	     */    
	   private Bitmap composePic(Bitmap userpic)    
	   {    
		   // The mask sets the output size and shape; bmp2 is the border drawn over the result.
		   Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_potrait_mask);    
	       Bitmap bmp2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_potrait_green);    

	       int width = bmp1.getWidth();  
	       int height = bmp1.getHeight();
	       // The avatar is scaled to the mask size so both pixel arrays line up index by index.
	       Bitmap bmp3=Bitmap.createScaledBitmap(userpic, width, height, false);
	       
	       int outWidth = bmp1.getWidth();    
	       int outHeight = bmp1.getHeight();    
	       Bitmap blendBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);    

	       int[] pixelsBmp1 = new int[outWidth * outHeight];    
	       int[] pixelsBmp2 = new int[outWidth * outHeight];    

	       bmp3.getPixels(pixelsBmp1, 0, outWidth, 0, 0, outWidth, outHeight);    
	       bmp1.getPixels(pixelsBmp2, 0, outWidth, 0, 0, outWidth, outHeight);    

	       for (int i = 0; i < pixelsBmp2.length; i++)    
	       {    
	     
	           // An opaque black mask pixel makes the avatar pixel fully transparent, and a fully
	           // transparent mask pixel leaves it unchanged. Any other mask pixel sets avatar
	           // alpha to 255 minus mask alpha: mask alpha 0x40 gives 0xff000000-0x40000000 =
	           // 0xbf000000, so the avatar keeps its RGB with alpha 0xbf.
	           if (pixelsBmp2[i] == 0xff000000)    
	           {    
	               pixelsBmp1[i] = 0x00000000;    
	           }    
	           else if(pixelsBmp2[i] !=0x00000000)    
	           {    
	               pixelsBmp2[i] &= 0xff000000;    
	               pixelsBmp2[i] = 0xff000000-pixelsBmp2[i];    
	               pixelsBmp1[i] &= 0x00ffffff;    
	               pixelsBmp1[i] |= pixelsBmp2[i];    
	           }    
	       }    

	       blendBitmap.setPixels(pixelsBmp1, 0, outWidth, 0, 0, outWidth, outHeight);    
	       Bitmap composedBitmap;
	       if (blendBitmap != null&&blendBitmap.isRecycled()==false)    
	       {    
	           // The border is drawn after the blended avatar so it sits on top.
	           composedBitmap = Bitmap.createBitmap(outWidth, outHeight,Bitmap.Config.ARGB_8888);    
	           Canvas cv = new Canvas(composedBitmap);    
	           cv.drawBitmap(blendBitmap, 0, 0, null);
	           if(bmp2 != null||!bmp2.isRecycled()) 
	           cv.drawBitmap(bmp2, 0, 0, null);    
	           cv.save(Canvas.ALL_SAVE_FLAG);    
	           cv.restore();    
	       }    
	       else   
	       {    
	           composedBitmap = null;    
	       }
	       return composedBitmap;
	          
	   } 
	   
	@Override
	public void onCreate() {
		super.onCreate();
		baidu=false;
		 // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 10000 ms; the address setting supplies getAddrStr, which is
        // sent with each position update.
        option.setScanSpan(10000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.isStarted();
        service=true;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Fresh maps on every start drop markers from a previous item.
		head1=new HashMap<Long, user>();
		head3=new HashMap<Long, user>();
		head2=new HashMap<Long, Bitmap>();
		head=new HashMap<Long, BitmapDescriptor>();
		join =new ArrayList<JoinerPosition>();
		new network();
		BaiduMapActivity.refresh=false;
		// Removing before posting keeps repeated starts from running two network-check loops.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
		// The intent must carry an "itemId" extra holding a Long.
		itemid=(Long) intent.getExtras().get("itemId");//获取父亲活动Id;
		// Resetting count lets the broadcast threshold compare against the newly fetched lists.
		count=0;
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}  
				handler.sendEmptyMessage(2);
			}
		}).start();
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				FindClient client =new FindClient();
				FindClient client1 =new FindClient();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// Page size 1000, page 1. On TException, join1 and join2 keep their previous
					// values, and message 3 is still sent and checks them for null.
					join1=client.client.getJoinerPage(itemid, 1000, 1);//获取所有参与者
					join2=client.client.getNearByFndUser(itemid);//获取附近的人
				} catch (TException e) {
					e.printStackTrace();
				}finally{
					client.thc.close();
					client1.thc.close();

				}
				handler.sendEmptyMessage(3);
				
			}
		}).start();
		
		new Thread(new Runnable(){

			@Override
			public void run() {
		    	FindClient client =new FindClient();
		    	try {
		    		// Uses the first picture URL of the item; any exception leaves host_hrl
		    		// unchanged and the host download is still attempted.
		    		host_hrl=client.client.getChildDetail(itemid).getPicsUrl().get(0);
		    	} catch (Exception e) {
				}
		    	try {
		    		download(-1, null,null, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}finally{client.thc.close();}
			}
			
		}).start();
		
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner1 implements BDLocationListener {

	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        if (location == null)
	            return;
	        baidu=true;
	        location.getCity();
           LatLng baidu_latLng = new LatLng(location.getLatitude(),
                   location.getLongitude());
	            HomePageActivity.current_city = location.getCity();
	            // The fix is copied into HomePageActivity statics, with the latitude and longitude
	            // passed unchanged into the other map library's LatLng.
	            HomePageActivity.Homell = new com.amap.api.maps2d.model.LatLng(baidu_latLng.latitude, baidu_latLng.longitude);
	        // Only the stop call depends on this condition, which is true when the home page's
	        // item differs or the network is flagged down. The update thread below starts on every
	        // non-null fix.
	        if( (itemid!=HomePageActivity.global_itemId&&mLocClient.isStarted()) || service==false)
	        		mLocClient.stop();
		        new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient client =new FindClient();//更新参与活动;
				    	FindClient client1 =new FindClient();//获取参与人和附近的人;
				    	new FindClient();
					try {
						client.client.updateJoinerPostion(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), itemid, location.getLatitude(), location.getLongitude(), location.getAddrStr());

						// On TException, join and join3 keep their previous values.
						join=client1.client.getJoinerPage(itemid, 1000, 1);//获取所有参与者
						join3=client1.client.getNearByFndUser(itemid);//获取附近的人
					} catch (TException e) {
						e.printStackTrace();
					}finally{
						client.thc.close();client1.thc.close();
					}
					// Compares against the count from message 3; message 4 then removes the head1
					// entry keyed by userId.
					if(current!=join.size()){//当人数发生变化时
						handler.sendEmptyMessage(4);
					}
					 // Message 1 is sent after every fix, whether or not the count changed.
					 handler.sendEmptyMessage(1);
					}
				}).start();
		      
	        }
	    

	    public void onReceivePoi(BDLocation poiLocation) {
	    }
	}
	/**
	 * Created when the service is constructed, so messages are handled on the thread that created
	 * the service.
	 */
	Handler handler = new Handler()   {   

	    public void handleMessage(final Message msg)  {   
	    	switch(msg.what){
	    	// Rebuilds head1 from join, taking each descriptor from head and each bitmap from
	    	// head2. Anyone whose download has not finished gets null for both. An exception ends
	    	// the loop silently, leaving the map partly filled.
	    	case 1://更新百度气泡
				synchronized (ServiceDownloader.class) {
				head1.clear();//清理百度缓存区
				try{
				if(join.size()>0){//当有参与者
				for (int i = 0; i < join.size(); i++) {
						user user=new user();
						 user.name=join.get(i).getUsername();
						 user.userId=join.get(i).getUserId();
						 user.bitmapDescriptor=head.get(join.get(i).getUserId())==null?null:com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(head.get(join.get(i).getUserId()).getBitmap());
						 System.out.println("IntentServiceIntentServicestartbitmap"+String.valueOf(head2.get(join.get(i).getUserId())));
						 user.telephone=join.get(i).getPhoneNum();
						 user.bitmap=(head2.get(join.get(i).getUserId()));
						 user.latitude=join.get(i).latitude;
						 user.longitude=join.get(i).longitude;
						 head1.put(join.get(i).getUserId(), user);
				}
				}
				}catch(Exception e){
					
				}
				// Nearby users get only the raw bitmap, with no bitmapDescriptor.
				head3.clear();//清理百度缓存区
				try{
					if(join3.size()>0){
						for (int i = 0; i < join3.size(); i++) {
							user user=new user();
							 user.name=join3.get(i).getUsername();
							 user.userId=join3.get(i).getUserId();
							 user.telephone=join3.get(i).getPhoneNum();
							 try{
								 user.bitmap=(head2.get(join3.get(i).getUserId()));
							 }catch(Exception e){}
							 
							 user.latitude=join3.get(i).latitude;
							 user.longitude=join3.get(i).longitude;
							 head3.put(join3.get(i).getUserId(), user);
					}
					}
					}catch(Exception e){
						
					}
				}
				// Broadcast after both maps are rebuilt, carrying the network flag.
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("baidu.map");
				broadcastIntent.putExtra("extra", service);
				sendBroadcast(broadcastIntent);
				
				break;
			case 2:
				// Location starts only while the network check reports a connection.
				if(service==true)
				mLocClient.start();
				break;
			case 3:
				// current records the participant count used by the fix handler, and head1 is
				// cleared before downloads refill it.
				if(join1!=null){
				current=join1.size();
				synchronized (ServiceDownloader.class) { head1.clear(); }//清理百度缓存区
				 for(i=0;i<join1.size();i++){
					 // j freezes the index because the field i keeps changing as the loop goes on.
					 final int j=i;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									download(j, null, null, 1);	
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();					
					 }
				}
				if(join2!=null){
				for(i=0;i<join2.size();i++){
					final int j=i;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								download(j, null, null,  2);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
				break;
			case 4://当人数发生变化时
				synchronized (ServiceDownloader.class) { head1.remove(userId); }
				break;
			// Downloads with an explicit url and userId, so the result goes only into head1 under
			// userId; this runs on the handler's thread.
			case 5:
				try {
					download(0, "aa", userId,1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// Same action as message 1 plus extra1, sent by the network check when the
				// connection is lost.
				Intent broadcastIntent1 = new Intent();
				broadcastIntent1.setAction("baidu.map");
				broadcastIntent1.putExtra("extra", service);
				broadcastIntent1.putExtra("extra1", "11");
				sendBroadcast(broadcastIntent1);
				break;
	    	}
	    }   
	};
	Handler handler1=new Handler();
	/**
	 * First run comes 1 second after onStartCommand, and each run posts itself again after 5000
	 * ms. It mirrors network availability into service and also sends message 6 on loss.
	 */
	Runnable runnable = new Runnable(){
        @Override
        public void run() {
          //每5秒检查一次网络状态
          System.out.println("network.isNetworkAvailable(getApplicationContext())"+network.isNetworkAvailable(getApplicationContext()));
          if(!network.isNetworkAvailable(getApplicationContext())){
			 handler.postDelayed(this, 5000);
			 service=false;
			 handler.sendEmptyMessage(6);
          }else {
			service=true;
			 handler.postDelayed(this, 5000);
		  }
        }
	};

}
