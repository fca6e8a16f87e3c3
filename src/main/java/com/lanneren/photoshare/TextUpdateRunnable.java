/*
 * Runs on the UI handler to show a resolved address, or to clear the text when info is null. It
 * then sets hasLocation from whether the text view ended up non-empty and refreshes the location
 * views.
 */
package com.lanneren.photoshare;

import android.text.TextUtils;

import com.lanneren.location.GeoResult;

final class TextUpdateRunnable implements Runnable {
	final SetPhotoInfo activity;
	private GeoResult info;

	public TextUpdateRunnable(SetPhotoInfo activity, GeoResult info) {
		this.activity = activity;
		this.info = info;
	}

	public final void run() {
		String address = null;
		if (info != null) {			
			address = info.getAddress();
		}
		
		activity.locationText.setText(address);
		// The flag follows the shown text, so an empty address string counts as no location, the
		// same as null.
		if (TextUtils.isEmpty(activity.locationText.getText())) {
			activity.hasLocation = false;
		} else {
			activity.hasLocation = true;
		}
		activity.updateLocationViews();
	}
}
