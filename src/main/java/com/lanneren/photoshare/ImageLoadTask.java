/*
 * Runs as an endless worker loop over a SharedImageLoader's request queue. For each request whose
 * image is not yet in MediaCache, it downloads a bitmap with PhotoDownloader and passes it to the
 * request's Handler as message what 0, with the bitmap as obj.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.os.Message;

import com.lanneren.task.MediaCache;
import com.lanneren.task.PhotoDownloader;

import dalvik.system.VMRuntime;

final class ImageLoadTask implements Runnable {
	ImageLoadTask(SharedImageLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		while (true) {
			try {
				// take a request from the queue, come back with it as soon as
				// possible, maybe require a wait
				ImageLoadRequest request = (ImageLoadRequest) loader.requestQueue
						.take();
				// A request that is already cached is dropped here, and no message is sent for it.
				if (!MediaCache.isCached(request.getUrl(), request.getName())) {
					PhotoDownloader photoDownloader = new PhotoDownloader(request.getUrl(),
							request.getName(), request.isLoaded());
					Bitmap bitmap = photoDownloader.fetchBitmap();
					System.out.println("external bytes allocated before release bitmap cache " + VMRuntime.getRuntime().getExternalBytesAllocated() + " bytes");

					// A null bitmap from a failed download sends nothing, so the handler only
					// hears about successful downloads.
					if (bitmap != null) {
						Message m = request.getHandler().obtainMessage(0,
								bitmap);
						request.getHandler().sendMessage(m);
					}
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes on taking requests.
				e.printStackTrace();
			}
		}
	}

	final SharedImageLoader loader;

}
