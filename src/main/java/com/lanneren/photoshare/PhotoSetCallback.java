/*
 * Receives a finished bitmap load for a tag and shows it in the view under rootView carrying that
 * tag. It then records the tag and bitmap under the row position in userIndexByUrl.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class PhotoSetCallback implements BitmapLoadListener {

	final GridImageLoader owner;
	
	PhotoSetCallback(GridImageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView targetImageView = (ImageView) owner.rootView.findViewWithTag(tag);
		if (targetImageView != null) {
			targetImageView.setImageBitmap(bitmap);
			// The tag must already have a position in userIndexByUrl.
			Integer position = (Integer) owner.userIndexByUrl.get(tag);
			owner.userUrlsByIndex.put(position, tag);
			owner.userBitmapsByIndex.put(position, bitmap);
		} else {
			// No view carries the tag, so the bitmap is freed and not recorded.
			bitmap.recycle();
		}
		
	}

}
