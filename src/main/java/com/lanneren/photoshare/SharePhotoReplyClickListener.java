/*
 * Starts a reply to one comment on the share photo screen. The commenter's userName and realName
 * are fixed when the listener is built for that row, while shareId comes from the activity.
 */
package com.lanneren.photoshare;

import android.view.View;

final class SharePhotoReplyClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;

	private final String userName;

	private final String realName;

	SharePhotoReplyClickListener(ViewSharePhoto viewSharePhoto, String userName,
			String realName) {
		photo = viewSharePhoto;
		this.userName = userName;
		this.realName = realName;
	}

	@Override
	public final void onClick(View v) {
		// Passes the commenter's names and the activity's shareId, read at click time, to
		// ViewSharePhoto.startReply.
		ViewSharePhoto.startReply(photo, userName, realName, photo.shareId);
	}
}
