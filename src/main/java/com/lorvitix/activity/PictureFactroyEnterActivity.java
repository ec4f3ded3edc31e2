/*
 * Starts a photo pick either from the gallery or from the camera, which writes a timestamped file
 * into ConstantValue.FILE_PIC_SCREENSHOT. On a successful result it resolves a file path, stores
 * its Uri in a static field, opens CropImageActivity with that path and from="camera", and
 * finishes. The camera file name is saved in instance state, because the camera result carries no
 * data and the path must be rebuilt from that name.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;

import java.io.File;
import java.util.Date;

/**
 * 发布随拍入口：拍照或从相册选一张图片，交给 CropImageActivity（from="camera"）裁剪，
 * 裁剪后由它打开 CameraActivity 填写描述并发布。
 */
public class PictureFactroyEnterActivity extends Activity implements View.OnClickListener {
	private static final int FLAG_CHOOSE_IMG = 5; // 相册
	private static final int FLAG_CHOOSE_PHONE = 6; // 拍照
	/** 当前选中的图片，CameraActivity 读取它的路径 */
	public static Uri PictureFactroyEnterActivity_uri;
	/**
	 * Starts empty and is set just before the camera launches. It must survive process recreation
	 * while the camera app is in front.
	 */
	private String localTempImageFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the name so the result handler can still find the photo if this activity was
		// recreated.
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
		}
		setContentView(R.layout.picture_factory_enter);
		findViewById(R.factroy.picture_but).setOnClickListener(this);
		findViewById(R.factroy.camera_but).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.factroy.picture_but:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case R.factroy.camera_but:
			// The camera writes to external storage, so without mounted storage it is never
			// launched.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
				return;
			}
			File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// For example, a capture at epoch millis 1700000000000 writes 1700000000000.png.
			localTempImageFileName = new Date().getTime() + ".png";
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath, localTempImageFileName)));
			try {
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled or failed pick does nothing, and the screen stays open.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == FLAG_CHOOSE_PHONE) {
			// 相机把图片写进 EXTRA_OUTPUT 指定的文件，不带回数据
			path = new File(ConstantValue.FILE_PIC_SCREENSHOT, localTempImageFileName).getPath();
		} else if (requestCode == FLAG_CHOOSE_IMG && data != null && data.getData() != null) {
			path = getPath(this, data.getData());
		}
		// Covers gallery results that carry no Uri and Uris that getPath cannot resolve.
		if (path == null) {
			Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
			return;
		}
		// Static, so CameraActivity can read it after this activity has finished.
		PictureFactroyEnterActivity_uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("from", "camera");
		startActivity(intent);
		finish();
	}

	/**
	 * 把相册返回的 Uri 换成文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列，
	 * 4.4 以上的图库文档（"image:编号"）按编号查媒体库。查不到返回 null。
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already holds the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] selectionArgs = null;
		// For a document Uri from the media documents provider, the id such as "image:42" is
		// split, and the media store is queried with _ID = 42.
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			// Taking the last element also works when the id has no prefix.
			selectionArgs = new String[] { split[split.length - 1] };
		}
		Cursor cursor = null;
		try {
			// Other content Uris are queried directly, with no selection.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the column is missing. The catch below turns
				// that into a null result.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an early return.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
