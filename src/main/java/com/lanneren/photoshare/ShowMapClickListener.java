/*
 * Shows the current share's location by building a Google Maps query URL from its raw latitude and
 * longitude strings and firing ACTION_VIEW for whatever app handles it.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShowMapClickListener implements View.OnClickListener {
	final ViewPopular popular;

	ShowMapClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		String uri = String.format(
				"http://ditu.google.cn/maps?hl=zh&mrt=loc&q=%s,%s", popular.currentShare
						.getLatitude(), popular.currentShare.getLongitude());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		popular.startActivity(intent);
	}
}
