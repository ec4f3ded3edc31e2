/*
 * Downloads one picture on a background thread started by the constructor and shows the result in
 * the given ImageView. start fetches the bytes, decodes them to the requested size in one of two
 * ways chosen by type, and posts 1 for success or 2 for failure. On 2 the handler shows a built-in
 * drawable chosen by isheadurl. The handler is created with the object, so the object must be
 * constructed on a thread that has a Looper, normally the main thread.
 */
package com.lorvitix;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lorvitix.photo.Bimp;
import com.lorvitix.photo.ScalingUtilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download_picture {
	private String string;
	private int mwidth;
	private int mheight;
	private Bitmap mBitmap;
	private int type;
	private boolean isheadurl;
	private ImageView imageView;
	/**
	 * Runs on the constructing thread. Both branches pass the result to the add_bitmap hooks,
	 * which do nothing in this class.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imageView.setImageBitmap(mBitmap);
				add_bitmap(mBitmap);
				add_bitmap(imageView, mBitmap);
				break;
			case 2:
				if (isheadurl) {
					imageView.setImageResource(R.drawable.user_image_noimage);
				} else {
					imageView.setImageResource(R.drawable.defaultpic);
				}
				mBitmap = imageView.getDrawingCache();
				add_bitmap(mBitmap);
				add_bitmap(imageView, mBitmap);
				break;
			}
		}
	};

	public Download_picture(final ImageView imageView, final String string, final int mwidth,
			final int mheight, final int type, boolean isheadurl) {
		this.imageView=imageView;
		this.string = string;
		this.mwidth = mwidth;
		this.mheight = mheight;
		this.type = type;
		this.isheadurl = isheadurl;
		try{
		    System.out.println("Download_picture"+string);
		    // Starts only after every field is assigned, so start sees the final values.
		    new Thread(new Runnable() {
				
				public void run() {
					try {
						start(string);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}catch (Exception e) {
		    System.out.println("Download_picture"+e.getMessage());
		}

	}

	public byte[] getImage(String path) {
		HttpURLConnection conn = null;
		try {
			/* 将网址传过来。然后开启联机，并设置联机属性 */
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// For an error status getInputStream throws, and the catch then returns null. That
			// makes the 200 check mainly a guard for other success codes.
			InputStream insStream = conn.getInputStream();

			if (conn.getResponseCode() == 200) {
				return readStream(insStream);
			}else {
				System.out.println("Download_picture"+conn.getResponseCode());
			}
		} catch (Exception e) {
		    System.out.println("Download_picture"+e.getMessage());
		} finally {
			// Disconnects only after readStream has consumed the body.
			if (conn != null) conn.disconnect();
		}
		return null;

	}

	/*
	 * 获得输入流。然后将输入流变为byte[]数组
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Loads the whole body into memory. finally closes both streams even when a read fails.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			outStream.close();
			inStream.close();
		}
		return outStream.toByteArray();
	}

	public void add_bitmap(Bitmap bitmap) {

	}
	public void add_bitmap(ImageView imageView,Bitmap bitmap){
		
	}
	
	public void start(final String string) throws Exception {
		byte[] pic;
		pic = getImage(string);
		if (pic != null) {
			// Type 1 makes a thumbnail and type 2 fits within mwidth by mheight. Any other type
			// leaves mBitmap as it was (null on the first call) and still sends 1.
			if (type == 1) {
				mBitmap = Bimp.getImageThumbnail(pic, mwidth, mheight);
			} else if (type == 2) {
				mBitmap = ScalingUtilities.decodeResource(
						pic, mwidth, mheight,
						ScalingUtilities.ScalingLogic.FIT);
			}
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}
}
