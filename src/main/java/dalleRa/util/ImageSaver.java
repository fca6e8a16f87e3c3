/*
 * Adds bitmaps to the shared gallery through MediaStore.
 */
package dalleRa.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public final class ImageSaver {

	/**
	 * Adds the bitmap to the device gallery. Returns the new image's URI, or null when it could not
	 * be stored.
	 */
	public static String insertImage(ContentResolver resolver, Bitmap bitmap) {
		// The title is the current time in milliseconds, and the description is left null.
		return MediaStore.Images.Media.insertImage(resolver, bitmap, String.valueOf(System.currentTimeMillis()), null);
	}
}
