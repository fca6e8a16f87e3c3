/*
 * Opens TagShareActivity for a tag name fixed at construction rather than read from the current
 * share, passing it under the "tagName" extra.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class TagShareClickListener implements View.OnClickListener {
	final ViewPopular popular;
	private final String tagName;

	TagShareClickListener(ViewPopular popular, String tagName) {
		this.popular = popular;
		this.tagName = tagName;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popular, TagShareActivity.class);
		intent.putExtra("tagName", tagName);
		popular.startActivity(intent);
	}
}
