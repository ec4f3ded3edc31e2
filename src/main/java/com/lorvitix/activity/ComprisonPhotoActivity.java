/*
 * Shows two related items side by side: the item whose id arrives as itemId and the item whose id
 * arrives in the title extra, each with a label, a short description and its first picture.
 * onCreate reads the extras, sizes both image frames from the screen, wires the clicks and calls
 * getInfomation, whose two worker threads fetch the items through FindClient and report back to
 * handler by message code. The handler chains the next steps: for type 20 it fetches the owner's
 * phone number before loading the first picture, while for type 21 it takes the number from the
 * item itself. Each picture is downloaded on its own thread and posted back as message 5 or 6, so
 * the fields holding items, phone number and bitmaps are written on worker threads and read in
 * handleMessage.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.photo.ScreenUtil;
import com.lorvitix.view.ComprisonView;
import com.lorvitix.view.LoadingView;
import com.galnero.service.ChildItem;
import com.galnero.service.FindUserDetail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.thrift.TException;

/**
 * 详细信息
 * 
 */

public class ComprisonPhotoActivity extends Activity {
	private String titlestr;
	/**
	 * Parsed from the messagetype extra; 21 and 20 choose the title, the side labels and which
	 * description each side shows, and any other value leaves them null.
	 */
	private int type;
	/**
	 * Id of the item shown on the left; it is fetched into childItem and passed on unchanged when
	 * image1 is clicked.
	 */
	private long itemid;

	private LoadingView loadingview;

	private ChildItem childItem;
	private ChildItem tchilditem;
	
	private Bitmap fbitmap;
	private Bitmap sbitmap;
	
	/**
	 * Id of the item shown on the right, read from the title extra; it is fetched into tchilditem.
	 */
	private long tid;
	
	private ComprisonView image1;
	private ComprisonView image2;
	
	private FrameLayout image1_lay;
	private FrameLayout image2_lay;
	
	private String t1str;
	private String t2str;
	private TextView t1_text;
	private TextView t2_text;
	
	private TextView desc1_text;
	private TextView desc2_text;
	
	private String desc1str;
	private String desc2str;
	
	private LinearLayout contact_lay;
	private ImageView contact_image;
	

