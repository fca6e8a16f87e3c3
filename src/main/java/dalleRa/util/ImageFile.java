/*
 * Reads an image file's dimensions once in the constructor, without decoding pixels, then uses
 * them to pick a sample size so a decode stays within a pixel budget. saveBitmap is static and
 * separate from any instance.
 */
package dalleRa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image file on disk: its size, a decode within a pixel budget, and saving a bitmap as JPEG.
 */
public final class ImageFile {
	private String path;
	private int width;
	private int height;

	public ImageFile(String path) {
		this.path = path;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		width = options.outWidth;
		height = options.outHeight;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Sub-samples by the smallest power of two that keeps the bitmap within maxPixels; for example a
	 * 1000 x 1000 file with 230400 (480 x 480) decodes at 250 x 250.
	 */
	public final Bitmap decodeBitmap(int maxPixels) {
		int sample = 1;
		// Integer division per side. A 0 width or height never enters the loop, so the sample
		// stays 1.
		while ((width / sample) * (height / sample) > maxPixels) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void saveBitmap(Bitmap bitmap, String path, int quality) {
		try {
			// FileOutputStream replaces any existing file at path.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
