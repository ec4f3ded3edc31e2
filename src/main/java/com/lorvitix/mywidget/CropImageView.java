/*
 * Shows a bitmap scaled to fit and centred through the image matrix, with an optional crop frame
 * on top whose proportions follow ratio. fit computes the matrix and the on-screen image bounds
 * once the view has a size, resetCrop centres a frame inside those bounds, and onDraw dims
 * everything outside the frame. Touch handling moves or resizes the frame while keeping it inside
 * the image, and getCropRectInBitmap inverts the matrix to turn the frame back into bitmap pixels.
 */
package com.lorvitix.mywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪用的图片视图：图片按比例居中显示，上面是一个固定宽高比的裁剪框。
 * 拖动框内移动裁剪框，拖动四个角缩放它。
 */
public class CropImageView extends ImageView {

	/**
	 * Gesture states: NONE ignores moves, MOVE drags the frame, and RESIZE pulls one corner
	 * against the fixed opposite corner.
	 */
	private static final int NONE = 0, MOVE = 1, RESIZE = 2;

	private Bitmap bitmap;
	private final Matrix baseMatrix = new Matrix();
	/** 图片在视图中的显示范围 */
	private final RectF imageRect = new RectF();
	/**
	 * The frame in view coordinates. It is null when there is no ratio or no laid-out image, and
	 * then nothing is drawn over the image and the frame ignores touches.
	 */
	private RectF cropRect;
	/** 裁剪框的宽高比，0 表示没有裁剪框 */
	private float ratio;
	private final Paint dimPaint = new Paint();
	private final Paint borderPaint = new Paint();
	/**
	 * Corner grab distance of 24 dp; twice this is also the smallest frame width.
	 */
	private final float touchRadius;
	private int touchMode = NONE;
	/**
	 * The last touch point, used for move deltas, and the fixed opposite corner during a resize.
	 */
	private float lastX, lastY, anchorX, anchorY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		float density = context.getResources().getDisplayMetrics().density;
		touchRadius = 24 * density;
		// Semi-transparent black, used to shade the area outside the frame.
		dimPaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
	}

	/** 清掉图片、缩放和裁剪框 */
	public void clear() {
		bitmap = null;
		cropRect = null;
		ratio = 0;
		setImageBitmap(null);
		baseMatrix.reset();
		setImageMatrix(baseMatrix);
	}

	/** 设置图片；resetSupp 为 true 时把图片重新缩放到适合视图 */
	public void setImageBitmapResetBase(Bitmap bm, boolean resetSupp) {
		bitmap = bm;
		setImageBitmap(bm);
		if (resetSupp) {
			// Before the first layout the view has no size and fit returns at once; onLayout fits
			// the image later.
			fit();
		}
	}

	/** 按宽高比在图片中央放一个裁剪框 */
	void setCropRatio(float r) {
		ratio = r;
		resetCrop();
		invalidate();
	}

	/** 裁剪框对应的图片像素范围 */
	Rect getCropRectInBitmap() {
		if (bitmap == null) {
			return null;
		}
		Rect out = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (cropRect != null) {
			Matrix inverse = new Matrix();
			baseMatrix.invert(inverse);
			RectF r = new RectF(cropRect);
			// Example: a scale of 0.5 with a 20 px x offset maps a frame (120,100)-(320,300) to
			// bitmap pixels (200,200)-(600,600).
			inverse.mapRect(r);
			r.round(out);
			// The result is clipped to the bitmap; if the frame lies entirely outside it, the
			// whole bitmap is used instead.
			if (!out.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
				out.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
		}
		return out;
	}

	private void fit() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// Scales to fit and centres the image: a 1000×500 bitmap in a 500×500 view gets scale 0.5,
		// shows as 500×250 and is shifted 125 px down.
		float scale = Math.min(getWidth() / bw, getHeight() / bh);
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
		setImageMatrix(baseMatrix);
		imageRect.set(0, 0, bw, bh);
		baseMatrix.mapRect(imageRect);
		// The frame is rebuilt whenever the image is refitted, so an earlier drag or resize is
		// lost after a relayout.
		resetCrop();
	}

	private void resetCrop() {
		if (ratio <= 0 || imageRect.isEmpty()) {
			cropRect = null;
			return;
		}
		// The frame takes 80% of the image width and shrinks to 80% of the image height if it
		// would be taller. A 500×250 image with ratio 1 first gets 400 wide, which is too tall, so
		// it ends up 200×200.
		float w = imageRect.width() * 0.8f;
		float h = w / ratio;
		if (h > imageRect.height() * 0.8f) {
			h = imageRect.height() * 0.8f;
			w = h * ratio;
		}
		float cx = imageRect.centerX(), cy = imageRect.centerY();
		cropRect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fit();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cropRect == null) {
			return;
		}
		RectF c = cropRect;
		canvas.drawRect(0, 0, getWidth(), c.top, dimPaint);
		canvas.drawRect(0, c.bottom, getWidth(), getHeight(), dimPaint);
		canvas.drawRect(0, c.top, c.left, c.bottom, dimPaint);
		canvas.drawRect(c.right, c.top, getWidth(), c.bottom, dimPaint);
		canvas.drawRect(c, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cropRect == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = NONE;
			// Finds the nearest corner on each axis. A resize starts only if the touch is within
			// touchRadius of that corner on both axes; otherwise a touch inside the frame starts a
			// move.
			float cornerX = Math.abs(x - cropRect.left) < Math.abs(x - cropRect.right) ? cropRect.left : cropRect.right;
			float cornerY = Math.abs(y - cropRect.top) < Math.abs(y - cropRect.bottom) ? cropRect.top : cropRect.bottom;
			if (Math.abs(x - cornerX) < touchRadius && Math.abs(y - cornerY) < touchRadius) {
				// 拖动角时对角固定
				touchMode = RESIZE;
				anchorX = cornerX == cropRect.left ? cropRect.right : cropRect.left;
				anchorY = cornerY == cropRect.top ? cropRect.bottom : cropRect.top;
			} else if (cropRect.contains(x, y)) {
				touchMode = MOVE;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MOVE) {
				// The step is clamped so the frame stays inside the image: with the frame 10 px
				// from the image's left edge, a 30 px leftward drag moves it only 10 px.
				float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
				float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
				cropRect.offset(dx, dy);
			} else if (touchMode == RESIZE) {
				resize(x, y);
			}
			lastX = x;
			lastY = y;
			invalidate();
			break;
		// UP, CANCEL and all other actions end the gesture.
		default:
			touchMode = NONE;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

	private void resize(float x, float y) {
		// The finger's side of the anchor on each axis picks the direction the frame grows, so
		// dragging past the anchor flips the frame.
		int dirX = x < anchorX ? -1 : 1;
		int dirY = y < anchorY ? -1 : 1;
		float maxW = dirX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
		float maxH = dirY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
		// The width follows whichever axis the finger moved further, then is bounded by the image
		// edges and by a minimum of two touch radii. With ratio 1, anchor (100,100) and finger
		// (160,130), width and height are 60 and the frame is (100,100)-(160,160).
		float w = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY) * ratio);
		w = Math.max(2 * touchRadius, Math.min(w, Math.min(maxW, maxH * ratio)));
		float h = w / ratio;
		float ex = anchorX + dirX * w, ey = anchorY + dirY * h;
		cropRect.set(Math.min(anchorX, ex), Math.min(anchorY, ey), Math.max(anchorX, ex), Math.max(anchorY, ey));
	}
}
