/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds. It does this by painting an
 * oval with a shader built from the bitmap, rather than drawing the bitmap directly. The intrinsic
 * size is the bitmap's own size, and toBitmap renders the drawable at that size into a fresh ARGB
 * bitmap.
 */
package polis.app.callrecorder.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	private final int bitmapHeight;
	private final int bitmapWidth;
	private final RectF bounds;
	private final Paint paint;

	public CircleBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		// The shader has no local matrix, so the bitmap is not scaled to the bounds; CLAMP repeats
		// edge pixels wherever the oval reaches past the bitmap.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();
	}

	public Bitmap toBitmap() {
		int intrinsicWidth = getIntrinsicWidth();
		// A bitmap with zero width or height still yields a 1-pixel dimension, because
		// createBitmap rejects non-positive sizes.
		if (intrinsicWidth <= 0) {
			intrinsicWidth = 1;
		}
		int intrinsicHeight = getIntrinsicHeight();
		if (intrinsicHeight <= 0) {
			intrinsicHeight = 1;
		}
		Bitmap drawableBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawableBitmap);
		setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		draw(canvas);
		return drawableBitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmapHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmapWidth;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// draw reads this copy, so the oval follows every bounds change.
		this.bounds.set(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}
}
