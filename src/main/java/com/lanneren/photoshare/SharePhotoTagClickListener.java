/*
 * Opens TagPage for the tag name fixed when the listener is built, passing it under the "tagName"
 * extra. It never reads the share at click time.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class SharePhotoTagClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;

	private final String tagName;

	SharePhotoTagClickListener(ViewSharePhoto viewSharePhoto, String tagName) {
		photo = viewSharePhoto;
		this.tagName = tagName;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(photo, TagPage.class);
		intent.putExtra("tagName", tagName);
		photo.startActivity(intent);
	}
}
