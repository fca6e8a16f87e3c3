/*
 * Positive button of the delete dialog, which starts the prepared delete thread. A Thread can be
 * started only once, so each instance serves one dialog.
 */
package com.lanneren.photoshare.commen;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	ConfirmClickListener(DeleteClickListener deletelistener, Thread thread) {
		owner = deletelistener;
		this.thread = thread;
	}

	public final void onClick(DialogInterface dialog, int which) {
		thread.start();
	}

	final DeleteClickListener owner;
	private final Thread thread;
}
