package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageResultHandler extends Handler {
	final ImageLoadRequest loader; // Parent loader
	ImageResultHandler(final ImageLoadRequest loader) {
		this.loader=loader;
	}

	/**
	 * message.obj must be a Bitmap, and the listener must be set. The URL passed is whatever the
	 * loader holds now.
	 */
	@Override
	public void handleMessage(final Message message) {
		loader.listener.onBitmapLoaded((Bitmap) message.obj, loader.url);
	}

}
