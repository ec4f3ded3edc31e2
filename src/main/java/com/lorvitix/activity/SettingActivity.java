/*
 * Runs the settings screen: it refreshes the shared ConstantValue.snapUser from the server on a
 * background thread, sends each settings row to another activity or dialog, and lets the user
 * delete, pick or shoot a new profile picture. A new picture goes from the gallery or camera
 * result through CropImageActivity (request 100), is read from disk into the shared ByteBuffer bf,
 * and is uploaded by addIconPicture with mode 1. Deletion fills bf from ConstantUtil.path and
 * sends mode 2 through deleteIconPicture. The worker threads report back by posting integer codes
 * to myHandler, which shows or hides the progress dialog, shows toasts, or resets the icon, and
 * userLock keeps the profile refresh and the upload from running at the same time.
 */
package com.lorvitix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.AppApplication;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.WelcomeActivity;
import com.lorvitix.compress;
import com.lorvitix.constant.ConstantUtil;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.CoverImageDialog;
import com.lorvitix.dialog.SettingInfoDialog;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.mywidget.CropImage;
import com.lorvitix.photo.BitmapTool;
import com.lorvitix.tool.ImageUtil;
import com.galnero.service.FindUserDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public class SettingActivity extends SuperActivity implements View.OnClickListener{

	/**
	 * Shared by every navigation and picture path; each click or result overwrites it with its own
	 * request.
	 */
	private Intent intent;
	private SharedPreferences sp;
	private TextView homeText;
	private compress compressbitmap=new compress();
    /**
     * Latest picked, captured or cropped image URI; addIconPicture hands it to addIconAsyn after a
     * successful upload, so at that point it must still be the cropped file's URI set by the crop
     * result.
     */
    private Uri uri;
    private CropImage mCrop=new CropImage(SettingActivity.this);
    private String pathOne;  //裁剪后头像图片的路径
    /**
     * Static, so the name chosen in goCamera is still readable in onActivityResult even if this
     * activity instance was recreated in the same process while the camera was open.
     */
    private static String localTempImageFileName = "";
    private ImageView changeIcon;
    private ProgressDialog mProgressDialogLoading;
    /**
     * Bytes sent to doEditHeadUrl; filled on the main thread just before each upload or delete
     * thread starts, and flipped so it reads from 0 up to the number of bytes read.
     */
    private ByteBuffer bf;
    /**
     * Held by runnable_user and addIconPicture so a profile refresh and an icon upload run one
     * after the other.
     */
    private final Object userLock = new Object();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private BitmapTool bitmaptool;
    
    /**
     * The gallery result is split by API level because from API 19 the picker may return document
     * URIs, handled separately in onActivityResult.
     */
    static private final int FLAG_CHOOSE_IMG_KITKAT = 4; // 相册
    static private final int FLAG_CHOOSE_IMG = 5; // 相册
    static private final int FLAG_CHOOSE_PHONE = 6; // 拍照
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		RelativeLayout home;
		View information;
		LinearLayout searchFriends;
		LinearLayout editProfile;
		LinearLayout notification;
		LinearLayout logout;
		LinearLayout aboutMika;
		LinearLayout setLoginInfo;
		LinearLayout changeIconLayout;
		LinearLayout inviteFriends;
		
		information=this.findViewById(R.id.information);
		// The listener does nothing; setting it only makes the view clickable.
		information.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// The refresh is a network call, so it runs on its own thread; onResume starts another
		// one, and userLock makes the two run in turn.
		new Thread(runnable_user).start();
		sp=super.getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
		homeText=(TextView) this.findViewById(R.actionbar.homeText);
		if(ConstantValue.snapUser.getLoginId()!=null && ConstantValue.snapUser.getLoginId().length()>0){
			homeText.setText(" ID : "+ConstantValue.snapUser.getLoginId());
			homeText.setCompoundDrawables(null, null, null, null);
		}else {
			homeText.setText("设置");
			homeText.setCompoundDrawables(null, null, null, null);
		}
		((TextView) this.findViewById(R.actionbar.menuBut)).setVisibility(View.GONE);
		home=(RelativeLayout) this.findViewById(R.actionbar.home);
		searchFriends=(LinearLayout) this.findViewById(R.setting.searchFriends);
		editProfile=(LinearLayout) this.findViewById(R.setting.editProfile);
		notification=(LinearLayout) this.findViewById(R.setting.notification);
		logout=(LinearLayout) this.findViewById(R.setting.logout);
		aboutMika=(LinearLayout) this.findViewById(R.setting.aboutMika);
		setLoginInfo=(LinearLayout) this.findViewById(R.setting.setLoginInfo);
		changeIconLayout=(LinearLayout) this.findViewById(R.setting.changeIconLayout);
		changeIcon=(ImageView) this.findViewById(R.setting.changeIcon);
		changeIcon.setImageResource(R.drawable.user_image_noimage);
		inviteFriends=(LinearLayout) this.findViewById(R.setting.inviteFriends);
		inviteFriends.setOnClickListener(this);
		home.setOnClickListener(this);
		aboutMika.setOnClickListener(this);
		searchFriends.setOnClickListener(this);
		logout.setOnClickListener(this);
		setLoginInfo.setOnClickListener(this);
		editProfile.setOnClickListener(this);
		notification.setOnClickListener(this);
		changeIconLayout.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(ConstantValue.snapUser.getLoginId()!=null && ConstantValue.snapUser.getLoginId().length()>0){
			homeText.setText(" ID : "+ConstantValue.snapUser.getLoginId());
		}
		
		new Thread(runnable_user).start();
		if(ConstantValue.snapUser.getHeadUrl()!=null){
			// sImageLoadListener scales the loaded bitmap to the view's size before showing it.
			imageLoader.displayImage(ConstantValue.snapUser.getHeadUrl(), changeIcon,sImageLoadListener);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.actionbar.home:
			finish();
		break;
		case R.setting.editProfile://编辑资料
			intent=new Intent(SettingActivity.this, SettingProfileActivity.class);
			startActivity(intent);
			break;
		case R.setting.changeIconLayout:
			changeIconPicture();
			break;
		case R.setting.setLoginInfo://设置登录信息：ID和密码
			// A null loginId means no login ID has been set yet, so the setup screen opens;
			// otherwise the info dialog is shown.
			if (ConstantValue.snapUser.loginId==null) {
				intent=new Intent(SettingActivity.this, SettingLoginInfoActivity.class);
				startActivity(intent);
			}
			else {
				Dialog dialog=new SettingInfoDialog(SettingActivity.this, R.style.myDialogTheme2);
				dialog.show();
			}
			break;
		case R.setting.notification://通知
			intent=new Intent(SettingActivity.this, SettingNotificationActivity.class);
			startActivity(intent);
			break;
		case R.setting.aboutMika://关于查找宝贝
			intent=new Intent(SettingActivity.this, AboutBabyActivity.class);
			startActivity(intent);
			break;
		case R.setting.logout:
			// A stored userId of 0, which is also the default when the key is absent, takes the
			// else branch, which offers to set up login info instead of logging out.
			long uid = 0;
			try {
				uid=sp.getLong("userId", 0);
				System.out.println("userid : " + uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (uid != 0) {
			final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(this);
	        dialogBuilder
	                .withTitle("宝宝在哪儿")
	                .withTitleColor(ConstantValue.title_color)
	                .withDividerColor(ConstantValue.divider_color)
	                .withMessage("确定要退出吗?")
	                .withMessageColor(ConstantValue.msg_color)
	                .withIcon(getResources().getDrawable(R.drawable.app_icon))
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
	        				// On confirm, the user IDs are zeroed and "first" set to 1; commit
	        				// writes synchronously, so the values are stored before
	        				// WelcomeActivity starts with logout=1 and the application exits.
	        				SharedPreferences.Editor e=sp.edit();
	        		        e.putLong("userId", 0);
	        		        e.putLong("userId_casual", 0);
	        		        e.putLong("first", 1);
	        		        e.commit();
	                        intent = new Intent(SettingActivity.this, WelcomeActivity.class);
	        				intent.putExtra("logout", 1);
	                        startActivity(intent);
	                        finish();
	                        AppApplication.getInstance().exit();
	        				
	                    }
	                }).show();
			}
			else {
				final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(this);
		        dialogBuilder
		                .withTitle("宝宝在哪儿")
		                .withTitleColor(ConstantValue.title_color)
		                .withDividerColor(ConstantValue.divider_color)
		                .withMessage(getResources().getString(R.string.set_id_psw))
		                .withMessageColor(ConstantValue.msg_color)
		                .withIcon(getResources().getDrawable(R.drawable.app_icon))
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
		        				intent = new Intent(SettingActivity.this, SettingLoginInfoActivity.class);
		                        startActivity(intent);
		        				
		                    }
		                }).show();
			}
			break;
		case R.setting.inviteFriends://邀请有赏
			intent=new Intent(SettingActivity.this, InviteFriendsActivity.class);
			// These static values are set before startActivity so they are in place when the
			// invite screen starts.
			ShareDialog.map_type=3;
			ConstantValue.sharepage=5;
			startActivity(intent);
			break;
		}
	}
	/**
	 * Shows a CoverImageDialog whose three actions are overridden here: delete the current icon,
	 * pick from the gallery, or take a photo.
	 */
	private void changeIconPicture(){
		CoverImageDialog coverImageDialog=new CoverImageDialog(SettingActivity.this,R.style.myDialogTheme2){

			@Override
			public void doDelete() {
				super.doDelete();
				
				// Reads the whole file at ConstantUtil.path into bf on the main thread; the file
				// size is cast to int for the buffer. Any failure is only logged, and the delete
				// thread still starts with bf as it was.
				try{ 
					FileInputStream fis=new  FileInputStream(ConstantUtil.path); 
					FileChannel fc=fis.getChannel(); 
					bf =ByteBuffer.allocate((int)fc.size()); 
					fc.read(bf); 
					bf.flip(); 
					fis.close(); 
				}catch(Exception e){ 
					e.printStackTrace(); 
				} 
				new Thread(deleteIconPicture).start();
				
				
			}

			@Override
			public void goGallery() {
				super.goGallery();
				intent=new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				if (Build.VERSION.SDK_INT >= 19) {   
			        // for android 4.4 and higher (4.4 is API 19)   
					startActivityForResult(intent,FLAG_CHOOSE_IMG_KITKAT);
			    } else {   
			        // for below android 4.4      
					startActivityForResult(intent,FLAG_CHOOSE_IMG);
			    }  
			}

			@Override
			public void goCamera() {
				super.goCamera();
				// Returns without opening the camera when external storage is not mounted.
				String sdStatus = Environment.getExternalStorageState();
				try {
					// 检测sd是否可用
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
						return;
					localTempImageFileName = "";
					// Names the photo after the current time in milliseconds plus ".png", so each
					// capture gets a new file.
					localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
					File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(filePath, localTempImageFileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					// EXTRA_OUTPUT makes the camera write the full image to this file, which is
					// why the camera branch of onActivityResult rebuilds the path from
					// localTempImageFileName instead of reading the returned data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					
				}
			}
			
		};
		coverImageDialog.show();
		
	}
	
	/**
	 * Request code for CropImageActivity; its result carries the cropped file that gets uploaded.
	 */
	private static final int ACTION_REQUEST_FEATHER = 100;
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == -1) {// 相册
			uri = data.getData();
			if(uri == null)
				return;
			// A non-empty authority means a content URI, so the file path is read from its _data
			// column; an empty authority shows the "not found" toast.
			if(!TextUtils.isEmpty(uri.getAuthority())){
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (null == cursor) {
					Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
					return;
				}
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndex("_data")); 
				cursor.close();
				intent = new Intent(SettingActivity.this,
						CropImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path",
						path);
				bundle.putString("from", "ProfleListFragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, ACTION_REQUEST_FEATHER);
			}else{
				Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
			}
			
		} else if (requestCode == FLAG_CHOOSE_IMG_KITKAT && resultCode == -1) {// 相册
			uri = data.getData();
			if(uri == null)
				return;
			// Document URIs have no _data column to query directly, so
			// PictureFactroyEnterActivity.getPath resolves them to a file path.
			if(DocumentsContract.isDocumentUri(getBaseContext(), uri)){
				String img_path_kitkat=PictureFactroyEnterActivity.getPath(getBaseContext(), uri);
				System.out.println("ProfleListFragment img_path_kitkat : "+img_path_kitkat);
				Intent intent = new Intent(SettingActivity.this,
						CropImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", img_path_kitkat);
				bundle.putString("from", "ProfleListFragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, ACTION_REQUEST_FEATHER);
				
			}else if(!TextUtils.isEmpty(uri.getAuthority())){
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (null == cursor) {
					Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
					return;
				}
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndex("_data")); 
				cursor.close();
				intent = new Intent(SettingActivity.this,
						CropImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path",
						path);
				bundle.putString("from", "ProfleListFragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, ACTION_REQUEST_FEATHER);
			}else{
				Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
			}
			
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == -1) {// 拍照
			// The camera wrote to the file named in goCamera, so the path is rebuilt from the
			// directory and the static file name.
			File f=new File(ConstantValue.FILE_PIC_SCREENSHOT,localTempImageFileName);
			uri = Uri.fromFile(f);
			intent = new Intent(SettingActivity.this,
					CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("path",
					uri.getPath());
			bundle.putString("from", "ProfleListFragment");
			intent.putExtras(bundle);
			startActivityForResult(intent, ACTION_REQUEST_FEATHER);
		}
		else if (requestCode == ACTION_REQUEST_FEATHER
				&& resultCode == -1) {
			Intent intent= data;
			// CropImageActivity returns its output as a Parcelable extra named "uri".
			uri = (Uri) intent.getExtras().getParcelable("uri"); // 处理结果
			pathOne=uri.getPath();
			// Adds the cropped file to the media index so other apps can see it.
			updataMedia(pathOne);
			try{ 
				FileInputStream fis=new  FileInputStream(pathOne); 
				FileChannel fc=fis.getChannel(); 
				bf =ByteBuffer.allocate((int)fc.size()); 
				fc.read(bf); 
				bf.flip(); 
				fis.close(); 
				}catch(Exception e){ 
				e.printStackTrace(); 
				} 
			// Started only after bf holds the cropped file's bytes.
			new Thread(addIconPicture).start();
			
		}
	}
	/**
	 * 扫描更新被插入媒体文件的索引。
	 */
	private void updataMedia(String path) {
		// Null MIME types let the scanner infer the type from the file extension; the null
		// callback means no completion notice.
		MediaScannerConnection
				.scanFile(this, new String[] { path }, null, null);
	}
	//进度框与结果提示
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Any earlier dialog is dismissed and dropped so only one progress dialog is
					// showing at a time.
					if (mProgressDialogLoading != null) {
						if (mProgressDialogLoading.isShowing())
							mProgressDialogLoading.dismiss();
						mProgressDialogLoading = null;
					}
					mProgressDialogLoading = new ProgressDialog(SettingActivity.this,R.style.myDialogTheme2);
					mProgressDialogLoading.setIndeterminate(true);
					mProgressDialogLoading.setCancelable(false);
					mProgressDialogLoading.show();
				              // Every key event dismisses the dialog even though it is not
				              // cancelable; returning false lets the key keep being handled.
				              mProgressDialogLoading .setOnKeyListener( new DialogInterface.OnKeyListener() {
			                    @Override
			                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			                       dialog.dismiss();
			                      return false;
			                   }
			              });
					break;
				case 1:
					if (mProgressDialogLoading != null && mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					break;
				case 2:
					break;
				case 3:
					Toast.makeText(SettingActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					changeIcon.setImageResource(R.drawable.user_image_noimage);
					// The URL is set to null here after deleteIconPicture stored "", so onResume
					// then skips reloading the image.
					ConstantValue.snapUser.setHeadUrl(null);
					break;
				case 5:
					Toast.makeText(SettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					break;
				case 15:
					Toast.makeText(SettingActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * Replaces snapUser with the server's copy for the current user ID and makes sure its
	 * FindUserDetail is never null. On failure it posts code 3 and returns, and the finally block
	 * still closes the client's transport.
	 */
	private Runnable runnable_user = new Runnable() {
		@Override
		public void run() {
			synchronized (userLock) {
			FindClient findClient = new FindClient();
			try {
				ConstantValue.snapUser = findClient.client.getMyInfoPage(ConstantValue.snapUser.getUserId());
				if (ConstantValue.snapUser.getFindUserDetail() == null)
					ConstantValue.snapUser.setFindUserDetail(new FindUserDetail());
				System.out.println("snapUser="+ConstantValue.snapUser);
				myHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
				return;
			} finally {
				findClient.thc.close();
			}
			}
		}
	};
	private Runnable addIconPicture=new Runnable() {
		
		@Override
		public void run() {
			// The progress dialog is requested before the lock is taken, so it appears even while
			// a profile refresh is still holding userLock.
			myHandler.sendEmptyMessage(0);
			
			synchronized (userLock) {
			FindClient findClient=new FindClient();
			try {
				// Mode 1 uploads bf; a non-empty returned string is taken as the new head URL and
				// stored in snapUser and in preferences.
				String status=findClient.client.doEditHeadUrl(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(),bf, 1);
				System.out.println("bfbfbfbf" + bf.capacity());
				if (status != null && status.length() > 0) {
					ProfileListFragment.isFresh = true;
					ConstantValue.snapUser.setHeadUrl(status);
					SharedPreferences.Editor edit=sp.edit();
	        		edit.putString("headUrl", status);
	        		edit.commit();
	        		addIconAsyn addIconAsyn=new addIconAsyn();
	        		// Shows the local cropped file through addIconAsyn instead of downloading the
	        		// image again from the new URL.
	        		addIconAsyn.execute(uri);
				}
				else {
					myHandler.sendEmptyMessage(5);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			finally {
				findClient.thc.close();
			}
			}
			// Posted after the lock is released, on success and failure alike, so the progress
			// dialog is always dismissed.
			myHandler.sendEmptyMessage(1);
		}
	};
	private Runnable deleteIconPicture=new Runnable() {
		
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			
			FindClient findClient=new FindClient();
			try {
				// Mode 2 sends bf as well; on a non-empty reply the head URL becomes "" in
				// snapUser and preferences, and code 4 resets the icon.
				String status=findClient.client.doEditHeadUrl(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), bf, 2);
                System.out.println("statusstatus"+status);
				if (status != null && status.length() > 0) {
					ProfileListFragment.isFresh = true;
					ConstantValue.snapUser.setHeadUrl("");
					SharedPreferences.Editor edit=sp.edit();
	        		edit.putString("headUrl", "");
	        		edit.commit();
	        		myHandler.sendEmptyMessage(4);
				}
				else {
					myHandler.sendEmptyMessage(5);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			}
			finally {
				findClient.thc.close();
			}
			myHandler.sendEmptyMessage(1);
		}
	};
	
	/**
	 * Decodes the image file at the given URI's path off the main thread and shows it in the icon
	 * with no padding; a null result, from a missing or undecodable file, shows a toast naming the
	 * URI. A SearchManager cancel cancels the task, interrupting it if it is running.
	 */
	class addIconAsyn extends AsyncTask<Uri, Void, Bitmap> implements SearchManager.OnCancelListener{

		private Uri uri;
		@Override
		protected Bitmap doInBackground(Uri... params) {
			
			uri=params[0];
			return BitmapFactory.decodeFile(uri.getPath());
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				changeIcon.setPadding(0, 0, 0, 0);
				changeIcon.setImageBitmap(result);
			}
			else {
				Toast.makeText(SettingActivity.this, "Failed to load image " + uri, Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onCancel() {
			cancel(true);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	ImageLoadingListener sImageLoadListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// Scales the bitmap to the view's size only once the view has been laid out (width and
			// height both above 0); before that the bitmap is shown unscaled.
			if (bitmap != null){
				int nw = changeIcon.getWidth();
				int nh = changeIcon.getHeight();
				if (nw > 0 && nh > 0) {
					ImageUtil util = new ImageUtil();
					bitmap = util.zoomImg(bitmap, nw, nh);
				}
				changeIcon.setImageBitmap(bitmap);
			}
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
}
