/*
 * Custom view that draws whatever bitmap was last set, at its natural size from the top-left
 * corner.
 */
package com.lorvitix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class HeadView extends View {
	private Bitmap sourceBitmap;

	public HeadView(final Context context) {
		super(context);
	}

	public void setImageBitmap(final Bitmap source) {
		sourceBitmap = source;
		// Requests a redraw so the new bitmap appears.
		this.invalidate();
	}

	public void drawimage(final Canvas canvas) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// A null Matrix draws the bitmap unscaled at the origin.
		canvas.drawBitmap(sourceBitmap, null, paint);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Any drawing exception is printed rather than thrown out of onDraw.
		try {
			super.onDraw(canvas);
			canvas.save();
			drawimage(canvas);
			canvas.restore();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
