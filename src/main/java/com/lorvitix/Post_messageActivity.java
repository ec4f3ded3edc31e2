/*
 * Screen for writing a forum post: the user enters a title and body, can insert emoticons from a
 * grid, and can attach pictures taken with the camera or chosen on the album screen PostActivity.
 * Attached pictures live in static shared state (PostActivity.picture, Bimp.bitmaps, Bimp.pathmap)
 * that both screens edit, so onResume rebuilds the thumbnail strip from PostActivity.picture
 * whenever the screen returns. A camera shot is scaled and possibly recompressed on a worker
 * thread, recorded in PostActivity.picture, and then shown by the handler on the main thread.
 * Sending reads each attached file into memory on a worker thread and passes title, body and
 * pictures to doPubBlog; bitmapclear recycles and empties the shared picture state when the screen
 * is left or the post succeeds.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.ForumHomeActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.photo.Bimp;
import com.lorvitix.photo.PostActivity;
import com.lorvitix.photo.ScalingUtilities;
import com.lorvitix.photo.ScreenUtil;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.FindBlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Description: 发表帖子
 */
public class Post_messageActivity extends Activity {
	private Bundle bundle;
	private int forumId;
	private LinearLayout linearLayout;
	/**
	 * Thumbnail of the latest camera picture, written by the worker in onActivityResult and read
	 * by the handler when it builds the thumbnail view.
	 */
	private Bitmap bitmap1;
	private int i = 0;
	/**
	 * One field serves both the camera-processing dialog and the posting dialog.
	 */
	private ProgressDialog pdialog;
	private GridView face_gridView;
	private EditText postText;
	/**
	 * Mirrors whether the emoticon grid is visible; toggled by the face button and reset by back.
	 */
	private Boolean isFaceShow = false;
	private List<Emotions> emotionList = new ArrayList<Emotions>();
	/**
	 * Thumbnail views this screen added to linearLayout, kept so onResume can remove exactly those
	 * before rebuilding.
	 */
	private ArrayList<View> arrayList=new ArrayList<View>();
	/**
	 * Static name of the pending camera file, so onActivityResult can rebuild the same path the
	 * capture intent was told to write.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Number of camera pictures processed so far; gives each one the view id 100+count and its own
	 * cache file name, e.g. the third becomes id 103 saved as baby_forum3.jpg.cache.
	 */
	private int count=0;
	
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;	
	
