/*
 * Full-screen dialog that shows one image, lets the user drag and pinch-zoom it through a
 * transformation matrix, closes on a tap, and offers to save the image on a long press. The image
 * comes from a passed bitmap or a view's drawing cache, or is loaded by path through ImageLoader,
 * whose listener rescales it and centres it vertically. The touch listener and the long-press
 * runnable share mode and the matrices. The runnable is posted to myHandler on each finger-down
 * and cancelled by a second finger, by movement or by release. Saving runs runnable_collect on a
 * worker thread, which reports back through myHandler messages.
 */
package com.lorvitix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.mywidget.MyImageView;
import com.lorvitix.tool.ImageFileCache;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class BigImageDialog extends Dialog {
	private View view;
	private ProgressDialog mProgressDialogLoading;
	private Context context;
	private LayoutInflater factory;
	private ImageLoader imageLoader;
	/**
	 * Snapshot of matrix taken when a gesture starts. Each move reapplies its offset or scale to a
	 * copy of this snapshot, so changes do not pile up event by event.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int LONGCLICK = 3;
	/**
	 * Current gesture. LONGCLICK makes the later ACTION_UP skip the tap-to-close check.
	 */
	private int mode = NONE;
	private String path;
	private float oldDist;
	private Matrix matrix = new Matrix();
	private float scale;
	private Bitmap bitmap;
	/**
	 * tempWidth and tempHeight track the displayed size after zooms, while imageWidth and
	 * imageHeight keep the starting size, which is used as the minimum.
	 */
	private float tempWidth, tempHeight;
	private float imageWidth, imageHeight;
	private int width;
	private int height;
	/**
	 * Set only when a pinch has actually rescaled the matrix, so pointer-up clamps the size only
	 * after a real zoom.
	 */
	private boolean isFirst = false;
	/**
	 * When true, onCreate loads by path even if a bitmap was given, so it must be set before the
	 * dialog is first shown.
	 */
	private Boolean isHead = false;
	private float lastX, lastY;
	private Runnable mLongPressRunnable;
	private static final int TOUCH_SLOP = 20;
	private int statusBarHeight = 0;

	/**
	 * The context must be an Activity, because the status bar height is read through a cast.
	 */
	public BigImageDialog(Context context, int theme, String path) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.path = path;
		this.context = context;
		statusBarHeight = Tool.getStatusBarHeight((Activity) context);
	}

	public BigImageDialog(Context context, int theme, String path,
			Bitmap bitmap, View view) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		this.bitmap = bitmap;
		this.path = path;
		this.view = view;
		this.context = context;
		statusBarHeight = Tool.getStatusBarHeight((Activity) context);
	}

	public BigImageDialog(Context context, int theme, String path, View view) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Turns on the drawing cache so its bitmap can be shown; dismiss turns the cache off
		// again.
		view.setDrawingCacheEnabled(true);
		this.bitmap = view.getDrawingCache();
		this.path = path;
		this.view = view;
		this.context = context;
		statusBarHeight = Tool.getStatusBarHeight((Activity) context);
	}

	public void setIsHead(Boolean issImage) {
		isHead = issImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.big_image_view, null));
		// The window is sized to the screen dimensions from ConstantValue, and the area behind it
		// is fully dimmed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ConstantValue.screenWidth;
		lp.height = ConstantValue.screenHeight;
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
		// Long press offers to save the image
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// Setting LONGCLICK first means the finger's later ACTION_UP neither cancels nor
				// dismisses.
				mode = LONGCLICK;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setPositiveButton("是的",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Saving needs mounted external storage; otherwise message 15
									// shows a toast.
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										new Thread(runnable_collect).start();
									} else {
										myHandler.sendEmptyMessage(15);
									}

								}
							});
					builder.setNegativeButton("不是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setMessage("保存图片到文件夹，可以吗？");
					builder.create().show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		MyImageView bag_image = (MyImageView) findViewById(R.id.bag_image);
		bag_image.setScaleType(ImageView.ScaleType.MATRIX);
		bag_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				// Masking the action lets the second-finger down and up events be told apart.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					// The save prompt fires after the system long-press timeout unless something
					// cancels it first.
					myHandler.postDelayed(mLongPressRunnable,
							android.view.ViewConfiguration
									.getLongPressTimeout());
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					myHandler.removeCallbacks(mLongPressRunnable);
					oldDist = spacing(event);
					// A pinch starts only when the fingers are more than 10px apart, which keeps
					// oldDist away from near-zero values that would make the scale ratio explode.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// The scale is relative to the pinch start. For example, fingers
							// moving from 100px to 150px apart give 1.5, applied to savedMatrix
							// around the midpoint.
							scale = newDist / oldDist;
							System.out.println("scale : 缩放大小：" + scale);
							matrix.postScale(scale, scale, mid.x, mid.y);
							isFirst = true;
						}
					} else if (mode == DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x,
								event.getY() - start.y);
						// A move beyond 20px on either axis counts as a drag and cancels the
						// pending long press.
						if (Math.abs(event.getX() - start.x) > TOUCH_SLOP
								|| Math.abs(event.getY() - start.y) > TOUCH_SLOP) {
							myHandler.removeCallbacks(mLongPressRunnable);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					int dx, dy;
					// After a pinch, the tracked size is multiplied by the last scale. If either
					// side falls below its starting size, each axis is scaled back separately: a
					// 600px width zoomed by 0.5 becomes 300, so it gets postScale 2 and returns to
					// 600.
					if (isFirst) {
						tempWidth = tempWidth * scale;
						tempHeight = tempHeight * scale;
						if (tempWidth < imageWidth || tempHeight < imageHeight) {
							float scaleWidth = imageWidth / tempWidth;
							float scaleHeight = imageHeight / tempHeight;
							matrix.postScale(scaleWidth, scaleHeight, mid.x,
									mid.y);
							tempWidth = imageWidth;
							tempHeight = imageHeight;
						}
					}
					isFirst = false;
					break;
				case MotionEvent.ACTION_UP:
					// After a long press, the up only resets mode. Otherwise dx and dy are
					// measured from where the finger went down.
					if (mode != LONGCLICK) {
						myHandler.removeCallbacks(mLongPressRunnable);
						dx = (int) (event.getX() - lastX);
						dy = (int) (event.getY() - lastY);
						// Closes when both axes moved under 10px. A move of 10px or more on
						// either axis keeps the dialog open.
						if (Math.abs(dx) < 10 && Math.abs(dy) < 10)
							BigImageDialog.this.dismiss();
					}
					mode = NONE;
					break;
				}
				// The matrix is reapplied on every event, so the last transform stays on screen.
				view.setImageMatrix(matrix);
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
			}

			@SuppressLint("FloatMath")
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return FloatMath.sqrt(x * x + y * y);
			}

			private void midPoint(PointF point, MotionEvent event) {
				// Halves the sum of the two pointer positions to get the pinch centre used for
				// scaling.
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
		if (isHead) {
			imageLoader.displayImage(path, bag_image, listener);
		} else {
			// A usable passed bitmap is shown directly and shifted down to centre it below the
			// status bar. For example, screen 1920, bitmap 1000 and status bar 60 give an offset
			// of 430.
			if (bitmap != null && bitmap.getWidth() > 0) {
				bag_image.setImageBitmap(bitmap);
				imageWidth = tempWidth = bitmap.getWidth();
				imageHeight = tempHeight = bitmap.getHeight();
				matrix.postTranslate(
						0,
						(ConstantValue.screenHeight - bitmap.getHeight() - statusBarHeight) / 2);
				bag_image.setImageMatrix(matrix);
			} else {
				imageLoader.displayImage(path, bag_image, listener);
			}
		}
	}

	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap mbitmap) {

			ImageView vi = (ImageView) arg1;
			if (mbitmap != null && mbitmap.getWidth() > 0
					&& mbitmap.getHeight() > 0) {
				// The loaded image is rescaled by ImageUtil.zoomImg against the screen width and
				// kept as the bitmap to save. It is then centred using
				// ConstantValue.StatusBarHeight.
				Bitmap bitmap = ImageUtil.zoomImg(mbitmap,
						ConstantValue.screenWidth);
				vi.setImageBitmap(bitmap);
				imageWidth = tempWidth = bitmap.getWidth();
				imageHeight = tempHeight = bitmap.getHeight();
				BigImageDialog.this.bitmap = bitmap;
				matrix.postTranslate(
						0,
						(ConstantValue.screenHeight - bitmap.getHeight() - ConstantValue.StatusBarHeight) / 2);
				vi.setImageMatrix(matrix);
			} else {
				// An empty or missing result clears the view, and the bitmap field keeps its
				// previous value.
				vi.setImageBitmap(null);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}
	};

	@Override
	public void dismiss() {
		// Releases the drawing cache enabled by the view-taking constructors.
		if (view != null)
			view.setDrawingCacheEnabled(false);
		super.dismiss();
	}

	/**
	 * Runs on the thread that created the dialog. Message 16 replaces any open progress dialog
	 * with a new one, 14 reports success and closes it, and 15 reports missing storage.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 14:
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 15:
				Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
				break;
			case 16:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing())
						mProgressDialogLoading.dismiss();
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(context,
						R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在保存...");
				mProgressDialogLoading.show();
				// Any key, including back, closes the progress dialog even though it is marked
				// non-cancelable.
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								return false;
							}
						});
				break;
			}
		}

	};

	/**
	 * Runs on a worker thread, so all UI work goes through myHandler. It shows progress first,
	 * then saves the bitmap under path in the named cache folder, asks for a media scan, and
	 * reports success.
	 */
	private Runnable runnable_collect = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(16);
			ImageFileCache mImageFileCache = new ImageFileCache("宝宝在哪儿收藏");
			mImageFileCache.saveBmpToSd(bitmap, path);
			ImageUtil.scanPhotoGet(path, context);
			myHandler.sendEmptyMessage(14);
		}
	};
}
