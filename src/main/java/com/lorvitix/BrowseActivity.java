/*
 * Shows a forum post's images in a swipeable full-screen pager. When ForumActivity.fcontenturl is
 * null, it first tries per-post cached JPEGs on external storage for the blogid passed in the
 * extras. If that fails, a background thread downloads every URL in ForumActivity.arrayList to
 * that cache and decodes each file scaled to the screen. Both routes fill the shared lbitmap list,
 * and handler message 1 turns it into indicator dots and page views before attaching the adapter.
 * When fcontenturl is set, it shows that single image, loaded by ImageLoader, on one page with no
 * dots.
 */
package com.lorvitix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitix.photo.ScalingUtilities;
import com.lorvitix.photo.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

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

public class BrowseActivity extends Activity{
	private LinearLayout linearLayout;
	private ViewPager viewPager;
	private ArrayList<View> arrayList = new ArrayList<View>();
	/**
	 * Page views in page order; the adapter reads this list directly, so it must be filled before
	 * initviewpager runs.
	 */
	private ArrayList<View> arrayList2 = new ArrayList<View>();
	/**
	 * Filled by the cache reader or the download thread and read by the handler; it is allocated
	 * before either loading route starts.
	 */
	private ArrayList<Bitmap> lbitmap;
	private ProgressDialog pdialog;
	private String blogid;
	private Bundle bundle;
	private ImageLoader imageLoader;
	
