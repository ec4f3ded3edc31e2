/*
 * Static bitmap helpers. toRoundBitmap masks the centered square with a circle; the zoom methods
 * all scale through one Matrix path; createBitmap decodes a file with a power-of-two sample;
 * getBitmapFromUrl downloads synchronously; scanPhotoGet hands a file to the media scanner, using
 * ImageFileCache's record of saved URLs to map a URL to its local file.
 */
package com.lorvitix.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理：圆形头像、缩放、按屏幕解码、下载、通知媒体库
 * */
public class ImageUtil {

	/** 取中间的正方形裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bm) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		int d = Math.min(w, h);
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first; SRC_IN then keeps bitmap pixels only where the circle is.
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Negative offsets center the square, e.g. 200x100 gives d = 100 and x = -50.
		canvas.drawBitmap(bm, -(w - d) / 2f, -(h - d) / 2f, paint);
		return out;
	}

	/** 按宽度等比缩放 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth) {
		// Keeps the aspect ratio: 400x300 to width 200 gives 150; the minimum is 1.
		int newHeight = Math.max(1, Math.round((float) bm.getHeight() * newWidth / bm.getWidth()));
		return zoomImg(bm, newWidth, newHeight);
	}

	/** 缩放到 newWidth x newHeight */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static Bitmap zoomImage(Bitmap bm, int newWidth, int newHeight) {
		return zoomImg(bm, newWidth, newHeight);
	}

	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Draws the drawable at its intrinsic size; createBitmap throws if either size is not
		// positive.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		Bitmap zoomed = zoomImg(bitmap, w, h);
		// DENSITY_NONE keeps the BitmapDrawable from being rescaled for screen density.
		zoomed.setDensity(Bitmap.DENSITY_NONE);
		return new BitmapDrawable(null, zoomed);
	}

	/** 按屏幕大小采样解码图片文件，不能读时为 null */
	public static Bitmap createBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Non-positive bounds mean the file could not be decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles while half again still reaches the request on either side: 4000x3000 for
		// 1080x1920 stops at 2, decoding 2000x1500.
		while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 同步下载图片 */
	public static Bitmap getBitmapFromUrl(String url) throws IOException {
		// Blocking network call: it must run off the main thread, where Android rejects network
		// access.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// A non-200 reply or an undecodable body becomes an IOException; stream and connection
			// are closed in the finally blocks.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream is = conn.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap == null) {
					throw new IOException("not an image: " + url);
				}
				return bitmap;
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 让媒体库收录图片：path 是本地文件，或是刚用 ImageFileCache 收藏过的图片地址
	 * */
	public static void scanPhotoGet(String path, Context context) {
		String file = ImageFileCache.savedPath(path);
		// Scanning is asynchronous, with no callback and no completion result.
		MediaScannerConnection.scanFile(context, new String[] { file != null ? file : path }, null, null);
	}
}
