/*
 * Bitmap sizing helpers: fitting a bitmap's aspect ratio into a box, and drawing a Drawable onto a
 * new bitmap.
 */
package dalleRa.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BitmapUtil {

	/**
	 * The largest rectangle of the bitmap's aspect ratio inside width x height, centred in it when
	 * center is set, otherwise at the top left.
	 */
	public static Rect getFitRect(Bitmap bitmap, int width, int height, boolean center) {
		// The smaller ratio keeps both sides inside the box. For example, a 400x200 bitmap in a
		// 300x300 box gets scale min(0.75, 1.5) = 0.75, giving 300x150, and with center set, top =
		// (300-150)/2 = 75, so the result is Rect(0, 75, 300, 225).
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		int left = center ? (width - w) / 2 : 0;
		int top = center ? (height - h) / 2 : 0;
		return new Rect(left, top, left + w, top + h);
	}

	/**
	 * A drawable without an intrinsic size (a shape) is drawn as one pixel.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and max
		// turns that into 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
