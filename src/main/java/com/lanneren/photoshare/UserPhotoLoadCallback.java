/*
 * Receives a loaded user photo and shows it only if the view's tag still equals its url; otherwise
 * the bitmap is recycled. A shown bitmap replaces the loader's userBitmap and the old one is
 * recycled, leaving currentBitmap untouched.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanneren.photoshare.callback.BitmapLoadListener;

final class UserPhotoLoadCallback implements BitmapLoadListener
{
	final ImageLoader loader;
	private final ImageView view;

	UserPhotoLoadCallback(ImageLoader loader, ImageView view)
	{
		this.loader = loader;
		this.view = view;
	}

	@Override
	public final void onBitmapLoaded(Bitmap loadedBitmap, String url)
	{
		if (((String) this.view.getTag()).equals(url))
		{
			this.view.setImageBitmap(loadedBitmap);
			
			Bitmap oldBitmap = this.loader.userBitmap;
			this.loader.userBitmap = loadedBitmap;
			
			if (oldBitmap != null)
			{
				oldBitmap.recycle();
			}
		}
		else
		{
			loadedBitmap.recycle();
		}
	}
}
