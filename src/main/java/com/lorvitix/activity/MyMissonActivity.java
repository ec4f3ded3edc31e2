/*
 * Shows the current user's photo comparison statistics from a single DiffReport and lets the user
 * share a screenshot of them. onCreate starts a thread that fetches drp; the handler then fills
 * the text views (code 1) or shows a network toast (code 0). Sharing is a chain of handler codes
 * run in order. Code 3 switches the title bar to its share form and queues 4. Code 4 copies
 * mrlayout's drawing cache into screenshot and starts run_curdisplay, which saves it as a PNG and
 * builds the share text off the main thread. Code 2 then restores the title bar and opens
 * ShareDialog.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.view.LoadingView;
import com.galnero.service.DiffReport;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 比对排行界面，查看自己的比对情况
 */
public class MyMissonActivity extends Activity{
	private TextView per_nums;
	private TextView lpicnum;
	private TextView beatnum;
	private TextView allnums;
	private TextView alllikenum;
	private LinearLayout mrlayout;
	private TextView homeText;
	private ImageView shareiv;
	private RelativeLayout home;
	private TextView menuBut;
	private String share_desc;
	private ProgressDialog pdialog;
	private String imagepath;
	private Bitmap bitmap;
	private Bitmap screenshot;
	private LoadingView loadingview;
	/**
	 * Percentage of users beaten; it is set when the report is shown and reused in the share text.
	 */
	private long percent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymisson);
		
		homeText = (TextView)findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("比对榜");
		menuBut = (TextView)findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		
		shareiv = (ImageView) findViewById(R.id.shareiv);
		shareiv.setVisibility(View.VISIBLE);
		shareiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs the report for its text, so taps before a successful load do
				// nothing.
				if (drp == null) {
					return;
				}
				pdialog = ProgressDialog.show(MyMissonActivity.this, null, "请稍候。。。", true,true);
				
				// Starts the share chain on the main thread; the progress dialog is dismissed in
				// message 2.
				myHandler.sendEmptyMessage(3);
			}
		});
		
		home = (RelativeLayout)findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadingview = (LoadingView)findViewById(R.id.loading_view);
		showloadingview();
		
		
		per_nums = (TextView)findViewById(R.id.per_nums);
		lpicnum = (TextView)findViewById(R.id.lpicnum);
		beatnum = (TextView)findViewById(R.id.beatnum);
		allnums = (TextView)findViewById(R.id.allnums);
		alllikenum = (TextView)findViewById(R.id.alllikenum);
		
		mrlayout = (LinearLayout)findViewById(R.id.m_rlayout);
		
		new Thread(runnable).start();
	}
	
	//显示loadingview
	private void showloadingview(){
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
		
	}
	//关闭loadingview
	private void closeloadingview(){
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			FindClient findClient = new FindClient();
			try {
				System.out.println("getUserId : "+ConstantValue.snapUser.getUserId());
				// drp is written on this worker thread and read by the handler after message 1; a
				// null result is handled there with the same toast as a failure.
				drp = findClient.client.getDiffReport(ConstantValue.snapUser.getUserId(), null);
				myHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				// 网络异常
				myHandler.sendEmptyMessage(0);
			}finally{
				findClient.thc.close();
			}
			
		}
	};
	
	private DiffReport drp;
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 显示网络异常
				Toast.makeText(MyMissonActivity.this, "网络异常，无法统计任务数据", Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			case 1:
				
				if (drp != null) {
					System.out.println("getUcntAll : "+ drp.getUcntAll());
					per_nums.setText(""+ drp.getUcntAll());
					lpicnum.setText(""+ drp.getUcntSim());
					// Both counts must be non-zero, since cntJoin is the divisor. The fraction
					// (cntJoin - ucntRank + 0.99) / cntJoin is square-rooted and scaled to a
					// rounded percent: with cntJoin 100, rank 1 gives sqrt(0.9999), so 100; rank
					// 75 gives sqrt(0.2599), so 51; rank 100 gives sqrt(0.0099), so 10.
					if(drp.getUcntAll()!= 0 && drp.getCntJoin()!=0){
						// 计算击败其他用户的百分比（开方）
						percent = Math.round(Math.sqrt((drp.getCntJoin()- drp.getUcntRank() + 0.99)/ drp.getCntJoin()) * 100);
					}else{
						percent = 0;
					}
					beatnum.setText(""+percent);
					allnums.setText(""+ drp.getCntAll());
					alllikenum.setText(""+ drp.getCntSim());
				} else {
					Toast.makeText(MyMissonActivity.this, "网络异常，无法统计任务数据", Toast.LENGTH_SHORT).show();

				}
				closeloadingview();
				break;
			case 2:
				dissharetitle();
				pdialog.dismiss();
				try{
					ShareDialog shareDialog = new ShareDialog(MyMissonActivity.this,R.style.myDialogTheme2);
					ShareDialog.type = 3;
					shareDialog.setContent(share_desc);
					shareDialog.setImageUrl(null);
					shareDialog.setWebUrl("");
					// The decoded bitmap and the file path are both passed; if the file was not
					// found, bitmap keeps whatever value it held before.
					shareDialog.setBitmap(bitmap);
					shareDialog.setLocalImageUrl(imagepath);
					ConstantValue.sharepage = 10;
					shareDialog.show();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 4:
				mrlayout.setDrawingCacheEnabled(true);
				// The cache is copied before caching is turned off again, because disabling it
				// releases the cached bitmap; the copy is what the worker thread saves.
				screenshot = Bitmap.createBitmap(mrlayout.getDrawingCache());
				mrlayout.setDrawingCacheEnabled(false);
				// Writing and decoding the file run off the main thread; the thread reports back
				// with message 2.
				new Thread(run_curdisplay).start();
				break;
			case 3:
				showsharetitle();
				// Queued behind this message so the capture runs in a later pass of the main loop
				// than the title change.
				myHandler.sendEmptyMessage(4);
				break;
			}
			
		}
	};
	
	
	private Runnable run_curdisplay=new Runnable(){
    	public void run(){	
    		try{
    			imagepath = getCurrentDispaly();
				// getCurrentDispaly returns the path even when writing failed, so the file is
				// checked before decoding.
				File mFile = new File(imagepath);
				if (mFile.exists()) {
					bitmap = BitmapFactory.decodeFile(imagepath);
				}
				share_desc = "我完成了"+ drp.getUcntAll() + "次照片对比，发现了"+ drp.getUcntSim() + "张相似照片，击败了"+percent+"%的宝宝卫士，大家一起来挑战吧！";
    		}
    		catch(Exception ex){
    			ex.printStackTrace();
    		}
    		finally{
    			// Sent from finally so the progress dialog is dismissed and the title restored
    			// even if saving or building the text fails.
    			myHandler.sendEmptyMessage(2);
    		}
    		
    	}
	};
	
	/**
	 * Saves screenshot as screen_duibi.png under lorvitix/shareimage in the root from
	 * getSDCardPath. It creates the folder if needed, overwrites the same file on every share and
	 * returns that path. Any I/O error is printed, and the path is still returned.
	 */
	private String getCurrentDispaly(){
		String SavePath = "";
		String filepath = "";
		// The copy was taken from the drawing cache on the UI thread.
		Bitmap bitmap = screenshot;
		SavePath = getSDCardPath()+"/lorvitix/shareimage";
		try{
			File path = new File(SavePath);
			filepath = SavePath + "/screen_duibi.png";
			File file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				try {
					// The quality value 90 is ignored for lossless PNG output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return filepath;
	}
	
	/**
	 * Uses external storage when it is mounted, otherwise the app's private files directory, so a
	 * path is returned either way.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		// 判断设备是否有SD卡安装
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			// 获取SD卡目录
			sdcardDir = Environment.getExternalStorageDirectory();
		} else {
			sdcardDir = getFilesDir();
		}
		return sdcardDir.toString();
	}
	
	/**
	 * Hides the share and back buttons and shows the longer title while the share image is
	 * prepared; dissharetitle undoes each change.
	 */
	private void showsharetitle(){
		shareiv.setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		homeText.setText("宝宝在哪儿-照片比对榜");
	}
	private void dissharetitle(){
		shareiv.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		homeText.setText("比对榜");
	}
}
