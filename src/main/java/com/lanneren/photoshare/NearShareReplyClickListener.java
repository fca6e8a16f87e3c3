/*
 * Opens the reply screen for a comment in NearShareActivity's list. It passes the commenter's
 * account, real name and row position, all fixed when the listener is built.
 */
package com.lanneren.photoshare;

import android.view.View;

final class NearShareReplyClickListener implements View.OnClickListener {

	final NearShareActivity activity;
	private final String userName;
	private final String realName;
	/**
	 * Index into activity.items; if the list changes so the index no longer fits, get throws.
	 */
	private final int position;
	
	NearShareReplyClickListener(NearShareActivity activity, String userName, String realName, int position) {
		this.activity = activity;
		this.userName = userName;
		this.realName = realName;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// The share id is read at click time, so it reflects the list then, not when the row was bound.
		activity.openReplyComment(userName, realName, activity.items.get(position).getShareId(), position);			
	}

}
