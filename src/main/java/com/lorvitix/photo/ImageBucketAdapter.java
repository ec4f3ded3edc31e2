/*
 * Lists albums with the jigsaw_item_image_bucket layout, binding the name and count directly and
 * loading the cover through a BitmapCache. The cover view is tagged with its image path before the
 * asynchronous load. The callback sets the bitmap only if the path it receives still matches that
 * tag, so a recycled view never shows another album's cover.
 */
package com.lorvitix.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitix.R;

import java.util.List;

/**
 * 相册列表：封面、相册名、张数
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;
	private BitmapCache cache = new BitmapCache();
	private Bitmap defaultBitmap;

	private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// 复用的视图只显示自己那张封面
			if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
		// Decoded once and reused as the placeholder for every row.
		defaultBitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.defaultpic);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.jigsaw_item_image_bucket, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName);
		count.setText(String.valueOf(bucket.count));
		if (bucket.imageList.size() > 0) {
			// 最新的一张作封面
			ImageItem cover = bucket.imageList.get(bucket.imageList.size() - 1);
			iv.setTag(cover.imagePath);
			cache.displayBmp(iv, cover.thumbnailPath, cover.imagePath, callback, defaultBitmap);
		} else {
			// Clearing the tag makes any late load for this reused view's previous album fail the
			// tag check.
			iv.setTag(null);
			iv.setImageBitmap(defaultBitmap);
		}
		return convertView;
	}
}
