/*
 * Lets the user browse photo albums in one grid, open an album into a second grid of its images,
 * and pick up to five images into a horizontal strip of thumbnails. A touch-up on an image calls
 * loaddata, which shows a progress dialog and, after a short pause on a worker thread, posts
 * initListGridView to mHandler's thread; that method saves a compressed cache copy of large files,
 * adds a thumbnail and records the pick. Each pick goes into the static picture list and into
 * Bimp.pathmap and Bimp.bitmaps under the image id as a string, which is also the thumbnail view's
 * id. Tapping a thumbnail removes it from all three stores, and mHandler dismisses the dialog and
 * reports the outcome.
 */
package com.lorvitix.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.tool.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片选择Demo
 */
public class PostActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	
	private TextView Numb;
	private LinearLayout scrollview;
	
	/**
	 * Static, so it outlives the activity: onCreate rebuilds the strip from it. Each entry's vid
	 * equals its strip view id and its Bimp key.
	 */
	public static ArrayList<C_bitmap> picture = new ArrayList<C_bitmap>();
	/**
	 * 0 while the album grid shows, 1 while an album's image grid shows; onKeyDown reads it to
	 * decide whether back returns to the albums or finishes.
	 */
	private int status = 0;
	private LayoutInflater inflater;
	/**
	 * One picked image: its strip thumbnail, the path returned by SaveBitmap (cache copy or
	 * original), and the image id used as the view id.
	 */
	public static class C_bitmap {
		public Bitmap bitmap;
		public String paths;
		public int vid;
	}

	private List<ImageBucket> dataList;
	private List<ImageItem> iidataList;
	private GridView gridView;
	private GridView gridViewin;
	private TextView titletv;
	private ImageGridAdapter igadapter;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;
	private Button btnstart;
	private List<Integer> viewid = new ArrayList<Integer>();
	private int count = 0;
	private ProgressDialog loaddialog;
	/**
	 * Placeholder bitmap decoded once in initData.
	 */
	public static Bitmap bimap ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jigsaw_image_bucket);
		
		scrollview = (LinearLayout) findViewById(R.id.scrollView11);
		inflater = getLayoutInflater();
		Numb = (TextView) findViewById(R.id.Numb);
		
		// Restores thumbnails picked in an earlier run of this activity; reusing the stored vid as
		// view id keeps the removal click able to find the matching Bimp keys.
		for(int i=0; i<picture.size(); i++){
			Bitmap bitmap = picture.get(i).bitmap;
			FrameLayout  v = (FrameLayout) inflater.inflate(R.layout.jigsaw_scrollview_item, null);
			int fwh = ScreenUtil.dip2px(this, 70);
			int ivlength = ScreenUtil.dip2px(this, 60);
			ImageView im = (ImageView)v.findViewById(R.id.small_iv);
			im.setImageBitmap(bitmap);
			v.setLayoutParams(new FrameLayout.LayoutParams(fwh, fwh));
			scrollview.addView(v);
			
			v.setId(picture.get(i).vid);
			int viewcount = scrollview.getChildCount();
			Numb.setText(viewcount + "");
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The view id stringified is the key that initListGridView used for both Bimp
					// maps.
					String filepath = Bimp.pathmap.get(v.getId()+"");
					Bimp.pathmap.remove(v.getId()+"");
					Bimp.bitmaps.remove(v.getId()+"");
					// 只删除缓存目录中的文件，不删除原图
					if (filepath != null && filepath.startsWith(getDirectory())) {
						delfile(filepath);
					}
					scrollview.removeView(v);
					count = count - 1 ;
					// Removes only the first entry with this vid; breaking right away avoids
					// walking an index list that just shifted.
					for(int j=0; j<picture.size(); j++){
						if(v.getId() == picture.get(j).vid){
							picture.remove(j);
							break;
						}
					}
					int viewcount = scrollview.getChildCount();
					Numb.setText(viewcount+"");
					// btnstart is assigned later in onCreate, but this listener can only fire
					// after onCreate returns, so it is set by then.
					if (viewcount==0) {btnstart.setVisibility(View.GONE);}
				}
				});
		}
		
		// Fits the grid height between a 50dp header and a bottom area of at least 100dp. Example
		// at 2 px per dp: 100, 920 and 200 px; on a 1184 px screen with a 50 px status bar rltemp
		// is 1184-1070=114, short by 86, so rlmid becomes 834 px.
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int status_Height = getStatusheight();
		
		int rltop = Tool.dp2px(this, 50);
		int rlmid = Tool.dp2px(this, 460);
		int rlbottom = Tool.dp2px(this, 100);
		
		int rlpix = dm.heightPixels;
		int rltemp = rlpix - (rltop+rlmid+status_Height);
		if(rltemp<rlbottom)
		{
			rlmid = rlmid - (rlbottom-rltemp);
		}
		gridView = (GridView) findViewById(R.id.gridview);
		gridViewin = (GridView) findViewById(R.id.gridviewin);

		// The cast requires the grids' parent to be a LinearLayout; both grids get the same height
		// because they take turns in the same space.
		LinearLayout.LayoutParams gridView_params =(android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
		gridView_params.height = rlmid;
		gridView.setLayoutParams(gridView_params);
		
		LinearLayout.LayoutParams gridViewin_params =(android.widget.LinearLayout.LayoutParams) gridViewin.getLayoutParams();
		gridViewin_params.height = rlmid;
		gridViewin.setLayoutParams(gridViewin_params);

		titletv = (TextView) findViewById(R.id.titletv);
		// The helper must be initialised before initData reads album buckets, and initView needs
		// dataList filled.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		Bimp.dp=getResources().getDimension(R.dimen.dp);
		initData();
		initView();
		btnstart = (Button) findViewById(R.id.btnstart);
		btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scrollview.getChildCount()>=1) {
					startToActivity();
				}
			}
		});
	}
	
	/**
	 * Reads the status bar height through the internal dimen class by reflection; any failure is
	 * printed and 0 is returned, so the layout maths then assumes no status bar.
	 */
	public int getStatusheight() 
	{
	    int status_Height = 0;
	    try 
	    {
	            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
	            Object dimenObject = dimenClass.newInstance();
	            // The static field holds a resource id, read from the object's string form.
	            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());
	            status_Height = getResources().getDimensionPixelSize(resId);
	    } 
	    catch (Exception e) 
	    {
	            e.printStackTrace();
	    }
	    return status_Height;
	}

	/**
	 * Only finishes; the picks stay in the static picture list and Bimp maps afterwards.
	 */
	private void startToActivity() {
		this.finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpic);
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching to an album hides the album grid, titles it with name and count,
				// builds a fresh image adapter, and sets status so back returns here.
				ImageBucket item= dataList.get(position);
				iidataList = dataList.get(position).imageList;
				gridView.setVisibility(View.GONE);
				gridViewin.setVisibility(View.VISIBLE);
				titletv.setText(item.bucketName + "(" + item.count + ")");
				initSelectView();
				status = 1;
			}
		});
	}
	/**
	 * 图片展示 主界面
	 */
	private void initSelectView() {
		// The item click only refreshes the adapter; picking is done by the touch listener set in
		// ImageGridAdapter.getView.
		gridViewin.setSelector(new ColorDrawable(Color.TRANSPARENT));
		igadapter= new ImageGridAdapter(PostActivity.this, iidataList,mHandler);
		gridViewin.setAdapter(igadapter);
		gridViewin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				igadapter.notifyDataSetChanged();
			}
		});
	}
	

	/**
	 * Appends every value of Bimp.pathmap to Bimp.drr, then loads only the last path in drr,
	 * frames it at 480x480 with a border of 1.6 times Bimp.dp, and adds it to Bimp.bmp. Bimp.drr
	 * must be non-empty after the loop.
	 */
	public void initBmpData() {
		// 遍历，并把已选择的图片路径加入到列表中,并加载进适配器
		Iterator<Map.Entry<String, String>> itr = Bimp.pathmap.entrySet()
				.iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) itr
					.next();
			Bimp.drr.add(entry.getValue());
		}
		
		Bitmap bitmap = Bimp.getLoacalBitmap(Bimp.drr.get(Bimp.drr.size() - 1));
		bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (Bimp.dp * 1.6f));                                        // 加载到UI
		Bimp.bmp.add(bitmap);
	}

	/**
	 * The worker thread only waits 100 ms and then posts the work to mHandler, because
	 * initListGridView inflates and adds views; any Throwable there, or an interrupted sleep,
	 * sends what=-1 so the dialog is still dismissed.
	 */
	private void loaddata(final String paths, final String thumbpath, final int vid){
		loaddialog = ProgressDialog.show(this, null, "图片加载中，请稍后", true, true);
		Thread thread =new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initListGridView(paths, thumbpath, vid);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            Message message = new Message();
                            message.what = -1;
                            mHandler.sendMessage(message);
                        }
                    }
                    });
                }catch(Exception ex){
                  ex.printStackTrace();
                  Message message = new Message();
                  message.what = -1;
                  mHandler.sendMessage(message);
                }
            }
        });
        thread.start();
	}
	
	public void initListGridView(String paths, String thumbpath, int vid) {
		String hpaths = paths;
		// A strip already holding five thumbnails adds nothing and sends what=0, the limit toast.
		if(scrollview.getChildCount()>=5){
			Message msg=new Message();
            msg.what=0;
            mHandler.sendMessage(msg);
		}else {
			count++;
			// Decodes a copy scaled to fit the screen; SaveBitmap writes it out only when the
			// source file is large.
			Bitmap newbit = ScalingUtilities.decodeResource(hpaths,ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this), ScalingUtilities.ScalingLogic.FIT);
			// The image id numbers the cache files, so each selection gets its own name.
			String path = SaveBitmap(newbit, "baby_"+vid+".jpg"+".cache", hpaths);
			FrameLayout  v = (FrameLayout) inflater.inflate(R.layout.jigsaw_scrollview_item, null);
			int fwh = ScreenUtil.dip2px(this, 70);
			int ivlength = ScreenUtil.dip2px(this, 60);
			ImageView im = (ImageView)v.findViewById(R.id.small_iv);
			Bitmap bitmap = null ;
			// Falls back to decoding the original image when the album has no thumbnail file.
			if(thumbpath != null && !TextUtils.isEmpty(thumbpath)){
				bitmap = Bimp.getImageThumbnail(thumbpath, ivlength, ivlength);
			}else {
				bitmap = Bimp.getImageThumbnail(paths, ivlength, ivlength);
			}     
			im.setImageBitmap(bitmap);
			v.setLayoutParams(new FrameLayout.LayoutParams(fwh, fwh));
			v.setId(vid);
			viewid.add(v.getId());
			C_bitmap c_bitmap= new C_bitmap();
			c_bitmap.bitmap = bitmap;
			c_bitmap.vid = vid;
			scrollview.addView(v);
			Numb.setText(scrollview.getChildCount()+"");
			// vid is bumped before the map puts, so they use vid-1; for id 42 the view id, picture
			// entry and both map keys are all 42.
			vid++;
			c_bitmap.paths = path;
			picture.add(c_bitmap);
			System.out.println("path : "+ path);
			Bimp.pathmap.put(String.valueOf(vid-1), path);
			Bimp.bitmaps.put(String.valueOf(vid-1), bitmap);
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String filepath = Bimp.pathmap.get(v.getId()+"");
					Bimp.pathmap.remove(v.getId()+"");
					Bimp.bitmaps.remove(v.getId()+"");
					// 只删除缓存目录中的文件，不删除原图
					if (filepath != null && filepath.startsWith(getDirectory())) {
						delfile(filepath);
					}
					scrollview.removeView(v);
					count = count - 1 ;
					for(int i=0; i<picture.size(); i++){
						if(v.getId() == picture.get(i).vid){
							picture.remove(i);
							break;
						}
					}
					int viewcount = scrollview.getChildCount();
					Numb.setText(viewcount+"");
					if (viewcount==0) {btnstart.setVisibility(View.GONE);}
					}
				});
			// what=1 just dismisses the progress dialog.
			Message msg=new Message();
            //数据传递
            msg.what=1;
            mHandler.sendMessage(msg);
    }

}
	
	/**
	 * Returns the original path unless the source exceeds 200 KB (available()/1024, integer
	 * division), in which case it writes bitmap as JPEG quality 80 into the upload directory and
	 * returns that file's absolute path. A 150 KB photo keeps its own path; a 500 KB one becomes
	 * dir/baby_42.jpg.cache. A failed compress deletes the partial file, and an IOException leaves
	 * the original path too.
	 */
	public String SaveBitmap(Bitmap bitmap, String filename, String paths){
		String filepath = paths;
		String dir = getDirectory();
		File dirFile = new File(dir); 
		if(!dirFile.exists()){              
			dirFile.mkdirs();
		}
		File file = new File(dir +"/" + filename);  
		try {
			FileInputStream fis = new FileInputStream(filepath);
			int isize;
			try {
				isize = fis.available()/1024;
			} finally {
				fis.close();
			}
			if (isize>200){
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
	 * When external storage is not mounted getSDPath returns an empty string, so the result
	 * becomes the root-relative "/lorvitix/upload".
	 */
	private String getDirectory() {
        String dir = getSDPath() + "/lorvitix"+"/upload";
        return dir; 
    }

    private String getSDPath(){                                  
        File sdDir = null;                                     
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
        if(sdCardExist){                                           
              sdDir = Environment.getExternalStorageDirectory();
        }  
        return sdDir != null ? sdDir.toString() : "";             
    }
    
	/**
	 * A null or empty path, a missing path, or a directory returns false; true means a regular
	 * file was found and delete was called, not that deletion succeeded.
	 */
	public boolean delfile(String path) {
		boolean flag = false;
		if ("".equals(path) || path == null) {return flag;}
		File file = new File(path);
		if (!file.exists()) {return flag;}
		if (file.isFile()) {
		file.delete();
		flag = true;
		}
		return flag;
	}

	/**
	* 删除指定文件夹及其中所有内容
	* @param folderPath
	*/
	public void delFolder(String folderPath) {
	// The contents are removed first because File.delete cannot remove a non-empty directory;
	// exceptions are only printed.
	try {
	delAllFile(folderPath); // 删除完里面所有内容
	String filePath = folderPath;
	filePath = filePath.toString();
	java.io.File myFilePath = new java.io.File(filePath);
	myFilePath.delete(); // 删除空文件夹

	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * Returns false for a missing path or a non-directory. Deletes files directly and recurses
	 * into subdirectories; the result is true only if at least one subdirectory was met.
	 */
	public boolean delAllFile(String path) {
	boolean flag = false;
	File file = new File(path);
	if (!file.exists()) {
	return flag;
	}
	if (!file.isDirectory()) {
	return flag;
	}
	String[] tempList = file.list();
	File temp = null;
	for (int i = 0; i < tempList.length; i++) {
	if (path.endsWith(File.separator)) {
	temp = new File(path +tempList[i]);
	} else {
	temp = new File(path +File.separator+
	tempList[i]);
	}
	if (temp.isFile()) {
	temp.delete();// 删除文件
	}
	if (temp.isDirectory()) {
		delAllFile(path+"/"+
				tempList[i]);// 先删除文件夹里 面的文件
		delFolder(path+"/"+
				tempList[i]);// 再删除空文件夹
		flag = true;
		}
	}
	return flag;
	}

	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 点击返回按钮
	// The repeat-count check acts on the first press only, so holding back does not skip from the
	// image grid straight to finishing.
	if (keyCode == KeyEvent.KEYCODE_BACK
	&& event.getRepeatCount() == 0) {
		if(status==1){
			gridView.setVisibility(View.VISIBLE);
			gridViewin.setVisibility(View.GONE);
			titletv.setText("相册");
			status= 0;
		}else{
			finish();
		}
	}
	return false;
	}

	/**
	 * 图片加载结果处理 Handler
	 */
	Handler mHandler = new Handler() {
		// Created on the thread that builds the activity, so posted runnables and these messages
		// run there. Codes: 1 success, 0 limit reached, -1 load error. Only initListGridView and
		// loaddata send them, after loaddialog has been created.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loaddialog.dismiss();
				break;
			case 0:
				Toast toast=Toast.makeText(PostActivity.this, "最多选择5张图片", 400);
				toast.show();
				loaddialog.dismiss();
				break;
			case -1:
				Toast toast1=Toast.makeText(PostActivity.this, "图片错误，请重新选取", 400);
				toast1.show();
				loaddialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	/**
	 * Shows one album's images newest-last reversed, loading each thumbnail through BitmapCache
	 * with a placeholder until it arrives.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		final String TAG = getClass().getSimpleName();
		Activity act;
		List<ImageItem> dataList;
		BitmapCache cache;
		private int selectTotal = 0;
        private Handler mHandler;
		BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap,
					Object... params) {
				if (imageView != null && bitmap != null) {
					String url = (String) params[0];
					// Recycled cells may now show another image, so a loaded bitmap is applied
					// only if the view's tag still equals its path.
					if (url != null && url.equals((String) imageView.getTag())) {
						((ImageView) imageView).setImageBitmap(bitmap);
					} else {
						Log.e(TAG, "callback, bmp not match");
					}
				} else {
					Log.e(TAG, "callback, bmp null");
				}
			}
		};
		
		public ImageGridAdapter(Activity act, List<ImageItem> list,Handler mHandler) {
			this.act = act;
			getNewDataList(list);
			cache = new BitmapCache();
            this.mHandler=mHandler;
            bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.defaultpic);
		}
		
		/**
		 * Copies in reverse order, so [a, b, c] becomes [c, b, a]; the caller's list is left as
		 * is.
		 */
		public void getNewDataList(List<ImageItem> list) {
			dataList = new ArrayList<ImageItem>();
			for (int i = list.size() - 1; i >= 0; i--) {
				ImageItem iitem = list.get(i);
				dataList.add(iitem);
			}
			
		}
		
		@Override
		public int getCount() {
			int count = 0;
			if (dataList != null) {
				count = dataList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		Bitmap bitmap;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(act,
						R.layout.jigsaw_item_image_grid, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.image);
				holder.selected = (ImageView) convertView
						.findViewById(R.id.isselected);
				holder.text = (TextView) convertView
						.findViewById(R.id.item_image_grid_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final ImageItem item = dataList.get(position);
			// The tag must be set before displayBmp so the callback can match the bitmap to this
			// cell.
			holder.iv.setTag(item.imagePath);
			cache.displayBmp(holder.iv, item.thumbnailPath,
					item.imagePath, callback,bitmap);
			// Darkens the cell on press and restores it on release or cancel. On release an image
			// whose id is already a Bimp.pathmap key only shows the duplicate toast; otherwise it
			// is loaded. The id must parse as an int. Returning true consumes every touch event on
			// the image.
			holder.iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					String thumbpath = dataList.get(position).thumbnailPath;
					String path = dataList.get(position).imagePath;
					String id = dataList.get(position).imageId;
					switch(event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						FileUtil.changeLight((ImageView)v, -80);
						break;

					case MotionEvent.ACTION_UP:
						FileUtil.changeLight((ImageView)v, 0);
						btnstart.setVisibility(View.VISIBLE);
						if(!Bimp.pathmap.containsKey(id)){
							loaddata(path, thumbpath, Integer.parseInt(id));
						}else {
						Toast.makeText(PostActivity.this, "此图片已存在", Toast.LENGTH_SHORT).show();
						}
						break;

					case MotionEvent.ACTION_CANCEL:
						FileUtil.changeLight((ImageView)v, 0);
						break;
					}
				
				return true;
				}
			});
			return convertView;
		}
		
		class Holder {
			private ImageView iv;
			private ImageView selected;
			private TextView text;
		}
		
	}
	
	/**
	 * Only logs when request code 1 comes back with RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				System.out.println("notice for result");
			}
		}
	}

}
