/*
 * Receives a loaded user photo bitmap, shows it in the ImageView given at construction and stores
 * it in ViewSharePhoto.userPhotoBitmap. The url argument is ignored.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class ThumbnailLoadCallback implements BitmapLoadListener {
	final ViewSharePhoto photo;

	private final ImageView imageView;

	ThumbnailLoadCallback(ViewSharePhoto viewSharePhoto, ImageView imageView) {
		photo = viewSharePhoto;
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		imageView.setImageBitmap(bitmap);
		photo.userPhotoBitmap = bitmap;
	}
}
