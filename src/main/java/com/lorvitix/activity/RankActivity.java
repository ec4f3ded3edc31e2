/*
 * Shows a ranking of nearby users, fetched from a remote client with the signed-in user's id and
 * the home screen's stored latitude and longitude. A background thread started in onCreate fills
 * listData and posts messages to myHandler, which builds or refreshes the RankAdapter and hides
 * the loading view. Pull to refresh reruns the same query in GetDataTask and replaces the list
 * contents. Both loaders record the current user's score and percentage rank for the share text,
 * and the share button saves an image of the rank panel as a PNG before opening a share dialog.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.adapter.RankAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.UserRank;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankActivity extends Activity {
	private TextView homeText, menuBut;
	private RelativeLayout home;
	private PullToRefreshListView mRefreshListView;
	private ListView listView;
	private LoadingView loadingview;
	private ArrayList<HashMap<String, String>> listData;
	private RankAdapter rankAdapter;
	private boolean firstLoading = true;
    private LinearLayout loadingLay,heart_rl;
    private ImageView pageEnd;
	private ProgressBar pageFooterLoad;
	/**
	 * Public and static, so it is shared across instances; the first-load thread sets it true
	 * while it runs.
	 */
	public static boolean isLoading = false;
	private ImageView shareiv;
	private String sharecontent,imagepath;
	private List<UserRank> ranks;
	/**
	 * Both values stay "0" when the signed-in user is not among the returned ranks, and the share
	 * text then shows zeros.
	 */
	private String score="0";
	private String  per_rank="0";
	private Bitmap bitmap;
	private Bitmap screenshot;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs before the layout
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("爱心排行榜");
		menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		
		shareiv = (ImageView) findViewById(R.id.shareiv);
		shareiv.setVisibility(View.VISIBLE);
		shareiv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Share flow: message 6 hides the share icon and back button and changes the
				// title. It then queues 7, which captures the panel for a background thread to save.
				// That thread always ends with 5, which restores the bar and opens the share dialog.
				pdialog = ProgressDialog
						.show(RankActivity.this, null, "请稍候。。。", true, true);
				myHandler.sendEmptyMessage(6);
			}
		});
		
		home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RankActivity.this.finish();

			}
		});
		loadingview = (LoadingView) findViewById(R.id.loading_view);
		// Shown before the load thread starts, and closed by handler message 1, 2 or 3.
		showloadingview();
		heart_rl=(LinearLayout) findViewById(R.id.realtive_back);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
		listData = new ArrayList<HashMap<String, String>>();

		listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.tl_bg);
		listView.setDividerHeight(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is reduced by one before it is compared with the data size. With 10
				// rows, position 11 gives 10 and returns early; every other position reaches the
				// empty branch and does nothing.
				if ((arg2 - 1) >= listData.size()) {
					return;
				} else {

				}
			}
		});

		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						// Each pull starts a new task, which completes the refresh animation when
						// it finishes.
						new GetDataTask().execute();
					}
				});

		// The first load runs on a plain thread and reports back to the UI only through myHandler
		// messages.
		new Thread(runnable).start();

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
	 * Writes the captured bitmap to lorvitix/shareimage/screen_rank.png under the storage root,
	 * creating the folder and file when they are missing, and returns that path. The path is
	 * assigned before any writing, so a failed write still returns it; the caller therefore checks
	 * that the file exists.
	 */
	private String getCurrentDispaly() {
		// The copy was taken from the drawing cache on the UI thread.
		Bitmap bitmap = screenshot;
		String SavePath = getSDCardPath()
				+ "/lorvitix"+"/" +"shareimage";
		String filepath ="";
		try {
			File path = new File(SavePath);
			filepath = SavePath + "/screen_rank" + ".png";
			File file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			try {
				if (null != fos)
				{
				   // The PNG format is lossless, so Android ignores the quality value of 90.
				   bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				   fos.flush();
				}
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/**
	 * When external storage is not mounted, the app's internal files directory is used.
	 */
	private String getSDCardPath()
	{  
	   File sdcardDir = null;  
	   boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   
	   if(sdcardExist)   
	   {                               
	     sdcardDir = Environment.getExternalStorageDirectory();  
	   } else {
	     sdcardDir = getFilesDir();
	   }
	   return sdcardDir.toString();   
	}
	/**
	 * Runs off the UI thread. It saves the screenshot, decodes the saved file back into the bitmap
	 * given to the share dialog, and builds the share text from the last loaded score and
	 * per_rank.
	 */
	private Runnable run_curdisplay=new Runnable(){
		public void run() {
			try{
				imagepath=getCurrentDispaly();
				File mFile = new File(imagepath);
				if(mFile.exists()){
					bitmap= BitmapFactory.decodeFile(imagepath);
				}
				sharecontent="我的爱心指数："+score+"，已经领先附近"+per_rank+"%的宝宝在哪儿用户。";
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		   finally{
			   // Sent from finally so the progress dialog is dismissed and the bar restored even
			   // when saving fails.
			   myHandler.sendEmptyMessage(5);
		   }
		}
	};
	/**
	 * Also passed to RankAdapter. Each run appends to listData without clearing it first, so the
	 * fetched rows are added after any already there.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				ranks = findClient.client.getNearbyUserRank(ConstantValue.snapUser.getUserId(),null,HomePageActivity.Homell.latitude,HomePageActivity.Homell.longitude);
				// Each rank becomes a map with four string keys: name, avatar URL, score and rank.
				for (UserRank r : ranks) {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("username", r.getUserName());
					hashmap.put("userimage", r.getHeadUrl());
					hashmap.put("heartnum", r.getScore()+"");
					hashmap.put("ranknum", r.getSrank()+"");
					// The entry whose user id matches the signed-in user supplies the score and
					// percentage rank used for sharing.
					if(ConstantValue.snapUser.getUserId()==r.getUserId()){
						score=r.getScore()+"";
						per_rank=r.getPrank()+"";
					}
					listData.add(hashmap);
				}
				// Sent only after every row is added, so the adapter sees the complete list.
				myHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			}finally {
				// The client's connection is closed whether the query succeeds or throws.
				findClient.thc.close();
			}
			isLoading = false;
			// Message 1 follows both success and failure, so the loading panel and loading view
			// are hidden in either case.
			myHandler.sendEmptyMessage(1);
		}
	};
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading = false;
				}
				closeloadingview();
				break;
			case 2:
				// The adapter is created on the first data arrival; after that the same adapter is
				// only notified, because it wraps the same listData object.
				if (listView.getAdapter() == null) {
					rankAdapter = new RankAdapter(RankActivity.this, listData, listView,runnable);
					listView.setAdapter(rankAdapter);
				} else {
					rankAdapter.notifyDataSetChanged();
				}
				closeloadingview();
				break;
			case 3:
				Toast.makeText(RankActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			case 4:
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
				break;
				
			// Restores the normal bar, dismisses the progress dialog and fills the share dialog
			// with the saved file path, the decoded bitmap and the share text.
			case 5:
				dissharetitle();
				pdialog.dismiss();
				try{
					 ShareDialog shareDialog = new ShareDialog(RankActivity.this,R.style.myDialogTheme2);
					 ShareDialog.type=4;
					 shareDialog.setContent(sharecontent);
					 shareDialog.setImageUrl(null);
					 shareDialog.setWebUrl("");
					 shareDialog.setBitmap(bitmap);
					 shareDialog.setLocalImageUrl(imagepath);
					 ConstantValue.sharepage=11;
					 shareDialog.show();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 6:
				showsharetitle();
				myHandler.sendEmptyMessage(7);
				break;
			// The drawing-cache bitmap is copied before the cache is disabled, since disabling the
			// cache can release the bitmap it returned.
			case 7:
				heart_rl.setDrawingCacheEnabled(true);
				screenshot = Bitmap.createBitmap(heart_rl.getDrawingCache());
				heart_rl.setDrawingCacheEnabled(false);
				new Thread(run_curdisplay).start();
				break;
			}
		}
	};

	/**
	 * Reruns the rank query for pull to refresh after a one-second pause. It returns null when the
	 * result is null, empty or the call throws.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<UserRank>> {

		@Override
		protected List<UserRank> doInBackground(Void... params) {
			FindClient findClient = new FindClient();
			List<UserRank> list = null;
			try {
				Thread.sleep(1000);
				List<UserRank> page = findClient.client.getNearbyUserRank(ConstantValue.snapUser.getUserId(),null,HomePageActivity.Homell.latitude,HomePageActivity.Homell.longitude);
				if (page == null || page.size() == 0) {
					list = null;
				} else {
					list = page;
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				findClient.thc.close();
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<UserRank> ranks) {
			// Only a non-null result clears and rebuilds listData, so an empty or failed refresh
			// keeps the rows already shown; both paths end the refresh animation.
			if (ranks != null){
				listData.clear();
			    for (UserRank r : ranks) {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("username", r.getUserName());
					hashmap.put("userimage", r.getHeadUrl());
					hashmap.put("heartnum", r.getScore()+"");
					hashmap.put("ranknum", r.getSrank()+"");
					if(ConstantValue.snapUser.getUserId()==r.getUserId()){
						score=r.getScore()+"";
						per_rank=r.getPrank()+"";
					}
					listData.add(hashmap);
				}
				if (listView.getAdapter() == null) {
					rankAdapter = new RankAdapter(RankActivity.this, listData, listView,runnable);
					listView.setAdapter(rankAdapter);
				} else {
					rankAdapter.notifyDataSetChanged();
				}
				mRefreshListView.onRefreshComplete();
				return;
			}
			mRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Inflates the paging footer and keeps its end marker and spinner, which handler message 4
	 * toggles.
	 */
	private View getFooterView() {
		View localView = getLayoutInflater().inflate(
				R.layout.snap_list_footer, null);
		pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) localView
				.findViewById(R.id.pageFooterLoad);
		localView.setClickable(false);
		return localView;
	}
	
	/**
	 * Hides the share icon and back area and sets the longer title while the panel is being
	 * captured; dissharetitle restores the normal state.
	 */
	private void showsharetitle(){
		shareiv.setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		homeText.setText("宝宝在哪儿-爱心排行榜");
	}
	
	private void dissharetitle(){
		shareiv.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		homeText.setText("爱心排行榜");
	}

}
