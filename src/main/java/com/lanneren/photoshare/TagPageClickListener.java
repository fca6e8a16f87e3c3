/*
 * Opens TagPage for the tag of ViewPopular's current share, reading getTagName at click time, so
 * currentShare must be loaded by then.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class TagPageClickListener implements View.OnClickListener {
	final ViewPopular popular;

	TagPageClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popular, TagPage.class);
		intent.putExtra("tagName", popular.currentShare.getTagName());
		popular.startActivity(intent);
	}
}
