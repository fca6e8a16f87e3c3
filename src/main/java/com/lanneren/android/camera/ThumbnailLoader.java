/*
 * Serves thumbnail requests from a grid. load appends a request to a FIFO queue and starts a
 * worker thread if none is running. The worker takes requests one at a time under the loader's
 * lock, then decodes outside it and calls the listener. cancel removes a still-queued request.
 * stop moves every queued index into dropped and clears worker so the thread exits, and
 * takeDroppedIndices hands those indices back once. The queue, dropped and worker are all guarded
 * by the loader's monitor, which also serves for wait and notify.
 */
package com.lanneren.android.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanneren.android.camera.gallery.ImageItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Decodes thumbnails one at a time on its own thread, in request order. The thread starts with the
 * first load and ends on stop; a later load starts a new one.
 */
public final class ThumbnailLoader implements ThumbnailSource {
	// Images are subsampled by powers of two while both sides stay at least this many pixels.
	private static final int THUMB_SIZE = 200;

	private final ContentResolver resolver;
	private final LinkedList<Request> queue = new LinkedList<Request>();
	/**
	 * Holds the indices removed by stop until takeDroppedIndices collects and clears them.
	 */
	private final ArrayList<Integer> dropped = new ArrayList<Integer>();
	/**
	 * The current worker, or null when none. A thread keeps running only while this still refers
	 * to it, so nulling or replacing it tells the old thread to exit.
	 */
	private Thread worker;

	public ThumbnailLoader(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public synchronized void load(ImageItem item, ThumbnailListener listener, int index) {
		queue.add(new Request(item, listener, index));
		if (worker == null) {
			worker = new Thread(new Worker(), "thumbnailLoader");
			worker.start();
		}
		// Wakes a worker waiting on an empty queue.
		notifyAll();
	}

	public synchronized boolean cancel(ImageItem item) {
		for (Iterator<Request> it = queue.iterator(); it.hasNext();) {
			// Matches by identity and removes only the first queued request for the item.
			if (it.next().item == item) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	public synchronized int[] takeDroppedIndices() {
		int[] indices = new int[dropped.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = dropped.get(i);
		}
		dropped.clear();
		return indices;
	}

	/**
	 * Drops every queued load and ends the thread. A load being decoded still calls its listener.
	 */
	public synchronized void stop() {
		for (Request request : queue) {
			dropped.add(request.index);
		}
		queue.clear();
		worker = null;
		notifyAll();
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels, so the sample
			// size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Example: a 1600x1200 image gives sample 2, then 4 (400x300). It stops there because
			// 1200/8 = 150 falls below 200.
			while (options.outWidth / (sample * 2) >= THUMB_SIZE
					&& options.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			// New options switch inJustDecodeBounds back off for the real decode. The stream is
			// reopened because the first pass already read from it.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// A failed open or close yields null, which the listener gets as an image that could
			// not be decoded.
			e.printStackTrace();
			return null;
		}
	}

	private static final class Request {
		final ImageItem item;
		final ThumbnailListener listener;
		final int index;

		Request(ImageItem item, ThumbnailListener listener, int index) {
			this.item = item;
			this.listener = listener;
			this.index = index;
		}
	}

	private final class Worker implements Runnable {
		public void run() {
			while (true) {
				Request request;
				synchronized (ThumbnailLoader.this) {
					// Waits while there is no work and this thread is still the current worker.
					// stop nulls worker and notifies, which ends the wait.
					while (queue.isEmpty() && worker == Thread.currentThread()) {
						try {
							ThumbnailLoader.this.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					// Exits once stop or a newer thread has taken over, even if requests remain
					// queued for the new worker.
					if (worker != Thread.currentThread()) {
						return;
					}
					request = queue.removeFirst();
				}
				// Decoding and the callback run outside the lock, so load, cancel and stop don't
				// wait on a slow decode.
				request.listener.onBitmapLoaded(decode(request.item.getUri()));
			}
		}
	}
}
