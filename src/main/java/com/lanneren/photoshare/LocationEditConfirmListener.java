/*
 * Handles the confirm button of the location edit dialog. It copies the typed text into the
 * activity reached through parent, sets that activity's hasLocation flag and then refreshes its
 * location views.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class LocationEditConfirmListener implements DialogInterface.OnClickListener {
	private final EditText input;
	/**
	 * Gives access to parent.activity, whose locationText, hasLocation and updateLocationViews are
	 * changed on confirm.
	 */
	final LocationEditClickListener parent;

	LocationEditConfirmListener(LocationEditClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Input is trimmed, so whitespace-only clears the location and sets hasLocation false.
		// Polling stays stopped after confirm.
		String editedLocation = input.getText().toString().trim();
		if (!TextUtils.isEmpty(editedLocation)) {
			parent.activity.locationText.setText(editedLocation);
			parent.activity.hasLocation = true;
		} else {
			parent.activity.locationText.setText(null);
			parent.activity.hasLocation = false;
		}
		parent.activity.updateLocationViews();
	}
}
