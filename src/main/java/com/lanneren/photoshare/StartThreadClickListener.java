/*
 * Dialog button handler that starts the thread it was given, such as the delete thread from
 * DeleteClickListener; a Thread can be started only once, so a second start throws
 * IllegalThreadStateException.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class StartThreadClickListener implements DialogInterface.OnClickListener {
	
	private final Thread thread;

	StartThreadClickListener(ViewSharePhoto photo, Thread thread) {
		this.photo = photo;
		this.thread = thread;
	}
	
	final ViewSharePhoto photo;

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.thread.start();
	}

}
