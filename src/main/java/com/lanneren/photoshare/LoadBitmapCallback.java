/*
 * Finishes a feed photo load that had no cached entry. If a view under the loader's root still
 * carries the url tag, it shows the bitmap and caches it at the position recorded for that url;
 * otherwise the bitmap is recycled because nothing displays it.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class LoadBitmapCallback implements BitmapLoadListener {
	final GridImageLoader owner;
	
	LoadBitmapCallback(GridImageLoader loader) {
		this.owner = loader;
	}

	@Override
	public void onBitmapLoaded(Bitmap photo, String url)
	{
		ImageView imageView = (ImageView) owner.rootView
				.findViewWithTag(url);
		if (imageView != null)
		{
			imageView.setImageBitmap(photo);

			Integer index = (Integer) owner.feedIndexByUrl
					.get(url);

			owner.feedUrlsByIndex.put(index,
					url);
			owner.feedBitmapsByIndex.put(
					index, photo);

		}
		else
		{
			photo.recycle();
		}
	}
}