	/**
	 * Set to true in onCreate; nothing in this class resets it.
	 */
	public static boolean browse=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);
		
		lbitmap=new ArrayList<Bitmap>();
		
		browse=true;
		
		viewPager = (ViewPager) findViewById(R.id.viewpaper);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		
		if (ForumActivity.fcontenturl==null) {
			bundle=getIntent().getExtras();
			blogid=bundle.getString("blogid");
			// If the URL list is null, nothing is loaded and the pager is never set up.
			if (ForumActivity.arrayList != null) {
				ArrayList<Bitmap> picbitmap = readbufferMemoy(blogid);
				if (picbitmap == null) {
					downloadImage();
				} else {
					// The handler reads the lbitmap field, not picbitmap; this works because
					// readbufferMemoy returns that same list after filling it.
					handler.sendEmptyMessage(1);
				}
			}
		} else if (ForumActivity.fcontenturl != null) {
			// Single-image route: the one page view is filled asynchronously by
			// imageLoadListenerBPic once loading finishes.
			imageLoader = ImageLoader.getInstance();
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 0, 5, 0);
			imageView.setId(0);
			imageView.setImageResource(R.drawable.page_now);
			ImageView imageView2 = new ImageView(this);
			imageLoader.displayImage(ForumActivity.fcontenturl,
					imageView2, imageLoadListenerBPic);
			arrayList2.clear();
			arrayList2.add(imageView2);
			initviewpager();
		}
	}
	@Override
	public void onBackPressed() {
		arrayList.clear();
		finish();
		
	}
	
	private void initviewpager(){

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The dots carry ids 0..n-1, set in the handler, so findViewById(i) finds dot i.
				// For example, with 3 pages and position 1, dot 1 gets page_now and dots 0 and 2
				// get page.
				if (ForumActivity.fcontenturl==null) {
				for (int i = 0; i < arrayList2.size(); i++) {
					((ImageView)findViewById(i)).setImageResource(R.drawable.page);
					if (i==arg0) {
						
						((ImageView)findViewById(i)).setImageResource(R.drawable.page_now);
					}
				}
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Each page's view is its own key, so isViewFromObject is a plain identity check.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
			@Override
			public int getCount() {
				return arrayList2.size();
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager)container).addView(arrayList2.get(position));
				return arrayList2.get(position);
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager)container).removeView(arrayList2.get(position));
			}
		});
		
	}
	
	private void downloadImage(){
		
		  
		  // The dialog is cancelable; cancelling it does not stop the download thread.
		  pdialog = ProgressDialog.show(this, null, "图片加载中，请稍后", true, true);
		  
		Thread th = new Thread(new Runnable() {
			
			
	            @Override
	            public void run() {
					if (ForumActivity.arrayList!=null) {
						String path = null;
					for (int i = 0; i < ForumActivity.arrayList.size(); i++) {
						
						
						// An exception for one image skips only that image, so lbitmap can end up
						// with fewer entries than there are URLs.
						try {
							path = (String)bufferMemory(ForumActivity.arrayList.get(i), i);
							System.out.println("path : "+path);
							Bitmap data = getImage(path);
							
							lbitmap.add(data);
							
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
					// Sent after the loop even if every image failed, so the dialog is still
					// dismissed and the pager is built, possibly empty.
					handler.sendEmptyMessage(1);
				}
			}
		});
		th.start();
	}
	
	//读取缓存图片
	private ArrayList<Bitmap> readbufferMemoy(String blogid){
		FileInputStream fis = null;
		boolean flag=false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirfile=new  File(getSDPath()+"/lorvitix/download/forum/");
			File fileerr = new File(dirfile, blogid);
			byte[] buffer = new byte[1024];
			System.out.println("file2 : "+fileerr.getAbsolutePath());
			if (fileerr.exists()) {
				String[] fiStrings=fileerr.list();
				System.out.println("fiStrings 0 : "+fiStrings.length);
				System.out.println("picurl 0 : "+ForumActivity.arrayList.size());
				// The cache counts as valid only if the directory holds exactly as many entries as
				// there are URLs; on a mismatch it is deleted, and the null return makes onCreate
				// download again.
				if (fiStrings.length!=ForumActivity.arrayList.size()) {
					delete(fileerr);
					System.out.println("fiStrings 1 : "+fiStrings);
					return null;
				}else{
					System.out.println("fiStrings 2 : "+fiStrings);
				try {
					for (int i = 0; i < fileerr.list().length; i++) {
						fis = null;
						
						try {
							// Files are named blogid followed by the index; for blogid "42" with 3
							// URLs, the names are 420.jpg, 421.jpg and 422.jpg.
							fis = new FileInputStream(fileerr+"/"+blogid+i+".jpg");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						// A missing file leaves fis null, so this read throws; the outer catch
						// then clears lbitmap and returns null.
						for (int len; (len = fis.read(buffer)) != -1;) {
							out.write(buffer, 0, len);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					closeSilently(fis);
					
					byte[] aa = out.toByteArray();
					lbitmap.add(BitmapFactory.decodeByteArray(aa, 0, aa.length));
				}
					System.out.println("lbitmap ： "+lbitmap.size());
					return lbitmap;
				} catch (Exception e) {
					System.out.println("-------->" + e.getMessage());
					lbitmap.clear();
					flag=false;
				}finally{
					if (flag) {
						try {
							fis.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}
			}
		}
		return null;
	
}
	
	private String bufferMemory(String bimgurl, int pos) throws IOException{
		
		String filepath = "";
		
			String path =getDirectory(blogid);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Uses the same naming scheme that readbufferMemoy reads back.
			File pathfile = new File(path + "/" + blogid+pos + ".jpg");
			InputStream is = null;
			FileOutputStream fs=null;
			// getStream returns null on a non-200 response, which makes copyFile throw; the catch
			// then deletes the partial file and "" is returned.
			try {
				is = getStream(bimgurl);
				// Opened without append, so an existing file is replaced, not extended.
				fs = new FileOutputStream(pathfile, false);
				copyFile(is, fs);
				filepath = pathfile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				closeSilently(fs);
				pathfile.delete();
			} finally {
				closeSilently(is);
				closeSilently(fs);
			}
		
		return filepath;
	}
	
	/**
	 * Works depth-first, because File.delete cannot remove a directory that still has children.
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
	
	/*
	 * 加载本地图片
	 */
	public Bitmap getImage(String url) throws Exception {
		// Decodes the local file against the screen's width and height with FIT scaling.
		Bitmap bitimage = ScalingUtilities.decodeResource(url,
				ScreenUtil.getScreenWidth(this),
				ScreenUtil.getScreenHeight(this), ScalingUtilities.ScalingLogic.FIT);
		return bitimage;
	}
	
	private String getDirectory(String blogid) {
		String str = getSDPath() + "/lorvitix/download/forum/"+blogid+"/";
		return str;
	}

		private String getSDPath() {
			File sdDir = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();
			}
			// Returns an empty string when storage is unmounted, so callers' paths start at
			// "/lorvitix".
			return sdDir != null ? sdDir.toString() : "";
		}
	
	public InputStream getStream(String url) {
		InputStream is = null;
		try {
			URL imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setRequestMethod("GET");
			// Only a connect timeout is set; the read itself has no timeout.
			conn.setConnectTimeout(20000);
			// Any status other than 200, or any exception, returns null, so callers must cope with
			// a null stream.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				return is;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}
	
	public void copyFile(File src, File dst) throws IOException {
		// If the source is missing, this returns without copying anything and without any error.
		if (src.exists()) {//源文件存在时才复制
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			copyFile(in, out);
			closeSilently(in);in = null;
			closeSilently(out);out = null;
		}
	}
	
	/**
	 * Copies in 4 KB chunks until end of stream; it closes neither stream, so the caller keeps
	 * ownership of both.
	 */
	public void copyFile(InputStream in, OutputStream out) throws IOException {
		
		byte[] buffer = new byte[1024*4];
		int read = 0;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * 大图加载完成后显示到对应的ImageView
	 */
	ImageLoadingListener imageLoadListenerBPic = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}
		
		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}
		
		// Puts the loaded bitmap on the target view, or clears the view when the bitmap is null; a
		// failure or cancellation leaves the view as it was.
		@Override
		public void onLoadingComplete(String arg0, View arg1,Bitmap arg2) {
			ImageView imgView = (ImageView) arg1;
			if (imgView != null) {
				if (arg2 != null) {
					imgView.setImageBitmap(arg2);
				} else {
					imgView.setImageBitmap(null);
				}
			}
		}
		
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};
	
	/**
	 * Accepts null and swallows any Throwable from close, so it can be used in catch and finally
	 * blocks.
	 */
	public void closeSilently(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}
	
	/**
	 * Created as a field with no Looper argument, so it binds to the thread that builds the
	 * activity and can touch views posted from the download thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (lbitmap!=null&&lbitmap.size()>0) {
				for (int i = 0; i < lbitmap.size(); i++) {
					
					ImageView img = new ImageView(BrowseActivity.this);
					img.setLayoutParams(new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
					img.setPadding(5, 0, 5, 0);
					// The dot's id matches its page index, which onPageScrolled and the
					// findViewById(0) below both rely on.
					img.setId(i);
					img.setImageResource(R.drawable.page);
					linearLayout.addView(img);
					
					ImageView imageview = new ImageView(BrowseActivity.this);
					
					  imageview.setImageBitmap(lbitmap.get(i));
					 
					arrayList2.add(imageview);
				}
				}
				
				// Marks the first dot as current, because the pager opens on page 0.
				if (lbitmap!=null&&lbitmap.size()>0) {
					((ImageView) findViewById(0)).setImageResource(R.drawable.page_now);
				}
				
				// Attaches the adapter only after arrayList2 is filled, since getCount reads its
				// size.
				initviewpager();
				
				// pdialog is null on the cache route, because only downloadImage creates it.
				if (pdialog!=null) {
					pdialog.dismiss();
				}

				break;
			}
		}
	};
	
}
