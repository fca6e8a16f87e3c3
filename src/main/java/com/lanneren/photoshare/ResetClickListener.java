/*
 * Restarts location lookup; it clears the destroyed flag first because PollRunnable stops its loop
 * when that flag is set.
 */
package com.lanneren.photoshare;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final SetPhotoInfo activity;

	ResetClickListener(SetPhotoInfo activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.destroyed = false;
		activity.startLocationLoad();
	}
}
