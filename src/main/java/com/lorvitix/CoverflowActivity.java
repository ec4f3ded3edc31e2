/*
 * Shows the pictures of one item as swipeable pages, with the item's text description underneath.
 * onCreate takes itemId from the intent extras and calls loadimage, which fetches the item detail
 * on a worker thread and then tries to fill lbitmap from the JPEG cache on external storage. The
 * worker posts a code to handler: 1 means the cache was used and the pager can be bound, and 3
 * starts a second thread that downloads every URL into the cache, decodes it and posts 4 to bind
 * the pager. lbitmap is shared between those threads and MyPagerAdapter, so the pager is only
 * bound once the list is filled.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.photo.ScalingUtilities;
import com.lorvitix.photo.ScreenUtil;
import com.galnero.service.ChildItem;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CoverflowActivity extends Activity{
    private ImageAdapter adapter;
    private GalleryFlow galleryFlow;
    /**
     * One decoded picture per page. It is filled on worker threads and read by MyPagerAdapter, and
     * its index order matches picurl and the cached file numbers.
     */
    private ArrayList<Bitmap> lbitmap;
    /**
     * Picture URLs from the item detail. It stays null when the detail request fails.
     */
    private List<String> picurl;
    private Bundle bundle;
    private long itemid ;
    private ChildItem childItem;
    private String content;
    private GestureDetector detector;
    private ProgressDialog pdialog;
    private ViewPager awesomePager ;
    private MyPagerAdapter awesomeAdapter;
    
    /**
     * Created on the main thread, so all message handling and view updates here run on that
     * thread.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The worker thread has already filled lbitmap from the cache and set content, so all
			// that is left is to bind the pager and drop the dialog.
			case 1://从内存卡上读取图片
                System.out.println("Bitmap size : "+lbitmap.size());
				((TextView)findViewById(R.id.detailstxt)).setText(content);
                awesomeAdapter = new MyPagerAdapter();
                awesomePager = (ViewPager) findViewById(R.id.awesomepager);
                awesomePager.setAdapter(awesomeAdapter);
				pdialog.dismiss(); 
				break;
            // Needs childItem. If the detail request failed and no cache was found, nothing is
            // started and the progress dialog stays until the user cancels it.
            case 3://从服务器下载图片
                if(childItem != null){
                    content = childItem.getItemDesc();
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Downloads and decodes in URL order. For example, URL 2 for item
                                // 42 is written to 422.jpg, which readbufferMemoy later reads back
                                // at the same index.
                                for(int j=0;j<picurl.size();j++){
                                    String path = bufferMemory(picurl.get(j),j);
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = getImage(path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A picture that fails to decode still adds a null entry, so
                                    // every later picture keeps its position.
                                    lbitmap.add(bitmap);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Sent even when the loop stopped early on an IOException, so the
                            // pager is then bound with however many pictures were added.
                            handler.sendEmptyMessage(4);
                        } 
                    });
                    thread.start();
                }
				break;
            // Same binding as case 1. Here content was set in case 3 before the download thread
            // started.
            case 4:
                awesomeAdapter = new MyPagerAdapter();
                awesomePager = (ViewPager) findViewById(R.id.awesomepager);
                awesomePager.setAdapter(awesomeAdapter);
				pdialog.dismiss(); 
				((TextView)findViewById(R.id.detailstxt)).setText(content);
				break;
			// Sent when the detail request throws. loadimage still goes on to check the cache
			// afterwards.
			case -1:
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
                break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gallery);
		detector = new GestureDetector(new MyGestureListener());
		// getLong gives 0 when the extras carry no itemId, and that 0 then names both the request
		// and the cache directory.
		bundle = getIntent().getExtras();
		itemid = bundle.getLong("itemId");
		LinearLayout ibbank = (LinearLayout)findViewById(R.id.ibbank);
		ibbank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CoverflowActivity.this.finish();
			}
		});
		// Must exist before loadimage, because the worker thread clears it and appends to it.
		lbitmap = new ArrayList<Bitmap>();
		loadimage();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down finishes the activity; the event is still handed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (bundle != null && bundle.get("from") != null) {
				if (bundle.get("from").equals("map")) {
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    public void loadimage(){
        // Indeterminate and cancelable; it is dismissed only by messages 1 and 4.
        pdialog = ProgressDialog.show(this, null,"图片加载中，请稍后",true, true);
        Thread thread = new Thread(new Runnable() {
			public void run() {
                try {
                    // Starts each load from an empty list, so a repeated call does not stack
                    // pictures.
                    lbitmap.clear();
                    FindClient findClient = new FindClient();
                    childItem = findClient.client.getChildDetail(itemid);
                    picurl = childItem.getPicsUrl();
					content = childItem.getItemDesc();
                } catch(Exception ex) {
                    ex.printStackTrace(); // 处理异常
                    handler.sendEmptyMessage(-1);
                }
                // Runs even after a failed detail request. In that case picurl is null, so
                // readbufferMemoy accepts whatever files the directory holds.
                if(readbufferMemoy(itemid+"") != null){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(3);
				}
            }
		});
        thread.start();
    }


    /**
     * Deletes children depth first and the directory last, because File.delete fails on a
     * directory that is not empty. A plain file is removed directly, and an empty or unreadable
     * directory is removed at once.
     */
    public static void delete(File file) {    
        if (file.isFile()) {    
            file.delete();    
            return;    
        }       
        if(file.isDirectory()){    
            File[] childFiles = file.listFiles();    
            if (childFiles == null || childFiles.length == 0) {    
                file.delete();    
                return;    
            }       
            for (int i = 0; i < childFiles.length; i++) {    
                delete(childFiles[i]);    
            }    
            file.delete();    
        }    
    }   

    /**
     * Returns lbitmap filled from <sd>/lorvitix/download/<path>/ only when that directory holds
     * exactly one file per URL. Otherwise returns null so the caller downloads again. If the
     * detail fetch failed (picurl null), whatever the directory holds is used.
     */
    private ArrayList<Bitmap> readbufferMemoy(String path){
        String rootFile = null;
        FileInputStream in = null;
        boolean isYa = false;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            rootFile= getSDPath()+"/lorvitix/download/";

            File file = new File(rootFile);

            File file1 = new File(file, path);

            if(file1.exists()){
                String[] fileString = file1.list();

                // Example: picurl has 3 URLs but the directory for item 42 holds 2 files, so the
                // whole directory is deleted and null makes the caller download all 3 again.
                if (picurl != null && fileString.length != picurl.size()) {
                    delete(file1);
                    return null;
                }

                try {
                    for(int i=0;i<fileString.length;i++){
                        FileInputStream instream = null;
                        try{
                            // Reads the same names bufferMemory writes: item 42 gives 420.jpg,
                            // 421.jpg and so on. A missing file leaves instream null, and the read
                            // below then throws.
                            instream = new FileInputStream(file1 + "/" + path + i + ".jpg");
                        }catch(FileNotFoundException ex){
                            ex.printStackTrace();
                        }
                        System.out.println( "------------> " + file1+ "/" + path + i + ".jpg");
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        try {
                            // A NullPointerException from a missing file is not an IOException, so
                            // it skips this catch and reaches the outer one, which clears lbitmap
                            // and forces a new download.
                            while((len = instream.read(buffer))!= -1){
                                outStream.write(buffer, 0, len);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        closeSilently(instream);
                        byte[] data = outStream.toByteArray();
                        // decodeByteArray gives null for bytes it cannot decode, and that null is
                        // still appended.
                        Bitmap iconBitmap =BitmapFactory.decodeByteArray(data, 0, data.length);
                        lbitmap.add(iconBitmap);

                    }
                } catch(Exception ex) {
                    System.out.println("-------->"+ex.getMessage());
                    lbitmap.clear();
                    return null;
                }finally{
                    if(isYa==true){
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
					// Returns the shared field itself, so a non-null result means lbitmap is
					// already filled.
					return lbitmap;
				}
        }
        return null;
    }
	
	/*
     * 获得某一目录路径
     */
    private String getDirectory(long id) {
        // Example: id 42 gives <sd>/lorvitix/download/42/.
        String dir = getSDPath() + "/lorvitix/download/" + id + "/";
        return dir;
    }

    
    /*
     * 得到SD卡根目录路径
     */
    private String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        // Gives an empty string when storage is not mounted, so paths built from it then start at
        // /lorvitix.
        return (sdDir != null) ? sdDir.toString() : "" ;
    }
    
    /**
     * Returns the response body only for HTTP 200 and null for any other status or error. The
     * connect timeout is 20 seconds.
     */
    public InputStream getStream(String path){
        try{
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            if(conn.getResponseCode() == 200){
            	return conn.getInputStream();
            }            
        }catch(Exception ex){
        	ex.printStackTrace();
        }  
        return null;
    }
    
    /*
     * 将资源图片写入SD卡缓存目录
     */
    private String bufferMemory( String oldpath,int position) throws IOException {
        // Stays empty if the copy fails; in that case getImage receives an empty path.
        String newpath = "";
        String path = getDirectory(itemid);
        File pathFile = new File(path);
        if ( !pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The name is the item id followed by the position, matching the names readbufferMemoy
        // opens.
        File newFile = new File(path+"/"+itemid + position +".jpg");
        InputStream stream = null;
        FileOutputStream fos = null;
        try {
        	stream = getStream(oldpath);
            // Opened in overwrite mode, so bytes already in the file are replaced.
            fos = new FileOutputStream(newFile, false);
            // A null stream from getStream makes copyFile throw, and the catch below removes the
            // partly written file.
            copyFile(stream, fos);
            newpath = newFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the output before deleting the file; the second close in finally does nothing
            // harmful because closeSilently ignores errors.
            closeSilently(fos);
            newFile.delete();
        } finally {
            closeSilently(stream);
            closeSilently(fos);
        }
        return newpath;
    }
    
    public Bitmap getImage(String path) throws Exception{
        // Decodes the cached file scaled to fit the screen size instead of at full resolution.
        Bitmap bitimage = ScalingUtilities.decodeResource(path, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this), ScalingUtilities.ScalingLogic.FIT);
        return bitimage;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All activity touches go to the gesture detector, and its result decides whether the
        // event counts as handled.
        return detector.onTouchEvent(event);
    }
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {

            if(galleryFlow != null){
	            int position = galleryFlow.getSelectedItemPosition();
	            // Only acts when galleryFlow is set. A drag more than 50 px to the left at over
	            // 100 px/s moves to the next item and wraps from the last item to the first. The
	            // mirror case moves back and wraps from the first item to the last.
	            if ((e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 100) {
	                if (position + 1 == adapter.getCount()) {
	                    galleryFlow.setSelection(0);
	                } else {
	                    galleryFlow.setSelection(position + 1);
	                }
	            } else if ((e2.getX() - e1.getX()) > 50
	                    && Math.abs(velocityX) > 100) {
	                if (position - 1 < 0) {
	                    galleryFlow.setSelection(adapter.getCount() - 1);
	                } else {
	                    galleryFlow.setSelection(position - 1);
	                }
	            }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
    
    /**
     * Copies only when the source exists; otherwise it does nothing and gives no error.
     */
    public void copyFile(File source, File dest) throws IOException {
    	if(source.exists()){
			InputStream is = new FileInputStream(source);
			OutputStream os = new FileOutputStream(dest);
			copyFile(is, os);
	    	closeSilently(is);
	    	closeSilently(os);
		}
	}
	
	/**
	 * Copies in 4096-byte chunks until read returns -1. It closes neither stream, so the caller
	 * owns both.
	 */
	public void copyFile(InputStream is, OutputStream os) throws IOException {
	    byte[] buffer = new byte[4096];
	    int n = 0;
	    while (-1 != (n = is.read(buffer))) {
	        os.write(buffer, 0, n);
	    }
	}

	/**
	 * Accepts null and swallows any Throwable, so it can be called twice on the same stream or on
	 * one that never opened.
	 */
	public void closeSilently(Closeable c) {
	    if (c == null) return;
	    try {
	        c.close();
	    } catch (Throwable t) {
	        // do nothing
	    }
	}
	
	private class MyPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // Read live from lbitmap, so the count matches whatever the list holds when the pager
            // asks.
            return lbitmap.size();
        }
        
        @Override
        public Object instantiateItem(View collection, int position)
        {

            // Inflates a new page for each position; pages are not reused.
            View view = getLayoutInflater().inflate(R.layout.pics_page, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageId);
            imageView.setImageBitmap(lbitmap.get(position));

            ((ViewPager) collection).addView(view, 0);

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;

        }
        
        @Override
        public void destroyItem(View collection, int position, Object view)
        {
            ((ViewPager) collection).removeView((View) view);
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == (View) arg1;
        }
        
        @Override
        public void finishUpdate(View arg0)
        {
        }
        
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }
        
        @Override
        public Parcelable saveState()
        {
            // No pager state is saved, so pages are rebuilt from lbitmap.
            return null;
        }
        
        @Override
        public void startUpdate(View arg0)
        {
        }
    }
	
}
