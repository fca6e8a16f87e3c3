/*
 * Negative-button handler for the location edit dialog; it reaches SetPhotoInfo through the
 * LocationEditClickListener that built it and undoes that listener's destroyed flag.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class LocationEditCancelListener implements DialogInterface.OnClickListener {
	final LocationEditClickListener parent;

	LocationEditCancelListener(LocationEditClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Cancel keeps the old text and restarts the location lookup.
		parent.activity.destroyed = false;
		parent.activity.startLocationLoad();
	}
}
