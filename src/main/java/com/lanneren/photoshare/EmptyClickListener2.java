package com.lanneren.photoshare;

import android.view.View;

/**
 * Does nothing on click, so a tap on its view has no effect.
 */
final class EmptyClickListener2 implements View.OnClickListener {
	final ViewPopular popular;

	EmptyClickListener2(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
	}
}
