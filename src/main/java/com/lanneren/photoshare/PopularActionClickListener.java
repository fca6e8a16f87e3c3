package com.lanneren.photoshare;

import android.view.View;

final class PopularActionClickListener implements View.OnClickListener {
	final ViewPopular popular;
	private final String first;
	private final String second;

	PopularActionClickListener(ViewPopular popular, String first,
			String second) {
		this.popular = popular;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {
		// Passes both stored strings and the share id current at click time to
		// ViewPopular.replyComment.
		popular.replyComment(first, second, popular.currentShareId);
	}
}
