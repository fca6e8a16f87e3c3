/*
 * Works like PopularCommentReplyListener in its own class; the account and real name are fixed
 * when onActivityResult builds it.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * Starts a reply to the comment just added in onActivityResult, as PopularCommentReplyListener
 * does for the listed comments.
 */
final class PopularNewCommentReplyListener implements View.OnClickListener {
	/**
	 * ViewPopular, whose currentShareId is read on each tap.
	 */
	final ViewPopular popular;
	private final String userAccount;
	private final String realName;

	PopularNewCommentReplyListener(ViewPopular popular, String userAccount,
			String realName) {
		this.popular = popular;
		this.userAccount = userAccount;
		this.realName = realName;
	}

	@Override
	public final void onClick(View v) {
		// Passes both stored strings and the share id current at click time to
		// ViewPopular.replyComment.
		popular.replyComment(userAccount, realName, popular.currentShareId);
	}
}
