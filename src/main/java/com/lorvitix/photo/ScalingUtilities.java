/*
 * Decodes an image file or byte array at reduced memory cost, in three steps: a bounds-only pass
 * reads the image size without pixels, Bimp.sampleSize turns that size and the target box into a
 * sample size for the real decode, and fit then scales the result down to the box. A decode
 * failure yields null.
 */
package com.lorvitix.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸解码图片（先采样，再缩放到目标框内）
 */
public class ScalingUtilities {

	public static enum ScalingLogic {
		/** 保持比例，整张图放进目标框 */
		FIT
	}

	/**
	 * 解码文件，解不出返回null
	 */
	public static Bitmap decodeResource(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The bounds pass above filled outWidth and outHeight, which Bimp.sampleSize reads;
		// inJustDecodeBounds must then be cleared, or the second decode would return no pixels.
		opts.inSampleSize = Bimp.sampleSize(opts, dstWidth, dstHeight);
		opts.inJustDecodeBounds = false;
		return fit(BitmapFactory.decodeFile(path, opts), dstWidth, dstHeight);
	}

	/**
	 * 解码图片字节，解不出返回null
	 */
	public static Bitmap decodeResource(byte[] data, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// data must not be null, since data.length is read.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = Bimp.sampleSize(opts, dstWidth, dstHeight);
		opts.inJustDecodeBounds = false;
		return fit(BitmapFactory.decodeByteArray(data, 0, data.length, opts), dstWidth, dstHeight);
	}

	// 大于目标框时按比例缩小，小图不放大
	private static Bitmap fit(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null || dstWidth <= 0 || dstHeight <= 0) {
			return bitmap;
		}
		// The smaller ratio keeps the aspect ratio, e.g. 2000x1000 into 500x500 gives min(0.25,
		// 0.5) = 0.25, so 500x250.
		float scale = Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// createScaledBitmap may hand back the same object, which must not be recycled.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
