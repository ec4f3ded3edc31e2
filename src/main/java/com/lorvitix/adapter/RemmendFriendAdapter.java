/*
 * Binds recommended users, each a map with nickName, isMyAttention, headUrl, picturesList and
 * userId, into rows that show a heading on the first row, a round avatar, up to four thumbnails
 * that open SnapDetailActivity, and a follow toggle. getView rebinds recycled rows by first
 * clearing every thumbnail and the toggle listener, then filling them from the map. A toggle
 * updates the map and button background at once, then startAttention runs the follow or unfollow
 * runnable on a new thread. The runnables and startAttention share attentionId and attentionFailed
 * under the adapter lock, and a failed call posts a revert of isMyAttention back through the list
 * view.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvitix.R;
import com.lorvitix.activity.SnapDetailActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.quabetec.service.SnapItem;
import com.quabetec.service.SnapService;
import com.quabetec.service.SnapServiceClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemmendFriendAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> listData;
	private ListView listView;
	private GridHolder holder;
	private ImageLoader imageLoader;// 异步加载图片类
	
	private ImageView menuBut;
	private Boolean isShow = false;
	private long selectedCommentId = 0;
	private int selectedPosition = 0;
	private Handler myHandler;
	private long attentionId = 0; 
	private boolean attentionFailed = false;
	

	/**
	 * Rounds each avatar at the ImageView's laid-out size; when the view has no size yet (width or
	 * height 0), the bitmap is shown unscaled and unrounded.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
				ImageView user_icon = (ImageView) view;
			if (loadedImage != null) {
				int widthImage = user_icon.getWidth();
				int heightImage = user_icon.getHeight();
				if (widthImage > 0 && heightImage > 0) {
					loadedImage = ImageUtil.toRoundBitmap(new ImageUtil()
							.zoomImg(loadedImage, widthImage, heightImage));
				}
				user_icon.setImageBitmap(loadedImage);
			} else {

				user_icon.setImageBitmap(null);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};
	
	/**
	 * Follows the user in attentionId for the signed-in user; it reads attentionId and writes
	 * attentionFailed, so it must run only inside startAttention's synchronized block.
	 */
	private Runnable runnable_submit = new Runnable() {    
        @Override    
        public void run() {  
       	 SnapServiceClient snapclient = new SnapServiceClient(); 
       	 

       	 
	          try {    
	       	   SnapService.Client client = snapclient.open(context); //连接服务器  
	       	   client.doAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(),attentionId);  
	          } catch (Exception e) {  
	       	   e.printStackTrace();  
	       	   attentionFailed = true;
	       	   }  
	          // This runs whether or not the call threw, since the exception is caught.
	          snapclient.close(); //关闭连接  
	         
		   }    
      };
      /**
       * Unfollows the user in attentionId, sharing the same fields and locking rule as
       * runnable_submit.
       */
      private Runnable runnable_cancle = new Runnable() {    
	        @Override    
	        public void run() {  
	       	 SnapServiceClient snapclient = new SnapServiceClient(); 
	           try {    
	          	   SnapService.Client client = snapclient.open(context); //连接服务器  
	       		 client.disAttentionS(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(),attentionId);  
	          	   } catch (Exception e) {  
	          	   e.printStackTrace();  
	          	   attentionFailed = true;
	          	   }  
	       	 
	           snapclient.close(); //关闭连接  
	       	  
		   }    
       };
       
       AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				// 当滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		};
		

	public RemmendFriendAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData, ListView listView) {
		this.context = context;
		this.listData = listData;
		this.listView = listView;
		// setOnScrollListener replaces any scroll listener the list already had.
		this.listView.setOnScrollListener(onScrollListener);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int index) {
		return listData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final HashMap<String, Object> item;
		// This fresh holder is only kept for a new row; a recycled row swaps it for the holder
		// stored in its tag.
		holder = new GridHolder();
		item = listData.get(position);

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.recommend_users_list_item, null);
			holder.ll_title = (LinearLayout) view.findViewById(R.recommeduser.ll_title);
			holder.txt_title = (TextView) view.findViewById(R.recommeduser.txt_title);
			holder.user_icon = (ImageView) view.findViewById(R.recommeduser.user_icon);
			
			holder.tv_username = (TextView) view.findViewById(R.recommeduser.tv_username);
			holder.followBtn = (ToggleButton) view.findViewById(R.recommeduser.followBtn);
			
			holder.thmb[0] = (ImageView) view.findViewById(R.recommeduser.thmb1);
			holder.thmb[1] = (ImageView) view.findViewById(R.recommeduser.thmb2);
			holder.thmb[2] = (ImageView) view.findViewById(R.recommeduser.thmb3);
			holder.thmb[3] = (ImageView) view.findViewById(R.recommeduser.thmb4);
			
			
			view.setTag(R.id.listConvertView, holder);
		} else {
			holder = (GridHolder) view.getTag(R.id.listConvertView);
		}
		// The untagged slot holds the position while the keyed R.id.listConvertView slot keeps the
		// holder, so neither overwrites the other.
		view.setTag(position);
		
		// Resets all four slots before binding, so a recycled row shows no thumbnail, tag or click
		// target left over from its previous user. Height example: with screenWidth 1080 and
		// Tool.dp2px(context, 36) returning 108, each slot is (1080 - 108) / 4 = 243 px tall.
		for (int i = 0; i < 4; i++) {
			  LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.thmb[i].getLayoutParams(); 
			  lp.height=(ConstantValue.screenWidth - Tool.dp2px(context, 36))/4;
			  holder.thmb[i].setLayoutParams(lp);
			  // Cancels a load still pending for the earlier item so its image can't land on this
			  // row later.
			  imageLoader.cancelDisplayTask(holder.thmb[i]);
			  holder.thmb[i].setImageBitmap(null);
			  holder.thmb[i].setTag(R.id.itemId, null);
			  holder.thmb[i].setOnClickListener(null);
			  holder.thmb[i].setClickable(false);
			}
		if (position == 0) {
			holder.ll_title.setVisibility(View.VISIBLE);
			holder.txt_title.setText(R.string.lets_follow_poplaruser);
		}else{
			holder.ll_title.setVisibility(View.GONE);	
		}
		holder.tv_username.setText((String)item.get("nickName"));
		// a recycled row still carries the listener of its previous item
		holder.followBtn.setOnCheckedChangeListener(null);
		// isMyAttention must hold a non-null Boolean, since the cast is unboxed here and again
		// below.
		holder.followBtn.setChecked((Boolean) item.get("isMyAttention"));
		if(item.get("headUrl")!=null){
			holder.user_icon.setImageBitmap(null);
			imageLoader.displayImage((String)item.get("headUrl"), holder.user_icon, imageLoadListener);
		}else{
			holder.user_icon.setImageBitmap(null);
		}
		
		
		ImageLoadingListener imageLoadListener_image = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				System.out.println("---------11111111-------");
				arg1.setClickable(false);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Reapplies the slot height, then fits the image to that height minus
				// Tool.dp2px(context, 14). A wide image passes that target to the one-argument
				// zoomImg directly. For a tall one, with height 243 and a 42 px margin the target
				// is 201, so a 600x800 bitmap gives scale 201 / 800 = 0.25125 and width (int)
				// 150.75 = 150.
				ImageView thmb = (ImageView) view;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thmb.getLayoutParams();
					lp.height = (ConstantValue.screenWidth - Tool.dp2px(context,36))/4;
					thmb.setLayoutParams(lp);
				if (loadedImage != null) {

					if(loadedImage.getWidth()>loadedImage.getHeight()){
						loadedImage = ImageUtil.zoomImg(loadedImage, lp.height-Tool.dp2px(context,14));
					}else{
						float scale = (float)(lp.height-Tool.dp2px(context,14))/loadedImage.getHeight() ;
						int widthImage=(int) (loadedImage.getWidth()*scale);
						loadedImage = ImageUtil.zoomImg(loadedImage, widthImage);
					}
					thmb.setImageBitmap(loadedImage);
				} else {
					thmb.setImageBitmap(null);
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		};
		if(item.get("picturesList")!=null && ((List<SnapItem>) item.get("picturesList")).size()>0){
			  List<SnapItem> picturesList = (List<SnapItem>) item.get("picturesList");
			  
			  // Picture i goes straight into slot i, so the list is expected to hold at most four
			  // items. A null URL leaves that slot blank and not clickable.
			  for (int i = 0; i < picturesList.size(); i++) {
				   String url=picturesList.get(i).getPicUrl();
				   if(url!=null){
					   holder.thmb[i].setImageBitmap(null);
					   imageLoader.displayImage(url, holder.thmb[i], imageLoadListener_image);
					   holder.thmb[i].setClickable(true);
					   // The click handler reads the item id back from the view's tag, so each
					   // thumbnail opens the snap it shows now.
					   holder.thmb[i].setTag(R.id.itemId, picturesList.get(i).getItemId());
					   holder.thmb[i].setOnClickListener(new View.OnClickListener() {
 		 			
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, SnapDetailActivity.class);    
							intent.putExtra("itemId", (Long)v.getTag(R.id.itemId));
							context.startActivity(intent);  
						} 
					});
				   }else{
					   holder.thmb[i].setImageBitmap(null);
				   }
			  }
		}
		// No change listener is attached yet, so this call and the background choice below only
		// draw the stored state and start no service call.
		holder.followBtn.setChecked((Boolean) item.get("isMyAttention"));
		if((Boolean) item.get("isMyAttention")){
			holder.followBtn.setBackgroundResource(R.drawable.unfollow_btn_bg);
	    }else{
	    	holder.followBtn.setBackgroundResource(R.drawable.follow_btn_bg);
	    }
		holder.followBtn.setTag(R.id.position, position);
		holder.followBtn.setTag(R.id.userId, item.get("userId"));
				holder.followBtn
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The position comes from the tag set in this bind, so it names
								// the row this toggle now shows.
								int position = (Integer) buttonView
										.getTag(R.id.position);
								// Each thread sets attentionId itself under the adapter lock, so
								// the runnable reads the id of its own toggle. It comes from the
								// userId tag and must be a Long.
								final long id = (Long) buttonView.getTag(R.id.userId);
								// The UI and the map change before the server answers;
								// notifyDataSetChanged rebinds the row from the updated map.
								if (isChecked) {
									startAttention(runnable_submit, id, listData.get(position), true);
									buttonView
											.setBackgroundResource(R.drawable.unfollow_btn_bg);
									listData.get(position).put(
											"isMyAttention", true);
									notifyDataSetChanged();
								} else {
									startAttention(runnable_cancle, id, listData.get(position), false);
									buttonView
											.setBackgroundResource(R.drawable.follow_btn_bg);
									listData.get(position).put(
											"isMyAttention", false);
									notifyDataSetChanged();
								}
							}
						});
		return view;
	}

	/**
	 * Runs task on a new thread so the network call stays off the calling thread. The lock makes
	 * toggles run one at a time, so one toggle's id and failure flag are never mixed with
	 * another's. On failure the revert is posted through listView, so the map change and rebind
	 * happen on the list's thread. Example: a follow (isChecked true) whose call throws sets row's
	 * isMyAttention back to false, and the rebind shows follow_btn_bg again.
	 */
	private void startAttention(final Runnable task, final long id, final HashMap<String, Object> row, final boolean isChecked) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean failed;
				synchronized (RemmendFriendAdapter.this) {
					attentionId = id;
					attentionFailed = false;
					task.run();
					// The flag is copied while the lock is still held, before another toggle can
					// reset it.
					failed = attentionFailed;
				}
				if (failed) {
					listView.post(new Runnable() {
						@Override
						public void run() {
							// Uses the captured row map rather than a position, so the revert
							// reaches the same user even if the list has been rebound since.
							row.put("isMyAttention", !isChecked);
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row skips findViewById.
	 */
	private class GridHolder {
		ImageView user_icon;
		ToggleButton followBtn;
		TextView txt_title;
		TextView tv_username;
		ImageView[] thmb=new ImageView[4];
		LinearLayout ll_title;
	}


}
