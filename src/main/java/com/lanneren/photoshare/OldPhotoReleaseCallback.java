/*
 * Does what PhotoSetCallback does and also recycles a bitmap given at construction once the new
 * one is on screen. It prints external allocation before and after that recycle.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

import dalvik.system.VMRuntime;

final class OldPhotoReleaseCallback implements BitmapLoadListener {

	/**
	 * Bitmap to free once its replacement is shown; it is not freed if the target view is gone.
	 */
	private final Bitmap bitmap;
	final GridImageLoader owner;
	
	OldPhotoReleaseCallback(GridImageLoader owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView targetImageView = (ImageView) owner.rootView.findViewWithTag(tag);
		if (targetImageView != null) {
			targetImageView.setImageBitmap(bitmap);
			// The tag must have a position in userIndexByUrl. The new bitmap replaces the old one
			// at that position.
			Integer position = (Integer) owner.userIndexByUrl.get(tag);
			owner.userUrlsByIndex.put(position, tag);
			owner.userBitmapsByIndex.put(position, bitmap);
			System.out.println("external bytes allocated before release old user photo bitmap "+ VMRuntime.getRuntime().getExternalBytesAllocated() + " bytes");
			// Recycled only after the view holds the new bitmap, so the view never draws a
			// recycled one.
			this.bitmap.recycle();
			System.out.println("external bytes allocated after release old user photo bitmap "+ VMRuntime.getRuntime().getExternalBytesAllocated() + " bytes");
		} else {
			// With no view for the tag, the new bitmap is freed and the old one is kept.
			bitmap.recycle();
		}
	}

}
