/*
 * Shows one forum post with its comments and a reply bar under them. onCreate wires the views and
 * starts Load, which fetches the post on a background task and fills the header. It then sends
 * message 2 to build the thumbnail row, and starts a thread for the first page of comments. The
 * handler turns messages 1 to 5 into UI work: it creates or refreshes the Forum adapter, builds
 * thumbnails, reloads after a post, scrolls to the end and shows the end-of-list footer. Scrolling
 * to the bottom fetches the next page from pagination, guarded by isloading. A reply carries text
 * with emotion images, optionally an image picked, cropped and held as bytes in bf, and a target
 * in toId and refCommId; these are set by the row reply buttons or the dialog listener and read by
 * the send button.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.ForumHomeActivity;
import com.lorvitix.activity.ForumMessageActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.CommentPictureDialog;
import com.lorvitix.dialog.ForumDialgoListener;
import com.lorvitix.dialog.ForumDialog;
import com.lorvitix.dialog.ForumIdBean;
import com.lorvitix.photo.ScreenUtil;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PullToRefreshBase.OnRefreshListener;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.FindBBSComment;
import com.galnero.service.FindBlog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumActivity extends Activity{
	
	private Intent intent;
	private ImageView imageView1;
	private ImageView forum_select;
	private GridView face_gridView;
	private ImageView postFace;
	private ImageView postImage;
	public LinearLayout repLayout;
	private LinearLayout mFooter;
	private PullToRefreshListView mRefreshListView;
	private Forum forum;
	private TextView textView;
	private ProgressBar pageFooterLoad;
	/**
	 * User id of the comment author being replied to; reset to 0 whenever the reply target is
	 * dropped, and sent as is with every post.
	 */
	private long toId;
	/**
	 * Id of the comment being replied to, kept and reset together with toId.
	 */
	private long refCommId;
	public TextView repUsername;
	private ListView listView;
	private ImageView comment_add_but;
	
	private LinearLayout comment_add_lay;
	private LoadingView loadingview;
	private View view;
	
	private TextView picture_size;
	private TextView homeText;
	
	private LinearLayout linearLayout;
	
	/**
	 * On API 19 and up the picker may return a DocumentsContract uri, so its result is resolved by
	 * a separate branch of onActivityResult.
	 */
	private static final int FLAG_CHOOSE_IMG_KITKAT = 4;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Request code for CropImageActivity; every pick path ends there, and its result is what gets
	 * attached.
	 */
	private static final int  ACTION_REQUEST_FEATHER=100;
	
	/**
	 * The results for this code and the next are inserted at the cursor, with and without a
	 * leading "@".
	 */
	private static final int FLAG_ANT_GET = 7;
	private static final int FLAG_ANT_GET2 = 8;
	
	/**
	 * Name of the file the camera writes to; it is set in goCamera and read back when the camera
	 * result arrives. Being static, the value outlives this instance.
	 */
	private static String localTempImageFileName = "";
	
	private FindBlog findblog;
	// Set and extended on the UI thread only, since the list may lay out while a page loads.
	private List<FindBBSComment> findBBSComments;
	/**
	 * Full-size picture urls of the post, in the same order as the thumbnails. They are cleared in
	 * onCreate and by each Load, and refilled by message 2.
	 */
	public static ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Set to a comment's picture url before BrowseActivity opens, and set back to null before the
	 * post's pictures are opened.
	 */
	public static String fcontenturl = null;
	
	/**
	 * Page size for comment requests; a page shorter than this marks the end of the list.
	 */
	private int size = 10;
	/**
	 * Mirrors whether the emotion grid is shown; every place that changes the grid's visibility
	 * updates this too.
	 */
	private Boolean isFaceShow = false;
	private List<Emotions> emotionList = new ArrayList<Emotions>();
	private Boolean isAddShow = false;
	
	/**
	 * Post id taken from the "BlogId" extra, used by every request here.
	 */
	private long itemId;
	//是否在加载数据 
	private boolean isloading = false;
	//翻页数
	private int pagination = 2;
	private EditText postText;
	//图片设置大小
	private int mwidth;
	
	/**
	 * Thumbnail views added to linearLayout, kept so they can be removed before the post is loaded
	 * again.
	 */
	private ArrayList<View> array = new ArrayList<View>();
	/**
	 * Bitmaps handed back by Download_picture; the first one is passed to ForumDialog.
	 */
	private ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	private ImageLoader imageLoader;
	/**
	 * Bytes of the cropped image to attach, or null for none. A postImage left padding of 0 marks
	 * the same state in the UI.
	 */
	private ByteBuffer bf;
	
	/**
	 * Id of the post author, used to mark the author's own comments in the list.
	 */
	private long bloguserid;
	/**
	 * Built as a field of the activity, so it is bound to the main looper and every message case
	 * runs on the UI thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter is created on the first message 1, by which time findBBSComments has
				// been set, since getCount reads its size.
				if(listView.getAdapter() == null)
				{
					forum=new Forum();
		 			listView.setAdapter(forum);
				}else{
					forum.notifyDataSetChanged();
				}
				
				closeloadingview();
				
				break;
			// Builds one mwidth-square view per small picture url and records the full-size url at
			// the same index in arrayList.
			case  2:
				if (findblog != null && findblog.getPicsUrl_small() != null) {
					for (int i = 0; i < findblog.getPicsUrl_small().size(); i++) {
						arrayList.add(findblog.getPicsUrl().get(i));
						ImageView picView = new ImageView(ForumActivity.this);
						System.out.println("getPicsUrl_small() : "+ findblog.getPicsUrl_small().get(i));
						// Download_picture gets the view, url and size; each bitmap it passes to
						// add_bitmap is collected in bitmaplist.
						new Download_picture(picView,
								findblog.getPicsUrl_small().get(i),
								mwidth, mwidth, 1, false) {
							@Override
							public void add_bitmap(Bitmap bitmap) {
								bitmaplist.add(bitmap);

							}
						};
						picView.setAdjustViewBounds(true);
						LayoutParams layoutParams = new LayoutParams(
								mwidth, mwidth);
						picView.setLayoutParams(layoutParams);
						picView.setPadding(5, 0, 5, 0);
						// The view id is the picture's index in the post.
						picView.setId(i);
						
						// Each pass sets the same listener on the whole row, so a tap anywhere on
						// it opens BrowseActivity with the post id and fcontenturl cleared.
						linearLayout.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ForumActivity.this, BrowseActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("blogid",
										findblog.getBlogId() + "");
								intent.putExtras(bundle);
								fcontenturl = null;
								startActivity(intent);
								
							}
							
						});
						
						array.add(picView);
						linearLayout.addView(picView);

					}
				}
				
				break;
			// Sent after a comment has been posted: the input is reset, then every comment is
			// fetched again in one request.
			case 3:
				
				clearInput();
				
				new Thread(new Runnable() {
					@Override
					public void run() {
					
						isloading = true;
						FindClient thc = new FindClient();
						try {
							// Asks for up to 500 comments as page 1, so the new comment is in the
							// list that replaces the old one.
							final List<FindBBSComment> all = thc.client.getBlogCommentList(ConstantValue.snapUser.getUserId(), null, itemId, 500, 1);
							System.out.println("itemIditemId" + String.valueOf(all));
							// runOnUiThread posts this from the worker thread before message 1 is
							// queued, and both go through the main looper in order, so the list is
							// replaced before the adapter is told.
							runOnUiThread(new Runnable() {
								public void run() {
									findBBSComments = all;
								}
							});
							ForumActivity.this.handler.sendEmptyMessage(1);
							
						} catch (Exception e) {
						
						} finally {
							thc.thc.close();
						}
						// Sent whether or not the request succeeded; on failure the old list is
						// kept and case 4 works on it.
						ForumActivity.this.handler.sendEmptyMessage(4);
						isloading = false;
				
					 
					}
				}).start();
				
				break;
			case 4:
				// Scrolls to the last comment so the newly posted reply is in view.
				listView.setSelection(findBBSComments.size()-1);
				// Next page to request, with pages of 10. For example, 23 comments gives 4 and 20
				// comments gives 3.
				pagination = (findBBSComments.size()+size-1)/size+1;
				ForumActivity.this.handler.sendEmptyMessage(5);
				break;
			// Shows the footer text in place of the spinner; this is how the end of the list is
			// marked.
			case 5:
				pageFooterLoad.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	};
	
	/**
	 * Puts each loaded bitmap into its target view, or clears the view when the bitmap is null.
	 */
	ImageLoadingListener imageLoadListenerBPic = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap bitmap) {
			
			ImageView imageView = (ImageView) view;
			if(imageView != null){
				if (bitmap != null) {					
					imageView.setImageBitmap(bitmap);
				}else{
					imageView.setImageBitmap(null);			
				}
			}
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
			
		}
		
	};
	
