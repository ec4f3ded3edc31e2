/*
 * Loads album thumbnails off the main thread and keeps them in a memory cache shared by all
 * instances. displayBmp answers from the cache at once; otherwise it shows the default image and
 * decodes on one of two shared worker threads. It prefers the thumbnail file, falls back to a
 * subsampled decode of the source, caches the result and hands it back on the main thread.
 * Callbacks receive the source path, so callers can check that the view still shows the same item.
 */
package com.lorvitix.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图的异步加载与内存缓存
 */
public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	// 缩略图边长上限（像素）
	private static final int THUMB_SIZE = 200;
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 先显示缓存图或默认图；没有缓存时在后台解码缩略图（无缩略图则采样解原图），
	 * 完成后在主线程回调 callback.imageLoad(iv, bitmap, sourcePath)
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback, Bitmap defaultBitmap) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			iv.setImageBitmap(defaultBitmap);
			return;
		}
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			// On a cache hit the callback runs synchronously and the default image is not set.
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		iv.setImageBitmap(defaultBitmap);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				}
				if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
					bitmap = Bimp.getImageThumbnail(sourcePath, THUMB_SIZE, THUMB_SIZE);
				}
				// If nothing decodes, the default image stays and no callback runs.
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, result, sourcePath);
					}
				});
			}
		});
	}
}
