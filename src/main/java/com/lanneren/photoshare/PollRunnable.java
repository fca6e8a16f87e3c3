/*
 * Polls the location helper once a second until an address resolves or the activity's destroyed
 * flag is set. Each result is posted to the UI handler as a TextUpdateRunnable.
 */
package com.lanneren.photoshare;

final class PollRunnable implements Runnable {
	final SetPhotoInfo activity;

	PollRunnable(SetPhotoInfo activity) {
		this.activity = activity;
	}

	public final void run() {
		while (!activity.destroyed) {
			// Posts the current value before each attempt, so the first pass shows whatever
			// shareHelper already holds.
			activity.handler.post(new TextUpdateRunnable(activity, activity.shareHelper));
			activity.shareHelper = activity.locationHelper.resolveAddress();
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (activity.shareHelper != null) {
				activity.handler.post(new TextUpdateRunnable(activity, activity.shareHelper));
				// 一旦有了定位信息，就停止定位任务
				return;
			}
		}
		// 终止定位任务
		activity.handler.post(new TextUpdateRunnable(activity, null));
	}
}
