/*
 * Shows a paged list of comparison notices for the current user, fetched from a remote client off
 * the main thread. The runnable loads the page numbered by currentPage, turns each message into a
 * string map and posts codes to myHandler, which appends rows on the UI thread, builds the adapter
 * and footer on the first batch and shows the end marker after a short page. Pull-to-refresh, and
 * a resume while the static iscomparison flag is set, run GetDataTask, which reloads page one,
 * replaces listData and resets currentPage to 2. Both load paths fill the same listData, and the
 * adapter is also handed the runnable.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.lorvitix.adapter.ComparisonAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.FindMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComparisonNoticeActivity extends Activity{
	
	private ListView listView;
	private ComparisonAdapter comparisonAdapter;
	
	/**
	 * Page size sent with every request; a page returning fewer notices than this is treated as
	 * the last one.
	 */
	private static final int ITEM_NUM = 50;
	/**
	 * True while the runnable is fetching and false once it ends or fails; being public and
	 * static, it is readable outside this activity.
	 */
	public static boolean isLoading = false;
	
	private ImageView pageEnd;
	private ProgressBar pageFooterLoad;
	
	/**
	 * onResume checks this flag, reloads page one when it is true, then clears it.
	 */
	public static boolean iscomparison = false;
	
	private List<FindMessage> notices;
	/**
	 * Rows backing the adapter, one string map per notice, appended through message 2 and cleared
	 * and refilled by GetDataTask.
	 */
	private ArrayList<HashMap<String, String>> listData;
	
	private LoadingView loadingview;
	
	/**
	 * Makes the swap from the loading layout to the list happen only on the first completed load.
	 */
	private boolean firstLoading = true;
	private LinearLayout loadingLay;
	
	private PullToRefreshListView mRefreshListView;
	
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comparisonnotice);
		MyMessageActivity.isComMessage = true;
		
		initTitleBar();
		loadingview = (LoadingView) this.findViewById(R.id.loading_view);
		showloadingview();
		mRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
	    loadingLay = (LinearLayout)this.findViewById(R.id.loadingLay);
		listData = new ArrayList<HashMap<String, String>>();
		listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.tl_bg);
		listView.setDivider(getResources().getDrawable(R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);
		listView.setSelector(R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Compares the position minus one with listData, e.g. position 51 with 50 rows
				// returns early; no other action follows either way.
				if(arg2-1>=listData.size())return;
			}
		});
		 mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			   @Override
			   public void onRefresh() {
				System.out.println("refresh start");
				new GetDataTask().execute();
			  }
	      });
		
		// The first page is fetched on a plain thread because Android disallows network calls on
		// the main thread.
		new Thread(runnable).start();
		
	}
	
	private void initTitleBar(){
		TextView titleName = (TextView) this.findViewById(R.actionbar.homeText);
		titleName.setCompoundDrawables(null, null, null, null);
		RelativeLayout home = (RelativeLayout) this.findViewById(R.actionbar.home);
		titleName.setText("比对通知");
		TextView menuBut = (TextView) this.findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showloadingview(){
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
	}
	
	private void closeloadingview(){
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}
	
	private Runnable runnable = new Runnable() {
	
		@Override
		public void run() {
			
			isLoading = true;
			// Message 0 is a no-op in myHandler.
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				// The request uses currentPage; the counter advances only once the page has
				// loaded, e.g. 1 then 2.
				notices = findClient.client.getDiffMessagePage(ConstantValue.snapUser.getUserId(),null,ITEM_NUM,currentPage);
				System.out.println("mymessage : " + notices);
				ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
				// A null result throws here, and that exception is reported through message 3.
				for (FindMessage findMessage : notices) {
					HashMap<String, String> listItem = new HashMap<String, String>();
					listItem.put("messageid", findMessage.getMessageId() + "");
					listItem.put("title", findMessage.getTitle() + "");
					listItem.put("itemId", findMessage.getItemId() + "");
					listItem.put("headUrl", findMessage.getFromHeadUrl());
					listItem.put("titleContent", findMessage.getTitle());
					listItem.put("content", findMessage.getContent());
					listItem.put("pubTime", findMessage.getCreatetime());
					listItem.put("messagetype", findMessage.getMessageType() + "");
					listItem.put("status", findMessage.getStatus() + "");
					listItem.put("fromname", findMessage.getFromName() + "");
					items.add(listItem);
				}
				currentPage++;
				// Rows are handed to the UI thread, so listData is only changed on the main
				// thread.
				myHandler.obtainMessage(2, items).sendToTarget();
				// Message 4 relies on the footer views set up while handling message 2; the
				// handler processes messages in order, and 2 is sent first.
				if(notices.size()<ITEM_NUM){
					myHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After a failure control still falls through, so message 1 follows message 3.
				isLoading = false;
				myHandler.sendEmptyMessage(3);
			} finally{
				// The connection is closed whether or not the fetch succeeded.
				findClient.thc.close();
			}
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};
	
    /**
     * Created on the main thread, so handleMessage runs there. Codes: 0 started, 1 finished, 2
     * rows in msg.obj, 3 failure, 4 last page reached.
     */
    Handler myHandler = new Handler() {
         public void handleMessage(android.os.Message msg) {
        	 switch (msg.what) {
        	 case 0:
				break;
        	 case 1:
				if(firstLoading){
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading = false;
				}
				closeloadingview();
				break;
        	 case 2:
     			listData.addAll((ArrayList<HashMap<String, String>>) msg.obj);
     			// The first batch builds the adapter; the footer is added before setAdapter, which
     			// older Android versions require.
     			if(listView.getAdapter() == null){
    			comparisonAdapter = new ComparisonAdapter(ComparisonNoticeActivity.this, listData,listView,runnable);
    			listView.addFooterView(getFooterView());
				listView.setAdapter(comparisonAdapter);
    			} else {
    				comparisonAdapter.notifyDataSetChanged();
    			}
     			closeloadingview();
     			break;
        	 case 3:
 				Toast.makeText(ComparisonNoticeActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
 				closeloadingview();
 				break;
        	 case 4:
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
      			closeloadingview();
				break;
           }
         };
    };
    
    /**
     * Stores pageEnd and pageFooterLoad so message 4 can swap the spinner for the end marker.
     */
    private View getFooterView(){
		View listfooter = getLayoutInflater().inflate(R.layout.snap_list_footer, null);
		pageEnd = (ImageView) listfooter.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar) listfooter.findViewById(R.id.pageFooterLoad);
		listfooter.setClickable(false);
		return listfooter;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(iscomparison){
    		showloadingview();
    		new GetDataTask().execute();
    		iscomparison = false;
    	}
    }
    
    private class GetDataTask extends AsyncTask<Void, Void, List<FindMessage>> {

   	   @Override
   	   protected List<FindMessage> doInBackground(Void... params) {
   		   
   		   FindClient findClient = new FindClient();
   		   try {
				// Waits one second before fetching.
				Thread.sleep(1000);
				notices = findClient.client.getDiffMessagePage(ConstantValue.snapUser.getUserId(),null,ITEM_NUM,1);
				// Null or empty results return null, so onPostExecute keeps the current rows.
				if(notices!=null&&notices.size()!=0){
					return notices;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				findClient.thc.close();
			}
   		   return null;
   	   }

   	   @Override
   	   protected void onPostExecute(List<FindMessage> notices) {
   		  
   		   if(notices != null){
   		      listData.clear();
			  for (FindMessage findMessage : notices) {
				 HashMap<String, String> listItem = new HashMap<String, String>();
				 listItem.put("messageid", findMessage.getMessageId() + "");
				 listItem.put("title", findMessage.getTitle() + "");
				 listItem.put("itemId", findMessage.getItemId() + "");
				 listItem.put("headUrl", findMessage.getFromHeadUrl());
				 listItem.put("titleContent", findMessage.getTitle());
				 listItem.put("content", findMessage.getContent());
				 listItem.put("pubTime", findMessage.getCreatetime());
				 listItem.put("messagetype", findMessage.getMessageType() + "");
				 listItem.put("status", findMessage.getStatus() + "");
				 listItem.put("fromname", findMessage.getFromName() + "");
				 listData.add(listItem);
			  }
			  if(listView.getAdapter() == null){
		   	     comparisonAdapter = new ComparisonAdapter(ComparisonNoticeActivity.this, listData,listView,runnable);
		   	     listView.addFooterView(getFooterView());
		   	     listView.setAdapter(comparisonAdapter);
				} else {
					
		   		 comparisonAdapter.notifyDataSetChanged();
		   		 
				}
			  // Page one is now loaded, so the next runnable call fetches page 2.
			  currentPage = 2;
	          mRefreshListView.onRefreshComplete();
   		   } else {
   			// The pull indicator is stopped even when nothing new arrived.
   			mRefreshListView.onRefreshComplete();
   		   }
   		   closeloadingview();
   	   }
   }
}
