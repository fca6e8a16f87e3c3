/*
 * Runs the registration task for the given profile, stores its result in activity.status, then
 * posts activity.updateTask to the activity's handler.
 */
package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.RegisterTask;

final class RegisterRunnable implements Runnable {
	final RegisterActivity activity; // Parent activity

	private final UserProfile friend;

	RegisterRunnable(final RegisterActivity activity, final UserProfile friend) {
		this.activity = activity;
		this.friend = friend;
	}

	public void run() {
		RegisterTask task = new RegisterTask(friend, activity
				.getApplicationContext());
		// Assigned before the post so the posted task reads this result.
		activity.status = task.execute();

		activity.handler.post(activity.updateTask);
	}

}
