/*
 * Loads photos into ImageViews from the shared cache, showing a placeholder and queuing a request
 * on a miss. Friend photos and user photos are tracked separately in currentBitmap and userBitmap.
 * Each time one is shown, from cache or from a callback, the bitmap held before is recycled.
 * recycleBitmaps frees both.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dalvik.system.VMRuntime;

/**
 * Image loader to handle loading pattern.
 */
public final class ImageLoader
{
	public Bitmap currentBitmap;
	public Bitmap userBitmap;
	private SharedImageLoader cache;

	public ImageLoader()
	{
		this.cache = SharedImageLoader.instance;
	}

	public final void recycleBitmaps()
	{
		if (currentBitmap != null)
		{
			currentBitmap.recycle();
			currentBitmap = null;
		}
		
		if (userBitmap != null)
		{
			userBitmap.recycle();
			userBitmap = null;
		}
		
		System.out.println("external bytes allocated after release bitmap " + VMRuntime.getRuntime().getExternalBytesAllocated() + " bytes");
	}
	
	public final void loadPhoto(String url, String format, ImageView view)
	{
		// The tag is set before loading so the callback can check the view still wants this url.
		view.setTag(url);
		
		ImageLoadRequest request = new ImageLoadRequest();
		request.setName(format);
		request.setUrl(url);
		request.setListener(new FriendPhotoLoadCallback(this, view));
		request.markLoaded();
		
		Bitmap cachedBitmap = this.cache.loadCached(url, format);
		// On a miss for the requested format, the "photo" version of the same url is tried. For
		// example, a miss for "otherUserPhoto" retries with "photo".
		if (cachedBitmap == null && !format.equals("photo"))
		{
			cachedBitmap = this.cache.loadCached(url, "photo");
		}
		
		if (cachedBitmap == null)
		{
			// The placeholder stays until the queued request's callback replaces it.
			view.setImageResource(R.drawable.defaultphoto);
			this.cache.enqueue(request);
		}
		else
		{
			view.setImageBitmap(cachedBitmap);

			Bitmap oldBitmap = this.currentBitmap;
			this.currentBitmap = cachedBitmap;

			if (oldBitmap != null)
			{
				oldBitmap.recycle();
			}
		}
	}

	public final void loadUserPhoto(String url, String format, ImageView view)
	{
		// Urls containing "default" skip loading and show only the frame image.
		if (!url.contains("default"))
		{
			view.setTag(url);
			
			ImageLoadRequest request = new ImageLoadRequest();
			request.setName(format);
			request.setUrl(url);
			request.setListener(new UserPhotoLoadCallback(this, view));
			request.markLoaded();
			
			Bitmap cachedBitmap = this.cache.loadCached(url, format);
			// This is the same fallback as loadPhoto, but to the "userPhoto" format.
			if (cachedBitmap == null && !format.equals("userPhoto"))
			{
				cachedBitmap = this.cache.loadCached(url, "userPhoto");
			}
			
			if (cachedBitmap == null)
			{
				view.setImageResource(R.drawable.photo_frame);
				this.cache.enqueue(request);
			}
			else
			{
				view.setImageBitmap(cachedBitmap);

				Bitmap oldBitmap = this.userBitmap;
				this.userBitmap = cachedBitmap;
				
				if (oldBitmap != null)
				{
					oldBitmap.recycle();
				}
			}
		}
		else
		{
			view.setImageResource(R.drawable.photo_frame);
		}
	}
}
