/*
 * Publishes one photo item with a description and a place. A worker thread decodes the picture
 * chosen earlier, and message 1 shows it, compresses it and saves it as a JPEG file. The place
 * comes from an AMap fix (message 6) or from a POI search result, and a second worker uploads the
 * item through FindClient. Workers report to `handler` by `what` code, and upload starts only once
 * `click` (valid publish press) and `click1` (image saved) are both true, whichever turns true
 * second. After a successful publish the item is fetched again and shared to the selected
 * channels, and a 12-second check stops location if no fix arrived.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.activity.PoiKeywordSearchActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.photo.Bimp;
import com.lorvitix.tool.Tools;
import com.galnero.service.ChildItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Runnable implementation is the location timeout: onCreate posts this activity to lochandler,
 * and run() checks whether any fix came.
 */
public class CameraActivity extends Activity implements AMapLocationListener,Runnable {
	private EditText editTextcharacteristic;
	/**
	 * Set to true in case 2 once a publish succeeds; it is public static, so it outlives this
	 * instance.
	 */
	public static boolean CameraActivity_2 = false;
	private ImageView imageView;
	/**
	 * Absolute path written by SaveBitmap and read by the upload runnable. If saving threw, it
	 * stays "", opening it fails and the upload reports message 8.
	 */
	private String filepath = "";
	private ImageView weibo_iv, weixin_iv, qqzone_iv;
	/**
	 * Both flags gate the upload. click means publish was pressed with valid data, and click1
	 * means the image was saved or a failed publish re-armed it. Both are cleared before the
	 * thread starts, so each press starts at most one upload.
	 */
	private Boolean click = false;
	private Boolean click1 = false;
	private Bitmap bitmap1;
	private ProgressDialog pdialog;
	/**
	 * Id returned by doPubItem. Case 2 uses it to fetch the item's details, and case 3 uses it as
	 * the share web URL.
	 */
	private long itemid;
	private ChildItem childItem;
	private AMapLocation aMapLocation;
	public static long c_score;
	private ProgressDialog dialog;
	private TextView imageView1;
	private TextView snapplace;
	private String address;
	private LinearLayout snaplocation;
	/**
	 * Both coordinates at 0.0 means no place was chosen, and validateData rejects that with
	 * message 7. They are filled by case 6 from the fix or by onActivityResult from the POI
	 * search.
	 */
	private double LostLatitude;
	private double LostLongitude;
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Created during construction on the UI thread, so the posted timeout run() runs there too.
	 */
	private Handler lochandler = new Handler();

	private String getDirectory() {
		String dir = getSDPath() + "/lorvitix/upload";
		return dir;
	}

