/*
 * Loads photos into grid ImageViews and keeps the decoded bitmaps so they can be recycled once
 * they move off screen. Feed photos and user photos each have a sorted position-to-bitmap map, a
 * position-to-url map and a url-to-position map. The load methods fill these maps at once when a
 * bitmap is already available. Otherwise they show a placeholder and enqueue a request on the
 * shared loader, and its callback fills the maps later. Each ImageView is tagged with its url so a
 * callback can find the view that still wants that image. The release methods recycle bitmaps
 * outside a window around the current position, or all of them, so callers run them as the grid
 * moves and when it is torn down.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lanneren.util.Logger;

import dalvik.system.VMRuntime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 功能描述:图片异步加载，图片缓存，图片释放等功能。
 * 
 */
public final class GridImageLoader
{
	private SharedImageLoader loader;
	
	/**
	 * Keyed by list position; being sorted, firstKey and lastKey bound the release loops. Each
	 * entry is paired with the entry at the same key in feedUrlsByIndex.
	 */
	SortedMap feedBitmapsByIndex;
	
	/**
	 * The url last stored for each position; the load methods compare it with the requested url to
	 * tell a hit from a cell that now shows another photo.
	 */
	Map feedUrlsByIndex;
	
	/**
	 * The position each url was last requested at, written before loading, because callbacks
	 * receive only the url and need it to find the cache slot.
	 */
	Map feedIndexByUrl;
	
	SortedMap userBitmapsByIndex;
	
	Map userUrlsByIndex;
	
	Map userIndexByUrl;
	
	/**
	 * Half-width of the window kept by releaseUserPhotosAround: 2 keeps five positions, index-2
	 * through index+2.
	 */
	private int preloadRange;
	
	/**
	 * Url-keyed cache used only by loadCachedPhoto and emptied by releaseCachedBitmaps; the index
	 * maps and their release methods never touch it.
	 */
	Map userBitmapByUrl;
	
	/**
	 * Callbacks search this view's subtree for the ImageView tagged with a finished url.
	 */
	View rootView;
	
	public GridImageLoader(View view)
	{
		feedBitmapsByIndex = new TreeMap();
		feedUrlsByIndex = new HashMap();
		feedIndexByUrl = new HashMap();
		userBitmapsByIndex = new TreeMap();
		userUrlsByIndex = new HashMap();
		userIndexByUrl = new HashMap();
		preloadRange = 2;
		userBitmapByUrl = new HashMap();
		rootView = view;
		loader = SharedImageLoader.instance;
	}
	
