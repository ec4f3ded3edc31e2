/*
 * Loads the image at the "path" extra, scales it to the screen size and shows it in a crop view
 * run by a CropImage helper. The "from" extra picks the crop frame mode and, when the check button
 * is pressed, where the crop is saved and how it is handed back: as a result extra, through static
 * fields, or by opening the camera screen. The helper reports busy state through mHandler, which
 * shows or hides a centered progress bar that init adds once. The decoded bitmap belongs to this
 * activity and is recycled when replaced and on destroy.
 */
package com.lorvitix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvitix.CameraActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantUtil;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.mywidget.CropImage;
import com.lorvitix.mywidget.CropImageView;
import com.lorvitix.tool.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 上传照片选好之后拿到这个Activity编辑
 * */
public class CropImageActivity extends SuperActivity implements View.OnClickListener{
	private static final int ACTION_REQUEST_FEATHER = 100;
	private String 		from;
	private Uri uri;
	private int image_select;
	private String		mPath = "CropImageActivity";
	private Bitmap		mBitmap;
	private String path;
	private String goodsPrice;
	private String goodsName;
	private String goodsUrl;

	private CropImage	mCrop;
	private CropImageView	mImageView;
	private String		mOutputFilePath;
	private String		mApiKey,mSessionId;
	private static final String FOLDER_NAME = "lorvitix";
	private File mGalleryFolder;
	