	/**
	 * Returns "" when external storage is not mounted, so the directory becomes
	 * "/lorvitix/upload".
	 */
	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir != null ? sdDir.toString() : "";
	}

	// 保存图片到手机上
	public String SaveBitmap(Bitmap bitmap, String filename) {
		// When storage is not mounted, getDirectory yields "/lorvitix/upload".
		String dir = getDirectory();

		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			// The mkdirs result is ignored. If it failed, opening the stream below throws
			// FileNotFoundException, which is caught, and filepath keeps its old value.
			dirFile.mkdirs();
		}

		File file = new File(dir + "/" + filename);
		// This local shadows the field bitmap1. Only the compressed copy is written.
		Bitmap bitmap1 = compressImage(bitmap);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The compressed bitmap is encoded again at quality 100, so the file size comes from
			// this encoding and not from the loop in compressImage.
			if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
			}
			// Reached whenever the stream opened, even if compress returned false.
			filepath = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return filepath;
	}

	/**
	 * Lowers JPEG quality in steps of 10 from 100 until the encoding is at most 200 KB or quality
	 * reaches 0, which is at most ten re-encodings. Example: 600 KB at 100, then 350 KB at 90,
	 * then 190 KB at 80 stops at quality 80.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division keeps any encoding below 201*1024 bytes, so up to 205823 bytes passes
		// as "200".
		while (baos.toByteArray().length / 1024 > 200 && options > 0) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding gives a bitmap with the same pixel size, only with JPEG loss applied.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Built on the UI thread, so every case runs there. Worker threads only send codes and never
	 * touch views through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the decoding thread started in onCreate.
			case 1:
				imageView.setImageBitmap(bitmap1);
				// The file is saved before click1 is set, so filepath is ready by the time the
				// upload runnable reads it.
				SaveBitmap(bitmap1, "suipai");
				// Closes the loading dialog opened in onCreate.
				dialog.dismiss();
				editTextcharacteristic.setFocusable(true);
				editTextcharacteristic.setFocusableInTouchMode(true);
				editTextcharacteristic.requestFocus();

				InputMethodManager inputMethodManager = (InputMethodManager) editTextcharacteristic
						.getContext().getSystemService(
								Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(editTextcharacteristic, 0);
				click1 = true;
				// Handles a publish press that came before the image was ready. In that case
				// onClick only set click, and the upload starts here.
				if (click && click1) {
					new Thread(runnable).start();
					click = false;
					click1 = false;
					System.out.println("clickclick2");
				}
				break;
			// Shows success, starts a worker that re-reads the item and sends 3, and opens the
			// home page with "from"="camera" at the same time.
			case 2:
				Toast.makeText(CameraActivity.this, "发布成功，请等待审核",
						Toast.LENGTH_SHORT).show();
				CameraActivity_2 = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient findClient = new FindClient();
						// 打开连接
						try {
							// If this throws, the exception is swallowed and childItem keeps its
							// earlier value, which is null unless set before, so case 3 shares
							// nothing.
							childItem = findClient.client.getChildDetail(
									itemid);
							System.out.println("llllcccc收到内容"
									+ String.valueOf(childItem));
						} catch (Exception e) {

						} finally {
							// 关闭连接
							findClient.thc.close();
						}
						// This is where the upload progress dialog closes on success. The failure
						// path in the runnable closes it itself.
						pdialog.dismiss();
						handler.sendEmptyMessage(3);
					}
				}).start();
				Intent intent = new Intent(CameraActivity.this, HomePageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "camera");
				intent.putExtras(bundle);
				startActivity(intent);	
				break;
			// Shares the server's copy of the item, using its first picture URL, description,
			// publish time minus its last two characters and place. The id is the web URL, and the
			// bitmap comes from the preview ImageView.
			case 3:
				Share share = new Share(CameraActivity.this);
				if(childItem!=null){
					share.setImageUrl(childItem.getPicsUrl().get(0));
					share.setContent("描述 :" + childItem.getItemDesc() + ",时间: "
							+ childItem.getPubTime().subSequence(0, childItem.getPubTime().length()-2) + ",我的位置: " + childItem.getLostPlace());
					share.setWebUrl(itemid + "");
					ImageView vi = (ImageView) findViewById(R.id.carema);
					share.setBitmap(vi);
					
					// Each channel is checked independently, so zero to three shares can start.
					if (weibo_status == 1) {
						share.shareToSina();
					}
					if (weixin_status == 1) {
						share.shareToWeinxinFriends();
					}
					if (qqzone_status == 1) {
						share.shareToQq();
					}		
				}
				break;
			case 4:
				Toast.makeText(CameraActivity.this, "描述内容不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(CameraActivity.this, "地址获取失败，请检查定位是否打开",
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by onLocationChanged. A blank address keeps the earlier place and coordinates,
			// but a fix with an address replaces them, including ones picked in the POI search.
			case 6:
				if(address!=null&&address.trim().length()>0){
					snapplace.setText(address);
					LostLatitude=ConstantValue.Homell1.latitude;
					LostLongitude=ConstantValue.Homell1.longitude;
				}
				break;
			case 7:
				Toast.makeText(CameraActivity.this, "地址获取错误，请检查地址是否正确",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				// Re-arms the upload. click was already cleared when the thread started, so the
				// next valid press uploads at once.
				click1 = true;
				Toast.makeText(CameraActivity.this, "发布失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Share toggles, where 1 means selected. WeChat starts selected and the others start off.
	 */
	private int weibo_status = 0;
	private int weixin_status = 1;
	private int qqzone_status = 0;

	/**
	 * Builds the item from the form and the file saved by SaveBitmap, uploads it and asks for the
	 * score. Message 2 follows a publish that went through, message 8 one that threw; the score
	 * call has its own try, so its failure does not count as a failed publish.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {
			ChildItem childItem = new ChildItem();
			childItem.setUserId(ConstantValue.snapUser.getUserId());
			childItem.setItemType(2);
			childItem.setPubLongitude(LostLongitude);
			childItem.setPubLatitude(LostLatitude);
			String addr = snapplace.getText().toString();
			childItem.setPubPlace(addr);
			// 24-hour "HH" with four spaces between date and time. Case 3 drops the last two
			// characters of the time string it reads back from the server.
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd    HH:mm:ss");
			String date = sDateFormat.format(new Date());
			childItem.setPubTime(date);
			childItem.setItemDesc(editTextcharacteristic.getText().toString()
					.trim());
			List<ByteBuffer> uploadPicBins = new ArrayList<ByteBuffer>();
			FindClient findClient = new FindClient();
			FileInputStream fis = null;
			try {
				String path = filepath;
				System.out.println("pathh : " + path);
				fis = new FileInputStream(path);
				FileChannel fc = fis.getChannel();
				// The whole file goes into one buffer sized from the channel. flip sets the limit
				// to the bytes read and the position to 0, so the sender sees the full image.
				ByteBuffer bf = ByteBuffer.allocate((int) fc.size());
				fc.read(bf);
				bf.flip();
				uploadPicBins.add(bf);
				childItem.setUploadPicBins(uploadPicBins);
				// 打开连接
				System.out.println("llllcccc发布内容" + childItem + "Signature : "
						+ ConstantValue.snapUser.getSignature());
				itemid = findClient.client.doPubItem(childItem,
						ConstantValue.snapUser.getSignature());
				System.out.println("llllccccitemid : " + itemid);
				// 上传分数到服务器; a failed score call leaves c_score as it was
				try {
					c_score = findClient.client.doScoreOperate(
							ConstantValue.snapUser.getUserId(), 303);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("lllleeee"+e.getMessage());
				// On failure the worker closes the progress dialog itself and reports 8. The
				// return skips closeAllActivity1 and message 2, but finally still closes the file
				// and the connection.
				pdialog.dismiss();
				handler.sendEmptyMessage(8);
				return;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 关闭连接
				findClient.thc.close();
			}
			// Other registered activities are closed before message 2 opens the home page.
			AppApplication.closeAllActivity1();
			handler.sendEmptyMessage(2);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// Registers this activity in two application-level lists. closeAllActivity1 in the upload
		// uses the first.
		AppApplication.addActivity1(this);
		AppApplication.getInstance().addActivity(this);
		// Static setting read by Share; it is set before any share happens.
		Share.type = 2;
		editTextcharacteristic = (EditText) findViewById(R.id.findcharacter);
		Tools.setGuidImageHome(this, R.id.camera, R.layout.guide_camera,
				"findbabyPreference", 8);

		weibo_iv = (ImageView) findViewById(R.id.weibo);
		weibo_iv.setClickable(true);
		// Each toggle flips its status between 0 and 1 and swaps the icon to match. The status is
		// read only in case 3.
		weibo_iv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (weibo_status == 1) {
					weibo_iv.setImageResource(R.drawable.weibo_off);
					weibo_status = 0;
				} else {
					weibo_iv.setImageResource(R.drawable.weibo_press);
					weibo_status = 1;
				}
			}
		});

		weixin_iv = (ImageView) findViewById(R.id.weixin);
		weixin_iv.setClickable(true);
		weixin_iv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (weixin_status == 1) {
					weixin_iv.setImageResource(R.drawable.weixin_off);
					weixin_status = 0;
				} else {
					weixin_iv.setImageResource(R.drawable.weixin_press);
					weixin_status = 1;
				}
			}
		});

		qqzone_iv = (ImageView) findViewById(R.id.qqzone);
		qqzone_iv.setClickable(true);
		qqzone_iv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (qqzone_status == 1) {
					qqzone_iv.setImageResource(R.drawable.qqzone_off);
					qqzone_status = 0;
				} else {
					qqzone_iv.setImageResource(R.drawable.qqzone_press);
					qqzone_status = 1;
				}
			}
		});
		// The action bar home button asks the same question as exitCurActivity, and confirming
		// runs the same cleanup.
		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		// 监听事件
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
						.getInstance(CameraActivity.this);
				dialogBuilder
						.withTitle("宝宝在哪儿")
						.withTitleColor(ConstantValue.title_color)
						.withDividerColor(ConstantValue.divider_color)
						.withMessage("确定要退出随拍发布页吗?")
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
								// Recycles every cached bitmap in Bimp and then clears both maps,
								// so no recycled bitmap stays reachable from them.
								if (Bimp.bitmaps.size() > 0) {
									for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps
											.entrySet()) {
										Bitmap temp = entry.getValue();
										if (temp != null && !temp.isRecycled()) {
											temp.recycle();
										}
									}
									Bimp.bitmaps.clear();
									Bimp.pathmap.clear();
								}
								// 跳转页面
								Intent intent = new Intent(CameraActivity.this,
										HomePageActivity.class);
								startActivity(intent);
								finish();
							}
						}).show();
			}
		});

		// Cancelable loading dialog that stays up until case 1 dismisses it.
		dialog = ProgressDialog.show(this, null, "数据加载中，请稍后。。。", true, true);

		TextView tv = (TextView) findViewById(R.actionbar.homeText);
		tv.setText("随拍");
		tv.setCompoundDrawables(null, null, null, null);
		// 获取右上角控件
		imageView1 = (TextView) findViewById(R.actionbar.menuBut);

		imageView1.setClickable(true);
		//获取定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.setGpsEnable(true);
		aMapLocManager.requestLocationData("lbs", -1,
				10, this);
		// After 12000 ms, run() checks aMapLocation and stops location if nothing arrived.
		lochandler.postDelayed(this, 12000);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure validateData has already posted the error toast code. On success the
				// upload starts here only if the image is saved, and otherwise case 1 starts it.
				if(validateData()){
					click = true;
					pdialog = ProgressDialog.show(CameraActivity.this, null,
							"上传中，请稍后", true, true);
					if (click && click1) {
						click = false;
						click1 = false;
						new Thread(runnable).start();// 上传服务器
					}
				}
			}
		});
		imageView = (ImageView) findViewById(R.id.carema);
		// Decoding runs off the UI thread, using the static URI set by
		// PictureFactroyEnterActivity, and the result reaches the view through message 1.
		new Thread(new Runnable() {
			public void run() {
				bitmap1 = BitmapFactory.decodeFile(PictureFactroyEnterActivity.PictureFactroyEnterActivity_uri
						.getPath());
				handler.sendEmptyMessage(1);
			}
		}).start();
		snapplace=(TextView)findViewById(R.id.snapplace);
		snaplocation=(LinearLayout)findViewById(R.id.snap_location);
		snaplocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 301 is also the case in onActivityResult that reads the chosen place.
				ConstantValue.BACKCODE=301;
				Intent intent1 = new Intent(CameraActivity.this,PoiKeywordSearchActivity.class);
				startActivityForResult(intent1, ConstantValue.BACKCODE);		
			}
		});
		
	}

	/**
	 * Checks run in order and post only the first failing code: a blank trimmed description gives
	 * 4, no fix gives 5, empty place text gives 5, and both coordinates at 0.0 give 7. Example: a
	 * description of "  " trims to "" and gives 4.
	 */
	private boolean validateData() {
		boolean flag=false;
		String desContent=editTextcharacteristic.getText().toString().trim();
		if(desContent==null||"".equals(desContent)){
			handler.sendEmptyMessage(4);
			return flag;
		}
		if(ConstantValue.Homell1==null){
			handler.sendEmptyMessage(5);
			return flag;
		}
		String addr=snapplace.getText().toString();
		if(addr==null||"".equals(addr)){
			handler.sendEmptyMessage(5);
			return flag;
		}
		if(LostLatitude==0.0&&LostLongitude==0.0){
			handler.sendEmptyMessage(7);
			return flag;
		}
		flag=true;
		return flag;
	}

	// 设置回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press opens the confirm dialog. The method returns
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitCurActivity();
		}
		return false;
	}

	// 设置回退键
	public void exitCurActivity() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("确定要退出随拍发布页吗?")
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
						if (Bimp.bitmaps.size() > 0) {
							for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps
									.entrySet()) {
								Bitmap temp = entry.getValue();
								if (temp != null && !temp.isRecycled()) {
									temp.recycle();
								}
							}
							Bimp.bitmaps.clear();
							Bimp.pathmap.clear();

						}
						// 跳转页面
						Intent intent = new Intent(CameraActivity.this,
								HomePageActivity.class);
						startActivity(intent);
						finish();
					}
				}).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reads the POI search result without checking resultCode. Missing coordinates default to
		// 0.0, which validateData then rejects with code 7.
		case 301:
			if(data!=null){
				snapplace.setText(data.getStringExtra("tree"));
				LostLatitude=data.getDoubleExtra("latitude",0.0);
				LostLongitude=data.getDoubleExtra("longitude", 0.0);
			}
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Location is requested only in onCreate, so after a pause this instance gets no more
		// fixes.
		stopLocation();
	}
	private void stopLocation() {
		// A second call finds the field null and only reassigns it.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	// 定位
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
	 * Stores the fix that the timeout check in run() looks for, and copies its position and city
	 * into the static fields of ConstantValue and HomePageActivity. It then hands the address to
	 * case 6.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			this.aMapLocation = location;// 判断超时机制
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			ConstantValue.Homell1=ll;
			ConstantValue.current_city1=location.getCity();
			HomePageActivity.current_city=location.getCity();
			HomePageActivity.Homell=ll;
			HomePageActivity.current_province=location.getProvince();
			address=location.getAddress();
			//获取定位成功，紧接着获取备选地址
    		handler.sendEmptyMessage(6);
		}
	}
	/**
	 * Timeout posted 12 s after the request. With no fix it shows a toast and stops location, and
	 * if onPause already stopped it, stopLocation finds null.
	 */
	@Override
	public void run() {
		if (aMapLocation == null) {
			Toast.makeText(this,"定位失败", Toast.LENGTH_SHORT).show();
			stopLocation();// 销毁掉定位
		}
	}
}
