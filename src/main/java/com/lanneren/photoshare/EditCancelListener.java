package com.lanneren.photoshare;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {
	final EditInfoClickListener parent;

	EditCancelListener(EditInfoClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Cancel keeps the old text and restarts the location lookup.
		parent.activity.destroyed = false;
		parent.activity.startLocationLoad();
	}
}
