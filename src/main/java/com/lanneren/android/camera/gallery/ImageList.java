/*
 * Turns rows of a media store cursor into ImageItems on demand, building each URI from the base
 * URI and the row's _id. Nothing is cached, so every getImageAt moves the cursor and makes a new
 * item.
 */
package com.lanneren.android.camera.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

/**
 * The images of one media query, in the query's order. An empty list has no cursor.
 */
public final class ImageList {
	private final ContentResolver resolver;
	private final Uri baseUri;
	/**
	 * close sets this to null, after which the list reads as empty.
	 */
	private Cursor cursor;

	/**
	 * The cursor's columns are _id and mime_type, in that order.
	 */
	public ImageList(ContentResolver resolver, Uri baseUri, Cursor cursor) {
		this.resolver = resolver;
		this.baseUri = baseUri;
		this.cursor = cursor;
	}

	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	/**
	 * Null when the index is outside the list.
	 */
	public ImageItem getImageAt(int index) {
		// moveToPosition returns false for an index below 0 or at or past the count, which is how
		// out-of-range indices give null.
		if (cursor == null || !cursor.moveToPosition(index)) {
			return null;
		}
		return new ImageItem(ContentUris.withAppendedId(baseUri, cursor.getLong(0)),
				cursor.getString(1));
	}

	/**
	 * Deletes the image from the media store. The list itself is unchanged until it is built again.
	 */
	public boolean removeImageAt(int index) {
		ImageItem item = getImageAt(index);
		// Short-circuits so no delete is issued for an out-of-range index. The result is true only
		// when at least one row was deleted.
		return item != null && resolver.delete(item.getUri(), null, null) > 0;
	}

	public void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
