package com.lanneren.photoshare;

import android.view.View;

/**
 * Hands its two stored strings and the share id current at click time to
 * ViewPopular.replyComment.
 */
final class PopularAccessClickListener implements View.OnClickListener {
	final ViewPopular popular;
	private final String first;
	private final String second;

	PopularAccessClickListener(ViewPopular popular, String first,
			String second) {
		this.popular = popular;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {
		popular.replyComment(first, second, popular.currentShareId);
	}
}
