/*
 * Opens HomePage for the author of ViewSharePhoto's share by bundling profile fields into the
 * intent extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SharePhotoHomePageClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;
	private final String photoUrl;

	SharePhotoHomePageClickListener(ViewSharePhoto viewSharePhoto,
			String photoUrl) {
		photo = viewSharePhoto;
		this.photoUrl = photoUrl;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(photo, HomePage.class);
		Bundle bundle = new Bundle();
		// Names come from shareItem at click time and the photo URL from construction. The keys
		// match PopularHomePageClickListener.
		bundle.putString("friendName", photo.shareItem.getFriendName());
		bundle.putString("realName", photo.shareItem.getRealName());
		bundle.putString("userPhotoUrl", photoUrl);
		// The flag is stored as the string "1", not a number, so the receiver must read it with
		// getString.
		bundle.putString("homePageFlage", "1");
		intent.putExtras(bundle);
		photo.startActivity(intent);
	}
}
