/*
 * Encodes a bitmap as JPEG at quality 90 into a byte array, and can recycle the bitmap afterwards.
 */
package com.lorvitix.tool;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的缩略图数据
 * */
public class WeiXinUtil {
	/** 把图片压成 JPEG 字节（微信缩略图须小于 32K），needRecycle 时回收原图 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Recycling runs only after compress has written the encoded data into the stream, so the
		// returned bytes do not depend on the bitmap.
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
