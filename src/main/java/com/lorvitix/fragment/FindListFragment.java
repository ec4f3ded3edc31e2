/*
 * Shows a paged list of posts from a remote service and lets the user share, comment on, enlarge
 * or review each one. On creation it restores the last first page from SharedPreferences, if one
 * was cached, and starts a reload; otherwise it fetches page 1 on a worker thread. Two loaders
 * feed the shared listData: GetDataTask, an AsyncTask that rebuilds it from page 1, and the paging
 * runnable, which appends the next page when the list is scrolled to its end. Background work
 * never touches views directly. It posts numbered messages to myHandler, which switches spinners,
 * footer, dialogs and toasts on the main thread.
 */
package com.lorvitix.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.ScreeningActivity;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageFileCache;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.NetWorkUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.ChildItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the paged "find" list. Page 1 comes from GetDataTask, which replaces the list, or from the
 * paging runnable on a first launch with no cached list. Later pages come from the paging runnable,
 * which appends. Handler message codes drive all UI changes.
 */
public class FindListFragment extends ListFragment implements OnClickListener {
	private AlertDialog.Builder builder;
	private View mMainView;
	private LinearLayout loadingLay;
	private PullToRefreshListView mRefreshable_view;
	/**
	 * Rows shown by ShowAdapter, one map per post with keys such as itemId, picUrl (a list of
	 * URLs), pubTime and CheckStatus. After the adapter exists, this list is only changed in
	 * place, because the adapter holds the same reference.
	 */
	public ArrayList<HashMap<String, Object>> listData;
	public ShowAdapter showAdapter;
	private ListView listView;
	private TextView textView;
	private SharedPreferences sharedpreferences;
	/**
	 * Number of the next page the paging runnable asks for. It becomes 2 once page 1 is in
	 * listData, whichever loader loaded it.
	 */
	private int currentPage=1;
	/**
	 * Half of this (10) is the page size sent to the server. A page shorter than 10 rows marks the
	 * end of the list.
	 */
	private static final int ITEMNUM=20;
	private static int EDIT_TITLE=2;
	/**
	 * Guards the paging runnable so that scroll events arriving during a load do not start a
	 * second thread.
	 */
	private Boolean isLoading=false;
	private ImageView pageEnd;
	private ProgressBar  pageFooterLoad;
	int mNum=4;
	private List<ChildItem> children;
	private Boolean isShowFoot=false;
	/**
	 * True until the first page has been shown. While it is true, messages 0 and 1 swap the
	 * full-screen loading layout and the list.
	 */
	private Boolean firstLoading=true;

	/**
	 * Empty-result header, added by GetDataTask when page 1 comes back with no rows and removed on
	 * the next successful reload.
	 */
	private View head;
	
	/**
	 * Builds the fragment with its "num" argument in a Bundle, so the value survives recreation.
	 * onCreate reads it back and falls back to 1 when there are no arguments.
	 */
	public static FindListFragment newInstance(int num) {
		FindListFragment f = new FindListFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}
	private ProgressDialog dialog2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once here so that the same View object can be removed and re-added as a header
		// across reloads.
		head =  getActivity().getLayoutInflater().inflate(R.layout.not_available, null);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		listData=new ArrayList<HashMap<String, Object>>();
		emotionsList = Tool.getEmotion(this.getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The whole layout is inflated once per fragment instance, not per onCreateView. The views
		// found below stay valid for the fragment's lifetime.
		mMainView=inflater.inflate(R.layout.snap_list, (ViewGroup)getActivity().findViewById(R.id.pager),false);
		loadingLay=(LinearLayout)mMainView.findViewById(R.id.loadingLay);
		mRefreshable_view = (PullToRefreshListView)mMainView.findViewById(R.id.pull_refresh_list);		
		listView=(ListView)mRefreshable_view.getRefreshableView();
		// The "fanBagList2" entry in this file holds the Base64 list written by bufferMemory.
		sharedpreferences=getActivity().getSharedPreferences("findbabyPreference",Context.MODE_PRIVATE);
		  String productBase64=sharedpreferences.getString("fanBagList2",null);
		  if(productBase64!=null){
			  // The task is started before the cache is read. Its onPostExecute runs on this main
			  // thread only after onCreate returns, so it clears and refills the deserialized
			  // list, not the empty one created above.
			  new GetDataTask().execute();
			  try{
				  byte[] base64Bytes = Base64.decode(productBase64.getBytes(),Base64.DEFAULT);
				  ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				  ObjectInputStream ois=new ObjectInputStream(bais);
				  // Replaces the listData reference. This happens before any adapter exists, so
				  // the adapter later built by message 2 wraps the restored list.
				  listData=(ArrayList<HashMap<String, Object>>)ois.readObject();
				  firstLoading=false;
				  // Message 2 builds the adapter over the cached rows. currentPage is still 1
				  // here, so the cache is not rewritten.
				  myHandler.sendEmptyMessage(2);
					// A cached list of 1 to 9 rows is shorter than a full page of 10, so the
					// footer switches straight to its end marker.
					if(listData!=null&&listData.size()>0&&listData.size()<10){
						myHandler.sendEmptyMessage(4);
					}
					if(!NetWorkUtil.isConnect(getActivity())){
						myHandler.sendEmptyMessage(15);
					}
			  }catch(Exception ex){ex.printStackTrace();}
		  }else{
				// No cache: show the loading layout and fetch page 1 with the paging runnable. It
				// raises currentPage to 2, which makes message 2 write the cache.
				loadingLay.setVisibility(View.VISIBLE);
				new Thread(runnable).start();
		  }
			 // One builder is shared by handler cases 5 and 6. They set its message before each
			 // create(), and its single button only dismisses.
			 builder = new AlertDialog.Builder(getActivity());
			 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mMainView is reused across view recreations, and a View can have only one parent, so it
		// is first detached from the container it was last attached to.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindListFragment");
		System.out.println("find test!!!");
		// The static flag is set outside this class. It is cleared at once, so the filtered reload
		// and its progress dialog run once per flag change. GetDataTask dismisses dialog2 when it
		// finishes.
		if(ScreeningActivity.search_find){
			System.out.println("findlist dialog2 start");
			dialog2 = ProgressDialog.show(getActivity(), null, "正在加载中");
			ScreeningActivity.search_find = false;
			new GetDataTask().execute();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindListFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(getActivity().getResources().getColor(R.color.tl_bg));
		// onActivityCreated can run again for the same instance when its view is rebuilt. The flag
		// keeps a single footer on the reused ListView.
		if(!isShowFoot){
			listView.addFooterView(getFooterView());
			isShowFoot=true;
		}
		// A pull-down always reloads page 1 and replaces the list, rather than appending.
		mRefreshable_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
	}
	public void showFirst(){
		if(getListView()!=null){
			getListView().setSelection(0);
		}
	}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Drops pending messages and posted runnables. A page-append runnable dropped this way
			// leaves currentPage unchanged, so the same page is requested on the next scroll.
			myHandler.removeCallbacksAndMessages(null);
			System.out.println("findlist onDestroyView");
		}
		@Override
		public void onStop() {
			super.onStop();
			myHandler.removeCallbacksAndMessages(null);
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			myHandler.removeCallbacksAndMessages(null);
		}
		
