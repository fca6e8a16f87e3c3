/*
 * Worker-thread body for PersonSetting's avatar upload; it shares three fields with that activity,
 * reading tmpPhotoPath, writing requestCode and posting uploadTask through the activity's handler.
 */
package com.lanneren.photoshare;

import com.lanneren.task.UploadAvatarTask;

final class HeadPhotoUploadRunnable implements Runnable {
	final PersonSetting activity; // Parent activity
	
	HeadPhotoUploadRunnable(final PersonSetting activity) {
		this.activity = activity;
	}

	/**
	 * Uploads from tmpPhotoPath off the UI thread, then posts uploadTask to act on requestCode.
	 */
	public void run() {
		UploadAvatarTask task = new UploadAvatarTask(activity.tmpPhotoPath, activity
				.getApplicationContext());
		activity.requestCode = task.execute();

		activity.handler.post(activity.uploadTask);
	}
}
