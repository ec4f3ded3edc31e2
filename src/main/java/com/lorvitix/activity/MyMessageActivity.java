/*
 * Shows the current user's messages as a paged pull-to-refresh list, with one fixed row kept at
 * the top. A background thread runs runnable, which fetches page currentPage of ITEM_NUM messages
 * through FindClient and turns each message into a map of string fields. It then posts the append
 * to the main thread, followed by handler codes 2 (bind or refresh the adapter), 4 (end of data)
 * and 1 (hide loading). Pulling down runs GetDataTask, which refetches page 1, rebuilds listData
 * and resets paging to page 2. On resume, if the static isComMessage flag is set, a second thread
 * counts unread messages and updates a flag on HomePageActivity.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.lorvitix.adapter.NewsAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.FindMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

/**
 * 消息列表
 */
public class MyMessageActivity extends Activity{

	/**
	 * Page size sent with every request; a page returning fewer rows than this is taken as the
	 * last one and shows the end marker (message 4).
	 */
	private static final int ITEM_NUM = 50;
	private LoadingView loadingview;
	private View mMainView;
	private PullToRefreshListView mRefreshListView;
	/**
	 * Static flag raised while the runnable loads a page and cleared again on both success and
	 * failure.
	 */
	public  static boolean isLoading = false;
	private NewsAdapter newsAdapter;
	private ArrayList<HashMap<String, String>> listData;
	private ListView listView;
	private ImageView pageEnd;
	private ProgressBar pageFooterLoad;
	private LinearLayout loadingLay;
	/**
	 * Lets message 1 swap loadingLay for the list only after the first load; later loads only
	 * close the loading view.
	 */
	private boolean firstLoading = true;
	/**
	 * Next page number to request. It starts at 1 and is incremented on the main thread after each
	 * page has been appended. A pull-to-refresh reloads page 1 and sets it to 2.
	 */
	private int currentPage = 1;
	private List<FindMessage> notices;
	/**
	 * Fixed first row holding only a "content" key; it is added before any page and re-added first
	 * after each refresh, so messages always follow it.
	 */
	private HashMap<String,String> hashmap;
	public  static boolean isComMessage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		
		TextView homeText = (TextView)findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("我的消息");
		TextView menuBut = (TextView)findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		RelativeLayout home = (RelativeLayout)findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		loadingview = (LoadingView)findViewById(R.id.loading_view);
		showloadingview();
		
		mRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		
		loadingLay = (LinearLayout)findViewById(R.id.loadingLay);
	
