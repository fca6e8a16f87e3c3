/*
 * Hides the progress dialog if it is showing, then opens the result page for activity.status,
 * which RegisterRunnable sets from the task.
 */
package com.lanneren.photoshare;

final class RegisterDismissRunnable implements Runnable {
	final RegisterActivity activity; // Parent activity

	RegisterDismissRunnable(final RegisterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		activity.openResultPage(activity.status);
	}
}