	private ImageView	mSave, btnTall, btnSquare, btnWide,btnRotate;
	private ProgressBar	mProgressBar;
	private String 	TAG = "";
	public  int screenWidth=0, screenHeight=0;
	private static final String API_SECRET = "YOUR_API_SECRET";
	private static final int FLAG_SET_IMAGE = 5;
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;
    /**
     * 裁剪框的模式标记，传给裁剪和旋转
     */
    private int isFlag=0;
	/**
	 * init looks up views, so it must run after setContentView; createFolders runs after it, so
	 * mGalleryFolder is still unset while init runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_trimming);
		init();
		mGalleryFolder = createFolders();
	}
	/**
	 * 统计启动数
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 统计关闭数
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back re-runs init on the same intent, which decodes the image again and rebuilds
		// the crop helper.
		init();
	}

	@Override
	protected void onDestroy() {
		// Frees the pixel memory of the last decoded image, since nothing else releases it.
		if ( mBitmap != null && !mBitmap.isRecycled() ) {
			mBitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}
	
	private void init(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mPath = bundle.getString("path");
		from = bundle.getString("from");
		// Without a "path" extra nothing is set up: no image, no button listeners, no progress
		// bar.
		if ( mPath != null ) {
			getWindowWH();
			mImageView = (CropImageView)findViewById(R.id.gl_modify_avatar_image);
			mSave = (ImageView)findViewById(R.id.checkBtn);
			btnTall = (ImageView)findViewById(R.id.tallBtn);
			btnSquare = (ImageView)findViewById(R.id.squareBtn);
			btnWide = (ImageView)findViewById(R.id.wideBtn);
			btnRotate = (ImageView)findViewById(R.id.rotateBtn);
			btnSquare.setImageResource(R.drawable.trim_btn_square_off);
			btnTall.setImageResource(R.drawable.trim_btn_horizontal_off);
			btnWide.setImageResource(R.drawable.trim_btn_vertical_off);
			mSave.setOnClickListener(this);
			btnTall.setOnClickListener(this);
			btnSquare.setOnClickListener(this);
			btnWide.setOnClickListener(this);
			btnRotate.setOnClickListener(this);
			try{
				// The previous bitmap is kept so it can be recycled only after the new one is on
				// screen, so the view never draws a recycled bitmap.
				Bitmap oldBitmap = mBitmap;
				mBitmap = ImageUtil.createBitmap(mPath, screenWidth, screenHeight);
				if ( mBitmap == null ) {
					Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
					// finish does not stop this method, so the progress bar below is still added.
					finish();
				} else {
					resetImageView( mBitmap );
					if ( oldBitmap != null && oldBitmap != mBitmap && !oldBitmap.isRecycled() ) oldBitmap.recycle();
				}
			} catch (Exception e) {
				Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
				finish();
			}
			// The null check keeps a restart from stacking a second progress bar over the content.
			if ( mProgressBar == null ) addProgressbar();
		}
	}
	
	private void getWindowWH(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth=dm.widthPixels;
		this.screenHeight=dm.heightPixels;
	}
	private void resetImageView( Bitmap b ) {
		// A new CropImage is built on every reset and gets mHandler so it can drive the progress
		// bar.
		mImageView.clear();
		mImageView.setImageBitmap( b );
		mImageView.setImageBitmapResetBase( b, true );
		mCrop = new CropImage( this, mImageView, mHandler );
		// Frame mode 4 or 3 is fixed for these callers, so the ratio buttons are hidden; isFlag
		// keeps the mode for later rotations.
		if(from.equals("ProfleListFragment")){
			isFlag=4;
			mCrop.crop( b, 4 );
			btnTall.setVisibility(View.INVISIBLE);
			btnSquare.setVisibility(View.INVISIBLE);
			btnWide.setVisibility(View.INVISIBLE);
		}else if(from.equals("ProfleListFragmentOne")){
			mCrop.crop( b, 3 );
			isFlag=3;
			btnTall.setVisibility(View.INVISIBLE);
			btnSquare.setVisibility(View.INVISIBLE);
			btnWide.setVisibility(View.INVISIBLE);
		}else{
			isFlag=0;
			mCrop.crop( b, 0);
			// Integer math picks the highlighted ratio button, e.g. 800x600 gives 800*3/4 = 600,
			// so the wide button is lit; 600x800 gives 600*4/3 = 800, lighting the tall one; any
			// other size lights the square one.
			if(b.getHeight()==b.getWidth()*3/4){
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_off);
				btnSquare.setImageResource(R.drawable.trim_btn_square_off);
				btnWide.setImageResource(R.drawable.trim_btn_vertical_on);
			}else if(b.getHeight()==b.getWidth()*4/3){
				btnWide.setImageResource(R.drawable.trim_btn_vertical_off);
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_on);
				btnSquare.setImageResource(R.drawable.trim_btn_square_off);
			}else{
				btnSquare.setImageResource(R.drawable.trim_btn_square_on);
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_off);
				btnWide.setImageResource(R.drawable.trim_btn_vertical_off);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotateBtn:
			// Rotates 90 degrees and passes isFlag so the helper keeps the same frame mode.
			mCrop.startRotate( 90.0F, isFlag );
			
			break;
		case R.id.tallBtn:
			mCrop.showThreeToFour();
			// The highlight only changes if ConstantValue.flag holds the matching ratio after the
			// helper call; otherwise the buttons keep their old images.
			if(ConstantValue.flag==ConstantValue.THREE_TO_FOUR){
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_on);
				btnSquare.setImageResource(R.drawable.trim_btn_square_off);
				btnWide.setImageResource(R.drawable.trim_btn_vertical_off);
			}
			break;
		case R.id.squareBtn:
			mCrop.showFourToFour();
			if(ConstantValue.flag==ConstantValue.FOUR_TO_FOUR){
				btnSquare.setImageResource(R.drawable.trim_btn_square_on);
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_off);
				btnWide.setImageResource(R.drawable.trim_btn_vertical_off);
			}
			break;
		case R.id.wideBtn:
			mCrop.showFourToThree();
			if(ConstantValue.flag==ConstantValue.FOUR_TO_THREE){
				btnWide.setImageResource(R.drawable.trim_btn_vertical_on);
				btnTall.setImageResource(R.drawable.trim_btn_horizontal_off);
				btnSquare.setImageResource(R.drawable.trim_btn_square_off);
			}
			break;
		case R.id.checkBtn:
			// Each branch crops, saves through saveToLocal and returns the saved location; the
			// profile branch returns a plain string under "path", the upload branches also put it
			// in ConstantUtil.path and return it as a Uri under "uri". A "from" value matching no
			// branch does nothing.
			if (from.equals("SetUserInfoActivity")) {
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "myuser", "userphoto");
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(RESULT_OK, intent);
				finish();
			}else if (from.equals("UploadBagActivity")) {
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "upload",""+image_select);
				ConstantUtil.path=path;
				Uri uri=Uri.parse(path);
				Intent intent = new Intent();
                intent.putExtra("uri", uri);
				setResult(RESULT_OK, intent);
				finish();
			}else if (from.equals("CommentActivity")) {
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "upload",""+image_select);
				ConstantUtil.path=path;
				Uri uri=Uri.parse(path);
				Intent intent = new Intent();
                intent.putExtra("uri", uri);
				setResult(RESULT_OK, intent);
				finish();
			}else if (from.equals("ProfleListFragment")) {
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "upload", ""+image_select);
				ConstantUtil.path=path;
				Uri uri=Uri.parse(path);
				Intent intent = new Intent();
				intent.putExtra("uri", uri);
				setResult(RESULT_OK, intent);
				finish();
				
			}else if (from.equals("ProfleListFragmentOne")) {
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "upload", ""+image_select);
				ConstantUtil.path=path;
				Uri uri=Uri.parse(path);
				Intent intent = new Intent();
				intent.putExtra("uri", uri);
				setResult(RESULT_OK, intent);
				finish();
				
			}else if (from.equals("camera")) {
				// This branch does not finish: the Uri goes to the next screen through a static
				// field, and this screen stays on the back stack.
				path = mCrop.saveToLocal(mCrop.cropAndSave(), "upload", ""+image_select);
				Intent intent=new Intent(CropImageActivity.this,CameraActivity.class);
				 Uri uri=Uri.parse(path);
				 PictureFactroyEnterActivity.PictureFactroyEnterActivity_uri = uri;
				 startActivity(intent);
			}
			break;
		default:
			break;
		}
	}	
	protected void addProgressbar() {
		mProgressBar = new ProgressBar( this );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
		params.gravity = Gravity.CENTER;
		// Added on top of the existing layout, centered and hidden until a SHOW_PROGRESS message
		// arrives.
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_PROGRESS:
					mProgressBar.setVisibility(View.VISIBLE);
					break;
				case REMOVE_PROGRESS:
					// Dropping any queued SHOW_PROGRESS keeps a show that was posted late from
					// bringing the bar back after it is hidden.
					mHandler.removeMessages( SHOW_PROGRESS );
					mProgressBar.setVisibility(View.INVISIBLE);
					break;
			}	
		}
	};
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    	// Passes the returned data Uri on as the "uri" extra and closes this screen as well.
    	if ( requestCode == ACTION_REQUEST_FEATHER && resultCode == RESULT_OK ) {
    		Uri uri = data.getData();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("uri", uri);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
    	}
    }
    
    /**
     * Returns null when the folder is missing. Otherwise the name is "_lorvitix_<millis>.jpg",
     * unique per millisecond.
     */
    private File getNextFileName() {
        if ( mGalleryFolder != null && mGalleryFolder.exists() ) {
            // Only builds the path; no file is created on disk here.
            File file = new File( mGalleryFolder, "_" + FOLDER_NAME + "_" + System.currentTimeMillis() + ".jpg" );
            return file;
            
        }
        return null;
    }

    private File createFolders() {
        File baseDir;
     
        // API level 8 added the public pictures directory; older systems use the storage root
        // instead.
        if ( Build.VERSION.SDK_INT < 8 ) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
        }
        // Fallback order: storage root if there is no base directory, the folder if it exists or
        // can be created, and the storage root otherwise.
        if ( baseDir == null ) return Environment.getExternalStorageDirectory();
     
        File aviaryFolder = new File( baseDir, FOLDER_NAME );
     
        if ( aviaryFolder.exists() ) return aviaryFolder;
        if ( aviaryFolder.mkdirs() ) return aviaryFolder;
     
        return Environment.getExternalStorageDirectory();
    }
}
