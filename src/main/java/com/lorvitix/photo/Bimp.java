/*
 * Holds the picker's selection in static maps shared by every screen in the process, and offers
 * bitmap helpers. The thumbnail methods decode twice: a bounds-only pass reads the size, then a
 * subsampled pass uses the factor from sampleSize, and the result is centre-cropped to the exact
 * target. bitmaps and pathmap use the same keys and keep insertion order, so selections come back
 * in the order they were picked.
 */
package com.lorvitix.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 已选图片的全局状态（预填、发帖、拍照共用）及位图工具
 */
public class Bimp {
	/** 视图id -> 缩略图 */
	public static Map<String, Bitmap> bitmaps = new LinkedHashMap<String, Bitmap>();
	/** 视图id -> 图片文件路径 */
	public static Map<String, String> pathmap = new LinkedHashMap<String, String>();
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static float dp;

	/**
	 * 从文件取缩略图，裁成 width × height；解不出返回null
	 */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return thumbnail(BitmapFactory.decodeFile(path, opts), width, height);
	}

	/**
	 * 从图片字节取缩略图，裁成 width × height；解不出返回null
	 */
	public static Bitmap getImageThumbnail(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return thumbnail(BitmapFactory.decodeByteArray(data, 0, data.length, opts), width, height);
	}

	/**
	 * 加载本地图片，失败返回null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片画进 x × y 的圆角框，outerRadiusRat 为圆角半径
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		if (image == null) {
			return null;
		}
		// The rounded rectangle acts as a mask: with SRC_IN the image is kept only where the mask
		// is opaque. The image is stretched to x × y without keeping its aspect ratio.
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF outerRect = new RectF(0, 0, x, y);
		canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), outerRect, paint);
		return output;
	}

	// 2的幂采样，采样后宽高仍不小于目标
	static int sampleSize(BitmapFactory.Options opts, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		// Example: a 4000×3000 image with a 200×200 target stops at sample 8 (500×375), because
		// sample 16 would leave only 187 rows.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap thumbnail(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// Centre-crops to exactly width × height and recycles the decoded bitmap whenever a new
		// one is produced.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
