package com.lanneren.photoshare;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageResultHandler extends Handler {
	final ImageLoadRequest request; // The request it answers
	ImageResultHandler(final ImageLoadRequest request) {
		this.request=request;
	}

	/**
	 * message.obj must be a Bitmap, and the listener must be set. The URL passed is whatever the
	 * request holds now.
	 */
	@Override
	public void handleMessage(final Message message) {
		request.listener.onBitmapLoaded((Bitmap) message.obj, request.url);
	}

}
