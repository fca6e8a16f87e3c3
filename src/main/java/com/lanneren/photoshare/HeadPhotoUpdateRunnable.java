/*
 * Handles the head-photo upload result on the activity. It always dismisses the progress dialog
 * and re-enables OK, then acts on requestCode. Code 0 toasts success, frees the bitmap and leaves
 * the screen; 2 and 108 toast failure; other codes do nothing more.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

final class HeadPhotoUpdateRunnable implements Runnable {
	final PersonSetting activity; // Parent activity

	HeadPhotoUpdateRunnable(final PersonSetting activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.okButton.setClickable(true);

		String errorNotice = "";
		switch (activity.requestCode) {
		case 0:
			errorNotice = activity.getString(R.string.updateheadphotosuc);
			Toast.makeText(activity.getApplicationContext(), errorNotice,
					Toast.LENGTH_SHORT).show();
			// The view is cleared before recycling so it no longer draws the freed bitmap.
			activity.avatarView.setImageDrawable(null);
			if (activity.photo != null && !activity.photo.isRecycled()) {
				activity.photo.recycle();
				activity.releasePhoto();
			}
			Bundle extras = activity.getIntent().getExtras();
			if (extras == null) {
				Intent it = new Intent();
				activity.setResult(Activity.RESULT_OK, it);
				activity.finish(); // 结束当前的Activity
			} else if (extras.getInt("ret") == 2) {
				activity.finish();
			}
			else {
				// Net effect: openedFromFinish is false before LoginActivity starts.
				if (LoginActivity.openedFromFinish) {
					LoginActivity.openedFromFinish = false;
				}
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.finish(); // 结束当前的Activity
			}

			break;
		case 2:
			errorNotice = activity.getString(R.string.updateheadphotofail);
			Toast.makeText(activity.getApplicationContext(), errorNotice,
					Toast.LENGTH_SHORT).show();
			break;
		case 108:
			errorNotice = activity.getString(R.string.updateheadphotofail);
			Toast.makeText(activity.getApplicationContext(), errorNotice,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		} // end switch
	}
}
