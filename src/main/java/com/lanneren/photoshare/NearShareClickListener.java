/*
 * Opens NearShareActivity centred on the current share's location, passing latitude and longitude
 * as doubles.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class NearShareClickListener implements View.OnClickListener {
	final ViewPopular popular;

	NearShareClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		String latitude = popular.currentShare.getLatitude();
		String longitude = popular.currentShare.getLongitude();
		Intent intent = new Intent(popular, NearShareActivity.class);
		// Double.valueOf throws on a null or non-numeric coordinate, so both values must be set
		// before the click.
		intent.putExtra("latitude", Double.valueOf(latitude));
		intent.putExtra("longitude", Double.valueOf(longitude));
		popular.startActivity(intent);
	}
}
