/*
 * Callback through which ThumbnailLoader hands back a decoded thumbnail, at most once per request.
 */
package com.lanneren.android.camera;

import android.graphics.Bitmap;

/**
 * Gets the thumbnail of one requested item, on the loader's thread. The bitmap is null when the
 * image could not be decoded.
 */
public interface ThumbnailListener {
	void onBitmapLoaded(Bitmap bitmap);
}
