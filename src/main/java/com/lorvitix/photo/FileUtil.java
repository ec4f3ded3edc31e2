/*
 * Single helper that shifts an image view's brightness through a colour matrix.
 */
package com.lorvitix.photo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * 图片选择用到的小工具
 */
public class FileUtil {

	/**
	 * 调整图片亮度：brightness 为负变暗，0 恢复原样
	 */
	public static void changeLight(ImageView imageView, int brightness) {
		if (brightness == 0) {
			imageView.clearColorFilter();
			return;
		}
		// Adds brightness to red, green and blue on the 0–255 scale and leaves alpha unchanged:
		// -50 darkens each channel by 50.
		ColorMatrix matrix = new ColorMatrix(new float[] {
				1, 0, 0, 0, brightness,
				0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness,
				0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
}
