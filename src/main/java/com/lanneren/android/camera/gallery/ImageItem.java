/*
 * Pairs a content URI with a MIME type. The package-private constructor means only the gallery
 * package, through ImageList.getImageAt, creates them.
 */
package com.lanneren.android.camera.gallery;

import android.net.Uri;

/**
 * One image of an ImageList.
 */
public final class ImageItem {
	private final Uri uri;
	private final String mimeType;

	ImageItem(Uri uri, String mimeType) {
		this.uri = uri;
		this.mimeType = mimeType;
	}

	public Uri getUri() {
		return uri;
	}

	public String getMimeType() {
		return mimeType;
	}
}
