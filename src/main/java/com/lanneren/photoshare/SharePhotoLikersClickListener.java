/*
 * Opens PeopleLikepic for ViewSharePhoto's share, sending photo.shareId under the "shareId" extra,
 * as OpenLikersClickListener does for ViewPopular.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class SharePhotoLikersClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;

	SharePhotoLikersClickListener(ViewSharePhoto viewSharePhoto) {
		photo = viewSharePhoto;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(photo.getApplicationContext(),
				PeopleLikepic.class);
		intent.putExtra("shareId", photo.shareId);
		photo.startActivity(intent);
	}
}