		listData = new ArrayList<HashMap<String,String>>();
		listView =  mRefreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.tl_bg);
		listView.setDividerHeight(0);
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
	            // Position is shifted down by one before the bounds check; with three rows in
	            // listData, position 4 becomes 3 and returns early.
	            index = index  - 1;
	            if(index >= listData.size() ){
					return;
	            } 
			}
		});
        hashmap = new HashMap<String,String>();
        hashmap.put("content","比对通知");
        listData.add(hashmap);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Each pull starts a new task that reloads page 1 and replaces the list.
				new GetDataTask().execute();
			}
		});
		
		//加载消息数据
		new Thread(runnable).start();
	}
	private class GetDataTask extends AsyncTask<Void, Void, List<FindMessage>> {
		@Override
		protected List<FindMessage> doInBackground(Void... params) {
			List<FindMessage> messages = null;
			FindClient findClient = new FindClient();
			try {	
				Thread.sleep(1000);
				List<FindMessage> page = findClient.client.getMessagePage(ConstantValue.snapUser.getUserId(),ITEM_NUM, 1);
				if (page != null && page.size() != 0) {
					messages = page;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the transport is released whether the request succeeded or
				// threw.
				findClient.thc.close();
			}
			// Null both on a failed request and on an empty page, so onPostExecute leaves the
			// current list untouched in either case and only ends the refresh.
			return messages;
		}

		protected void onPostExecute(List<FindMessage> result){
			if(result!= null){
				// Replaces the whole list but keeps the fixed row at index 0.
				listData.clear();
				listData.add(hashmap);
				for (FindMessage message: result) {
					HashMap<String,String> childItem = new HashMap<String,String>();
					childItem.put("itemId", ""+message.getItemId());
					childItem.put("headUrl", message.getFromHeadUrl());
					childItem.put("titleContent", message.getTitle());
					childItem.put("content", message.getContent());
					childItem.put("pubTime", message.getCreatetime());
					childItem.put("fromname", message.getFromName());
					listData.add(childItem);
					System.out.println("childItemchildItem" + String.valueOf(listData));
				}
				// The adapter and footer are created once, by whichever of this task or message 2
				// runs first; later loads only notify the adapter.
				if(listView.getAdapter() == null){
					newsAdapter = new NewsAdapter(MyMessageActivity.this, listData, listView,runnable);
					listView.addFooterView(getFooterView());
					listView.setAdapter(newsAdapter);
				}else{
					newsAdapter.notifyDataSetChanged();
				}
				// Page 1 is now on screen, so the next page load asks for page 2.
				currentPage = 2;
				mRefreshListView.onRefreshComplete();
			}else{
				mRefreshListView.onRefreshComplete();
			}
		}
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			FindClient findClient = new FindClient();
			try {
				// currentPage is advanced on the main thread only after the page has loaded, so a
				// failed request is retried on the same page.
				notices = findClient.client.getMessagePage(ConstantValue.snapUser.getUserId(), ITEM_NUM, currentPage);
				// Rows are built into a local list off the main thread; listData, which the
				// adapter reads, is changed only inside the posted runnable on the main thread.
				final ArrayList<HashMap<String,String>> rows = new ArrayList<HashMap<String,String>>();
				for (FindMessage message: notices) {
					HashMap<String,String> childItem = new HashMap<String,String>();
					childItem.put("itemId", ""+message.getItemId());
					childItem.put("headUrl", message.getFromHeadUrl());
					childItem.put("titleContent", message.getTitle());
					childItem.put("content", message.getContent());
					childItem.put("pubTime", message.getCreatetime());
					childItem.put("fromname", message.getFromName());
					rows.add(childItem);
				}
				// Posted before message 2 on the same handler, so the rows are in listData and
				// currentPage is advanced before message 2 binds or refreshes the adapter.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						listData.addAll(rows);
						currentPage++;
					}
				});
				
				myHandler.sendEmptyMessage(2);
				// For example, 12 rows against ITEM_NUM 50 queues message 4, which shows the end
				// marker in the footer.
				if(notices.size() < ITEM_NUM){
					myHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoading = false;
				// Message 3 shows a toast; execution then continues past the finally block, so
				// message 1 is still sent after a failure.
				myHandler.sendEmptyMessage(3);
			}finally{
				findClient.thc.close();
			}
			isLoading = false;
			// Sent last, after both success and failure, to hide the first-load placeholder and
			// the loading view.
			myHandler.sendEmptyMessage(1);
		}
	};
	
	/**
	 * Created with the activity on the main thread, so every case below runs on the UI thread and
	 * may touch views and listData.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 1:关闭加载视图
			// 2:填充LISTVIEW的数据
			// 3:显示网络连接失败
			// 4:显示到最后一页
			// 5:刷新比对通知提示
			switch(msg.what){
			case 5:
				if(newsAdapter != null){
					newsAdapter.notifyDataSetChanged();
				}
				closeloadingview();
				break;
			case 1:
				if(firstLoading == true){
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading = false;
				}
				closeloadingview();
				break;
			case 2:
				//填充数据
				if (listView.getAdapter() == null) {
					newsAdapter = new NewsAdapter(MyMessageActivity.this, listData, listView,runnable);
					listView.addFooterView(getFooterView());
					listView.setAdapter(newsAdapter);
				}else{
					newsAdapter.notifyDataSetChanged();
				}
				
				closeloadingview();
				break;
			case 3:
				Toast.makeText(MyMessageActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				closeloadingview();
				break;
			case 4:
				//数据到末尾了
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.INVISIBLE);
				closeloadingview();
				break;
			}
		}
	};
	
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
	
	private View getFooterView(){
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated with no parent; the returned view is added as the list footer, and its two
		// child views are kept in fields for message 4.
		View localView = layoutInflater.inflate(R.layout.snap_list_footer,null);
		pageEnd = (ImageView)localView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar)localView.findViewById(R.id.pageFooterLoad);
		localView.setClickable(false);
		return localView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//获取通知
		if(MyMessageActivity.isComMessage == true){
			showloadingview();
			new Thread(runnable_bidui).start();
			MyMessageActivity.isComMessage = false;
		}
	}
	
	//查询未读比对通知
	private Runnable runnable_bidui = new Runnable() {
		
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			List<Integer> listtype;
			try {
				//获取通知消息．为比对通知设置提示
				listtype = new ArrayList<Integer>();
				listtype.add(20);
				listtype.add(21);
				// Counts unread messages of types 20 and 21 for the current user; any count above
				// zero sets HomePageActivity.bidui_hasnew, zero clears it.
				long countMessage = findClient.client.getUnreadMessageCount(ConstantValue.snapUser.getUserId(), null, listtype);
				if(countMessage > 0){
					HomePageActivity.bidui_hasnew = true;
				}else{
					HomePageActivity.bidui_hasnew = false;
				}
				// Message 5 refreshes the adapter, if one exists, and closes the loading view
				// shown in onResume.
				myHandler.sendEmptyMessage(5);
			} catch (TException e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
			}
		}
	};
}
