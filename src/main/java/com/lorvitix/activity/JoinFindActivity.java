/*
 * Shows a dialog-sized screen where the user picks how many minutes to join for and a location,
 * then reports the join to the server. On start it asks the map library for a location fix and
 * arms a 12-second timeout (run) that gives up if no fix has arrived. A fix or a place chosen in
 * PoiKeywordSearchActivity sets address and the static coordinates. OK starts doJoinFinder on a
 * worker thread, which posts to handler; message 2 then starts doScoreOperate, which finishes the
 * activity. All UI updates go through handler on the main thread.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.JoinEventDialog;

public class JoinFindActivity extends Activity implements SeekBar.OnSeekBarChangeListener, AMapLocationListener,Runnable{
	private TextView txt_timenum; 
	private Button join_cancel, join_ok;
	private SeekBar seekBar;
	private ProgressDialog pdialog;
	private TextView txt_joinaddr;
	private Bundle bundle;
	/**
	 * Minutes to join; stays 30 until the seek bar moves, and is sent both as the join duration
	 * and inside the comment text.
	 */
	private int jointime = 30;
	private long score;
	private AMapLocation aMapLocation;
	private LocationManagerProxy aMapLocManager = null;
	private Handler lochandler = new Handler();
	/**
	 * Static, so the coordinates outlive this instance; 0 means "not known yet", which the OK
	 * button rejects.
	 */
	private static double LostLatitude;
	private static double LostLongitude;
	private String address = "";
	private int jointype=1;
	/**
	 * Set to true after a successful join when findjointype is 1, for other screens to read.
	 */
	public static boolean ensure=false;
	private int findjointype = 0;
	/**
	 * Stays true until the user picks a place by hand; after that, location fixes no longer
	 * overwrite address or coordinates.
	 */
	private boolean isGetAddress=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_the_details);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Example: a 1080x1920 display gives an 864x960 window.
		lp.width = (int) (display.getWidth() * 0.8);
		lp.height = (int) (display.getHeight() * 0.5);
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
		bundle = getIntent().getExtras();
		// getExtras() can return null, so getInt throws and the catch falls back to 0; a missing
		// key also yields 0.
		try {
			findjointype = bundle.getInt("findjointype");
		} catch (Exception e) {
			findjointype = 0;
		}
		txt_timenum = (TextView) findViewById(R.id.txt_timenum);
		txt_joinaddr = (TextView) findViewById(R.id.txt_joinaddr);
		txt_joinaddr.setText("正在获取...");
		txt_joinaddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionDialog();
			}
		});
		seekBar = (SeekBar) findViewById(R.id.sb_jointime);
		seekBar.setOnSeekBarChangeListener(this);
		join_cancel = (Button) findViewById(R.id.join_cancel);
		join_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinFindActivity.this.finish();
			}
		});
		join_ok = (Button) findViewById(R.id.join_ok);
		join_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both coordinates must be non-zero and the address non-empty, so a failed or
				// timed-out fix blocks the upload.
				if (address != null && !"".equals(address) && !(LostLongitude==(double)0) && !(LostLatitude ==(double)0)) {
					pdialog = ProgressDialog.show(JoinFindActivity.this, null, "位置上传中，请稍后", true, true);
					new Thread(doJoinFinder).start();
				} else {
					Toast.makeText(JoinFindActivity.this, "地址获取有误，请重新选择地址！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.setGpsEnable(true);
		aMapLocManager.requestLocationData("lbs", -1, 10,this);
		// After 12 s, run() checks whether any fix arrived.
		lochandler.postDelayed(this, 12*1000);
	}
	private void PositionDialog() {
		final Intent intent = new Intent(this, PoiKeywordSearchActivity.class);
		// 302 is the request code that onActivityResult compares against as a literal.
		ConstantValue.BACKCODE = 302;
		JoinEventDialog jedialog = new JoinEventDialog(this, R.style.myDialogTheme2) {
			@Override
			public void goCurPosition() {
				super.goCurPosition();
				startActivityForResult(intent, ConstantValue.BACKCODE);
			}
			@Override
			public void goNearStation() {
				super.goNearStation();
				// The same intent object serves both callbacks, so once this extra is added it
				// stays on later launches from this dialog.
				intent.putExtra("poitype", 2);
				startActivityForResult(intent, ConstantValue.BACKCODE);
			}
		};
		jedialog.show();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		txt_timenum.setText(progress + "分钟");
		// The raw progress value is used as the minute count.
		jointime = progress;
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	/**
	 * Sends the join and then a comment built from the address label and the minutes, using itemId
	 * and userId from ConstantValue.bundle. If either call throws, message 4 is sent, even when
	 * the join itself succeeded.
	 */
	private Runnable doJoinFinder = new Runnable() {
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			try {
				findClient.client.doJoinFinder(
								ConstantValue.snapUser.getUserId(), 
								ConstantValue.snapUser.getSignature(), 
								ConstantValue.bundle.getLong("itemId"), 
								jointype, 
								jointime,
								LostLatitude, LostLongitude, address);
				
				findClient.client.doCommentItem(
								ConstantValue.snapUser.getUserId(), 
								ConstantValue.snapUser.getSignature(),  
								ConstantValue.bundle.getLong("itemId"), 
								ConstantValue.bundle.getLong("userId"), 
								"我正赶往" + txt_joinaddr.getText().toString() + ",将参加" + jointime + "分钟", 
								null,
								LostLatitude, LostLongitude, address);
				// Sent only after both calls complete.
				handler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			} finally {
				findClient.thc.close();
			}
		}
	};

	/**
	 * Asks the server for score action 301 and shows the score dialog only when the result is
	 * positive. Whether it succeeds or not, it closes the connection and finishes the activity.
	 */
	private Runnable doScoreOperate = new Runnable() {
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			try {
				score = findClient.client.doScoreOperate(ConstantValue.snapUser.getUserId(), 301);
				if (score > 0) {
					handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				findClient.thc.close();
				pdialog.dismiss();
				JoinFindActivity.this.finish();
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				txt_joinaddr.setText(address);
				break;
			case 2:
				// findjointype 1 only sets the flag; any other value opens NewMapActivity with
				// this screen's extras.
				if(findjointype == 1){
					ensure = true;
				}else{
					Intent intent = new Intent(JoinFindActivity.this,NewMapActivity.class);
					intent.putExtras(bundle);
					JoinFindActivity.this.startActivity(intent);
				}
				new Thread(doScoreOperate).start();
				break;
			case 3:
				showdialoganim();
				break;
			case 4:
				if (pdialog != null) {
					pdialog.dismiss();
				}
				Toast.makeText(JoinFindActivity.this, "位置上传失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	public void showdialoganim() {
		NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color).withMessage(ConstantValue.love + score + "分").withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon)).isCancelableOnTouchOutside(true).withDuration(500).withEffect(Effectstype.Fadein);
		// The dialog closes on its own after 1000 ms.
		new AutoCloseDialog(dialogBuilder).show(1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the user backs out of the search, so nothing changes then.
		if(requestCode == 302 && data != null){
			address = data.getStringExtra("tree");
			txt_joinaddr.setText(address);
			LostLatitude = data.getDoubleExtra("latitude", 0);
			LostLongitude = data.getDoubleExtra("longitude", 0);
			// Stops later location fixes from replacing the chosen place.
			isGetAddress = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}
	
	/**
	 * Calling this twice is harmless, because the manager is nulled and the null check skips the
	 * second call.
	 */
	private void stopLocation(){
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	
	/**
	 * Only the AMapLocation overload below does any work; the platform callbacks are empty.
	 */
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
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			// Also publishes the city, province and LatLng to ConstantValue and HomePageActivity
			// static fields.
			if(isGetAddress){
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				ConstantValue.Homell1 = ll;
				ConstantValue.current_city1 = location.getCity();
				HomePageActivity.current_city = location.getCity();
				HomePageActivity.Homell = ll;
				HomePageActivity.current_province = location.getProvince();
				address = location.getAddress();
				LostLatitude = location.getLatitude();
				LostLongitude = location.getLongitude();
				handler.sendEmptyMessage(1);
			}
		}
	}
	@Override
	public void run() {
		// Runs on the main thread via lochandler. Without a fix, it stops location and, unless the
		// user already picked a place, empties the address so OK is refused.
		if (aMapLocation == null ) { 
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			stopLocation();
			if(isGetAddress){
				address = "";
				handler.sendEmptyMessage(1);
			}
		}
	}
}
