/*
 * Opens PeopleLikepic for ViewPopular's current share, passing its id under the "shareId" extra,
 * as SharePhotoLikersClickListener does for ViewSharePhoto.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class OpenLikersClickListener implements View.OnClickListener {
	final ViewPopular popular;

	OpenLikersClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popular.getApplicationContext(),
				PeopleLikepic.class);
		intent.putExtra("shareId", popular.currentShareId);
		popular.startActivity(intent);
	}
}
