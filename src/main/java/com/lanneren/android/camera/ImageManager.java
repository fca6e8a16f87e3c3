/*
 * Turns a folder choice into an ImageList. getListParam packs the location, sort and bucket id,
 * and makeImageList queries the external images of that bucket. When the param has no location,
 * makeImageList returns an empty list with no cursor and runs no query.
 */
package com.lanneren.android.camera;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanneren.android.camera.gallery.ImageItem;
import com.lanneren.android.camera.gallery.ImageList;

/**
 * Builds image lists from the media store.
 */
public final class ImageManager {
	/**
	 * What a list holds: the images of one bucket (folder) in date order. An empty param, with no
	 * location, gives an empty list.
	 */
	public static final class ImageListParam {
		MediaLocation location;
		int sort;
		String bucketId;
	}

	private ImageManager() {
	}

	public static ImageList emptyImageList() {
		return new ImageList(null, null, null);
	}

	public static ImageListParam getEmptyListParam() {
		return new ImageListParam();
	}

	/**
	 * sort 1 lists the oldest first, any other value the newest first. The inclusion is not kept:
	 * lists hold images only.
	 */
	public static ImageListParam getListParam(MediaLocation location, int inclusion, int sort,
			String bucketId) {
		ImageListParam param = new ImageListParam();
		param.location = location;
		param.sort = sort;
		param.bucketId = bucketId;
		return param;
	}

	/**
	 * The media store's bucket id of a folder: the hash of its lower-case path.
	 */
	public static String getBucketId(String path) {
		// Example: "/sdcard/DCIM" and "/SDCARD/dcim" lower-case to the same string, so they give
		// the same id.
		return String.valueOf(path.toLowerCase().hashCode());
	}

	public static ImageList makeImageList(ContentResolver cr, ImageListParam param) {
		if (param.location == null) {
			return emptyImageList();
		}
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// The same direction is applied to both sort keys, so images with equal DATE_TAKEN still
		// keep a fixed order by _ID. Sort 1 gives "DATE_TAKEN ASC, _ID ASC".
		String order = param.sort == 1 ? " ASC" : " DESC";
		// Only _id and mime_type are projected, in the order ImageList reads them by column index.
		// The bucket id is passed as a selection argument, not spliced into the clause.
		Cursor cursor = cr.query(uri,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE },
				MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { param.bucketId },
				MediaStore.Images.Media.DATE_TAKEN + order + ", " + MediaStore.Images.Media._ID + order);
		return new ImageList(cr, uri, cursor);
	}

	public static boolean isImage(ImageItem image) {
		String mimeType = image.getMimeType();
		// A null MIME type counts as not an image.
		return mimeType != null && mimeType.startsWith("image/");
	}
}
