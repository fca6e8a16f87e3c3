package com.lanneren.photoshare;

import android.view.View;

final class SharePhotoReplyClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;

	private final String first;

	private final String second;

	SharePhotoReplyClickListener(ViewSharePhoto viewSharePhoto, String first,
			String second2) {
		photo = viewSharePhoto;
		this.first = first;
		second = second2;
	}

	@Override
	public final void onClick(View v) {
		// Passes both stored strings and the activity's shareId, read at click time, to
		// ViewSharePhoto.startReply.
		ViewSharePhoto.startReply(photo, first, second, photo.shareId);
	}
}