/**
 * Callback from ForumDialog. Type 1 opens a reply to the given user and comment, type 2 finishes
 * this screen after setting flags on other screens, and type 3 removes the thumbnails and loads
 * the post again.
 */
private ForumDialgoListener myListener = new ForumDialgoListener() {		 
		   @Override
		    public void refreshActivity(ForumIdBean forumidbean) {
			   if(forumidbean.type == 1)
			   {
				   //评论                       
				    changeHeight();
					repLayout.setVisibility(View.VISIBLE);
					repUsername.setText(forumidbean.username);
					toId = forumidbean.toid;
					refCommId =	forumidbean.refcommid;
					// The reply target is also stored on repUsername under two tag keys, beside
					// the toId and refCommId fields.
					repUsername.setTag(R.id.repUsername_toId, toId);
					repUsername.setTag(R.id.repUsername_refCommId, refCommId);

			   }else if(forumidbean.type == 2) {
				   //举报
				   ForumHomeActivity.isOption = false;
				   ForumMessageActivity.isStartLoad = true;
				   finish();

			   }else if(forumidbean.type == 3) {
				   //在论坛删除主贴
				   for(int i=0;i<array.size();i++)
					{
						linearLayout.removeView(array.get(i));
					}
					array.clear();
					
					new Load().execute();
			   }
		    }
		};
	@Override
	protected void onResume() {
		super.onResume();
		// Clears a static flag on BrowseActivity each time this screen comes back to the front.
		BrowseActivity.browse = false;
	}
	@Override
	public void onBackPressed() {
		System.out.println("onBackPressedonBackPressed");
		// Back closes the emotion grid first, then the add panel, then collapses an expanded
		// input, and leaves the screen only when none of these is open.
		if(face_gridView.getVisibility() == View.VISIBLE)
		{
		
			face_gridView.setVisibility(View.GONE);
			isFaceShow = false;	
			postText.setMinLines(1);
			postText.setMaxLines(1);
			
		}else if(comment_add_lay.getVisibility() == View.VISIBLE)
		{
			
			isAddShow = false;
			comment_add_lay.setVisibility(View.GONE);
			postText.setMinLines(1);
			postText.setMaxLines(1);
		}else if(postText.getMinLines() > 1)
		{
			
			postText.setMinLines(1);
			postText.setMaxLines(1);
			
		}else{
			System.out.println("onBackPressedonBackPressedfinish");
			array.clear();
			ForumHomeActivity.isOption = true;
			finish();
		}
	}
	
	
	/**
	 * Returns the reply bar to its compact state. The input is cleared and shrunk to one line in a
	 * 35dp footer, the reply target is dropped, any attached image is detached, and the keyboard
	 * is hidden.
	 */
	public void clearInput(){
		postText.setText("");
		// Moving focus to the footer takes it off postText, so the focus listener expands the
		// input again the next time it is focused.
		mFooter.requestFocus();
		mFooter.requestFocusFromTouch();
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.mFooter.getLayoutParams();
    	localLayoutParams.height = Tool.dp2px(this, 35f);
    	this.mFooter.setLayoutParams(localLayoutParams);
		this.mFooter.setPadding(0, 0, 0, 0);
		postText.setMinLines(1);
		postText.setMaxLines(1);
		this.postText.setPadding(Tool.dp2px(this, 10f), 0, 0, 0);
		this.repLayout.setVisibility(View.GONE);
		this.repUsername.setTag(null);
		toId = 0;
		refCommId = 0;
		
		// A left padding of 0 means an image is attached. Restoring the 1dp padding and the
		// placeholder, and setting bf to null, detaches it.
		if(postImage.getPaddingLeft()==0)
		{
			int px = Tool.dp2px(this, 1f);
			this.postImage.setPadding(px, px, px, px);
			this.postImage.setImageResource(R.drawable.picture_add_bg);
			bf = null;
		}
		Tool.hideSoftkeybord(this, this.postText);
	}
	
	/**
	 * Opens the picture source dialog; both choices return through onActivityResult with their own
	 * request code.
	 */
	protected void pictureDialog()
	{
		CommentPictureDialog dialog = new CommentPictureDialog(ForumActivity.this,R.style.myDialogTheme2)
		{
			public void goGallery() {
				super.goGallery();
				intent = new Intent();	
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
		        // Gallery results on API 19 and up get FLAG_CHOOSE_IMG_KITKAT, because the uri may
		        // then be a document uri.
		        if (Build.VERSION.SDK_INT >=19){
		            startActivityForResult(intent,FLAG_CHOOSE_IMG_KITKAT);
		         }else{
		            startActivityForResult(intent,FLAG_CHOOSE_IMG);
		         }
				
			}
			
			public void goCamera() {
				super.goCamera();
				
				// The camera starts only when external storage is mounted; otherwise the tap does
				// nothing.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					try {
						localTempImageFileName = "";
						// Names the capture file after the current time in milliseconds with a
						// ".png" suffix.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;// 创建文件夹时已经
																		// 表明这里是照片存储路径
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera app write into this file, so the result is
						// read back from the known path rather than from the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
					
			};
		};
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK)
		{
			if (data != null) {
				
				Uri uri = data.getData();
				
				if (uri != null) {
					
					String img_path;
					
					// A uri with an authority is resolved through the MediaStore DATA column; a
					// null cursor or a missing authority shows a toast and stops.
					if(!TextUtils.isEmpty(uri.getAuthority()))
					{
						Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
						if (null==cursor) {
                         Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						cursor.moveToFirst();
						img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						
					}else {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					
					Intent intent = new Intent(ForumActivity.this,CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", img_path);
					bundle.putString("from", "CommentActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, ACTION_REQUEST_FEATHER);
				}
			}
		}else if(requestCode == FLAG_CHOOSE_IMG_KITKAT && resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();
			 if (uri != null) {
				 String img_path_kitkat;
				 // Document uris are resolved by PictureFactroyEnterActivity.getPath; any other
				 // uri with an authority falls back to the DATA column query.
				 if (DocumentsContract
				            .isDocumentUri(getBaseContext(), uri)) {
					img_path_kitkat = PictureFactroyEnterActivity.getPath(
							getBaseContext(), uri);
					System.out.println("CommentActivity img_path_kitkat : "+img_path_kitkat);
				 } else if(!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (null==cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					img_path_kitkat = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
				 } else {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				 }
					
					Intent intent = new Intent(ForumActivity.this,CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", img_path_kitkat);
					bundle.putString("from", "CommentActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, ACTION_REQUEST_FEATHER);
				
			}
		}else if(requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK)
		{
			 
			// The path is rebuilt from localTempImageFileName because the camera was told where to
			// write.
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT, localTempImageFileName);
			Uri u = Uri.fromFile(f);
							 
			Intent intent = new Intent(ForumActivity.this,CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", u.getPath());
			bundle.putString("from", "CommentActivity");
			intent.putExtras(bundle);
			startActivityForResult(intent, ACTION_REQUEST_FEATHER);
		}else if(requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();
			if (uri != null) {
				
				String img_path;
				
				if(!TextUtils.isEmpty(uri.getAuthority()))
				{
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (null==cursor) {
                     Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					System.out.println("路径"+img_path);
					
				}else {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
			}
		}
		else if(requestCode == ACTION_REQUEST_FEATHER && resultCode == Activity.RESULT_OK)
		{
			// The cropped file's path comes from the "uri" extra. The file is registered with the
			// media scanner, read whole into bf, and decoded for the preview.
			if (data!=null) {
				
				Intent intent = data;
				Bundle extras = intent.getExtras();
				Uri uri = extras.getParcelable("uri");
				String str = uri.getPath();
				this.updateMedia(str);
				
				try {
					
					FileInputStream fis= new FileInputStream(str);
					try {
					FileChannel fc=fis.getChannel();
					// The buffer is sized to the file length, so one read fills it.
					bf = ByteBuffer.allocate((int)fc.size());
					fc.read(bf);
					// flip sets the limit to the bytes read and the position back to 0, so
					// whatever reads bf later starts at the first byte.
					bf.flip();
					} finally {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				DownloadAsync da = new DownloadAsync();
				da.execute(uri);
			}
		}else if(requestCode == FLAG_ANT_GET && resultCode == Activity.RESULT_OK)
		{
			// Inserts the returned name at the cursor as a mention.
			this.antInsert(data.getExtras().getString("name"));
			
		}else if(requestCode == FLAG_ANT_GET2 && resultCode == Activity.RESULT_OK)
		{
			this.antInsert(data.getExtras().getString("name"),0);
			
		}
	}
	
	/**
	 * Inserts "@" plus the name and a space at the selection end, then re-renders the whole text
	 * so emotion phrases show as images. The cursor lands after the space, at ii+2+length: for
	 * "hi" with the cursor at 2 and name "Ann", the text becomes "hi@Ann " and the cursor goes to
	 * 7.
	 */
	public void antInsert(String str){
		
		String centen = this.postText.getText().toString();
		
		int ii = this.postText.getSelectionEnd();
		
		String s = centen.substring(0, ii)+"@"+str+" "+centen.substring(ii, centen.length());
		
		this.postText.setText(Tool.ImgtoText(this, this.emotionList, s, 45));
		
		this.postText.setSelection(ii+2+str.length());
	}
	
	/**
	 * Same as above without the "@", so the cursor goes to ii+1+length: "hi", cursor 2 and "Ann"
	 * give "hiAnn " with the cursor at 6.
	 */
	public void antInsert(String str,int i){
		
		String centen = this.postText.getText().toString();
		
		int ii = this.postText.getSelectionEnd();
		
		String s = centen.substring(0, ii)+str+" "+centen.substring(ii, centen.length());
		
		this.postText.setText(Tool.ImgtoText(this, this.emotionList, s, 45));
		
		this.postText.setSelection(ii+1+str.length());
	}
	
	/**
	 * Asks the media scanner to index the cropped file so other apps can see it.
	 */
	private void updateMedia(String path)
	{
		MediaScannerConnection.scanFile(this.getApplicationContext(), new String[] { path }, null, null);
	}
	
	/**
	 * Asks before removing the attached image. Confirming restores the placeholder and padding and
	 * sets bf to null, the same detach as in clearInput.
	 */
	protected void deletedialog(){
		final NiftyDialogBuilder dialogBuilderdelete = NiftyDialogBuilder.getInstance(this);
		dialogBuilderdelete
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("删除该图片吗?")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(100).withEffect(Effectstype.Fadein)			
				.withButton1Text("取消")
				.withButton2Text("确定")
				.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialogBuilderdelete.dismiss();
						}
					})
				.setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilderdelete.dismiss();
							int px = Tool.dp2px(ForumActivity.this, 1f);
							postImage.setPadding(px, px, px, px);
							postImage.setImageResource(R.drawable.picture_add_bg);
							bf = null;
						}
					}).show();
	}

	/**
	 * The footer's text and spinner are kept in fields so message 5 can swap them once the last
	 * page has arrived.
	 */
	private View getFooterView() {
		View view = getLayoutInflater().inflate(R.layout.snap_list_footer, null);
		textView = (TextView) view.findViewById(R.id.textview);
		pageFooterLoad = (ProgressBar) view.findViewById(R.id.pageFooterLoad);
		view.setClickable(false);
		return view;
	}
	
	private void showloadingview(){
	    loadingview.setVisibility(View.VISIBLE);
	    loadingview.show();
	}
	
	private void closeloadingview(){
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  // requestWindowFeature must come before setContentView, so this stays first.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		imageLoader = ImageLoader.getInstance();
		loadingview = (LoadingView) findViewById(R.id.loading_view);
		showloadingview();
		// arrayList is static, so it is emptied here before this post's pictures are added.
		arrayList.clear();
		// Side length of each post thumbnail: 60dp converted to pixels.
		mwidth = ScreenUtil.dip2px(this, 60);
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);
		this.forum_select = (ImageView) findViewById(R.id.forum_content_select);
		// Jump-to-top button; it hides itself after use, and the scroll listener shows it again
		// once the last visible position is past 10.
		this.forum_select.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(listView != null){
					listView.setSelection(0);
					forum_select.setVisibility(View.GONE);
					isloading = false;
				}

			}
		});
		
		imageView1 = (ImageView) findViewById(R.id.moreiv);
		imageView1.setVisibility(View.VISIBLE);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens only after the post has loaded. It gets the first thumbnail and
				// its url, or the app icon and an empty url when there is none.
				if(findblog != null)
				{
					ForumDialog forumdialog = new ForumDialog(ForumActivity.this,myListener,1,R.style.myDialogTheme2);
					forumdialog.SetForumUserId(findblog.getUserId());
					forumdialog.SetForumUserName(findblog.getUserName());
					forumdialog.SetForumTitle(findblog.getBlogTitle());
					forumdialog.SetForumContent(findblog.getContent());
					forumdialog.setFblogid(itemId);
					if(bitmaplist.size() > 0)
					{
						forumdialog.SetForumBitmap(bitmaplist.get(0));
						forumdialog.SetForumImgurl(findblog.getPicsUrl_small().get(0));
					}else{
						Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
						forumdialog.SetForumBitmap(mBitmap);
						forumdialog.SetForumImgurl("");
						
					}
					forumdialog.show();
				}
			}
		});

		
		comment_add_lay = (LinearLayout) findViewById(R.comment.comment_add_lay);
		comment_add_but = (ImageView) findViewById(R.comment.comment_add_but);
		comment_add_but.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Toggles the add panel; opening it closes the emotion grid so only one panel
				// shows at a time.
				if(isAddShow)
				{
					isAddShow = false;
					comment_add_lay.setVisibility(View.GONE);
				}else{
					isAddShow = true;
					comment_add_lay.setVisibility(View.VISIBLE);
					face_gridView.setVisibility(View.GONE);
					isFaceShow = false;	
				}
			}
		});
		this.postFace = (ImageView) findViewById(R.comment.postFace);
		this.postFace.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Opening the grid hides the keyboard and closes the add panel first.
				if(!isFaceShow)
				{
					Tool.hideSoftkeybord(ForumActivity.this,ForumActivity.this.postText);
					face_gridView.setVisibility(View.VISIBLE);

					isFaceShow = true;
					isAddShow = false;
					comment_add_lay.setVisibility(View.GONE);
				}else{
						face_gridView.setVisibility(View.GONE);
						isFaceShow = false;	
				}
			}
		});
		this.repLayout = (LinearLayout)this.findViewById(R.comment.repLayout);
		this.repUsername = (TextView)this.findViewById(R.comment.repUsername);
		// Tapping the reply banner drops the target, so the next post is no longer a reply to a
		// comment.
		this.repLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				repLayout.setVisibility(View.GONE);
				repUsername.setTag(null);
				toId = 0;
				refCommId = 0;
			}
		});
		this.postImage = (ImageView) findViewById(R.comment.postImage);	
		this.postImage.setImageResource(R.drawable.picture_add_bg);
		this.postImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The padding tells the state: nonzero means no image yet, so the picker opens;
				// zero means one is attached, so the removal dialog opens.
				if(postImage.getPaddingLeft() != 0)
				{
					pictureDialog();
				}else{
					deletedialog();
				}
			}
		});
		
		this.mFooter = (LinearLayout)findViewById(R.comment.footer);
		
		findViewById(R.comment.sendBtn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				// The length is counted in UTF-16 chars. Empty text and more than 800 chars are
				// refused with a toast before any dialog shows.
				if(postText.getText().toString().length() == 0) {
					Toast.makeText(ForumActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else if(postText.getText().toString().length() > 800)
				{
					 Toast.makeText(ForumActivity.this, "回复不能超过800字", Toast.LENGTH_SHORT).show();
				}else{
					final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(ForumActivity.this);
					dialogBuilder
							.withTitle("宝宝在哪儿")
							.withTitleColor(ConstantValue.title_color)
							.withDividerColor(ConstantValue.divider_color)
							.withMessage("发布回帖?")
							.withMessageColor(ConstantValue.msg_color)
							.withIcon(getResources().getDrawable(R.drawable.app_icon))
							.isCancelableOnTouchOutside(true)
							.withDuration(100).withEffect(Effectstype.Fadein)			
							.withButton1Text("取消")
							.withButton2Text("确定")
							.setButton1Click(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialogBuilder.dismiss();
									}
								})
							.setButton2Click(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogBuilder.dismiss();
										
										// The post runs on a worker thread and reads toId,
										// refCommId, bf and the text as they are when it runs.
										new Thread(new Runnable()
										{
											public void run() {
											
												FindClient thc = new FindClient();
												try {
													 // bf is passed as null when no image is attached.
													 thc.client.doBlogComment(ConstantValue.snapUser.getUserId(),"", itemId, toId, refCommId, postText.getText().toString(), bf);
												} catch (Exception e) {
													System.out.println("doBlogCommentdoBlogComment"+e.getMessage());
													// The typed reply stays for another try.
													Tool.toastMessage(ForumActivity.this, "回帖失败，请稍后再试");
													return;
												} finally {
													thc.thc.close();
												}
												
												// Sent after a successful post, so the input is
												// cleared and the list reloaded.
												ForumActivity.this.handler.sendEmptyMessage(3);
												
											}
										}).start();
										
								
										
									}
								}).show();
				}
					
			}	
		});
		
	
				
		// The extra is parsed as an int and widened to long; a missing or non-numeric value throws
		// NumberFormatException here.
		itemId = Integer.valueOf(getIntent().getStringExtra("BlogId"));
		System.out.println("itemIditemId"+itemId);
		// The action bar home button leaves the screen the same way the last step of onBackPressed
		// does.
		findViewById(R.actionbar.home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				array.clear();
				ForumHomeActivity.isOption = true;
				finish();
				
			}
		});
	
		
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = mRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);

		this.postText = (EditText) findViewById(R.comment.postText);
		// The footer is added before any adapter is set; the adapter only arrives with a later
		// message 1.
		listView.addFooterView(getFooterView());
		
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires when the last visible position is the last row, which is the footer. The
				// next page is fetched only if no load is running.
				if (view.getCount() - 1 == view.getLastVisiblePosition()) {
					if(isloading == false)
					{
						// Set here, before the thread starts, so a second scroll event cannot
						// start a second fetch.
						isloading = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
							
								isloading = true;
								FindClient thc = new FindClient();
								try {
									// The current page goes to this request, and pagination
									// moves on for the next one only once it has returned.
									List<FindBBSComment> findBBSComments_portion = thc.client.getBlogCommentList(ConstantValue.snapUser.getUserId(), null, itemId, size, pagination);
									// If the request throws, this line is skipped and the same
									// page is asked for again on the next scroll.
									pagination++;
									if(findBBSComments_portion != null)
									{
										runOnUiThread(new Runnable() {
											public void run() {
												findBBSComments.addAll(findBBSComments_portion);
											}
										});
										// A page shorter than size means there are no more
										// comments, so the footer switches to its end state.
										if(findBBSComments_portion.size()< size){
											ForumActivity.this.handler.sendEmptyMessage(5);
										}
									}
									
									System.out.println("itemIditemId" + String.valueOf(findBBSComments_portion));
									ForumActivity.this.handler.sendEmptyMessage(1);
									
								} catch (Exception e) {
								
								} finally {
									thc.thc.close();
								}
								// Cleared even after a failed request, so a later scroll can try
								// again.
								isloading = false;
						
							 
							}
						}).start();
					}
				}
				// Shows the jump-to-top button once the list is scrolled past position 10.
				if(view.getLastVisiblePosition()>10)
				{
					forum_select.setVisibility(View.VISIBLE);
				}else{
					forum_select.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			    int visibleItemCount, int totalItemCount) {
						
			}

		});
		
		this.postText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Gaining focus expands the input and closes the emotion grid.
				if(hasFocus)
				{
				
				changeHeight();
				face_gridView.setVisibility(View.GONE);
				isFaceShow = false;	
				}
			}

		});
		
		this.postText.addTextChangedListener(new TextWatcher() {
			
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            	
            	if(count==1)
        		{
            		String s1 = s.toString().substring(start, start+1);
            		
            		if(s1.equals("@"))
            		{
            		}
        			
        		}
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                  
            }  
        }); 
		
		this.postText.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch up the keyboard is requested; if that reports true, the grid is closed.
				// Returning false lets the EditText still handle the touch and place the cursor.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					boolean i = Tool.showSoftkeybord(ForumActivity.this, ForumActivity.this.postText);
					if(i)
					{
						face_gridView.setVisibility(View.GONE);
						isFaceShow = false;	
					}
				}
				return false;
			}
		});
		
		this.face_gridView = (GridView)findViewById(R.comment.face_gridView);
		
		// The last entry of the emotion list acts as the delete key in the grid handler below.
		emotionList = Tool.getEmotion(this);
		Tool.addexpression(this, emotionList, face_gridView);
		face_gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Emotions ent = emotionList.get(position);
				int iCursorStart = ForumActivity.this.postText.getSelectionStart();
				// With the cursor at 0 a space is inserted first and the cursor moves to 1, so an
				// emotion is never placed at the very start.
				if (iCursorStart == 0) {
					ForumActivity.this.postText.getText().insert(iCursorStart, " ");
					iCursorStart = 1;
				}

				//唯一的一个删除键
				if (position == emotionList.size() - 1) {
					// Deletion looks back to the last "[" before the cursor and removes the whole
					// span if it matches a listed phrase. For "ab[x]" with the cursor at 5 and
					// "[x]" listed, chars 2 to 5 go and "ab" is left; otherwise one char before
					// the cursor is removed.
					String sOne = ForumActivity.this.postText.getText().toString().substring(0,iCursorStart);
					int iFlag = sOne.lastIndexOf("[");
					if (iFlag != -1) {
						CharSequence subSequence = sOne.subSequence(iFlag,iCursorStart);
						for (int i = 0; i < emotionList.size(); i++) {
							String strPhrase = emotionList.get(i).getPhrase();
							if (subSequence.equals(strPhrase))
							{
								ForumActivity.this.postText.getEditableText().delete(iFlag, iCursorStart);
								return;
							}
						}
					}
					ForumActivity.this.postText.getText().delete(iCursorStart-1,iCursorStart);
				} else {

					// Any other cell inserts its phrase at the cursor, rendered as an image at
					// size 45.
					ForumActivity.this.postText.getText().insert(iCursorStart,Tool.txtToImg(ForumActivity.this,emotionList,ent.getPhrase(),45));

				}
			}
		});


		// The header holds the post details, the picture count and the thumbnail row; it is added
		// to the list at the end of onCreate.
		view = getLayoutInflater().inflate(R.layout.forum_head, null);
		this.picture_size = (TextView) view.findViewById(R.id.picture_size);
		this.linearLayout = (LinearLayout)view.findViewById(R.id.picture);
		
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Old thumbnails are removed before Load runs, because message 2 adds a fresh set.
				for(int i=0;i<array.size();i++)
				{
					linearLayout.removeView(array.get(i));
				}
				array.clear();
				new Load().execute();
			}
		});
		
		homeText = (TextView) findViewById(R.actionbar.homeText);

		
  		new Load().execute();
		homeText.setCompoundDrawables(null, null, null, null);
   		// This runs in onCreate, before the main thread can handle any message 1, so the header is
   		// in place before setAdapter is called.
   		listView.addHeaderView(view);	
	}

	/**
	 * Expands the reply bar: at least two lines, a footer height of -2 (WRAP_CONTENT), 10dp
	 * padding, and the keyboard shown. clearInput and onBackPressed undo it.
	 */
	public void  changeHeight()
	{
		this.postText.setMinLines(2);
		this.postText.setPadding(0, 0, 0, 0);
		
		ViewGroup.LayoutParams localLayoutParams = this.mFooter.getLayoutParams();
    	localLayoutParams.height = -2;
		this.mFooter.setLayoutParams(localLayoutParams);
		int px = Tool.dp2px(this, 10f);
		this.mFooter.setPadding(px, px, px, px);
		Tool.showSoftkeybord(this, this.postText);
	}

	/**
	 * Decodes the cropped file off the UI thread for the preview. Success sets the padding to 0,
	 * which marks an attached image; failure shows a toast with the uri.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements OnCancelListener{
		private Uri mUri;
		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			Bitmap bitmap = 
					BitmapFactory.decodeFile(mUri.getPath());
					return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result != null)
			{
				ForumActivity.this.postImage.setPadding(0, 0, 0, 0);
				ForumActivity.this.postImage.setImageBitmap(result);
			}else{
				String failedMsg = "Failed to load image " + mUri;
				Toast.makeText(ForumActivity.this, failedMsg , Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			// Lets a dialog's cancel stop the decode.
			cancel(true);		
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		
	}
	
	/**
	 * Fetches the post details and fills the header. After that, it starts the first comment page
	 * and sends message 2 for the thumbnails.
	 */
	private class Load extends AsyncTask<Void, Void, FindBlog>
	{	
		@Override
		protected FindBlog doInBackground(Void... params) {
				
					// Emptied before the refetch so message 2 refills it without duplicates.
					arrayList.clear();
					FindClient thc = new FindClient();
					try {
						// If this call throws, findblog keeps its previous value, so a failed
						// refresh redraws the header from the last loaded post; on the first load
						// it stays null.
						findblog = thc.client.getBlogDetail(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), itemId);
						
					} catch (Exception e) {
						
					} finally {
						thc.thc.close();
					}

					System.out.println("findblogfindblog" + String.valueOf(findblog));
		        
		    
          return findblog;
		}
		
		
		@Override
		protected void onPostExecute(FindBlog findBlog) {
			// Ends the pull-to-refresh state whether or not the post arrived.
			mRefreshListView.onRefreshComplete();
			if(findBlog == null)
			{
				closeloadingview();
				return;
			}
			bloguserid = findBlog.getUserId();
			ImageView imageView = (ImageView) findViewById(R.id.headUrl);
			String headurl = findblog.getHeadUrl();
			if(headurl != null)
			{
				try {
					imageLoader.displayImage(headurl, imageView, imageLoadListenerBPic);

				} catch (Exception e) {
					imageView.setImageResource(R.drawable.user_image_noimage);
				}
			}else{
				imageView.setImageResource(R.drawable.user_image_noimage);
			}
			
			String conString = findBlog.getBlogTitle();
			if(conString != null)
			{
				// Shortens the action bar title to 10 chars plus "...": a 12-char title shows its
				// first 10 chars and "...". The full title goes into the header.
				if(conString.length()>10)
				{
					conString = conString.subSequence(0, 10)+"...";
				}
			}
			ImageView blogtop = (ImageView)findViewById(R.id.blogimgtop);
			ImageView bloggreat = (ImageView)findViewById(R.id.blogimggreat);
			// Tag type 1 shows the top badge, 2 and 5 show the other badge, and any other value
			// hides both.
			int tagtype = findBlog.getTagType();
			//1置顶2热门5精华
			if(tagtype == 1)
			{
				blogtop.setVisibility(View.VISIBLE);
				bloggreat.setVisibility(View.GONE);
			}else if(tagtype == 2)
			{
				bloggreat.setVisibility(View.VISIBLE);
				blogtop.setVisibility(View.GONE);
			}else if(tagtype == 5)
			{
				bloggreat.setVisibility(View.VISIBLE);
				blogtop.setVisibility(View.GONE);
			}else{
				blogtop.setVisibility(View.GONE);
				bloggreat.setVisibility(View.GONE);
			}
			
			homeText.setText(conString);
			((TextView)findViewById(R.id.blogTitle)).setText(findBlog.getBlogTitle());
			((TextView)findViewById(R.id.userName)).setText(findBlog.getUserName());
			((TextView)findViewById(R.id.content)).setText(Tool.ImgtoText(ForumActivity.this, emotionList, findBlog.getContent(), 45));
			((TextView)findViewById(R.id.pubTime)).setText(findBlog.getPubTime());
			picture_size.setText("图片("+findBlog.getPicsUrl().size()+")");
			// The picture count is hidden when the post has no pictures.
			if(findBlog.getPicsUrl().size() == 0)
			{
				picture_size.setVisibility(View.GONE);
			}
			
			ForumActivity.this.handler.sendEmptyMessage(2);
			new Thread(new Runnable()
			{
				public void run() {
					isloading = true;
					// Page 1 is fetched here, so the next scroll fetch starts at page 2.
					pagination = 2;
					FindClient thc = new FindClient();
					try {
						 final List<FindBBSComment> page = thc.client.getBlogCommentList(ConstantValue.snapUser.getUserId(), null, itemId, size, 1);
						 System.out.println("itemIditemId"+String.valueOf(page));
						 // A short first page means everything is loaded, so the footer shows its
						 // end state at once.
						 if(page.size()< size){
							 ForumActivity.this.handler.sendEmptyMessage(5);
						 }
						 // The list is replaced on the UI thread before message 1 is queued, so
						 // the adapter never sees it mid-change.
						 runOnUiThread(new Runnable() {
							 public void run() {
								 findBBSComments = page;
							 }
						 });
						 ForumActivity.this.handler.sendEmptyMessage(1);
						 
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						thc.thc.close();
					}
					isloading = false;
				}
			}).start();
			
		}
		
	}
	/**
	 * Adapter over findBBSComments; rows are found by position only, so getItem and getItemId
	 * carry nothing. Each row is bound through a Forum_comment holder kept in the view's tag.
	 */
	private class Forum extends BaseAdapter
	{
		public Forum()
		{
		
		}
		
		
		@Override
		public int getCount() {
			return findBBSComments.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new holder is filled only for a new row; a recycled row takes its holder from the
			// tag.
			Forum_comment forum_comment = new Forum_comment();
			
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.forun_comment, null);
				forum_comment.attach_picture = (ImageView) convertView.findViewById(R.id.attach_picture);
				forum_comment.imgself = (ImageView) convertView.findViewById(R.id.comment_imgself);
				forum_comment.headUrl =(ImageView) convertView.findViewById(R.id.headUrl);
				forum_comment.reply = (ImageView) convertView.findViewById(R.id.reply);
				forum_comment.content = (TextView) convertView.findViewById(R.id.content);
				forum_comment.pubTime = (TextView) convertView.findViewById(R.id.pubTime);
				forum_comment.userName = (TextView) convertView.findViewById(R.id.userName);
				forum_comment.quoteComment = (TextView) convertView.findViewById(R.id.quoteComment);
				forum_comment.forumCommentLay = (LinearLayout) convertView.findViewById(R.id.forum_comment_lay);
				
				convertView.setTag(forum_comment);
			}else{
				forum_comment = (Forum_comment) convertView.getTag();
			}
			
			String headurl = findBBSComments.get(position).getHeadUrl();
			System.out.println("headurl : "+headurl);
			if(headurl != null)
			{
				try {
					imageLoader.displayImage(headurl, forum_comment.headUrl, imageLoadListenerBPic);

				} catch (Exception e) {
					forum_comment.headUrl.setImageResource(R.drawable.user_image_noimage);
				}
			}else{
				forum_comment.headUrl.setImageResource(R.drawable.user_image_noimage);
			}
			
			forum_comment.headUrl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("click headurl");
				}
			});
			
			System.out.println("bbs getContentUrl() : "+findBBSComments.get(position).getContentUrl());
			// The attached picture is shown only when the comment has a content url.
			if(findBBSComments.get(position).getContentUrl() != null)
			{
				forum_comment.attach_picture.setVisibility(View.VISIBLE);
				String contenturl = findBBSComments.get(position).getContentUrl();
				if(contenturl != null)
				{
					try {
						imageLoader.displayImage(contenturl, forum_comment.attach_picture, imageLoadListenerBPic);

					} catch (Exception e) {
						forum_comment.attach_picture.setImageResource(R.drawable.defaultpic);
					}
				}else{
					forum_comment.attach_picture.setImageResource(R.drawable.defaultpic);
				}
				
				forum_comment.attach_picture.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The picture url is passed to BrowseActivity through the static
						// fcontenturl rather than as an extra.
						fcontenturl = findBBSComments.get(position).getContentUrl();
						if(fcontenturl != null)
						{
							Intent intent = new Intent(ForumActivity.this, BrowseActivity.class);
							startActivity(intent);
						}
					}
				});
				

			}else{
				forum_comment.attach_picture.setVisibility(View.GONE);
			}
			
			String fcontent = findBBSComments.get(position).getContent();
			forum_comment.content.setText(Tool.ImgtoText(ForumActivity.this, emotionList, fcontent, 45));
			forum_comment.pubTime.setText(findBBSComments.get(position).getPubTime());
			forum_comment.userName.setText(findBBSComments.get(position).getUserName());

			if(findBBSComments.get(position).getQuoteComment() != null)
			{
				forum_comment.quoteComment.setVisibility(View.VISIBLE);
				forum_comment.quoteComment.setText("To:"+findBBSComments.get(position).getQuoteComment());
				// The span 0 to 3 covers exactly "To:", so only that prefix is green.
				SpannableStringBuilder style=new SpannableStringBuilder("To:"+findBBSComments.get(position).getQuoteComment());
				style.setSpan(new ForegroundColorSpan(Color.GREEN),0,3,Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);  
				forum_comment.quoteComment.setText(style);
			}else{
				forum_comment.quoteComment.setVisibility(View.GONE);
			}
			
			// Comments by the signed-in user have no reply button.
			if(findBBSComments.get(position).getUserId() == ConstantValue.snapUser.getUserId())
			{
				forum_comment.reply.setVisibility(View.GONE);
			}else{
				forum_comment.reply.setVisibility(View.VISIBLE);
			}
			
			// Marks comments written by the post author.
			if(findBBSComments.get(position).getUserId() == bloguserid)
			{
				forum_comment.imgself.setVisibility(View.VISIBLE);
			}else{
				forum_comment.imgself.setVisibility(View.GONE);
			}

			forum_comment.reply.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					
					// Opens a reply to this comment, the same way type 1 in myListener does.
					changeHeight();
					repLayout.setVisibility(View.VISIBLE);
					repUsername.setText(findBBSComments.get(position).getUserName());
					toId = findBBSComments.get(position).getUserId();
					refCommId = findBBSComments.get(position).getCommentId();
					repUsername.setTag(R.id.repUsername_toId, toId);
					repUsername.setTag(R.id.repUsername_refCommId, refCommId);
					
				}
				
			});
			
			forum_comment.forumCommentLay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Tapping the row opens ForumDialog in mode 2 with this comment's user,
					// comment id and the post id.
					ForumDialog forumdialog = new ForumDialog(ForumActivity.this,myListener,2,R.style.myDialogTheme2);
					forumdialog.SetForumToid(findBBSComments.get(position).getUserId());
					forumdialog.SetForumRefcommid(findBBSComments.get(position).getCommentId());
					forumdialog.SetForumUserName(findBBSComments.get(position).getUserName());
					forumdialog.setCommentid(findBBSComments.get(position).getCommentId());
					forumdialog.setFblogid(itemId);
					forumdialog.show();
					
				}
			});
			
			return convertView;
		}
		
	}
	/**
	 * Row view holder, filled once per inflated row and stored in its tag.
	 */
	private class Forum_comment
	{
		 ImageView headUrl;
		 ImageView reply;
		 TextView content;
		 TextView pubTime;
		 TextView userName;
		 TextView quoteComment;
		 ImageView attach_picture;
		 ImageView imgself;
		 LinearLayout forumCommentLay;
	}
}
