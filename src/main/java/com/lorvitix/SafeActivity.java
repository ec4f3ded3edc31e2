/*
 * Shows a score and a nearby-user count for the location stored in HomePageActivity.Homell. A
 * worker thread fetches both values through FindClient, then posts a count-up animation to a
 * main-thread Handler in 200 ms steps. The handler then shows the final score, a message chosen by
 * score band, and the count. iscompute keeps runs from overlapping, and tapping the image after a
 * run or a failure starts another one. MyLocationListenner writes its location fixes to the shared
 * static fields that the fetch reads.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.InviteFriendsActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class SafeActivity extends Activity{
	private ImageView safeview;
	private Animation operatingAnim;
	private TextView infotext,inforesult;
	private Button btninvite,btncancel;
	/**
	 * Only read when a run starts, to show the starting value. The worker's count-up uses its own
	 * local score.
	 */
	private int score=0;
	private int num;
	private int scoreend;
	/**
	 * True from the start of a run until the handler receives a final-result or failure message.
	 * While it is true, startcompute does nothing.
	 */
	private boolean iscompute=false;
	private Bundle bundle;
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private double scoreend1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		ShareDialog.map_type=4;
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        infotext=(TextView) findViewById(R.id.infotext);
        inforesult=(TextView) findViewById(R.id.inforesult);
        btninvite=(Button) findViewById(R.id.btn_invite);
        btncancel=(Button) findViewById(R.id.btn_cancel);
        bundle=getIntent().getExtras();
        // Opening the screen with extras relabels the cancel button. Cancel then only finishes,
        // instead of also starting Login_InterfaceActivity.
        if (bundle!=null) {
			btncancel.setText("返回");
		}
        btninvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SafeActivity.this,InviteFriendsActivity.class);
				startActivity(intent);
				ConstantValue.sharepage=6;
			}
		});
        safeview=(ImageView) findViewById(R.id.infoOperating);
        safeview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((TextView)findViewById(R.id.num)).setVisibility(View.GONE);
				// A tap hides the count line and retries, and startcompute ignores the tap while a
				// run is active.
				if (operatingAnim != null) {
					startcompute();
					
				}
				
			}
		});
        // The first run starts as soon as the screen is created.
        startcompute();
        btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent (SafeActivity.this,Login_InterfaceActivity.class);
				if (bundle==null) {
					
					startActivity(intent);
				}
				finish();
			}
		});
		
	}
	final Runnable computescore=new Runnable() {
		@Override
		public void run() {
				FindClient client = new FindClient();
				try {
				// Index 0 is parsed as the user count and index 1 as the score. Any failure,
				// including Homell being null, shows an error message instead of a result.
				ArrayList<String> FndUserNum=	(ArrayList<String>) client.client.getNearByFndUserNumAndScore(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude);
				scoreend1=Double.valueOf(FndUserNum.get(1));
				// Truncation sets only the length of the count-up. For example, 87.6 gives 87
				// ticks, while the final text still shows 87.6.
				scoreend=(int)scoreend1;
					num=Integer.valueOf(FndUserNum.get(0));
					System.out.println("scoreendscoreend"+FndUserNum);
				} catch (Exception e) {
					scoreend1=0;
					scoreend=(int)scoreend1;
					num=0;
					handler.sendEmptyMessage(3);
					return;
				} finally {
					// The client connection is closed on both the success and the failure path.
					client.thc.close();
				}
			int score = 0;
			// Each 200 ms tick posts the next value, starting at 1. The loop ends once the value
			// reaches scoreend, so 87 takes about 17.4 s. A score of 0 or below still posts one
			// tick of 1 before the result. An interrupt is logged and the loop carries on.
			while (true) {
				try {
					Thread.sleep(200);
					score++;
					Message message=Message.obtain();
					message.arg1=score;
					message.what=1;
					handler.sendMessage(message);
				if (score>=scoreend) {
					
					handler.sendEmptyMessage(2);
					break;
				}} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	/**
	 * Created on the main thread, so the worker thread reaches the views only through it. what 1
	 * is a tick, what 2 is the final result and what 3 is a failed fetch.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int score=msg.arg1;
				
				infotext.setText(score+"分");
				break;
			case 2:
				((TextView)findViewById(R.id.num)).setVisibility(View.VISIBLE);
				infotext.setText(scoreend1+"分");
				safeview.clearAnimation();
				safeview.setImageResource(R.drawable.safe);
				// The bands are below 50, 50 to 90 inclusive, and above 90. For example, 90.0 gets
				// the middle text and 90.5 the top one.
				if (scoreend1<50) {
					inforesult.setText("当前环境安全度低。您的周围守护宝宝的用户较少，当前环境存在危险！建议邀请更多的好友参加寻人，守护宝宝安全！");
				}if (scoreend1>=50&&scoreend1<=90) {
					inforesult.setText("当前环境安全度中。您的周围已经有同伴加入寻人。只要人人都献出一点爱，宝宝就可以安全出行。还能传递爱心，去邀请更多好友加入吧! ");
				}if (scoreend1>90) {
					inforesult.setText("当前环境安全度高。您现在的环境非常安全，每一个宝宝可以享受安稳睡眠啦。");
				}
				((TextView)findViewById(R.id.num)).setText("附近有"+num+"人安装了宝宝在哪儿");
				btninvite.setVisibility(View.VISIBLE);
				
				btncancel.setVisibility(View.VISIBLE);
				iscompute=false;
				break;
			case 3:
				safeview.clearAnimation();
				safeview.setImageResource(R.drawable.safe);
				infotext.setText("");
				// Asks the user to tap the image, which restarts the run through the click
				// listener.
				inforesult.setText("获取安全度失败，请点击图片重试");
				btncancel.setVisibility(View.VISIBLE);
				iscompute=false;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Resets the texts, swaps in the in-progress image and starts the spin before launching the
	 * worker, so the screen shows activity while the fetch is pending.
	 */
	private void startcompute()
	{
		if (!iscompute) {
			iscompute=true;
			inforesult.setText("");
			infotext.setText(score+"分");
			safeview.setImageResource(R.drawable.safe2);
			safeview.startAnimation(operatingAnim);
			new Thread(computescore).start();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// The animation is cleared and started again only if it had already begun, so a
		// configuration change does not start a spin that was never running.
		if (operatingAnim != null&& safeview!=null) {
			if (operatingAnim.hasStarted()) {
				safeview.clearAnimation();
				safeview.startAnimation(operatingAnim);
			}
		}
	
	}

	 /**
	  * Copies the city and coordinates of a fix into the statics shared with HomePageActivity,
	  * AppApplication and ConstantValue, then stops the client after that first fix.
	  */
	 public class MyLocationListenner implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				//Receive Location  
				LatLng ll = new LatLng(location.getLatitude(),  
					location.getLongitude());  
			HomePageActivity.current_city = location.getCity();
			HomePageActivity.Homell=new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
			AppApplication.city_aa=location.getCity();
			ConstantValue.current_city1=location.getCity();
			ConstantValue.Homell1=new com.amap.api.maps2d.model.LatLng(ll.latitude, ll.longitude);
			mLocClient.stop();
			System.out.println("HomePageActivity :"+location.getCity()+"ll: "+ll);
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		
		}
	
}
