/*
 * Scans the device's external image store into albums. One query maps image ids to thumbnail
 * files; a second walks every image oldest first, groups it by album id and attaches its thumbnail
 * path when one exists. The result is cached in a process-wide singleton until a refreshing call
 * rebuilds it. init must be called first, because the scan uses the resolver that init stores.
 */
package com.lorvitix.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过 MediaStore 读取本机图片，按相册分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Later calls keep the first resolver.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 得到相册列表；refresh 为 false 时沿用上次的结果
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Callers share the returned list, so a refresh replaces it for later callers but not for
		// anyone still holding the old list.
		if (refresh || bucketList == null) {
			bucketList = buildBuckets();
		}
		return bucketList;
	}

	private List<ImageBucket> buildBuckets() {
		// 图片id -> 缩略图路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		// LinkedHashMap keeps the albums in the order their first image appears.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(3);
				// Rows without a file path are skipped and not counted.
				if (path == null) {
					continue;
				}
				ImageBucket bucket = buckets.get(cur.getString(1));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					buckets.put(cur.getString(1), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = path;
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
