/*
 * Handles the negative outcome of the delete confirmation opened from the share photo's more
 * popup. The button and a cancelled dialog run the same steps, so either way the view becomes
 * clickable again.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;
import android.view.View;

/**
 * Restores the view's normal look and clickability, undoing what DeleteClickListener.onClick set,
 * and closes the popup: on the cancel button, or when the dialog is cancelled with Back or an
 * outside tap.
 */
final class SharePhotoDeleteCancelListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	
	private final View view;

	SharePhotoDeleteCancelListener(ViewSharePhoto photo, View view) {
		this.photo = photo;
		this.view = view;
	}
	
	final ViewSharePhoto photo;

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.view.setBackgroundResource(R.drawable.alertbtn);
		this.view.setClickable(true);
		this.photo.morePopup.dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Reuses the button path, which ignores whichButton.
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
