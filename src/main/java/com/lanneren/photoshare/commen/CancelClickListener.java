/*
 * Undo step for DeleteClickListener's confirm dialog. It gives the pressed delete view back its
 * normal background and clickability, both of which were removed when the dialog opened.
 */
package com.lanneren.photoshare.commen;

import android.content.DialogInterface;
import android.view.View;

import com.lanneren.photoshare.R;

final class CancelClickListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	CancelClickListener(DeleteClickListener deletelistener, View view) {
		owner = deletelistener;
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button routed here restores the view.
		view.setBackgroundResource(R.drawable.alertbtn);
		view.setClickable(true);
	}

	/**
	 * Closing the dialog with Back or an outside tap undoes them the same way.
	 */
	public final void onCancel(DialogInterface dialog) {
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

	final DeleteClickListener owner;
	private final View view;
}
