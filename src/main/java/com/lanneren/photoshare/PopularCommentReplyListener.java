/*
 * Holds only the two author strings. The share comes from popular.currentShareId at tap time, so
 * the reply follows whichever share ViewPopular shows then.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * Starts a reply to a listed comment: hands the comment's author (account and real name) and the
 * share id current at click time to ViewPopular.replyComment.
 */
final class PopularCommentReplyListener implements View.OnClickListener {
	/**
	 * Activity read at click time for currentShareId.
	 */
	final ViewPopular popular;
	private final String userAccount;
	private final String realName;

	PopularCommentReplyListener(ViewPopular popular, String userAccount,
			String realName) {
		this.popular = popular;
		this.userAccount = userAccount;
		this.realName = realName;
	}

	@Override
	public final void onClick(View v) {
		popular.replyComment(userAccount, realName, popular.currentShareId);
	}
}
