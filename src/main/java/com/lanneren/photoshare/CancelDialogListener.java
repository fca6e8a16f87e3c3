/*
 * Click handler for a view that closes the dialog it was built with; the EditUserInfo reference is
 * stored but not used by onClick.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;

/**
 * DialogListener
 * 
 * @Filename CancelDialogListener.java
 */
final class CancelDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	final EditUserInfo activity;

	CancelDialogListener(EditUserInfo a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
