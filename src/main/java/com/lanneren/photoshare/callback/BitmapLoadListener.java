/*
 * Callback that receives a loaded bitmap together with a caller-supplied tag string.
 */
package com.lanneren.photoshare.callback;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
	
	public void onBitmapLoaded(Bitmap bitmap, String tag);

}