	/**
	 * Created on the main thread with the activity, so the worker in onActivityResult hands off
	 * here to touch views. Message 1 means a camera picture was processed: it shows the picsUrl
	 * icon, adds a 60dp square thumbnail with id 100+count and dismisses the progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((ImageView) findViewById(R.id.picsUrl)).setVisibility(View.VISIBLE);
				FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.jigsaw_scrollview_item,null);
				((FrameLayout) layout).setId(100+count);
				int fwh = ScreenUtil.dip2px(Post_messageActivity.this, 60.0F);// 计算应该的高度
				final ImageView iv = (ImageView) layout.findViewById(R.id.small_iv);
				iv.setImageBitmap(bitmap1);
				layout.setLayoutParams(new FrameLayout.LayoutParams(fwh, fwh));
				arrayList.add(layout);
				linearLayout.addView(layout);
						// Tapping a thumbnail detaches its picture: entries keyed by the view id
						// leave both Bimp maps, the first PostActivity.picture entry with the same
						// vid is dropped, the file recorded in Bimp.pathmap is deleted and the
						// view leaves the strip. With no pathmap entry for the id, filepath is
						// null and delfile does nothing.
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String filepath=Bimp.pathmap.get(v.getId()+"");
								Bimp.pathmap.remove(v.getId()+"");
								Bimp.bitmaps.remove(v.getId()+"");
								for(int i=0;i<PostActivity.picture.size();i++){
									if(v.getId()==PostActivity.picture.get(i).vid){
										PostActivity.picture.remove(i);
										break;
									}
								}
								delfile(filepath);
								linearLayout.removeView(v);
							}
						});
					
				pdialog.dismiss();
				return;
			}	
		}
	};

	/**
	 * Rebuilds the thumbnail strip from PostActivity.picture, because the album screen may have
	 * added or removed pictures while this screen was hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the picture icon when the album screen left any bitmaps in Bimp.bitmaps.
		if(Bimp.bitmaps.size()>0){
			((ImageView) findViewById(R.id.picsUrl)).setVisibility(View.VISIBLE);
		}
		try{
		System.out.println("removeAllViews"+linearLayout.getChildCount());
		}catch (Exception e) {
		}
		for(i--;i>=0;i--){
			linearLayout.removeView(findViewById(88+i));
		}
		i=0;
		// Removes every thumbnail added earlier before re-adding them, so a picture is not shown
		// twice.
		for (int i = 0; i < arrayList.size(); i++) {
			linearLayout.removeView(arrayList.get(i));
		}
		arrayList.clear();
		System.out.println("removeAllViews next");
				for (int i = 0; i < PostActivity.picture.size(); i++) {
					FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.jigsaw_scrollview_item,null);
					int fwh = ScreenUtil.dip2px(Post_messageActivity.this, 60.0F);// 计算应该的高度
					final ImageView iv = (ImageView) layout.findViewById(R.id.small_iv);
					Bitmap temp=PostActivity.picture.get(i).bitmap;
					iv.setImageBitmap(temp);
					layout.setLayoutParams(new FrameLayout.LayoutParams(fwh, fwh));
					// Each view takes its picture's vid as id, which the click listener uses to
					// find the matching entries to remove.
					layout.setId(PostActivity.picture.get(i).vid);
					arrayList.add(layout);
					linearLayout.addView(layout);
							// Same detach steps as the handler's listener, keyed by this view's
							// id.
							layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String filepath=Bimp.pathmap.get(v.getId()+"");
									Bimp.pathmap.remove(v.getId()+"");
									Bimp.bitmaps.remove(v.getId()+"");
									for(int i=0;i<PostActivity.picture.size();i++){
										if(v.getId()==PostActivity.picture.get(i).vid){
											PostActivity.picture.remove(i);
											break;
										}
									}
									delfile(filepath);
									linearLayout.removeView(v);
								}
							});
						
					
				}
		
	}

	/**
	 * Returns true only when path names an existing regular file on which delete was called; null,
	 * an empty string, a missing path or a directory give false.
	 */
	public boolean delfile(String path){
		boolean flag = false;
		if(!"".equals(path)&&path!=null){
			File file = new File(path); 
			if (!file.exists()) {
			return flag;
			} 
			if (file.isFile()) { 
			file.delete();
			flag = true;
			} 
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_message);
		bundle = getIntent().getExtras();
		// Becomes the blog type of the post sent below.
		forumId = bundle.getInt("forumtype");
		linearLayout = (LinearLayout) findViewById(R.id.linear);
		// Leaving through the title-bar home button clears the shared picture state the same way
		// back does.
		findViewById(R.actionbar.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmapclear();
				finish();
			}
		});
		((TextView) findViewById(R.actionbar.homeText)).setText("新发帖");
		Drawable drawable = getResources().getDrawable(R.drawable.header_btn_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) findViewById(R.actionbar.homeText)).setCompoundDrawables(null, null, null, null);
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);
		findViewById(R.actionbar.menuBut1).setVisibility(View.VISIBLE);
		// Checks before sending: the title must be non-blank and at most 60 characters, the
		// content non-blank and at most 800. A 61-character title, for instance, only shows a
		// toast and nothing is sent. Blank checks use trim, while lengths count the raw text
		// including spaces.
		findViewById(R.actionbar.menuBut1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						final String blogtitle = ((EditText) findViewById(R.id.blogTitle)).getText().toString();
						final String content = ((EditText) findViewById(R.id.content)).getText().toString();
						
						if (blogtitle == null || "".equals(blogtitle.trim())) {
							Toast.makeText(Post_messageActivity.this, "标题不能为空！", Toast.LENGTH_SHORT).show();
						} else if (blogtitle.length() > 60) {
							Toast.makeText(Post_messageActivity.this, "标题不能超过60字", Toast.LENGTH_SHORT) .show();
						} else if (content == null || "".equals(content.trim())) {
							Toast.makeText(Post_messageActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
						} else if (content.length() > 800) {
							Toast.makeText(Post_messageActivity.this, "内容不能超过800字",Toast.LENGTH_SHORT).show();
						} else {
							pdialog = ProgressDialog.show(Post_messageActivity.this,null, "帖子上传中，请稍后。。。");
							// File reads and the network call run off the main thread.
							new Thread(new Runnable() {
								public void run() {
									FindBlog findBlog = new FindBlog();
									findBlog.setBlogType(forumId);
									// A boardCode of 0 in ExpandGroupActivity falls back to
									// HomePageActivity's current city code.
									findBlog.setBoardCode(ExpandGroupActivity.boardCode==0?HomePageActivity.current_city_code:ExpandGroupActivity.boardCode);
									findBlog.setBlogTitle(blogtitle);
									findBlog.setUserId(ConstantValue.snapUser.getUserId());
									findBlog.setContent(content);
									List<ByteBuffer> uploadPicBins = new ArrayList<ByteBuffer>();
									// Reads each attached file whole into a buffer sized to its
									// channel length; flip sets the position to 0 and the limit to
									// the bytes read, so the buffer is consumed from the start. A
									// file that fails to open or read is logged and skipped, so
									// the list can hold fewer buffers than there are pictures.
									for (int i = 0; i < PostActivity.picture.size(); i++) {
										try{
										String path=PostActivity.picture.get(i).paths;
										System.out.println("post path : "+path);
										FileInputStream fis=new FileInputStream(path);
										try{
										FileChannel fc=fis.getChannel();
										ByteBuffer bf=ByteBuffer.allocate((int)fc.size());
										fc.read(bf);
										bf.flip();
										uploadPicBins.add(bf);
										}finally{
											fis.close();
										}
										}catch (Exception ex) {
											System.out.println("error:"+ex.getMessage());
										}
									}
									
									findBlog.setUploadPicBins(uploadPicBins);
									FindClient findClient = new FindClient();
									boolean isOk=false;
									try {
										System.out.println("findBlog"+findBlog);
										isOk=findClient.client.doPubBlog(
												ConstantValue.snapUser.getUserId(),
												ConstantValue.snapUser.getSignature(), findBlog);
										System.out.println("findBlog"+isOk);
										// Set whenever doPubBlog returns without throwing, whether
										// or not it reported success.
										ForumHomeActivity.isOption = false;

									} catch (Exception e) {
										
										System.out.println("findBlog"+e.getMessage());
									}finally{
										// The dialog is closed whether the request succeeds or
										// throws. Only a post the server took clears and finishes
										// the screen; otherwise it stays to be sent again.
										pdialog.dismiss();
									}
									if(!isOk){
										Tool.toastMessage(Post_messageActivity.this, "发帖失败，请稍后再试");
										return;
									}
									bitmapclear();
									finish();
								}
							}).start();

						}
					}
				});
		// A position in the emoticon grid is an index into emotionList, which is loaded once here.
		face_gridView= (GridView) findViewById(R.comment.face_gridView);
		postText = (EditText) findViewById(R.id.content);
		emotionList= Tool.getEmotion(this);
		Tool.addexpression(Post_messageActivity.this,emotionList,face_gridView);
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The last grid item acts as backspace; every other item inserts the result of
				// Tool.txtToImg for its phrase at the cursor.
				Emotions emtions = emotionList.get(position);
				int cursor = postText.getSelectionStart();
				// With the cursor at 0 there is nothing before it, so a space is inserted and the
				// cursor moved to 1; the deletion below then removes that space instead of
				// indexing before the start.
				if (cursor == 0 && position == emotionList.size() - 1) {
					postText.getText().insert(cursor, " ");
					cursor = 1;
				}
				if (position == emotionList.size() - 1) {
					// If the text before the cursor ends in a whole emoticon phrase, the whole
					// phrase is removed at once. With "hi[smile]" and the cursor at 9, the last [
					// is at 2, so cs is "[smile]"; if that equals a phrase, characters 2 to 9 are
					// deleted. Otherwise only the one character before the cursor goes.
					String tempStr = postText.getText().toString().substring (0, cursor);
					int i = tempStr.lastIndexOf("[");// 获取最后一个[
					if (i != -1) {
						CharSequence cs = tempStr.subSequence(i, cursor);
						for (int index = 0; index < emotionList.size(); index++) {
							Emotions aface = emotionList.get(index);
							String face = aface.getPhrase();
							if (cs.equals(face)) {
								postText.getEditableText().delete(i, cursor);
								return;
							}
						}
					}
					postText.getText().delete(cursor - 1, cursor);
				} else {
					
					postText.getText().insert(
							cursor,
								Tool.txtToImg(Post_messageActivity.this, emotionList, emtions.getPhrase(),45));
				}
			}
		});
		// Opens PostDialog: its camera choice captures a new photo and its album choice opens
		// PostActivity, whose changes onResume picks up.
		findViewById(R.comment.comment_add_but).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PostDialog postDialog = new PostDialog(Post_messageActivity.this,R.style .myDialogTheme2) {
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					};

					@Override
					public void camera() {
						super.camera();
						// Without mounted external storage no capture is started, since the photo
						// is written under ConstantValue.FILE_PIC_SCREENSHOT.
						if (!Environment.getExternalStorageState()
								.equals(Environment.MEDIA_MOUNTED)) {
							return;
						}
						try{
							localTempImageFileName = "";
							// Names the file by the current time in milliseconds; the static field
							// lets onActivityResult find it after the camera returns.
							localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				 
							File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
							if (!filePath.exists()) {
								filePath.mkdirs();
							}
				 
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							 
							 
							File f = new File(filePath, localTempImageFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera write the full image to this file
							// rather than return a small image in the result intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u); 
							Post_messageActivity.this.startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				 
				 
				 
						}catch (ActivityNotFoundException e) {
							// A device without a camera app only logs the failure.
							e.printStackTrace();			
						}
						
					}

					@Override
					public void album() {
						super.album();
						Intent intent = new Intent(Post_messageActivity.this, PostActivity.class);
						Post_messageActivity.this.startActivity(intent);
					}
				};
				postDialog.show();
			}
		});
		// The picture icon also opens the album screen.
		findViewById(R.id.picsUrl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Post_messageActivity.this, PostActivity.class);
				startActivity(intent);
			};
		});
		
		// Toggles the emoticon grid and keeps isFaceShow in step with its visibility.
		findViewById(R.comment.postFace).setOnClickListener(new View.OnClickListener() {	//添加表情
			
			@Override
			public void onClick(View v) {
				if (!isFaceShow) {
					face_gridView.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					face_gridView.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		
	}
	
	/**
	 * Back first closes an open emoticon grid; only when the grid is hidden does back clear the
	 * shared picture state and leave.
	 */
	@Override
	public void onBackPressed() {
		if (face_gridView.getVisibility() == View.VISIBLE) {
			face_gridView.setVisibility(View.GONE);
			isFaceShow = false;
		} else {
			bitmapclear();
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful capture under request code 6 is handled; a cancelled camera leaves all
		// state as it was.
		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,localTempImageFileName);
			
			// The captured file's URI goes into a static field of PictureFactroyEnterActivity,
			// which the worker below reads back.
			PictureFactroyEnterActivity.PictureFactroyEnterActivity_uri = Uri.fromFile(f);
			ImageUtil.scanPhotoGet(PictureFactroyEnterActivity.PictureFactroyEnterActivity_uri.getPath(), this);
			pdialog = ProgressDialog.show(Post_messageActivity.this,null, "图片处理中，请稍后。。。");
			new Thread(new Runnable() {
				public void run() {
					
					try {
						// count is raised first, so the cache file name below uses the new value.
						count++;
						String paths=PictureFactroyEnterActivity.PictureFactroyEnterActivity_uri.getPath();
						int ivwh = ScreenUtil.dip2px(Post_messageActivity.this, 60.0F);// 计算应该的高度
						// Two decodes: a 60dp thumbnail for the strip and a screen-sized FIT
						// version that SaveBitmap may re-encode for upload.
						bitmap1= Bimp.getImageThumbnail(paths, ivwh, ivwh);
						Bitmap newbit=null;
						newbit =ScalingUtilities.decodeResource(paths, ScreenUtil.getScreenWidth(Post_messageActivity.this), ScreenUtil
								.getScreenHeight(Post_messageActivity.this), ScalingUtilities.ScalingLogic.FIT);
						
						String path=SaveBitmap(newbit, "baby_forum"+count+".jpg" +".cache",paths);
						PostActivity.C_bitmap  cbitmap=new PostActivity.C_bitmap();
						cbitmap.bitmap = bitmap1;
						// Matches the id of 100+count set on the view that the handler creates, so
						// each camera picture has its own.
						cbitmap.vid=100+count;
						cbitmap.paths = path;
						PostActivity.picture.add(cbitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent outside the try, so the handler runs and dismisses the dialog even when
					// processing threw.
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
	
	/**
	 * 
	* @Title: SaveBitmap
	* @Description: 保存到本地
	* @return 保存后的图片路径，未压缩时为原路径
	 */
	public String SaveBitmap(Bitmap bitmap,String filename,String paths) {
		// Starts from the original path, which is what is returned when the file is small or any
		// step fails.
		String filepath=paths;
		String dir=getDirectory();
		File dirFile=new File(dir);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		File file = new File(dir+ "/" + filename);
		try {
			FileInputStream fis=new FileInputStream(filepath);
			int size;
			try {
				// Size in whole kilobytes from available(): 300,000 bytes gives 292 and is
				// re-encoded, while 150,000 gives 146 and the original file is uploaded unchanged.
				size=fis.available()/1024;
			} finally {
				fis.close();
			}
			if(size>200){					//200kb以上的图片重新压缩保存
				// Re-encodes as JPEG at quality 80. The returned path switches to the new file
				// only when that succeeds, otherwise the original path is returned.
				FileOutputStream out = new FileOutputStream(file);
				boolean saved;
				try {
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
				} finally {
					out.close();
				}
				if (saved) {
					filepath = file.getAbsolutePath();
				} else {
					file.delete();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepath;
	}
	/**
	 * @return 设置生成图片保存的路径
	 */
	private String getDirectory() {
		// External storage root plus /lorvitix/upload; SaveBitmap creates the folder if missing.
		String dir =getSDPath() + "/lorvitix/upload";
		return dir;
	}

	/**
	 * 设置生成图片缓存的SD卡路径
	 */
	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals( // 判断sd卡是否存在
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Returns "" when storage is not mounted, so getDirectory then yields "/lorvitix/upload".
		return sdDir != null ? sdDir.toString() : "";
	}
	
	/**
	 * Recycles every bitmap in Bimp.bitmaps and PostActivity.picture before clearing them,
	 * skipping null or already recycled ones. Called from home, back and after a successful post.
	 */
	private void bitmapclear(){
		for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps.entrySet()) {
			Bitmap temp=entry.getValue();
			if(temp!=null&&!temp.isRecycled())
				temp.recycle();
		}
		Bimp.bitmaps.clear();
		Bimp.pathmap.clear();
		for (int i = 0; i < PostActivity.picture.size(); i++) {
			Bitmap temp=PostActivity.picture.get(i).bitmap;
			if(temp!=null&&!temp.isRecycled())
				temp.recycle();
		}
		PostActivity.picture.clear();
		arrayList.clear();
	}
}
