/*
 * Drives a CropImageView. crop stores the bitmap and the mode, turns the mode into a
 * width-to-height ratio and has the view place a centred frame; the show methods re-crop the
 * stored bitmap at a fixed ratio. startRotate replaces the bitmap on a worker thread and re-crops
 * on the handler's thread, signalling progress through the handler. cropAndSave and saveToLocal
 * extract the framed region and write it out.
 */
package com.lorvitix.mywidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;

import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.constant.ConstantValue;

/**
 * 裁剪控制：在 CropImageView 上放裁剪框、切换宽高比、旋转、取出裁剪结果并保存。
 * 模式：1 为 3:4，2 为 4:3，3 为 1:1（与 ConstantValue 的 THREE_TO_FOUR、FOUR_TO_THREE、FOUR_TO_FOUR 相同），
 * 4 为头像用的 1:1，0 按图片本身的比例选 1 到 3 中的一个。
 */
public class CropImage {

	private CropImageView view;
	private Handler handler;
	private Bitmap bitmap;
	private int mode;

	/**
	 * Leaves the view and handler unset, so saveToLocal is the only method usable on such an
	 * instance.
	 */
	public CropImage(Context context) {
	}

	public CropImage(Context context, CropImageView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	public void crop(Bitmap bm, int mode) {
		bitmap = bm;
		if (mode == 0) {
			// The integer arithmetic needs exact proportions: 800×600 gives 800*3/4 = 600 and
			// picks 4:3, 600×800 gives 600*4/3 = 800 and picks 3:4, and anything else gets a
			// square frame.
			if (bm.getHeight() == bm.getWidth() * 3 / 4) {
				mode = ConstantValue.FOUR_TO_THREE;
			} else if (bm.getHeight() == bm.getWidth() * 4 / 3) {
				mode = ConstantValue.THREE_TO_FOUR;
			} else {
				mode = ConstantValue.FOUR_TO_FOUR;
			}
		}
		this.mode = mode;
		// Mode 4 is kept out of the shared flag, so the flag holds the last of modes 1 to 3 even
		// after an avatar crop.
		if (mode != 4) {
			ConstantValue.flag = mode;
		}
		// The ratio is width over height: 3:4 gives 0.75, 4:3 gives about 1.33, and mode 3, mode 4
		// or any other value gives 1.
		float ratio = mode == ConstantValue.THREE_TO_FOUR ? 3f / 4 : mode == ConstantValue.FOUR_TO_THREE ? 4f / 3 : 1f;
		view.setCropRatio(ratio);
	}

	public void showThreeToFour() {
		crop(bitmap, ConstantValue.THREE_TO_FOUR);
	}

	public void showFourToFour() {
		crop(bitmap, ConstantValue.FOUR_TO_FOUR);
	}

	public void showFourToThree() {
		crop(bitmap, ConstantValue.FOUR_TO_THREE);
	}

	/** 在后台把图片旋转 degrees 度，完成后重新放上同样比例的裁剪框；mode 为 0 时沿用当前比例 */
	public void startRotate(final float degrees, final int mode) {
		if (bitmap == null) {
			return;
		}
		handler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
		// Captured on the calling thread, so the worker rotates the bitmap that was current when
		// the rotation began.
		final Bitmap source = bitmap;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmapResetBase(rotated, true);
						// The stored mode is never 0 here, because crop resolves 0 to a concrete
						// ratio before storing it.
						crop(rotated, mode == 0 ? CropImage.this.mode : mode);
						handler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
					}
				});
			}
		}).start();
	}

	/** 返回裁剪框内的图片 */
	public Bitmap cropAndSave() {
		Rect r = view.getCropRectInBitmap();
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	/** 把图片存为 SD 卡上 lorvitix/dir/name.jpg，返回文件路径，失败返回 null */
	public String saveToLocal(Bitmap bm, String dir, String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), "lorvitix/" + dir);
		folder.mkdirs();
		File file = new File(folder, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Written as JPEG at quality 90; an existing file with the same name is overwritten.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
