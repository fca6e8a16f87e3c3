package com.lanneren.android.camera;

import com.lanneren.android.camera.gallery.ImageItem;

/**
 * Loads thumbnails for the grid.
 */
public interface ThumbnailSource {
	/**
	 * Queues a load; the listener is called once the thumbnail is decoded.
	 */
	void load(ImageItem item, ThumbnailListener listener, int index);

	/**
	 * Cancels a queued load of the item. True when the load was still queued, so its listener will
	 * never be called.
	 */
	boolean cancel(ImageItem item);

	/**
	 * Indices of the queued loads dropped since the last call; their listeners will never be called.
	 */
	int[] takeDroppedIndices();
}