	private int pxheight;
	private int pxwidth;
	private DisplayMetrics dm;// 屏幕对象
	/**
	 * Number offered in the call dialog; it comes from childItem for type 21 and from fuserdetail
	 * for type 20, and the contact row stays hidden while it is null or empty.
	 */
	private String phonenum;
	private FindUserDetail fuserdetail;
	private long userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comphoto);
		ComparisonNoticeActivity.iscomparison = true;
		Intent intent = getIntent();
		// All three extras arrive as strings, the same form the click handlers below send, and a
		// missing or non-numeric value makes parseInt or parseLong throw here.
		type = Integer.parseInt(intent.getStringExtra("messagetype"));
		itemid = Long.parseLong(intent.getStringExtra("itemId"));
		tid = Long.parseLong(intent.getStringExtra("title"));
		//取寻人ID /随拍ID 
		if (type == 21) {
			titlestr = "相似寻人信息";
			t1str = "寻人";
			t2str = "我的随拍";
		} else if (type == 20) {
			titlestr = "相似随拍信息";
			t1str = "随拍";
			t2str = "我的寻人";
		}

		// ==========初始化标题==========
		TextView homeText = (TextView) this
				.findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText(titlestr);
		TextView menuBut = (TextView) this
				.findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		// ==========初始化标题结束==========

		// 单机事件
		RelativeLayout home = (RelativeLayout) this
				.findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ComprisonPhotoActivity.this.finish();
			}
		});
		loadingview = (LoadingView) findViewById(R.id.loading_view);
		showloadingview();
		// 屏幕适配代码
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dmdipwidth = ScreenUtil.px2dip(this, dm.widthPixels);
		int dmdipheight = ScreenUtil.px2dip(this, dm.heightPixels);

		// Half the width after 28 dip is taken off, and the height divided by 2.25; for example a
		// 360 by 640 dip screen gives w = (360 - 28) / 2 = 166 and h = (int) (640 / 2.25) = 284.
		int w = (dmdipwidth - 28) / 2;
		int h = (int) (dmdipheight / 2.25);
		pxwidth = ScreenUtil.dip2px(this, (int) (w / 1.0));
		pxheight = ScreenUtil.dip2px(this, (int) (h / 1.0));
		
		//==========设置相似度图片==========
		image1 = (ComprisonView)findViewById(R.id.image1);
		image1.setVwidth(pxwidth);
		image1.setVheight(pxheight);
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notice = new Intent(ComprisonPhotoActivity.this, ComparisonActivity.class);
				notice.putExtra("itemId", "" + itemid);
				notice.putExtra("messagetype", "" + type);
				startActivity(notice);
			}
		});
		
		image2 = (ComprisonView)findViewById(R.id.image2);
		image2.setVwidth(pxwidth);
		image2.setVheight(pxheight);
		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notice = new Intent(ComprisonPhotoActivity.this, ComparisonActivity.class);
				notice.putExtra("itemId", "" + tid);
				// The right-hand item is of the other kind, so 20 and 21 are swapped before
				// opening it; any other type is passed through unchanged.
				int temp = type;
				if(type == 20){
					temp = 21;
				}else if(type == 21){
					temp = 20;
				}
				notice.putExtra("messagetype", "" + temp);
				startActivity(notice);
			}
		});
		
		image1_lay = (FrameLayout)findViewById(R.id.image1_layout);
		LinearLayout.LayoutParams img1param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both frames share this one params object, so they get the same weight, the same pixel
		// height and 10-pixel margins.
		img1param.weight = pxwidth;
		img1param.height = pxheight;
		img1param.setMargins(10, 10, 10, 10);
		image1_lay.setLayoutParams(img1param);
		
		image2_lay = (FrameLayout)findViewById(R.id.image2_layout);
		image2_lay.setLayoutParams(img1param);
		
		//==========设置相似度图片==========
		
		//==========标签text==========
		t1_text = (TextView)findViewById(R.id.t1_text);
		t1_text.setText(t1str);
		t2_text = (TextView)findViewById(R.id.t2_text);
		t2_text.setText(t2str);
		//==========标签text==========
		
		desc1_text = (TextView)findViewById(R.id.desc1_text);
		desc2_text = (TextView)findViewById(R.id.desc2_text);
		
		contact_lay = (LinearLayout)findViewById(R.id.line2_layout);
		contact_image = (ImageView)findViewById(R.id.img_contact);
		contact_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Button 2 dismisses the dialog and starts ACTION_CALL with the current phonenum,
				// which needs the CALL_PHONE permission; button 1 only dismisses.
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
						.getInstance(ComprisonPhotoActivity.this);
				dialogBuilder
						.withTitle("宝宝在哪儿")
						.withTitleColor(ConstantValue.title_color)
						.withDividerColor(ConstantValue.divider_color)
						.withMessage("是否拨打电话:" + phonenum)
						.withMessageColor(ConstantValue.msg_color)
						.withIcon(
								getResources().getDrawable(
										R.drawable.app_icon))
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
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + phonenum));
								startActivity(intent);
							}
						}).show();
			}
		});

		// Called last because the handler's replies write into the views bound above.
		getInfomation();
	}

	private void showloadingview() {
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
	}

	private void closeloadingview() {
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}

	/**
	 * Starts two independent threads, one per item, so messages 2 or 0 and 3 or 1 can arrive in
	 * either order; each thread opens its own FindClient and closes its thc in finally whether or
	 * not the call failed.
	 */
	private void getInfomation() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					// 请求数据
					childItem = findClient.client.getChildDetail(itemid);
					if (childItem != null) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (TException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					tchilditem = findClient.client.getChildDetail(tid);
					if(tchilditem != null){
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (TException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}finally{
					findClient.thc.close();
				}
			}
		}).start();
	}
	
	/**
	 * Looks up the owner of childItem by userid; the finally block always posts 4, so after a
	 * lookup failure -1 is posted first and the picture download still goes ahead with whatever
	 * phonenum holds.
	 */
	private void getUserPhonenum(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient fc = new FindClient();
				try{
					fuserdetail = fc.client.getUserDetailById(userid);
				}catch(TException e){
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}finally{
					fc.thc.close();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	
	/**
	 * Downloads the first URL of childItem's picture list, decodes it into fbitmap and posts 5;
	 * any exception on the way, including an empty list, posts -1 instead.
	 */
	Runnable run_findImage = new Runnable() {
		
		@Override
		public void run() {
			if (childItem != null) {
				try {
					String imageurl = childItem.getPicsUrl().get(0);
					System.out.println("run_findImage : " + imageurl);
					System.out.println("phonenum : " + phonenum);
					byte[] d = getImage(imageurl);

					int data_len = d.length;
					fbitmap = BitmapFactory.decodeByteArray(d, 0, data_len);
					handler.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}
	};
	
	/**
	 * Same as run_findImage for tchilditem, filling sbitmap and posting 6.
	 */
	Runnable run_snapImage = new Runnable() {
		@Override
		public void run() {
			if (tchilditem != null) {
				try {
					String imageurl = tchilditem.getPicsUrl().get(0);
					System.out.println("run_snapImage : " + imageurl);
					byte[] d = getImage(imageurl);

					int data_len = d.length;
					sbitmap = BitmapFactory.decodeByteArray(d, 0, data_len);
					handler.sendEmptyMessage(6);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}
	};

	/**
	 * Created as a field of the activity, so it runs on the thread that builds the activity and is
	 * the only place the views are touched. Codes: -1 failure, 0 and 1 item not found, 2 and 3
	 * item loaded, 4 owner lookup finished, 5 and 6 picture decoded.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(ComprisonPhotoActivity.this, "网络连接失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			// 查询不到指定信息
			case 0:
				Toast.makeText(ComprisonPhotoActivity.this, "没有找到这条信息",
						Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			// 查询不到指定信息
			case 1:
				Toast.makeText(ComprisonPhotoActivity.this, "没有找到这条信息",
						Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			//查询信息成功，将要显示
			case 2:				
				//将要显示的是寻人信息
				if(type == 21){
					desc1_text.setText("姓名：" + childItem.getItemName());
					phonenum = childItem.getPhoneNum();
					new Thread(run_findImage).start();
				}
				//将要显示的是随拍信息
				else if(type == 20){
					String tstr = childItem.getLostPlace();
					// Places longer than 8 characters are cut to 8 plus an ellipsis, so
					// "ABCDEFGHIJ" shows as "ABCDEFGH...".
					if(tstr.length() > 8){
						tstr = (String) tstr.subSequence(0, 8) + "...";
					}
					desc1_text.setText("地点：" + tstr);
					// For type 20 the phone number belongs to the item's user, so the picture load
					// waits for getUserPhonenum to post 4.
					userid = childItem.getUserId();
					getUserPhonenum();
				}
				break;
			case 3:
				//将要显示的是随拍信息
				if(type == 21){
					String tstr = tchilditem.getLostPlace();
					if(tstr.length() > 8){
						tstr = (String) tstr.subSequence(0, 8) + "...";
					}
					desc2_text.setText("地点：" + tstr);
					new Thread(run_snapImage).start();
				}
				//将要显示的是寻人信息
				else if(type == 20){
					desc2_text.setText("姓名：" + tchilditem.getItemName());
					new Thread(run_snapImage).start();
				}
				break;
			case 4:
				// A failed or empty lookup leaves phonenum unchanged, and the left picture is
				// still loaded.
				if(fuserdetail != null){
					phonenum = fuserdetail.getUserPhone();
				}
				new Thread(run_findImage).start();
				break;
			case 5:
				if(fbitmap != null){
					image1.setImageBitmap(fbitmap);
				}
				if(phonenum != null && !"".equals(phonenum)){
					contact_lay.setVisibility(View.VISIBLE);
				}
				// Every terminal case hides the loading view, so whichever of 5, 6 or an error
				// arrives first hides it while the other side may still be loading.
				closeloadingview();
				break;
			case 6:
				if(sbitmap != null){
					image2.setImageBitmap(sbitmap);
				}
				closeloadingview();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Downloads the image at the given URL; returns null if the response is not 200.
	 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection httpURLconnection = (HttpURLConnection) url
				.openConnection();
		httpURLconnection.setRequestMethod("GET");
		// Only the read timeout is set to 6 seconds; a non-200 status returns null without reading
		// the body.
		httpURLconnection.setReadTimeout(6 * 1000);
		try {
			if (httpURLconnection.getResponseCode() == 200) {
				InputStream inputstream = httpURLconnection.getInputStream();
				byte[] data = readStream(inputstream);
				inputstream.close();
				return data;
			} else {
				return null;
			}
		} finally {
			// Runs on both the 200 and non-200 paths and also when reading throws.
			httpURLconnection.disconnect();
		}
	}

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes the
	 * stream and returns everything read; an empty stream yields an empty array.
	 */
	public byte[] readStream(InputStream inputstream) throws Exception {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputstream.read(buffer)) != -1) {
			outputstream.write(buffer, 0, len);
		}
		outputstream.close();
		inputstream.close();
		return outputstream.toByteArray();
	}
	
}
