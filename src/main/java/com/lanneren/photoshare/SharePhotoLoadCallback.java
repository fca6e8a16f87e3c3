/*
 * Receives a loaded share bitmap, shows it in ViewSharePhoto's detailPhoto view and keeps it in
 * photoBitmap. The url argument is ignored.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class SharePhotoLoadCallback implements BitmapLoadListener {
	final ViewSharePhoto photo;

	SharePhotoLoadCallback(ViewSharePhoto viewSharePhoto) {
		photo = viewSharePhoto;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		photo.detailPhoto.setImageBitmap(bitmap);
		photo.photoBitmap = bitmap;
	}
}
