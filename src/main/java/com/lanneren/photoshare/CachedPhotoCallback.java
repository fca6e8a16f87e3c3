/*
 * Receives a finished bitmap load for a tag and shows it in the view under the owner's rootView
 * that carries that tag, caching it in userBitmapByUrl.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class CachedPhotoCallback implements BitmapLoadListener {

	final GridImageLoader owner;
	
	CachedPhotoCallback(GridImageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView targetImageView = (ImageView) owner.rootView.findViewWithTag(tag);
		if (targetImageView != null) {
			targetImageView.setImageBitmap(bitmap);
			owner.userBitmapByUrl.put(tag, bitmap);
		} else {
			// No view carries the tag any more, so the bitmap is recycled and not cached.
			bitmap.recycle();
		}
		
	}

}
