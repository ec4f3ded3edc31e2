/*
 * Binds forum reply records, each a HashMap keyed by strings such as "blogtitle", "username",
 * "content" and "headurl", to rows of a ListView, and wires up each row's taps. getView reuses a
 * row's ReplyItem holder through the view tag. It fills each field, or blanks or hides it when its
 * key is null, and starts avatar and attachment loads through the shared ImageLoader. Taps on the
 * title, or on another user's row, open ForumActivity for the row's blog id. A tap on the
 * attachment stores its URL in ForumActivity.fcontenturl and then opens BrowseActivity, and a tap
 * on the current user's own row opens a ForumDialog. The constructor installs a scroll listener
 * that runs the supplied runnable on a new thread when scrolling stops at the last row.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.BrowseActivity;
import com.lorvitix.ForumActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ForumDialgoListener;
import com.lorvitix.dialog.ForumDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumReplyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HashMap<String, Object>> listData;
	private ReplyItem replyitem;
	private  ForumDialgoListener myListener;
	private ImageLoader imageLoader;
	private ListView listView;
	private Runnable runnable;
	private List<Emotions> emotionList;
	/**
	 * The list is kept by reference, so getCount follows its current size and rows the caller
	 * appends show up after notifyDataSetChanged. The runnable is started on each end-of-list
	 * stop, and the listener is handed to every ForumDialog opened from a row.
	 */
	public ForumReplyAdapter(Context context,ArrayList<HashMap<String, Object>> listData, ListView listview, Runnable runnable,ForumDialgoListener myListener){
		this.context=context;
		this.listData=listData;
		this.listView = listview;
		this.runnable = runnable;
		// An AbsListView holds a single scroll listener, so this replaces any listener already set
		// on the list.
		this.listView.setOnScrollListener(onScrollListener);
		this.imageLoader=ImageLoader.getInstance();
	    // The emotion list is loaded once here and reused by every getView call when converting
	    // reply content.
	    this.emotionList = Tool.getEmotion(context);
	    this.myListener = myListener;
	}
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
	        // The position doubles as the id, so an id follows the row's place in the list, not
	        // the record.
	        return position;
	    }
	 
	    
	@Override
	public View getView(final int position,  View convertView, 	ViewGroup parent) {
		
		// A fresh holder is made on every call, but it is kept only when the row is inflated; on
		// reuse it is replaced by the holder stored in the row's tag.
		replyitem=new ReplyItem();
		final HashMap<String, Object> hashmap=listData.get(position);
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.reply_list_item, null);
			replyitem.replyTitle=(TextView) convertView.findViewById(R.id.reply_title);
			replyitem.replyUserName=(TextView) convertView.findViewById(R.id.reply_userName);
			replyitem.replyPubTime=(TextView) convertView.findViewById(R.id.reply_pubTime);
			replyitem.replyQuoteComment=(TextView) convertView.findViewById(R.id.reply_quoteComment);
			replyitem.replyContent=(TextView) convertView.findViewById(R.id.reply_content);
			replyitem.replyHeadUrl=(ImageView) convertView.findViewById(R.id.reply_headUrl);
			replyitem.replyAttachPicture=(ImageView) convertView.findViewById(R.id.reply_attach_picture);
			replyitem.replyLayout=(LinearLayout) convertView.findViewById(R.id.forum_reply_layout);
			
			convertView.setTag(replyitem);
		}else{
			replyitem=(ReplyItem) convertView.getTag();
		}
		// Every branch below sets or clears its view, because a recycled row still carries the
		// text, visibility and click listener of the record it showed before.
		if(hashmap.get("blogtitle")!=null){
			replyitem.replyTitle.setText(hashmap.get("blogtitle").toString());
			replyitem.replyTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ForumActivity.class);
					intent.putExtra("BlogId", listData.get(position).get("blogid").toString());
					context.startActivity(intent);
				}
			});
		}else{
			replyitem.replyTitle.setText("");
			// Removing the listener stops a recycled title from opening the previous record's
			// blog.
			replyitem.replyTitle.setOnClickListener(null);
		}
		if(hashmap.get("username")!=null){
			replyitem.replyUserName.setText(hashmap.get("username").toString());
		}else{
			replyitem.replyUserName.setText("");
		}
		if(hashmap.get("pubtime")!=null){
			replyitem.replyPubTime.setText(hashmap.get("pubtime").toString());
		}else{
			replyitem.replyPubTime.setText("");
		}
		if(hashmap.get("quotecomment")!=null){
			String quotecomment=hashmap.get("quotecomment").toString();
			replyitem.replyQuoteComment.setVisibility(View.VISIBLE);
			replyitem.replyQuoteComment.setText("To:"+quotecomment);
			// The prefix "To:" is three characters, so the span from 0 to 3 colours only the
			// prefix green. This styled text replaces the plain text set just above.
			SpannableStringBuilder style=new SpannableStringBuilder("To:" + quotecomment);
			style.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			replyitem.replyQuoteComment.setText(style);
		}else{
			replyitem.replyQuoteComment.setVisibility(View.GONE);
		}
		if(hashmap.get("content")!=null){
			String content=hashmap.get("content").toString();
			replyitem.replyContent.setText(Tool.ImgtoText(context, emotionList, content, 45));
		}else{
			replyitem.replyContent.setText("");
		}
		if(hashmap.get("headurl")!=null){
			String headurl=hashmap.get("headurl").toString();
			// If displayImage throws, the default avatar is shown instead. Failures reported later
			// to the listener leave the view as it is.
			try {
				imageLoader.displayImage(headurl, replyitem.replyHeadUrl, imageLoadListenerBPic);
			} catch (Exception e) {
				replyitem.replyHeadUrl.setImageResource(R.drawable.user_image_noimage);
			}		
		}else{
			replyitem.replyHeadUrl.setImageResource(R.drawable.user_image_noimage);
		}
		if(hashmap.get("contenturl")!=null){
			// Visibility is restored here because an earlier record without an attachment may have
			// hidden this recycled view.
			replyitem.replyAttachPicture.setVisibility(View.VISIBLE);
			String contenturl=hashmap.get("contenturl").toString();
			try {
				imageLoader.displayImage(contenturl, replyitem.replyAttachPicture, imageLoadListenerBPic);
			} catch (Exception e) {
				replyitem.replyAttachPicture.setImageResource(R.drawable.defaultpic);
			}
			replyitem.replyAttachPicture.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL reaches BrowseActivity through the static ForumActivity.fcontenturl
					// field rather than an Intent extra, so it has to be set before the activity
					// starts.
					ForumActivity.fcontenturl=listData.get(position).get("contenturl").toString();
					if (ForumActivity.fcontenturl != null) {
						Intent intent=new Intent(context,BrowseActivity.class);
						context.startActivity(intent);
					}
				}
			});
			
		}else{
			replyitem.replyAttachPicture.setVisibility(View.GONE);
		}
		replyitem.replyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The userid, and on the own-user path the commentid and blogid, must hold text
				// that parses as a long; a missing key or non-numeric value makes this tap throw.
				long userid=Long.parseLong(listData.get(position).get("userid").toString());		 
				 // Only replies whose userid equals ConstantValue.snapUser's id open the dialog.
				 // The dialog uses mode 2 and gets the reply's comment id both as the reference
				 // comment and as the comment id. Any other user's reply opens the blog page
				 // instead.
				 if ( userid == ConstantValue.snapUser.getUserId()) {
					ForumDialog forumdialog=new ForumDialog(context, myListener, 2, R.style.myDialogTheme2);
					forumdialog.SetForumToid(userid);
					forumdialog.SetForumRefcommid(Long.parseLong( listData.get(position).get("commentid").toString()));
					forumdialog.SetForumUserName(listData.get(position).get("username").toString());
					forumdialog.setCommentid(Long.parseLong(listData.get(position).get("commentid").toString()));
					forumdialog.setFblogid(Long.parseLong(listData.get(position).get("blogid").toString()));
					forumdialog.show();
				}else {
					Intent intent=new Intent(context,ForumActivity.class);
					intent.putExtra("BlogId", listData.get(position).get("blogid").toString());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Per-row view references, stored in the row's tag so that a recycled row skips the
	 * findViewById lookups.
	 */
	private class ReplyItem{
		TextView replyTitle;
		TextView replyUserName;
		TextView replyPubTime;
		TextView replyQuoteComment;
		TextView replyContent;
		ImageView replyHeadUrl,replyAttachPicture;
		LinearLayout replyLayout;
	}
	/**
	 * Shared by avatar and attachment loads. Only completion is handled: it sets the loaded
	 * bitmap, or clears the image when none came back.
	 */
	ImageLoadingListener imageLoadListenerBPic=new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imagePic=(ImageView)view;
			if (imagePic != null) {
				if (loadedImage != null) {
					imagePic.setImageBitmap(loadedImage);
				}else{
					imagePic.setImageBitmap(null);
				}
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
	// starts the load runnable once the list is scrolled to its last item
	OnScrollListener onScrollListener=new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			    case OnScrollListener.SCROLL_STATE_IDLE:
			    	// For example, with 20 rows itemLastIndex is 19, and the runnable starts only
			    	// when the list comes to rest with row 19 visible. Each such stop starts
			    	// another thread.
			    	int itemLastIndex = view.getCount() -1;
				    int lastIndex=view.getLastVisiblePosition();
					if (lastIndex == itemLastIndex) {
						new Thread(runnable).start();
					}
			    	break;

				default:
					break;
			}

		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

		}
	};
}
