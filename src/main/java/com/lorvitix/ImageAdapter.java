/*
 * Gallery adapter that serves ImageViews prebuilt from a list of bitmaps. The constructor only
 * sizes the view array, and createReflectedImages must run before getView or the array holds
 * nulls. Each bitmap is scaled uniformly to the screen width.
 */
package com.lorvitix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorvitix.constant.ConstantValue;

import java.util.ArrayList;

/**
 * 图片管理
 * */
public class ImageAdapter extends BaseAdapter {
	private ArrayList<Bitmap> bitmaps;
	private int[] mImageIds;
	private Context mContext;
	private ImageView[] mImages;
	int mGalleryItemBackground;

	/**
	 * 传入要显示的图片
	 * */
	public ImageAdapter(final Context c, final ArrayList<Bitmap> imageIds) {
		mContext = c;
		bitmaps = imageIds;
		System.out.println("Bitmap size : " + bitmaps.size());
		// One slot per bitmap, so the array length matches getCount.
		mImages = new ImageView[bitmaps.size()];
	}

	/**
	 * 将图片按屏幕宽度缩放并生成对应的 ImageView
	 * */
	public void createReflectedImages() {
		int index = 0;
		for (final Bitmap image : bitmaps) {
			final int width = image.getWidth();
			final int height = image.getHeight();
			System.out.println("width  : " + width);
			System.out.println("height  : " + height);
			final Matrix matrix = new Matrix();
			// Scale so the image width matches the screen width
			matrix.preScale((float) ConstantValue.screenWidth / width,
					(float) ConstantValue.screenWidth / width);
			System.out.println("llllfff"
					+ ((float) ConstantValue.screenWidth / width)
					+ " "
					+ ((float) ConstantValue.screenWidth / width)
					* ((float) height / width));
			// Create new Bitmap through the resulting image matrix mapping
			final Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 0,
					image.getWidth(), image.getHeight(), matrix, false);
			final ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(reflectionImage);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ConstantValue.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The index follows list order, so positions match those of bitmaps.
			mImages[index++] = imageView;
		}
	}

	public int getCount() {
		return bitmaps.size();
	}

	public Object getItem(final int position) {
		// Returns the position rather than the bitmap.
		return position;
	}

	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Returns the prebuilt view and ignores convertView.
		return mImages[position];
	}

	public float getScale(final boolean focused, final int offset) {
		// Halves for each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2 gives
		// 0.25; focused is not used, and the result is always positive, so max leaves it
		// unchanged.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
