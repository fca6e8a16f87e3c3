/*
 * Runs the delete thread's work. It performs DeleteShareTask for the listener's photoId and stores
 * the code in the screen's deleteResult. It then posts DeleteResultUpdater to the screen's
 * handler, so the code is written before the updater can read it.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.task.DeleteShareTask;

final class DeleteRequestTask implements Runnable {
	
	private final View view;

	DeleteRequestTask(DeleteClickListener listener, View view) {
		this.owner = listener;
		this.view = view;
	}
	
	final DeleteClickListener owner;

	@Override
	public final void run() {
		
		DeleteShareTask task = new DeleteShareTask(this.owner.photoId, this.owner.photo.getApplicationContext());
		this.owner.photo.deleteResult = task.execute();

		if (this.owner.photo.deleteResult == 0) {
			// The locally stored share is removed only on code 0.
			this.owner.photo.deleteStoredShare(this.owner.photoId);
		}
		
		// The view captured at click time is passed on so the updater can restore it.
		Runnable feedbackRunnable = new DeleteResultUpdater(this.owner.photo, this.owner.photo.getApplicationContext(), this.view);
		this.owner.photo.handler.post(feedbackRunnable);
	}
}