		/**
		 * Builds the list footer and keeps references to its end marker and progress bar for
		 * handler case 4.
		 */
		private View getFooterView() {
		  LayoutInflater localLayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View localView = localLayoutInflater.inflate(R.layout.snap_list_footer, null);
		  pageEnd = ((ImageView)localView.findViewById(R.id.pageEnd));
		  pageFooterLoad = ((ProgressBar)localView.findViewById(R.id.pageFooterLoad));
		  // 将页脚设置为不可点击
		  localView.setClickable(false);
		  return localView;
	  }
	public void uploadRefresh(){
		new GetDataTask().execute();
	}
	// 将列表数据序列化后缓存到SharedPreferences
	private void bufferMemory(){
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(listData);
			byte[] bytes = baos.toByteArray();
			String productBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("fanBagList2", productBase64);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so every case
     * below may touch views. Worker threads only send these codes or post runnables here.
     */
    Handler myHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// Code 0 is sent at the start of each paging load. Only the very first load hides the
			// list behind the loading layout; later page loads leave it on screen.
			if(firstLoading){
				loadingLay.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			// Code 1 ends each paging load. Clearing firstLoading here means codes 0 and 1 have no
			// effect on any later load.
			if(firstLoading){
				loadingLay.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				firstLoading=false;
				
			}
			break;
		case 2:
			// Builds the adapter the first time, when the list has none, then only notifies it.
			// The adapter shares listData, so new rows already appended show up on notify.
			if(listView.getAdapter()==null){
				showAdapter=new ShowAdapter(FindListFragment.this.getActivity(),listData,listView);
				setListAdapter(showAdapter);
			}else{
				showAdapter.notifyDataSetChanged();
			}
			// Caches only right after page 1 has been appended. For example, a fresh launch loads
			// page 1, currentPage goes 1→2 and the list is saved; page 2 takes it to 3 and nothing
			// is written.
			if(currentPage==2)
			bufferMemory();
			break;
		case 3:
			if(FindListFragment.this.getActivity()!=null){
				Toast.makeText(FindListFragment.this.getActivity(), "网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// Shows the end-of-list marker. The try block covers the progress bar; the footer from
			// getFooterView must already be inflated for pageEnd.
			pageEnd.setVisibility(View.VISIBLE);
			try{
				pageFooterLoad.setVisibility(View.INVISIBLE);
			}catch(Exception ex){}
			System.out.println("search over");
			break;
		case 5:
			builder.setMessage("删除成功");
			builder.create().show();
			// Cases 5 and 7 act on selectedposition, the row last picked through the share button,
			// so that field must still point at the intended row when the message arrives.
			listData.get(selectedposition).put("recommendTag", 0);
			showAdapter.notifyDataSetChanged();
			break;
		case 6:
           builder.setMessage("删除失败");
           builder.create().show();
           showAdapter.notifyDataSetChanged();
           break;
		case 7:
			Toast.makeText(FindListFragment.this.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			// Removes the row by index and refreshes the adapter. The cached copy in preferences
			// is not touched here.
			listData.remove(selectedposition);
            showAdapter.notifyDataSetChanged();
			break;
		case 8:
			Toast.makeText(FindListFragment.this.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			// Any earlier progress dialog is dismissed and dropped before a new one is built, so
			// only one is referenced at a time. Codes 10, 13 and 14 close it.
			if(mProgressDialogLoading!=null){
				if(mProgressDialogLoading.isShowing())
					mProgressDialogLoading.dismiss();
				mProgressDialogLoading=null;
			}
			mProgressDialogLoading = new ProgressDialog(FindListFragment.this.getActivity(),R.style.myDialogTheme2);
			mProgressDialogLoading.setIndeterminate(true);
			mProgressDialogLoading.setCancelable(false);
			mProgressDialogLoading.setMessage("正在删除...");
			mProgressDialogLoading.show();
			// Any key event, including Back, closes the dialog, even though it is not cancelable.
			// Returning false leaves the event to other handlers.
			mProgressDialogLoading.setOnKeyListener(new  DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					dialog.dismiss();
					return false;
				}
			});
			break;
		case 10:
			if(mProgressDialogLoading!=null&&mProgressDialogLoading.isShowing()){
				mProgressDialogLoading.dismiss();
			}
			break;
		case 11:
			Toast.makeText(FindListFragment.this.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
			break;
		case 12:
			Toast.makeText(FindListFragment.this.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			Toast.makeText(FindListFragment.this.getActivity(), "收藏失败，图片不存在", Toast.LENGTH_SHORT).show();
			if(mProgressDialogLoading!=null&&mProgressDialogLoading.isShowing()){
				mProgressDialogLoading.dismiss();
			}
			break;
		case 14:
			Toast.makeText(FindListFragment.this.getActivity(), "收藏成功,到宝宝收藏中查看", Toast.LENGTH_SHORT).show();
			if(mProgressDialogLoading!=null&&mProgressDialogLoading.isShowing()){
				mProgressDialogLoading.dismiss();
			}
			break;
		case 15:
			// Sent when onCreate finds no network or when GetDataTask's background fetch throws.
			// This case changes no view.
			FindListFragment.this.getActivity();
            break;
		case 16:
			if(mProgressDialogLoading!=null){
				if(mProgressDialogLoading.isShowing())
					mProgressDialogLoading.dismiss();
				mProgressDialogLoading=null;
			}
			mProgressDialogLoading = new ProgressDialog(FindListFragment.this.getActivity(),R.style.myDialogTheme2);
			mProgressDialogLoading.setIndeterminate(true);
			mProgressDialogLoading.setCancelable(false);
			mProgressDialogLoading.setMessage("正在保存...");
			mProgressDialogLoading.show();
			mProgressDialogLoading.setOnKeyListener(new  DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					dialog.dismiss();
					return false;
				}
			});
			break;
		case 17:
			Toast.makeText(FindListFragment.this.getActivity(), "图片被锁定，删除失败，请联系工作人员", Toast.LENGTH_SHORT).show();
			break;
		}
	}
    };
    
 
    /**
     * Set by the share button's click handler and read by handler cases 5 and 7 and by
     * runnable_collect, which all rely on these last-clicked values.
     */
    private long selectedItemId=0;
	private int selectedPushId=0;
	/**
	 * Also matches the position tag that getView sets on each row view, which is how
	 * findViewWithTag locates the on-screen row.
	 */
	private int selectedposition = 0;
	private List<ChildItem> childItems;
	private HashMap<String,Object> hashmap;
	private List<Emotions> emotionsList;
	
	/**
	 * Binds the row maps to find_list_item rows. It also owns the scroll listener that triggers
	 * paging and the click handlers for review, share, enlarge and comment.
	 */
	public class ShowAdapter extends BaseAdapter{
		private ArrayList<HashMap<String,Object>> listData;
		private Context context;
		private GridHolder holder;
		private ListView listView;
		private static final int TITLE_LENGTH=150; 
		private ImageLoader imageLoader;
		public ShowAdapter(Context paramContext,ArrayList<HashMap<String,Object>> paramArrayList,ListView paramListView) {
			context=paramContext;
			// Keeps the caller's list rather than a copy. Every later change the fragment makes to
			// listData must be made in place for this adapter to see it.
			listData=paramArrayList;
			listView=paramListView;
			// Installing the listener here means paging starts only after the first adapter has
			// been built.
			listView.setOnScrollListener(onScrollListener);
			imageLoader = ImageLoader.getInstance();
		}
		AbsListView.OnScrollListener onScrollListener = new OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 滑到底部时加载下一页
					if(view.getLastVisiblePosition()==view.getCount()-1){
						if(!isLoading){
							System.out.println("refesh listview");
							isLoading=true;
							new Thread(runnable).start();
						}
					}
					
					break;
				}
				
			}};
		
		/**
		 * Crops each avatar to a centered 50dp square, then rounds it. A null or zero-sized bitmap
		 * clears the image instead.
		 */
		ImageLoadingListener listener_user = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap mbitmap) {
				ImageView vi = (ImageView) view;
				if (mbitmap != null && mbitmap.getWidth() > 0 && mbitmap.getHeight() > 0) {
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(mbitmap, Tool.dp2px(context, 50), Tool.dp2px(context, 50));
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					vi.setImageBitmap(bitmap);
				} else
					vi.setImageBitmap(null);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		};
		
		@Override
		public int getCount() {
			return listData.size();
		}
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is created on every call, but for a recycled row it is replaced by the one
			// stored on that view. Only the inflate branch fills a new holder.
			holder=new GridHolder();
			LayoutInflater mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.find_list_item, null);
				holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
				     holder.userStatus=(ImageView)convertView.findViewById(R.id.userStatus);
					holder.userName=(TextView)convertView.findViewById(R.id.userName);
					holder.time=(TextView)convertView.findViewById(R.id.time);
					holder.pictureImg=(ImageView)convertView.findViewById(R.id.pictureImg);
					
					holder.textView1=(TextView)convertView.findViewById(R.id.textView1);
					holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
					holder.textView3=(TextView)convertView.findViewById(R.id.textView3);
					holder.discuss_num=(TextView)convertView.findViewById(R.id.discuss_num);
					holder.comment_but=(LinearLayout)convertView.findViewById(R.id.comment_but);
					holder.snapCommentLayout=(LinearLayout)convertView.findViewById(R.id.snapCommentLayout);
					holder.commentList=(LinearLayout)convertView.findViewById(R.id.commentList);
					holder.report_but=(LinearLayout)convertView.findViewById(R.id.report_but);
					holder.audit = (Button)convertView.findViewById(R.id.auditpai);
					// The holder goes under a keyed tag so that the plain tag stays free for the
					// row position set below.
					convertView.setTag(R.id.showListConvertView,holder);
			}else{
				holder = (GridHolder)convertView.getTag(R.id.showListConvertView);
			}
			
			holder.discuss_num.setText("讨论("+listData.get(position).get("discuss_num")+")");
			// The plain tag holds the row index. findViewWithTag(selectedposition) in the share
			// click and in runnable_collect depends on it.
			convertView.setTag(position);
			if(listData.get(position).get("dec") != null && !"".equals(listData.get(position).get("dec"))){
				holder.textView1.setText(listData.get(position).get("dec").toString());
			} else{
				holder.textView1.setText("无描述信息");
			}
			
			String CheckStatus = null;
			// Precondition: CheckStatus must be present, since the Integer is unboxed. 1, 0 and -1
			// map to the three button labels; any other value leaves the label null.
			if((Integer)listData.get(position).get("CheckStatus")==1){
			CheckStatus = "通过";
			}
			if((Integer)listData.get(position).get("CheckStatus")==0){
				CheckStatus = "审核";
			}
			if((Integer)listData.get(position).get("CheckStatus")==-1){
				CheckStatus = "未通过";
			}

			holder.audit.setText(CheckStatus);
			// The review button's visibility is driven by a static flag set outside this class.
			if(HomePageActivity.audit){
				holder.audit.setVisibility(View.VISIBLE);
			}else{
				holder.audit.setVisibility(View.INVISIBLE);
			}
			holder.audit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(getActivity());
					    // Both message and first-button text depend on the row's current status: a
					    // rejected row (-1) offers "no", and any other row offers rejection.
					    dialogBuilder
					            .withTitle("宝宝在哪儿")
					            .withTitleColor(ConstantValue.title_color)
					            .withDividerColor(ConstantValue.divider_color)
					            .withMessage((Integer)listData.get(position).get("CheckStatus")==-1?"是否将此信息审核通过":"此信息是否审核通过")
					            .withMessageColor(ConstantValue.msg_color)
					            .withIcon(getResources().getDrawable(R.drawable.app_icon))
					            .isCancelableOnTouchOutside(true)
					            .withDuration(100)
					            .withEffect(Effectstype.Fadein)
					            .withButton1Text((Integer)listData.get(position).get("CheckStatus")==-1?"否":"不通过")
					            .withButton2Text("通过")
					            .setButton1Click(new View.OnClickListener() {
					                @Override
					                public void onClick(View v) {
					                    dialogBuilder.dismiss();
					                    // The server call runs off the main thread with a new
					                    // client. Failures are reported through myHandler so that
					                    // the toast appears on the main thread.
					                    new Thread( new Runnable(){
					            			@Override
					            			public void run() {
					            				FindClient findClient=new FindClient();
					            				try{
					            					// Rejection is skipped for a row already at -1.
					            					// After a successful call, page 1 is reloaded to
					            					// show the new status.
					            					if((Integer)listData.get(position).get("CheckStatus")!=-1){
					            					System.out.println("doAuditEventdoAuditEvent"+findClient.client.doAuditEvent(ConstantValue.snapUser
					            							.getUserId(), (Long)listData.get(position).get("itemId"), -1));
					            					new GetDataTask().execute();
					            				}
					            				}catch(Exception ex){
					            					System.out.println("doAuditEventdoAuditEvent"+ex.getMessage());
					            					myHandler.post(new Runnable(){
					            						@Override
					            						public void run() {
					            							if(FindListFragment.this.getActivity()!=null){
					            								Toast.makeText(FindListFragment.this.getActivity(), "审核失败", Toast.LENGTH_SHORT).show();
					            							}
					            						}
					            					});
					            				}finally{
					            					// The client's connection is closed whether the call
					            					// succeeded, was skipped or threw.
					            					findClient.thc.close();
					            				}
					            			}}).start();
					                }
					            })
					            .setButton2Click(new View.OnClickListener() {
					            	 @Override
					                 public void onClick(View v) {
					                     dialogBuilder.dismiss();
					                     new Thread( new Runnable(){
							            			@Override
							            			public void run() {
							            				FindClient findClient=new FindClient();
							            				try{
							            					// Approval (status 1) is sent only when the row is
							            					// not already approved; otherwise a toast reports
							            					// that it already is.
							            					if((Integer)listData.get(position).get("CheckStatus")!=1){
							            					System.out.println("doAuditEventdoAuditEvent"+ConstantValue.snapUser.getUserId()+(Long)listData.get(position).get("itemId")+findClient.client.doAuditEvent(ConstantValue.snapUser
							            							.getUserId(), (Long)listData.get(position).get("itemId"), 1));
							            					new GetDataTask().execute();
							            					}else{
							            						myHandler.post(new Runnable(){
							            							@Override
							            							public void run() {
							            								Toast.makeText(context, "此信息已审核通过", 400).show();
							            							}
							            						});
								            				}
							            				}catch(Exception ex){
							            					System.out.println("doAuditEventdoAuditEvent"+ex.getMessage());
							            					myHandler.post(new Runnable(){
							            						@Override
							            						public void run() {
							            							if(FindListFragment.this.getActivity()!=null){
							            								Toast.makeText(FindListFragment.this.getActivity(), "审核失败", Toast.LENGTH_SHORT).show();
							            							}
							            						}
							            					});
							            				}finally{
							            					findClient.thc.close();
							            				}
							            			}}).start();
					                 }
					             })
					            .show();
				}
			});
			holder.textView2.setText("时间: "+listData.get(position).get("pubTime"));
			if(listData.get(position).get("startPlace")!=null&&!"".equals(listData.get(position).get("startPlace"))){
				holder.textView3.setText("我的位置: "+listData.get(position).get("startPlace"));
			}else{
				holder.textView3.setText("我的位置:未知");
			}
			// The tags carry the row's ids into the click handler, which reads itemId and position
			// back from the clicked view.
			holder.report_but.setTag(R.id.itemId,(Long)listData.get(position).get("itemId"));
			holder.report_but.setTag(R.id.userId,(Long)listData.get(position).get("userId"));
			holder.report_but.setTag(R.id.position,position);
			holder.report_but.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saves the clicked row as the shared selection before building the
							// share dialog with its first picture, text fields and itemId.
							selectedItemId = (Long)v.getTag(R.id.itemId);
							selectedposition = (Integer)v.getTag(R.id.position);
							//设置分享内容
							Long userId = (Long)v.getTag(R.id.userId);
							userId.longValue();
							ConstantValue.snapUser.getUserId();
							
							ShareDialog.type = 2;
							ShareDialog.map_type = 2;
							ShareDialog shareDialog = new ShareDialog(FindListFragment.this.getActivity(),R.style.myDialogTheme2);
							
							//设置图片路径
							shareDialog.setImageUrl((String)((ArrayList<String>)listData.get(position).get("picUrl")).get(0));
							//设置内容
							shareDialog.setContent("描述: "+listData.get(position).get("dec")+"\n时间: "+listData.get(position).get("pubTime")+"\n我的位置: "+listData.get(position).get("startPlace"));
							// selectedposition was just set to this row's position, so this reads
							// the same itemId as the line below.
							shareDialog.setWebUrl(String.valueOf(listData.get(selectedposition).get("itemId")));
							shareDialog.setItemid((Long)listData.get(position).get("itemId"));
							// Only rows currently on screen have a view with this tag. A
							// scrolled-off row yields null and a toast instead of a share.
							View view=listView.findViewWithTag(selectedposition);
							if(view==null){
								Toast.makeText(context, "获取视图失败，请刷新后尝试", Toast.LENGTH_SHORT).show();
							}else{
							ImageView vi=(ImageView)view.findViewById(R.id.pictureImg);
							shareDialog.setBitmap(vi);
							ConstantValue.sharepage=2;
							try{
								shareDialog.show();
							}catch(Exception e){}
							}
						}
					});
			// The image is cleared first so that a recycled row does not show the previous user's
			// avatar while the new one loads.
			if(listData.get(position).get("headUrl")!=null){
				holder.userImg.setImageBitmap(null);
				imageLoader.displayImage((String)listData.get(position).get("headUrl"), holder.userImg,listener_user);
			}else{
				holder.userImg.setImageBitmap(null);
			}
			holder.userImg.setClickable(true);
			holder.userImg.setTag(listData.get(position).get("userId"));
			holder.userImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			
			
			
			 // The picture is sized only when a URL list and both dimensions are present;
			 // otherwise the image is just cleared.
			 if(listData.get(position).get("picUrl")!=null&&listData.get(position).get("picWidth")!=null&&listData.get(position).get("picHeight")!=null){
				    int width=(Integer)listData.get(position).get("picWidth");
				    int height=(Integer)listData.get(position).get("picHeight");
				    ViewGroup.LayoutParams localLayoutParams=holder.pictureImg.getLayoutParams();
				    // Keeps the aspect ratio at full screen width. For example, a 400×300 picture
				    // on a 1080 px screen gives height 300/400×1080 = 810 px.
				    localLayoutParams.height=((int)((float)height/width*ConstantValue.screenWidth));                                                                                             
				    localLayoutParams.width=((int)ConstantValue.screenWidth);
				    holder.pictureImg.setLayoutParams(localLayoutParams);
				    holder.pictureImg.setBackgroundColor(0xaaaaaaaa);
					holder.pictureImg.setTag(R.id.picUrl,listData.get(position).get("picUrl"));
					holder.pictureImg.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							 // The enlarged view always shows the first URL of the row's picture
							 // list.
							 String path = ((ArrayList<String>) listData.get(position).get("picUrl")).get(0);
							 if (path != null){
							    	BigImageDialog mBigImageDialog=new BigImageDialog(context,R.style.myDialogTheme3,path,v);
						     	 	mBigImageDialog.setCanceledOnTouchOutside(true);
							  	 	mBigImageDialog.setCancelable(true);
							  	 	mBigImageDialog.show();
								}
						}
					});
					holder.pictureImg.setImageBitmap(null);
					imageLoader.displayImage(((ArrayList<String>) listData.get(position).get("picUrl")).get(0), holder.pictureImg);
			 }else{
				 holder.pictureImg.setImageBitmap(null);
			 }
			if(listData.get(position).get("userName")!=null){
				holder.userName.setText((String)listData.get(position).get("userName"));
			}else{
				holder.userName.setText("");
			}
			if(listData.get(position).get("pubTime")!=null){
				holder.time.setText((String)listData.get(position).get("pubTime"));
			}else{
				holder.time.setText("");
			}
			// Tags copy the row's fields onto the button. The click handler reads most of them
			// back, but takes picUrl and itemName from listData by position.
			holder.comment_but.setTag(R.id.itemId,(Long)listData.get(position).get("itemId"));
			holder.comment_but.setTag(R.id.userId,(Long)listData.get(position).get("userId"));
			holder.comment_but.setTag(R.id.headUrl,(String)listData.get(position).get("headUrl"));
			holder.comment_but.setTag(R.id.userName,(String)listData.get(position).get("userName"));
			holder.comment_but.setTag(R.id.itemName,(String)listData.get(position).get("itemName"));
			holder.comment_but.setTag(R.id.pubTime,(String)listData.get(position).get("pubTime"));
			holder.comment_but.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "from" extra marks that CommentActivity was opened from this list.
					Intent intent = new Intent(getActivity(), CommentActivity.class);
					intent.putExtra("itemId", (Long)v.getTag(R.id.itemId));
					intent.putExtra("userId", (Long)v.getTag(R.id.userId));
					intent.putExtra("headUrl", (String)v.getTag(R.id.headUrl));
					intent.putExtra("picUrl", ((ArrayList<String>) listData.get(position).get("picUrl")).get(0));
					intent.putExtra("userName", (String)v.getTag(R.id.userName));
					intent.putExtra("itemName", (String)listData.get(position).get("itemName"));
					intent.putExtra("pubTime", (String)v.getTag(R.id.pubTime));
					intent.putExtra("from", "find");
					FindListFragment.this.startActivity(intent);
				}
			});
			return convertView;
		}
		public  class GridHolder{
			ImageView userImg;
			ImageView userStatus;
			TextView userName;
			TextView time;
			ImageView pictureImg;
			
			TextView textView1;
			TextView textView2;
			TextView textView3;
			TextView discuss_num;
			LinearLayout comment_but;
			LinearLayout snapCommentLayout;
			LinearLayout commentList;
			
			LinearLayout report_but;
			Button audit;
			
			TextView snapTagText;
			LinearLayout snapTagLay;
			TextView snapMore;
			TextView snapTitle;
			TextView snapAddressText;
			LinearLayout snapAddressLay;
			TextView snapPushNotificationText;
			LinearLayout snapPushNotificationLay;
			ImageView snapPushImg[]=new ImageView[4];
			ImageView snapPushMark[]=new ImageView[4];
		}
	}
	
    /**
     * Shows the progress dialog, posts a result toast and closes the dialog. With status set to 1
     * the 200 branch is not taken, so code 12 is always sent.
     */
    private Runnable runnable_report=new Runnable(){
		@Override
		public void run() {
			myHandler.sendEmptyMessage(9);
			try{
				int status=1;
				// Codes 11 and 12 both show the same toast, so either branch gives the same
				// message.
				if(status==200){
					myHandler.sendEmptyMessage(11);
				}else{
					myHandler.sendEmptyMessage(12);
				}
			}catch(Exception e){
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			myHandler.sendEmptyMessage(10);
		}
		
	};
	private ProgressDialog mProgressDialogLoading;
	
	/**
	 * Saves the selected row's on-screen picture through its drawing cache into a file cache and
	 * asks for a media scan. Codes 13 and 14 report the result and close the dialog raised by code
	 * 16.
	 */
	private Runnable runnable_collect=new Runnable(){
		@Override
		public void run() {
			myHandler.sendEmptyMessage(16);
				// Depends on the row at selectedposition being on screen; see the position tag set
				// in getView.
				ImageView vi=(ImageView)listView.findViewWithTag(selectedposition).findViewById(R.id.pictureImg);
					if (vi != null) {
						// The drawing cache is turned on only to capture the current bitmap, and
						// it is switched off again on both the null and the saved paths.
						vi.setDrawingCacheEnabled (true) ;
						Bitmap mBitmap =vi.getDrawingCache () ;
						if(mBitmap==null){
							myHandler.sendEmptyMessage(13);
							vi.setDrawingCacheEnabled (false) ;
						}else{
							ImageFileCache mImageFileCache=new ImageFileCache("宝宝收藏");
							mImageFileCache.saveBmpToSd(mBitmap, (String)listData.get(selectedposition).get("picUrl"));
							ImageUtil.scanPhotoGet((String)listData.get(selectedposition).get("picUrl"),FindListFragment.this.getActivity());
							vi.setDrawingCacheEnabled (false) ;
							myHandler.sendEmptyMessage(14);
						}
					}
		}
	};
	public void onClick(final View v) {
		switch(v.getId()){
		default:
			return;
		}
	}
	
	
	
	// 加载下一页数据并追加到列表
	private Runnable runnable=new Runnable(){
		// Runs on a plain Thread, started from onCreate or the scroll listener. It brackets the
		// load with codes 0 and 1 and appends one page of up to 10 rows.
		@Override
		public void run() {
			// The scroll listener also sets isLoading before the thread starts, so two idle events
			// start one load. It is cleared again at the end, and also in the catch, so a failed
			// page does not block later scrolls.
			isLoading=true;
			myHandler.sendEmptyMessage(0);
				FindClient findClient=new FindClient();
				try{
	  	              // Requests currentPage with the home location, the city and description
	  	              // filters held as statics elsewhere, and a page size of ITEMNUM/2, which is
	  	              // 10.
	  	              children=findClient.client
	  	            		.getGlancePageByFilterV2(ConstantValue.snapUser.getUserId()
	  	            				,HomePageActivity.Homell.latitude
	  	            				,HomePageActivity.Homell.longitude
	  	            				,ScreeningActivity.snapcitystr
	  	            				,ScreeningActivity.descstr
	  	            				,ITEMNUM/2	
	  	            				,currentPage);
					// currentPage is incremented on the UI thread together with the page's rows, so
					// a fresh fragment asks for page 1 and leaves currentPage at 2; GetDataTask also
					// sets it to 2 after reloading page 1, so the next scroll asks for page 2.
					if(children!=null){
		  	               // Rows are built off the main thread into a separate list. listData
		  	               // itself is only changed by the runnable posted below.
		  	               final ArrayList<HashMap<String, Object>> page = new ArrayList<HashMap<String, Object>>();
		  	               for (int i = 0; i < children.size(); i++) {
		  	            	   hashmap = new HashMap<String, Object>();
		  	            	   hashmap.put("itemId", children.get(i).getItemId());
		  	            	   hashmap.put("userId",children.get(i).getUserId());
		  	            	   hashmap.put("discuss_num", children.get(i).getCommentCount());
		  					   hashmap.put("itemName", children.get(i).getItemDesc());
		  					   hashmap.put("userName",children.get(i).getUserName());
		  					   hashmap.put("headUrl", children.get(i).getHeadUrl());
		  					   hashmap.put("picUrl",children.get(i).getPicsUrl());
		  					   hashmap.put("picWidth", children.get(i).getItemWidth());
		  					   hashmap.put("picHeight",children.get(i).getItemHeight());
		  					   // Drops the last two characters of the server's time text. For
		  					   // example, a 21-character string keeps its first 19. The text must
		  					   // have at least two characters.
		  					   hashmap.put("pubTime", children.get(i).getPubTime().substring(0,children.get(i).getPubTime().length()-2));
		  	            	   hashmap.put("recommendCount", children.get(i).getJoinCount());
		  					   hashmap.put("commentCount", children.get(i).getCommentCount());
		  					   hashmap.put("status", children.get(i).getStatus());
		  					   hashmap.put("startPlace",children.get(i).getLostPlace());
		  					   hashmap.put("telephone",children.get(i).getPhoneNum());
		  					   hashmap.put("LostLatitude",children.get(i).getLostLatitude());
		  					   hashmap.put("LostLongitude",children.get(i).getLostLongitude());
		  					   hashmap.put("dec", children.get(i).getItemDesc());
		  					   System.out.println("findcheckstatus : "+children.get(i).getCheckStatus());
		  				       hashmap.put("CheckStatus", children.get(i).getCheckStatus());
		  				       hashmap.put("startTime", children.get(i).getLostTime().substring(0,children.get(i).getLostTime().length()-2));
		  	            	   children.get(i).getSnapComments();
		  	            	   page.add(hashmap);
		  	            	   System.out.println("find listdata size : "+listData.size());
		  	               }
		  	               if (children != null && children.size() > 0) {
		  	            	   // Appending and advancing the page are done together on the main
		  	            	   // thread. As a result, the adapter and the message 2 check see a
		  	            	   // consistent list and page number.
		  	            	   myHandler.post(new Runnable(){
		  	            		   @Override
		  	            		   public void run() {
		  	            			   listData.addAll(page);
		  	            			   currentPage++;
		  	            		   }
		  	            	   });
		  	            	   // Queued after the posted runnable on the same handler, so the rows
		  	            	   // are already appended when code 2 notifies the adapter or checks
		  	            	   // currentPage for caching.
		  	            	   myHandler.sendEmptyMessage(2);
		  					}
					}
					// Fewer than 10 rows means the server has no more pages, so the footer shows
					// the end marker. Later scrolls still start loads.
					if(children.size()<ITEMNUM/2){
						myHandler.sendEmptyMessage(4);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					// Any failure, network or mapping, shows the connection toast. currentPage is
					// unchanged, so the next scroll retries the same page.
					isLoading=false;
					myHandler.sendEmptyMessage(3);
				}finally{
					// Closes the client's connection on every path, including after a failure.
					findClient.thc.close();
				}
			// Reached after both success and failure. Code 1 then reveals the list if this was the
			// first load.
			isLoading=false;
			myHandler.sendEmptyMessage(1);
			}
	};
	
	/**
	 * Reloads page 1 with the current filters and replaces the list. It is used for startup with a
	 * cache, pull-to-refresh, filter changes and after a review.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ChildItem>> {
		@Override
		protected List<ChildItem> doInBackground(Void... params) {
			List<ChildItem> result = null;
			try {
				// Waits one second before querying, so every reload takes at least that long.
				Thread.sleep(1000);
				FindClient fc = new FindClient();
				try {
					// Always page 1 with page size 10, and the connection is closed even if the
					// call throws.
					children=fc.client.getGlancePageByFilterV2(ConstantValue.snapUser.getUserId(),
							HomePageActivity.Homell.latitude,HomePageActivity.Homell.longitude,ScreeningActivity.snapcitystr,ScreeningActivity.descstr,ITEMNUM/2,1);
				} finally {
					fc.thc.close();
				}
				
				System.out.println("search city result : "+String.valueOf(children)+" size : "+children.size());
				if (children != null) {
	            	          if(children.size()<ITEMNUM/2){
								myHandler.sendEmptyMessage(4);
							}
					result = children;
				}
			} catch (Exception e) {
		    	// On any failure the result stays null, so onPostExecute only ends the refresh
		    	// spinner and the list keeps its old rows.
		    	myHandler.sendEmptyMessage(15);
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<ChildItem> result) {
			try{
				if(result!=null){
					// Cleared and refilled in place, never reassigned, so an existing adapter
					// keeps showing the same list object.
					listData.clear();
					for (int i = 0; i < result.size(); i++) {
						hashmap = new HashMap<String, Object>();
						hashmap.put("itemId", result.get(i).getItemId());
						hashmap.put("userId", result.get(i).getUserId());
						hashmap.put("discuss_num", result.get(i).getCommentCount());
						hashmap.put("itemName", result.get(i).getItemDesc());
						hashmap.put("userName", result.get(i).getUserName());
						hashmap.put("headUrl", result.get(i).getHeadUrl());
						hashmap.put("picUrl", result.get(i).getPicsUrl());
						hashmap.put("picWidth", result.get(i).getItemWidth());
						hashmap.put("picHeight", result.get(i).getItemHeight());
						hashmap.put("pubTime", result.get(i).getPubTime().substring(0,result.get(i).getPubTime().length()-2));
						hashmap.put("recommendCount", result.get(i).getJoinCount());
						hashmap.put("commentCount", result.get(i).getCommentCount());
						hashmap.put("status", result.get(i).getStatus());
						hashmap.put("startPlace", result.get(i).getLostPlace());
						hashmap.put("telephone", result.get(i).getPhoneNum());
						hashmap.put("LostLatitude", result.get(i).getLostLatitude());
						hashmap.put("LostLongitude", result.get(i).getLostLongitude());
						hashmap.put("dec", result.get(i).getItemDesc());
						System.out.println("findcheckstatus : "+result.get(i).getCheckStatus());
						hashmap.put("CheckStatus", result.get(i).getCheckStatus());
						hashmap.put("startTime", result.get(i).getLostTime().substring(0,result.get(i).getLostTime().length()-2));
						listData.add(hashmap);
					
					}
				 System.out.println("search listdata size : "+listData.size());
				 System.out.println("search listView.getAdapter() is "+listView.getAdapter());
				
				if(listView.getAdapter()==null){
					showAdapter=new ShowAdapter(FindListFragment.this.getActivity(),listData,listView);
					setListAdapter(showAdapter);
				}else{
					showAdapter.notifyDataSetChanged();
				}
				// Page 1 is now loaded, so the next scroll fetches page 2. Paging restarts from
				// here after every reload.
				currentPage=2;
				// Each successful reload overwrites the cache with the new first page.
				bufferMemory();
				if(mRefreshable_view!=null){
					mRefreshable_view.onRefreshComplete();
					try{
						// The empty-result header is removed first and re-added below only when
						// needed, so at most one copy is attached.
						listView.removeHeaderView(head);
					}catch(Exception ex){}
					System.out.println("listView remove head");
				}
				
				// An empty page 1 shows the "not available" header above the empty list.
				if(result.size()==0){
					System.out.println("search result is 0");
					listView.addHeaderView(head);
				}
				}else if(mRefreshable_view!=null){
					mRefreshable_view.onRefreshComplete();
				}
				
			}catch (Exception e) {
			    	if(mRefreshable_view!=null){
						mRefreshable_view.onRefreshComplete();
			    	}
			}finally{
				try{
					// dialog2 exists only when onResume started a filtered reload. On other paths
					// the dismiss throws and is ignored.
					dialog2.dismiss();
					System.out.println("dialog2 dismiss");
				}catch(Exception e){}
			}
		}
	}
}