	// 释放按索引缓存的所有用户图片
	private void releaseUserPhotos()
	{
		// Probes every integer from the smallest to the largest cached key, and gaps return null
		// and are skipped. With an empty map both bounds stay 0, so only key 0 is probed and
		// nothing is found.
		int i = 0;
		int maxIndex = 0;

		if (userBitmapsByIndex.size() != 0)
		{
			i = (Integer) userBitmapsByIndex.firstKey();
			maxIndex =(Integer) userBitmapsByIndex.lastKey();
		}

		for (; i <=maxIndex; i++)
		{
			Bitmap remove = (Bitmap) userBitmapsByIndex
					.get(i);
			System.out.println("realse user photo index is " + i);
			if (remove != null)
			{
				// Map entries are dropped before recycle, so the maps never keep a recycled
				// bitmap.
				userBitmapsByIndex.remove(i);
				userUrlsByIndex.remove(i);
				remove.recycle();
			}

		}
		System.out.println("external bytes allocated after " +
				"release user photo bitmap " +
	         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");

	}

	// 按索引取缓存的图片，url不一致时返回null
	public Bitmap getFeedBitmap(String url, int index)
	{
		// An index whose photo has not loaded yet has no url entry and gives null.
		if (url.equals(feedUrlsByIndex.get(index)))
			return ((Bitmap) feedBitmapsByIndex
					.get(index));
		else
			return null;
	}

	// 释放所有缓存的图片

	public void releaseAll()
	{
		// Same first-to-last key walk as releaseUserPhotos, applied to the feed maps.
		int i = 0;
		int maxIndex = 0;

		if (feedBitmapsByIndex.size() != 0)
		{
			i = (Integer) feedBitmapsByIndex
					.firstKey();
			maxIndex =(Integer) feedBitmapsByIndex.lastKey();
		}

		for (; i <= maxIndex; i++)
		{
			Bitmap remove = (Bitmap) feedBitmapsByIndex
					.get(i);
			if (remove != null)
			{
				feedBitmapsByIndex.remove(i);
				feedUrlsByIndex.remove(i);
				remove.recycle();
			}

		}

		System.out.println("external bytes allocated after " +
				"release bitmap " +
	         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
		// Also empties the user index cache; userBitmapByUrl is left for releaseCachedBitmaps.
		releaseUserPhotos();
	}

	public void releaseFeedAround(int currentIndex)
	{
		// The window here is fixed at two on each side. Example: currentIndex 10 keeps 8..12; with
		// cached keys 3..15 it recycles 3..7 and 13..15.
		int rangeStart = currentIndex - 2;
		int rangeEnd = currentIndex + 2;
		int startIndex =0;
		int  endIndex =0;
		Logger.info("current feeds index is "
				+ currentIndex);
		if (feedBitmapsByIndex.size() != 0)
		{
			startIndex = (Integer)feedBitmapsByIndex.firstKey();
			endIndex = (Integer)feedBitmapsByIndex.lastKey();
		}

			for (int i = startIndex; i < rangeStart; i++)
			{
				Bitmap remove = (Bitmap) feedBitmapsByIndex
						.get(i);
				if (remove != null)
				{
					feedBitmapsByIndex.remove(i);
					feedUrlsByIndex.remove(i);
					remove.recycle();
				}
			}

			for (int j = rangeEnd + 1; j <= endIndex; j++)
			{
				Bitmap remove = (Bitmap) feedBitmapsByIndex
						.get(j);
				if (remove != null)
				{
					feedBitmapsByIndex.remove(j);
					feedUrlsByIndex.remove(j);
					remove.recycle();
				}
			}
			Logger.info("photo cache size  is "
					+ feedBitmapsByIndex.size());

			System.out.println("external bytes allocated after " +
					"release bitmap " +
		         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
	}

	// 放朋友的照片的方法，带释放的处理

	public void loadFeedPhoto(String url, String pageKey, int index,
			ImageView photo)
	{
		// The tag is set first, so a load that finishes later finds this view only while it still
		// shows this url; reusing the row for another url retags it.
		photo.setTag(url);
		// Recorded before any load so the callbacks can map the url back to this position.
		feedIndexByUrl.put(url, index);
		Object objIndex = feedUrlsByIndex.get(index);
		if (objIndex != null)
		{
			String cacheUrl = (String) objIndex;
			if (cacheUrl.equals(url))
			{
				photo.setImageBitmap((Bitmap) feedBitmapsByIndex
						.get(index));
			}
			else
			{
				// The cell was reused for a different url. The old bitmap stays cached until its
				// replacement is ready.
				Bitmap bitmap = (Bitmap) feedBitmapsByIndex
						.get(index);
				ImageLoadRequest loadTask = new ImageLoadRequest();
				loadTask.setName(pageKey);
				loadTask.setUrl(url);
				// When a queued load lands, this callback stores the new bitmap and recycles the
				// old one.
				loadTask.setListener(new ReplaceBitmapCallback(this, bitmap));
				loadTask.markLoaded();
				Bitmap feedPhoto = loader.load(loadTask);
				// A miss under this page's key falls back to the cache kept under "photo".
				if (feedPhoto == null && !pageKey.equals("photo"))
				{

					feedPhoto = loader.loadCached(url, "photo");
				}
				if (feedPhoto == null)
				{
					// Default image while the request is queued.
					photo.setImageResource(R.drawable.defaultphoto);
					loader.enqueue(loadTask);
				}
				else
				{
					photo.setImageBitmap(feedPhoto);
					// The new bitmap replaces the old one in both maps before the old one is
					// recycled, since no view shows it any more.
					feedUrlsByIndex.put(index, url);
					feedBitmapsByIndex.put(index, feedPhoto);
					System.out.println("external bytes allocated before " +
							"release old bitmap " +
				         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
					//增加老的图片数据失效机制.
					bitmap.recycle();
					System.out.println("external bytes allocated after " +
							"release old bitmap " +
				         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
				}
			}
		}
		else
		{
			// Nothing cached at this position, so there is no old bitmap to release;
			// LoadBitmapCallback fills the maps later.
			ImageLoadRequest loadTask = new ImageLoadRequest();
			loadTask.setName(pageKey);
			loadTask.setUrl(url);
			loadTask.setListener(new LoadBitmapCallback(this));
			loadTask.markLoaded();
			Bitmap bitmap = loader.load(loadTask);
			if (bitmap == null && !pageKey.equals("photo"))
			{
				bitmap = loader.loadCached(url, "photo");
			}

			if (bitmap == null)
			{
				photo.setImageResource(R.drawable.defaultphoto);
				loader.enqueue(loadTask);
			}
			else
			{
				photo.setImageBitmap(bitmap);
				feedUrlsByIndex.put(index, url);
				feedBitmapsByIndex.put(index, bitmap);
			}
		}

	}

	// 放入自己的照片的方法
	
	public void loadCachedPhoto(String url, String pagekey, ImageView photo)
	{
		// Urls containing "default.jpg" are never loaded; the view just gets the frame image.
		if (!url.contains("default.jpg"))
		{
			photo.setTag(url);
			// Try to find the bitmap from local cache(bitmap cache).
			Bitmap bitmap = (Bitmap) userBitmapByUrl.get(url);
			if (bitmap != null)
			{
				photo.setImageBitmap(bitmap);
			}
			else
			{
				ImageLoadRequest loadTask = new ImageLoadRequest();
				loadTask.setName(pagekey);
				loadTask.setUrl(url);
				loadTask.setListener(new CachedPhotoCallback(this));
				loadTask.markLoaded();
				// Looks under the page key first, then under "userPhoto".
				bitmap = loader.loadCached(url, pagekey);
				if (bitmap == null && !pagekey.equals("userPhoto"))
				{
					bitmap = loader.loadCached(url, "userPhoto");
				}
				if (bitmap == null)
				{
					photo.setImageResource(R.drawable.photo_frame);
					loader.enqueue(loadTask);
				}
				else
				{
					// Stored by url only; the index maps and their position-based release methods
					// are not involved.
					userBitmapByUrl.put(url, bitmap);
					photo.setImageBitmap(bitmap);
				}
			}
		}
		else
		{
			photo.setImageResource(R.drawable.photo_frame);
		}
	}

	public void releaseCachedBitmaps()
	{
		System.out.println("external bytes allocated before "+
				"release bitmap cache " +
	         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
		int count=0;
		Iterator entries = userBitmapByUrl.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			Bitmap bitmap = (Bitmap) entry.getValue();
			// Null or already recycled entries stay in the map and are not counted.
			if (bitmap != null && !bitmap.isRecycled())
			{
				// Removing through the iterator keeps the entry-set iteration valid while the map
				// shrinks.
				entries.remove();
				bitmap.recycle();
				count++;
			}
		}
		System.out.println("release count  " + count +" user photo ,external bytes allocated "+
		         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
	}

	public void releaseUserPhotosAround(int index)
	{
		// Example: index 6 with preloadRange 2 keeps 4..8 and recycles cached keys below 4 and
		// above 8.
		int rangeStart = index - preloadRange;
		int rangeEnd = index + preloadRange;
		Logger.info("current user photo index is "
				+ index);
		int startIndex=0;
		int  endIndex=0;
		if (userBitmapsByIndex.size() != 0)
		{
			startIndex = (Integer)userBitmapsByIndex.firstKey();
			endIndex = (Integer)userBitmapsByIndex.lastKey();
		}
		Logger.info("current cache min index is " + startIndex);
		Logger.info("current cache max index is " + endIndex);

		for (int i = startIndex; i < rangeStart; i++)
		{
			Bitmap remove = (Bitmap) userBitmapsByIndex
					.get(i);
			if (remove != null)
			{
				userBitmapsByIndex.remove(i);
				userUrlsByIndex.remove(i);
				System.out.println("realse user photo index is " + i);
				remove.recycle();
			}
		}

		for (int j = rangeEnd + 1; j <= endIndex; j++)
		{
			Bitmap remove = (Bitmap) userBitmapsByIndex
					.get(j);
			if (remove != null)
			{
				userBitmapsByIndex.remove(j);
				userUrlsByIndex.remove(j);
				remove.recycle();
			}
		}

		Logger.info("user photo cache size  is "
				+ userBitmapsByIndex.size());
		System.out.println("external bytes allocated " +
				"after release bitmap " +
	         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");

	}

	public void loadFeedPhotoIfChanged(String url, String pageKey, int index,
			ImageView photo)
	{
		Integer integer;
		// Skipped when this url was last requested at this same position, even if that load is
		// still pending, so a repeat call enqueues nothing.
		if ((integer = (Integer) feedIndexByUrl.get(url)) != null
				&& integer.equals(index))
		{
			;
		}
		else
		{
			loadFeedPhoto(url, pageKey, index, photo);
		}
	}

	public void loadUserPhoto(String url, String pageKey, int index,
			ImageView photo)
	{

		System.out.println("load photo url is " + url);
		// Any url containing "default" is shown as the frame image without loading.
		if (!url.contains("default"))
		{
			userIndexByUrl.put(url, index);
			photo.setTag(url);

			Object objIndex = userUrlsByIndex.get(index);
			if (objIndex != null)
			{
				String cacheUrl = (String) objIndex;
				if (cacheUrl.equals(url))
				{
					photo.setImageBitmap((Bitmap) userBitmapsByIndex
							.get(index));
				}
				else
				{
					Bitmap bitmap = (Bitmap) userBitmapsByIndex
							.get(index);
					ImageLoadRequest loadTask = new ImageLoadRequest();
					loadTask.setName(pageKey);
					loadTask.setUrl(url);
					loadTask.setListener(new OldPhotoReleaseCallback(this,
							bitmap));
					loadTask.markLoaded();
					// Unlike loadFeedPhoto, only the shared loader's cache lookups are used here
					// before queuing.
					Bitmap feedPhoto = loader.loadCached(url, pageKey);
					if (feedPhoto == null && !pageKey.equals("userPhoto"))
					{

						feedPhoto = loader.loadCached(url, "userPhoto");
					}
					if (feedPhoto == null)
					{
						photo.setImageResource(R.drawable.photo_frame);
						loader.enqueue(loadTask);
					}
					else
					{
						photo.setImageBitmap(feedPhoto);
						userUrlsByIndex.put(index, url);
						userBitmapsByIndex.put(index, feedPhoto);

						System.out.println("external bytes allocated before " +
								"release old user photo bitmap " +
					         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
						// The old bitmap is recycled only after the new one has taken its place in
						// the view and both maps.
						bitmap.recycle();
						System.out.println("external bytes allocated after " +
								"release old user photo bitmap " +
					         VMRuntime.getRuntime().getExternalBytesAllocated()+" bytes");
					}
				}
			}
			else
			{
				ImageLoadRequest loadTask = new ImageLoadRequest();
				loadTask.setName(pageKey);
				loadTask.setUrl(url);
				loadTask.setListener(new PhotoSetCallback(this));
				loadTask.markLoaded();
				Bitmap bitmap = loader.loadCached(url, pageKey);
				if (bitmap == null && !pageKey.equals("userPhoto"))
				{
					bitmap = loader.loadCached(url, "userPhoto");
				}

				if (bitmap == null)
				{
					photo.setImageResource(R.drawable.photo_frame);
					loader.enqueue(loadTask);
				}
				else
				{
					photo.setImageBitmap(bitmap);
					userUrlsByIndex.put(index, url);
					userBitmapsByIndex.put(index, bitmap);
				}
			}

		}
		else
		{
			photo.setImageResource(R.drawable.photo_frame);

		}

	}

}
