/*
 * Background body of the delete thread built by PopularDeleteClickListener. It reaches the share
 * id and ViewPopular through that listener and posts the result step back to the UI thread.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.task.DeleteShareTask;

final class PopularDeleteRunnable implements Runnable {
	final PopularDeleteClickListener owner;
	/**
	 * The pressed delete view, passed on so DeleteResultRunnable can restore it.
	 */
	private final View view;

	PopularDeleteRunnable(PopularDeleteClickListener listener, View view) {
		owner = listener;
		this.view = view;
	}

	@Override
	public final void run() {
		DeleteShareTask deleteShareTask = new DeleteShareTask(
				owner.shareId, owner.popular.getApplicationContext());
		// Runs DeleteShareTask for owner.shareId and leaves the code in deleteResult for
		// DeleteResultRunnable, which is posted through the handler.
		owner.popular.deleteResult = deleteShareTask.execute();
		DeleteResultRunnable deleteResultRunnable = new DeleteResultRunnable(
				owner.popular, owner.popular.getApplicationContext(), view);
		owner.popular.handler.post(deleteResultRunnable);
	}
}
