/*
 * Saves bitmaps as quality-100 JPEG files in a folder on external storage, naming each file from
 * its URL. A static map shared by all instances records URL to saved path, so
 * ImageUtil.scanPhotoGet can find the local file later; access is synchronized.
 */
package com.lorvitix.tool;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 把图片收藏到 SD 卡上的文件夹（文件名取自图片地址）
 * */
public class ImageFileCache {
	/** 图片地址 → 保存后的文件，供 ImageUtil.scanPhotoGet 通知媒体库 */
	private static final Map<String, String> saved = new HashMap<String, String>();
	private final File dir;

	public ImageFileCache(String dirName) {
		dir = new File(Environment.getExternalStorageDirectory(), dirName);
	}

	public void saveBmpToSd(Bitmap bm, String url) {
		if (bm == null || url == null) {
			return;
		}
		// The result is ignored; if the folder is missing, FileOutputStream throws and the catch
		// below logs it.
		dir.mkdirs();
		File file = new File(dir, fileName(url));
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			synchronized (saved) {
				// Recorded only after the write and close succeed.
				saved.put(url, file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** url 保存成的文件路径，没有保存过时为 null */
	static String savedPath(String url) {
		synchronized (saved) {
			return saved.get(url);
		}
	}

	/** 地址最后一段（去掉参数），不以 .jpg 结尾时补上 */
	private static String fileName(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			// A URL ending in "/" leaves an empty name, so the hash of the URL in hex is used
			// instead.
			name = Integer.toHexString(url.hashCode());
		}
		return name.toLowerCase().endsWith(".jpg") ? name : name + ".jpg";
	}
}
