/*
 * Setting it makes a view clickable while its taps do nothing.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * Does nothing on click, so a tap on its view has no effect.
 */
final class PopularNoOpClickListener implements View.OnClickListener {
	final ViewPopular popular;

	PopularNoOpClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
	}
}
