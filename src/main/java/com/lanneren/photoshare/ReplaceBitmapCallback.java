/*
 * Finishes a load started when a cached position held a different url. If a view still tagged with
 * the url exists, the new bitmap is shown and stored at the url's recorded position, and the
 * bitmap it replaces is recycled. If no view wants it, the new bitmap is recycled and the old one
 * is left in place.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

import dalvik.system.VMRuntime;

final class ReplaceBitmapCallback implements BitmapLoadListener {
	final GridImageLoader owner;
	private final Bitmap oldBitmap;
	
	ReplaceBitmapCallback(GridImageLoader loader, Bitmap bitmap) {
		this.owner = loader;
		this.oldBitmap = bitmap;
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
			System.out.println("external bytes allocated before " +
					"release old bitmap " +
		         VMRuntime.getRuntime().getExternalBytesAllocated() + " bytes");
			
			oldBitmap.recycle();
			System.out.println("external bytes allocated after " +
					"release old bitmap " +
		         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");

		}
		else
		{
			photo.recycle();
		}
	}
	
}
