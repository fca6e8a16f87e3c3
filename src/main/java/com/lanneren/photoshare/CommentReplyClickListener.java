/*
 * Handles clicks on a comment's text by starting a reply to that commenter, using the names
 * captured at bind time and the shareId the owning screen holds when the click happens.
 */
package com.lanneren.photoshare;

import android.view.View;

final class CommentReplyClickListener implements View.OnClickListener {
	
	private final String realName;
	private final String friendName;

	CommentReplyClickListener(CommentAdapter adapter, String friendName, String realName) {
		this.parent = adapter;
		this.friendName = friendName;
		this.realName = realName;
	}
	
	final CommentAdapter parent;

	@Override
	public final void onClick(View v) {
        AllComments.startReplyComment(this.parent.owner, this.friendName, this.realName, this.parent.owner.shareId);
	}
}
