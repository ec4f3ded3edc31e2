/*
 * Builds a private-message screen with a pull-to-refresh list and a footer for writing text with
 * inline emoticons and at most one attached picture. A picture comes from a chooser dialog
 * (gallery or camera) and returns through onActivityResult. It is passed to CropImageActivity, and
 * the cropped file is read into bf and decoded on a background task into postImage. The left
 * padding of postImage doubles as state: zero means a picture is attached, and nonzero means the
 * slot is empty. A thread started in onCreate opens a SnapServiceClient and reports its progress
 * by posting message codes to myHandler, which turns them into loading-layer and toast changes on
 * the UI thread.
 */
package com.lorvitix.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.CommentPictureDialog;
import com.lorvitix.mywidget.MyProgressDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.NoNetWorkException;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.quabetec.service.SnapServiceClient;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PrivateLetterActivity extends SuperActivity implements View.OnClickListener {
	
	/**
	 * Filled in init from Tool.getEmotion. The grid click listener treats the last entry as a
	 * delete key rather than an emoticon, so the order of this list matters.
	 */
	private List<Emotions> emotionList = new ArrayList<Emotions>();							//表情
	
	private MyProgressDialog mProgressDialogLoading;										//加载进度
	private PullToRefreshListView mRefreshableView;											//下拉刷新view
	private ListView listView;																//列表		
	private LinearLayout mFooter;															//评论输入区
	private LinearLayout comment_add_lay;													//扩展功能区
	private ImageView  comment_add_but;														//扩展功能区+号按钮
	private TextView menuBut;
	private ImageView postFace;																//扩展功能区表情按钮
	private GridView face_gridView;															//表情层
	private ImageView postImage;															//添加图片或者显示图片Imageview
	private EditText postText;																//评论输入框   
	private LinearLayout loadingLay; 														//加载层
	
	
	private ImageView comment_ant_add; 														//添加一个蚂蚁 
	
	/**
	 * isFaceShow and isAddShow track the emoticon grid and the extension panel. onClick closes one
	 * whenever it opens the other, so both are never open at once.
	 */
	private Boolean isFaceShow = false;														//表情层是否打开
	private Boolean isAddShow = false;														//扩展功能层是否打开
	/**
	 * Limits the loading layer to the first load. Handler message 1 clears the flag, so later
	 * loads do not show the layer again.
	 */
	private Boolean firstLoading = true;													//第一次加载
	
	private long userId;
	private String content;
	private Intent intent;
	/**
	 * Request code for CropImageActivity. Each picture source (4 for gallery on API 19+, 5 for the
	 * older gallery path, 6 for camera) ends by starting the cropper with this code, and only its
	 * result attaches a picture.
	 */
	private final static int ACTION_REQUEST_FEATHER = 100;
	/**
	 * Static, so the name chosen in goCamera survives until the FLAG_CHOOSE_PHONE result arrives.
	 * That result is located from this name, not from the returned Intent.
	 */
	private static String localTempImageFileName = "";						//将要保存图片的路径	
	private final static int FLAG_CHOOSE_IMG_KITKAT = 4;
	private final static int FLAG_CHOOSE_IMG = 5; 				  //相册
	private final static int FLAG_CHOOSE_PHONE = 6;				//拍照
	/**
	 * Holds the raw bytes of the cropped picture. clearInput and the delete dialog set it back to
	 * null together with the postImage padding.
	 */
	private java.nio.ByteBuffer bf; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String img_path;
		Uri uri;
		Cursor cursor;
		// Pre-KitKat gallery result. A content URI is resolved to a file path by reading the
		// MediaStore DATA column of its first row, and that path is handed to the cropper. A null
		// Intent or URI falls through with no message. A URI without an authority shows a toast
		// instead.
		if(requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK){
			
			if (null !=data) {
				uri = data.getData();
				if(uri != null){
					if(!TextUtils.isEmpty(uri.getAuthority())){
						//查询选择图片  
						cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },null, null, null);
						//返回 没找到选择图片  
						if (null == cursor) {
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						//光标移动至开头 获取图片路径  
						cursor.moveToFirst();
						
						img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path", img_path).putExtra("from", "CommentActivity"), ACTION_REQUEST_FEATHER);
					}else{
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		} else if (requestCode == FLAG_CHOOSE_IMG_KITKAT&& resultCode == RESULT_OK) {
			String img_path_kitkat;
			uri = data.getData();        
	        if (uri != null) {  
	            if (DocumentsContract.isDocumentUri(getBaseContext(), uri)) {  
	                
	                img_path_kitkat = PictureFactroyEnterActivity.getPath(getBaseContext(), uri);
	                System.out.println("CommentActivity img_path_kitkat : "+img_path_kitkat);
	            } else if (!TextUtils.isEmpty(uri.getAuthority())) {  
	                
	                cursor = getContentResolver().query(uri, new String[]  
	                        { MediaStore.Images.Media.DATA }, null, null, null);  
	                        if (null == cursor) {  
	                        	Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
	                            return;  
	                        }  
	                        cursor.moveToFirst();        
	                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);  
	                img_path_kitkat = cursor.getString(idx);  
	                cursor.close();
	            }  
	            else{  
	                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();  
	                return;  
	            } 
	            startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path", img_path_kitkat).putExtra("from", "CommentActivity"), ACTION_REQUEST_FEATHER);
	        } 
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {       //获取拍照照片
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT, localTempImageFileName);
			Uri u = Uri.fromFile(f);
			startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path", u.getPath()).putExtra("from", "CommentActivity"), ACTION_REQUEST_FEATHER);
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) { 
			uri = data.getData();
			if (uri != null) {
				if(!TextUtils.isEmpty(uri.getAuthority())){
					//查询选择图片  
					cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },null, null, null);
					//返回 没找到选择图片  
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					} else {
						//光标移动至开头 获取图片路径  
						cursor.moveToFirst();
						img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						System.out.println("路径"+img_path);
					}
				}else{
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				}
			}
		} else if(requestCode == ACTION_REQUEST_FEATHER && resultCode == RESULT_OK 	&& data != null) {  //设置图片逻辑
			Bundle myExtras = data.getExtras();
			
			final Uri uri1 = (Uri) myExtras.getParcelable("uri");
			String path = uri1.getPath();
			updateMedia(path);
			try {
				// Reads the whole file into a buffer sized to the channel. flip sets position 0
				// and limit to the bytes read so bf is ready for reading. Failures are only
				// printed and do not stop the preview below.
				FileInputStream fis = new FileInputStream(path);
				FileChannel fc = fis.getChannel();
				// The cast assumes the file size fits in an int.
				bf = java.nio.ByteBuffer.allocate((int) fc.size());
				fc.read(bf);
				bf.flip();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The preview decodes the file again from its path, independent of bf.
			DownloadAsync task = new DownloadAsync();
			task.execute(uri1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// init must run before the thread starts, because handler messages 0 and 1 touch
		// loadingLay, which init assigns.
		init();
		new Thread(runnable).start();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setText("私信");
		homeText.setCompoundDrawables(null, null, null, null);
		menuBut = (TextView) findViewById(R.actionbar.menuBut);
		
		mRefreshableView = (PullToRefreshListView) findViewById(R.comment.pull_refresh_list);
		listView = mRefreshableView.getRefreshableView();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		
		postText = (EditText) findViewById(R.comment.postText);
		mFooter = (LinearLayout) findViewById(R.comment.footer);
		
		// Gaining focus expands the footer and hides the emoticon grid, so the keyboard and the
		// grid do not show together.
		postText.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					changeHeight();
					face_gridView.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
        });  
		
		// On finger-up, the grid is hidden if Tool.showSoftkeybord reports true. Returning false
		// lets the EditText still handle the touch, for example to place the cursor.
		postText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_UP: 
					boolean bool = Tool.showSoftkeybord(PrivateLetterActivity.this, postText);
				 	if(bool){
				 		face_gridView.setVisibility(View.GONE);
						isFaceShow = false;
				 	}
					break;
				}
				return false;
				
			}
		});
		
		comment_add_but = (ImageView) findViewById(R.comment.comment_add_but);
		comment_add_but.setOnClickListener(this);
		
		postFace = (ImageView) findViewById(R.comment.postFace);
		postFace.setOnClickListener(this);
		
		comment_ant_add =  (ImageView) findViewById(R.comment.comment_ant_add);
		comment_ant_add.setOnClickListener(this);
		
		postImage = (ImageView) findViewById(R.comment.postImage);
		postImage.setOnClickListener(this);
		
		Button sendBtn = (Button) findViewById(R.comment.sendBtn);
		sendBtn.setOnClickListener(this);
		
		comment_add_lay = (LinearLayout) findViewById(R.comment.comment_add_lay);
		
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
		
		face_gridView = (GridView) findViewById(R.comment.face_gridView);
		// Loads the emoticon list and fills the grid from it. The click listener below indexes the
		// same list by grid position.
		emotionList = Tool.getEmotion(this);
		Tool.addexpression(PrivateLetterActivity.this, emotionList, face_gridView);
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,   
                    long arg3) {  
            	Emotions emtions = emotionList.get(position);
                int cursor = postText.getSelectionStart();
                // Delete key pressed with the cursor at 0. A space is inserted and the cursor
                // moved to 1 so the delete below has a character to remove, which leaves the text
                // unchanged and avoids index -1.
                if(cursor == 0 && position == emotionList.size()-1){
                	postText.getText().insert(cursor, " ");
                	cursor = 1;
                }
        		// Delete key. If the text before the cursor ends in a whole phrase that starts at
        		// its last '[', the whole phrase is removed; otherwise one character is. Example:
        		// with text "ab[p]", cursor at 5 and "[p]" a phrase, i is 2 and delete(2,5) leaves
        		// "ab". If "[p]" is not a phrase, delete(4,5) leaves "ab[p".
        		if(position == emotionList.size()-1){
        			String tempStr = postText.getText().toString().substring(0, cursor);		//截取光标前字符串
        			int i = tempStr.lastIndexOf("[");
        			if(i != -1){
        				CharSequence cs = tempStr.subSequence(i, cursor);
        				for (int j = 0; j < emotionList.size(); j++) {
        					String face = emotionList.get(j).getPhrase();
        					if(cs.equals(face)){
        						postText.getEditableText().delete(i, cursor);
        						return;
        					}
        				}
        				
        			}
        			
        			postText.getText().delete(cursor-1,cursor);
        		        		
        		}else{
        			// Any other entry inserts its phrase at the cursor, rendered by Tool.txtToImg
        			// as an image span of size 45.
        			postText.getText().insert(cursor, Tool.txtToImg(PrivateLetterActivity.this, emotionList, emtions.getPhrase(),45)); 
        		}
            }  
        });  
		
	}
	/**
	 * 清空重置发表评论框和表情框
	 */
	public void clearInput(){
		postText.setText("");
		// Moving focus to the footer takes it off postText, so the focus listener fires again the
		// next time the user taps the input.
		mFooter.requestFocus();
		mFooter.requestFocusFromTouch();
		
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mFooter.getLayoutParams();
		// Collapses the footer back to 35dp with one line, undoing changeHeight.
		localLayoutParams.height = Tool.dp2px(PrivateLetterActivity.this,35);
		mFooter.setLayoutParams(localLayoutParams);
		mFooter.setPadding(0, 0, 0, 0);
		postText.setMinLines(1);
		postText.setPadding(      Tool.dp2px(PrivateLetterActivity.this,10), 0, 0, 0       );
		
		// Zero padding means a picture is attached. Restoring the padding, the icon and a null bf
		// marks the slot empty again.
		if(postImage.getPaddingLeft() == 0){
			int i = Tool.dp2px(PrivateLetterActivity.this,1);
			postImage.setPadding(i, i, i, i);
			postImage.setImageResource(R.drawable.tl_icon_snapcomment);
			bf = null;
		}
		Tool.hideSoftkeybord(this, postText);
	}
	/**
	 * 设置输入框高度
	 */
	public void changeHeight(){
		postText.setMinLines(2);
		postText.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams localLayoutParams = mFooter.getLayoutParams();
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the footer grows with the two-line input.
		localLayoutParams.height = -2;
		mFooter.setLayoutParams(localLayoutParams);
		int i = Tool.dp2px(PrivateLetterActivity.this,10);
		mFooter.setPadding(i, i, i, i);
		
		Tool.showSoftkeybord(PrivateLetterActivity.this, postText);
	}
	
	
	/**
	 * 删除图片弹出
	 */
	protected void deletedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除该图片吗?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Nonzero padding marks the slot empty, so the next tap on postImage opens the
				// picture dialog instead of this one.
				int i = Tool.dp2px(PrivateLetterActivity.this,1);
				postImage.setPadding(i, i, i, i);
				postImage.setImageResource(R.drawable.picture_add_bg);
				bf = null;
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 上传图片弹出框
	 */
	protected void pictureDialog(){
		CommentPictureDialog commentPictureDialog = new CommentPictureDialog(PrivateLetterActivity.this,R.style.myDialogTheme2){
			@Override
			public void goGallery() {
				super.goGallery();
				intent = new Intent();

				// 跳至相册
				if (Build.VERSION.SDK_INT >= 19) {
					
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, FLAG_CHOOSE_IMG_KITKAT);
					
				} else {
					intent.setAction(Intent.ACTION_GET_CONTENT);  
		            intent.setType("image/*");  
					startActivityForResult(intent, FLAG_CHOOSE_IMG);

				}
			}
			@Override
			public void goCamera() {
				super.goCamera();
				// The camera is offered only while external storage is mounted. Otherwise the
				// choice does nothing.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The file name is the current time in milliseconds plus ".png", stored in
						// the static field for the later result.
						localTempImageFileName = String.valueOf(new Date()
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
						// EXTRA_OUTPUT makes the camera app write the full image to this file,
						// which the FLAG_CHOOSE_PHONE branch then reads by name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		};
		commentPictureDialog.show();
	}
	/**
	 * 评论弹出框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("发布评论?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirmation runs runnable_submit on a new thread, off the UI thread.
				new Thread(runnable_submit).start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	private void updateMedia(String filepath) {
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[]{filepath}, null, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			Tool.hideSoftkeybord(this, postText); 
			this.finish();
			break;
		case R.comment.sendBtn:	
			// An empty input is stopped here with a toast before the confirmation dialog.
			if(!(postText.getText().toString().length() > 0)){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			dialog();
			break;
		case R.comment.comment_add_but:
			if(isAddShow){
				isAddShow = false;
				comment_add_lay.setVisibility(View.GONE);
			}else{
				isAddShow = true;
				comment_add_lay.setVisibility(View.VISIBLE);
				face_gridView.setVisibility(View.GONE);
				isFaceShow = false;
			}
			break;
		case R.comment.postImage:
			// Uses the padding state: nonzero opens the picture chooser, and zero offers to delete
			// the attached picture.
			if(postImage.getPaddingLeft() != 0){
				pictureDialog();
			}else{
				deletedialog();
			}
			break;
		case R.comment.postFace:
			// Opening the grid hides the keyboard and closes the extension panel. A second tap
			// just hides the grid.
			if(isFaceShow == false){
				Tool.hideSoftkeybord(this, postText); 
				face_gridView.setVisibility(View.VISIBLE);
				isFaceShow = true;
				isAddShow = false;
				comment_add_lay.setVisibility(View.GONE);
			}else{
				face_gridView.setVisibility(View.GONE);
				isFaceShow = false;
			}
			break;
		}
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			// Messages 0 and 1 bracket the work. Message 1 is sent after close whatever the
			// outcome, so the first-load layer is always hidden.
			myHandler.sendEmptyMessage(0);//loading
			SnapServiceClient snapclient = new SnapServiceClient();
			try {
				snapclient.open(PrivateLetterActivity.this);
				HashMap<String,String> hashmap = new HashMap<String,String>();
				hashmap.put("userId", "1000");
				hashmap.put("userName", "天空");
				hashmap.put("headUrl", "");
				hashmap.put("contentUrl", "");
				hashmap.put("content", "");
				hashmap.put("pubTime", "");
				
				myHandler.sendEmptyMessage(2);//update ui
			} catch(NoNetWorkException e){
				myHandler.sendEmptyMessage(15);
			}catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			snapclient.close();
			myHandler.sendEmptyMessage(1);//loading
		}
	};
	
	private Runnable runnable_submit = new Runnable() {
		@Override
		public void run() {
		}
	};	
	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity
	 * and runs handleMessage on the UI thread. Codes with no case, such as the 2 sent after a
	 * successful load, have no effect.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(firstLoading)
					loadingLay.setVisibility(View.VISIBLE);
				break;
			case 1:
				if(firstLoading){
					loadingLay.setVisibility(View.INVISIBLE);
					firstLoading = false;
				}
				break;
			case 3:
				Toast.makeText(PrivateLetterActivity.this, getText(R.string.dialog_network),Toast.LENGTH_SHORT).show();
				break;	
			case 4:
				Toast.makeText(PrivateLetterActivity.this, getText(R.string.dialog_success),Toast.LENGTH_SHORT).show();
				// Codes 4 and 5 both reset the input after their toast, whether the send succeeded
				// or failed.
				clearInput();
				break;	
			case 5:
				Toast.makeText(PrivateLetterActivity.this, getText(R.string.dialog_fail),Toast.LENGTH_SHORT).show();
				clearInput();
				break;	
			case 6:
				
				 // Any dialog already present is dismissed and dropped first, so only one progress
				 // dialog exists at a time.
				 if (mProgressDialogLoading != null) {
					 if(mProgressDialogLoading.isShowing()){
							mProgressDialogLoading.dismiss();
						 }
			        mProgressDialogLoading = null;
			      }
				mProgressDialogLoading = new MyProgressDialog(PrivateLetterActivity.this,R.style.myDialogTheme2);
			    mProgressDialogLoading.setIndeterminate(true);
			    mProgressDialogLoading.setCancelable(false);
			    mProgressDialogLoading.show();
			    mProgressDialogLoading.setLoadingText("正在删除");
			    // setCancelable(false) blocks the usual cancel, but this listener dismisses on any
			    // key event. Returning false leaves the key event unconsumed.
			    mProgressDialogLoading.setOnKeyListener(
		          new DialogInterface.OnKeyListener() {
		            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		              
		              dialog.dismiss();
		              return false;
		            }
		          });
			    break;
			case 7:
				// Code 7 closes the dialog that code 6 opened, if it is still showing.
				if (mProgressDialogLoading != null && mProgressDialogLoading.isShowing()) {
			        mProgressDialogLoading.dismiss();
			      }
				break;
			case 15:
				Toast.makeText(PrivateLetterActivity.this, "网络不可用，请检查网络?",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Decodes the cropped file off the UI thread. onPostExecute runs on the UI thread and sets
	 * padding 0, which marks a picture as attached. A null bitmap shows a toast with the URI
	 * instead. Implementing OnCancelListener lets a dialog's cancel stop the task through
	 * cancel(true).
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			return BitmapFactory.decodeFile(mUri.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				postImage.setPadding(0, 0, 0, 0);
				postImage.setImageBitmap(result);
			} else {
				Toast.makeText(PrivateLetterActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	
}
