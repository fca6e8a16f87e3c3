/*
 * Opens HomePage for the author of the share ViewPopular is showing, packing friendName, realName,
 * userPhotoUrl and homePageFlage into the extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PopularHomePageClickListener implements View.OnClickListener {
	final ViewPopular popular;
	/**
	 * Can belong to a different share than currentShare if the shown share changes before the tap.
	 */
	private final String photoUrl;

	PopularHomePageClickListener(ViewPopular popular, String photoUrl){
		this.popular = popular;
		this.photoUrl = photoUrl;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popular, HomePage.class);
		Bundle bundle = new Bundle();
		// Names come from the share current at click time. The photo URL is fixed when the
		// listener is built.
		bundle.putString("friendName", popular.currentShare.getFriendName());
		bundle.putString("realName", popular.currentShare.getRealName());
		bundle.putString("userPhotoUrl", photoUrl);
		// This listener always sends the flag as the string "1".
		bundle.putString("homePageFlage", "1");
		intent.putExtras(bundle);
		popular.startActivity(intent);
	}
}
