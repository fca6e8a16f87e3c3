package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.task.DeleteShareTask;

final class LikeRequestRunnable implements Runnable {
	final LikeClickListener owner;
	private final View view;

	LikeRequestRunnable(LikeClickListener listener, View view2) {
		owner = listener;
		view = view2;
	}

	@Override
	public final void run() {
		DeleteShareTask deleteShareTask = new DeleteShareTask(
				owner.key, owner.popular.getApplicationContext());
		// Runs DeleteShareTask for owner.key and leaves the code in deleteResult for
		// DeleteResultRunnable, which is posted through the handler.
		owner.popular.deleteResult = deleteShareTask.execute();
		DeleteResultRunnable deleteResultRunnable = new DeleteResultRunnable(
				owner.popular, owner.popular.getApplicationContext(), view);
		owner.popular.handler.post(deleteResultRunnable);
	}
}
