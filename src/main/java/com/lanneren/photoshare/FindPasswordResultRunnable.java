/*
 * Shows the outcome of a password-reset request held in FindbackpwdActivity.resetResult. A null
 * result gives a network toast. Otherwise an alert dialog is built whose title, message and OK
 * listener depend on the success flag and the message text.
 */
package com.lanneren.photoshare;

import android.app.AlertDialog;
import android.widget.Toast;

/**
 * FindPasswordResult监听器
 * 
 * @Filename FindPasswordResultRunnable.java
 */
final class FindPasswordResultRunnable implements Runnable {
	final FindbackpwdActivity activity;

	FindPasswordResultRunnable(FindbackpwdActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// A failed request leaves no result: only the network toast is shown.
		if (activity.resetResult == null) {
			Toast.makeText(activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Only three pairs fill the dialog: success with SUCCESS, or failure with NOTUSER or
		// NOTEMAIL.
		if (activity.resetResult.isSuccess()
				&& activity.resetResult.getMessage().equals("SUCCESS")) {
			builder.setTitle(R.string.findpwdsucess);

			builder.setMessage(R.string.findpwdmessage);

			builder.setPositiveButton(R.string.oklabel,
					new FindPwdSuccessOkListener(this));
		}

		// The checks are separate ifs, not else-if, but each one needs a different message, so at
		// most one of them fills the builder.
		if (!activity.resetResult.isSuccess()
				&& activity.resetResult.getMessage().equals("NOTUSER")) {
			builder.setTitle(R.string.findpwdfail);

			builder.setMessage(R.string.findpwdfail2mess);

			builder.setPositiveButton(R.string.oklabel,
					new FindPwdNoUserOkListener(this));
		}

		if (!activity.resetResult.isSuccess()
				&& activity.resetResult.getMessage().equals("NOTEMAIL")) {
			builder.setTitle(R.string.findpwdfail);

			builder.setMessage(R.string.findpwdfail1mess);

			builder.setPositiveButton(R.string.oklabel,
					new FindPwdNoEmailOkListener(this));
		}
		// If no check matches, the dialog is still created and shown, with no title, message or
		// button set.
		AlertDialog alert = builder.create();
		alert.show();
	}
}
