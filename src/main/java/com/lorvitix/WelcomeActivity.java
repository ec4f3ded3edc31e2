/*
 * Runs the launch screen: it rebuilds a local SQLite province table from a server list fetched on
 * a background thread, and meanwhile asks AMap for a location with a 12-second timeout. Whichever
 * of these ends first sets the current city and coordinates: a location callback, the timeout, a
 * setup exception or having no network. Each of them writes the values to findbabyPreference and
 * to statics on HomePageActivity, AppApplication and ConstantValue, using Shanghai with
 * ConstantValue's default coordinates as the fallback. GotoNextPage then routes to the home page,
 * the login page or WhatsNew. The static mQQAuth made here is later read by Share.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.galnero.service.ProvinceInfo;
import com.tencent.connect.auth.QQAuth;

import java.util.List;

public class WelcomeActivity extends Activity implements
		AMapLocationListener, Runnable {
	private SQLiteDatabase mSqLiteDatabase = null;
	private static final String DATABASE_NAME = "findbaby.db";
	private static final String TABLE_NAME = "tablel1";
	private static final String TABLE_ID = "_id";
	private static final String TABLE_NUM = "num";
	private static final String TABLE_COUNT = "count";
	private static final String TABLE_DATA = "data";
	private List<ProvinceInfo> ProvinceInfo;
	/**
	 * Columns: _id as the key, num for the province code, count for the number of cities, and data
	 * for the province name, filled in by myHandler case 2.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME
			+ "(" // create table
			+ TABLE_ID
			+ " INTEGER PRIMARY KEY ," + TABLE_NUM + " INTERGER,"
			+ TABLE_COUNT + " INTERGER," + TABLE_DATA + " TEXT)";
	public static QQAuth mQQAuth;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp=super.getSharedPreferences("findbabyPreference",	MODE_PRIVATE);
		setContentView(R.layout.activity_welcome);
		new network();
		mSqLiteDatabase = this
				.openOrCreateDatabase(
						DATABASE_NAME,
						android.database.sqlite.SQLiteDatabase.OPEN_READWRITE,
						null);
		// The DROP fails harmlessly when the table is absent; dropping and then creating means
		// each launch starts with an empty table.
		try {
			mSqLiteDatabase.execSQL("DROP TABLE " + TABLE_NAME);// 执行DROP语句
		} catch (Exception e) {

		}
		try {
			mSqLiteDatabase.execSQL(CREATE_TABLE);// 执行CREAT语句
		} catch (Exception e) {
			System.out.println("CREATE_TABLECREATE_TABLE" + e.getMessage());
		}

		// On success it posts 2 so that the rows are inserted on the main thread; on failure it
		// closes the database instead, and thc is closed in both cases.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					ProvinceInfo = findClient.client.getProvinceCityList();
					myHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					System.out.println("ProvinceInfo" + ex.getMessage());
					mSqLiteDatabase.close();
				} finally {

					findClient.thc.close();

				}
			}
		}).start();
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		if (network.isNetworkAvailable(this)) {
			try {
				aMapLocManager = LocationManagerProxy.getInstance(this);
				aMapLocManager.setGpsEnable(true);
				// The updates come back through onLocationChanged(AMapLocation).
				aMapLocManager.requestLocationData("lbs",
						-1, 10, this);
				// Posts this activity's run() as a 12-second timeout that falls back to the
				// defaults if no location has arrived.
				lochandler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
			} catch (Exception ex) {
				ex.printStackTrace();
				// If the location setup throws, the app goes straight to the defaults.
				defaultintoapp();
			}
		} else {
			Toast.makeText(getApplicationContext(), "当前网络不可用",
					Toast.LENGTH_SHORT).show();
			myHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Stores Shanghai and the default coordinates in the preferences and in every shared static,
	 * then navigates.
	 */
	public void defaultintoapp() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("current_city", "上海");
		editor.putFloat("getLatitude", (float) ConstantValue.doublelat);
		editor.putFloat("getLongitude",(float) ConstantValue.doublelong);
		editor.commit();
		LatLng ll = new LatLng(ConstantValue.doublelat, ConstantValue.doublelong);
		HomePageActivity.current_city = "上海";
		HomePageActivity.Homell = ll;
		HomePageActivity.current_province ="上海";
		AppApplication.city_aa = "上海";
		ConstantValue.current_city1 = "上海";
		ConstantValue.Homell1 = ll;
		ConstantValue.forum_city="上海";
		GotoNextPage();
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				defaultintoapp();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "当前网络不可用，请检查下网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Inserts one row for each province and closes the database afterwards; this runs
				// only after the fetch has succeeded.
				for (int i = 0; i < ProvinceInfo.size(); i++) {
					ContentValues cv = new ContentValues();
					cv.put(TABLE_NUM, ProvinceInfo.get(i).getProvinceCode());
					cv.put(TABLE_DATA, ProvinceInfo.get(i).getProvinceName());
					cv.put(TABLE_COUNT, ProvinceInfo.get(i).getCitiesSize());
					mSqLiteDatabase.insert(TABLE_NAME, null, cv);
				}
				mSqLiteDatabase.close();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * After one second, a non-zero userId or userId_casual opens the home page; otherwise a
	 * non-zero "first" opens the login page, and anything else opens WhatsNew. Each path calls
	 * finish, so Back does not return to this screen.
	 */
	private void GotoNextPage() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sp.getLong("userId", 0) != 0
						|| sp.getLong("userId_casual", 0) != 0){
					Intent intent = new Intent(WelcomeActivity.this,
						HomePageActivity.class);
					WelcomeActivity.this.startActivity(intent);
					WelcomeActivity.this.finish();
				}else{
					if(sp.getLong("first", 0) != 0){
						Intent intent = new Intent(WelcomeActivity.this,
								Login_InterfaceActivity.class);
						WelcomeActivity.this.startActivity(intent);
						WelcomeActivity.this.finish();
					}else{
						Intent intent = new Intent(WelcomeActivity.this,
								WhatsNew.class);
						WelcomeActivity.this.startActivity(intent);
						WelcomeActivity.this.finish();
					}
				}
			}
		}, 1000);// 1秒后执行Runnable中的run方法
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A manager with no fix yet means the request is still pending, so timeoutPaused makes
		// onResume start it again; the timeout and the updates are then cancelled.
		if (aMapLocManager != null && aMapLocation == null) {
			timeoutPaused = true;
		}
		lochandler.removeCallbacks(this);
		stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a new request with a fresh 12-second timeout.
		if (timeoutPaused) {
			timeoutPaused = false;
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.setGpsEnable(true);
			aMapLocManager.requestLocationData("lbs",
					-1, 10, this);
			lochandler.postDelayed(this, 12000);
		}
	}

	// 关闭定位
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		// Nulled so that onPause can tell whether a request is still active.
		aMapLocManager = null;
	}

	private LocationManagerProxy aMapLocManager = null;
	private Handler lochandler = new Handler();
	private boolean timeoutPaused = false;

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

	/**
	 * Set on the first callback; run() and onPause read it to know whether a location has arrived.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location and one at exactly 0,0 both fall back to Shanghai defaults; only a real
		// fix sets the province from the location and sets the address at all.
		if (location != null) {
			this.aMapLocation = location;// 判断超时机制

			if (location.getLatitude() == 0 && location.getLongitude() == 0) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("current_city", "上海");
				editor.putFloat("getLatitude", (float) ConstantValue.doublelat);
				editor.putFloat("getLongitude",(float) ConstantValue.doublelong);
				editor.commit();
				LatLng ll = new LatLng(ConstantValue.doublelat, ConstantValue.doublelong);
				HomePageActivity.current_city = "上海";
				HomePageActivity.Homell = ll;
				HomePageActivity.current_province ="上海";
				AppApplication.city_aa = "上海";
				ConstantValue.current_city1 = "上海";
				ConstantValue.Homell1 = ll;
				ConstantValue.forum_city="上海";
			} else {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("current_city", location.getCity());
				editor.putFloat("getLatitude", (float)location.getLatitude());
				editor.putFloat("getLongitude", (float)location.getLongitude());
				editor.commit();
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				HomePageActivity.current_city = location.getCity();
				HomePageActivity.Homell = ll;
				HomePageActivity.current_province = location.getProvince();
				HomePageActivity.address = location.getAddress();
				AppApplication.city_aa = location.getCity();
				ConstantValue.current_city1 = location.getCity();
				ConstantValue.Homell1 = ll;
				ConstantValue.forum_city=location.getCity();
			}
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("current_city", "上海");
			editor.putFloat("getLatitude", (float) ConstantValue.doublelat);
			editor.putFloat("getLongitude",(float) ConstantValue.doublelong);
			editor.commit();
			LatLng ll = new LatLng(ConstantValue.doublelat, ConstantValue.doublelong);
			HomePageActivity.current_city = "上海";
			HomePageActivity.Homell = ll;
			HomePageActivity.current_province ="上海";
			AppApplication.city_aa = "上海";
			ConstantValue.current_city1 = "上海";
			ConstantValue.Homell1 = ll;
			ConstantValue.forum_city="上海";
		}
		// Every branch navigates, so a single callback is enough to leave this screen.
		GotoNextPage();
	}

	@Override
	public void run() {
		// As the 12-second timeout, it acts only if no callback has arrived; otherwise it does
		// nothing.
		if (aMapLocation == null) {
			Toast.makeText(this, "定位失败@", Toast.LENGTH_SHORT).show();
			stopLocation();
			defaultintoapp();
		}
	}
}
