/*
 * Holds the process-wide image loader. A single background thread, started by the constructor,
 * takes ImageLoadRequest items from requestQueue. Other threads either queue work with enqueue or
 * read bitmaps already on disk straight from photoCache. The fields are package-visible, so
 * ImageLoadTask, given this instance, can take from the same queue and use the same cache.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;

import com.lanneren.task.MediaCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One shared loader; its thread starts when the class is first used and feeds on requestQueue.
 */
public final class SharedImageLoader {
	
	public static final SharedImageLoader instance = new SharedImageLoader();

	private SharedImageLoader() {
		// Field initialisers run before this body, so requestQueue and photoCache exist before the
		// thread starts and reads them.
		this.loaderThread = new Thread(new ImageLoadTask(this));
		this.loaderThread.setName("asyncImageLoader");
		this.loaderThread.start();
	}

	private Thread loaderThread;

	/**
	 * Unbounded raw queue of ImageLoadRequest. Requests wait here until the loader thread takes
	 * them.
	 */
	BlockingQueue requestQueue = new LinkedBlockingQueue();
	
	MediaCache photoCache = new MediaCache();
	
	/**
	 * Queues the request for the loader thread; always returns null.
	 */
	public final Bitmap enqueue(ImageLoadRequest request) {
		// add never blocks on this unbounded queue.
		this.requestQueue.add(request);
		// The bitmap is not returned here. A queued request's result comes from ImageLoadTask
		// later.
		return null;
	}

	/**
	 * Returns the cached bitmap, or null if none is cached; a cached file
	 * that can't be decoded is deleted.
	 */
	public final Bitmap loadCached(String url, String name) {

		if (!this.photoCache.isCached(url, name)) {
			return null;
		}

		Bitmap bitmap = this.photoCache.loadBitmap(url, name);

		// A null bitmap after isCached returned true means the file exists but did not decode.
		if (bitmap == null) {
			// An undecodable file is deleted, so it is not read again from the cache.
			this.photoCache.deleteCachedFile(url, name);
			// Logs from the last "/" on; a url with no "/" makes substring throw.
			System.out.println("error cached photo can't decode photoUrl " + url.substring(url.lastIndexOf("/")));
		}

		return bitmap;
	}

	/**
	 * Looks in the cache only and never queues a download.
	 */
	public final Bitmap load(ImageLoadRequest request) {
		return this.loadCached(request.getUrl(), request.getName());
	}
}
