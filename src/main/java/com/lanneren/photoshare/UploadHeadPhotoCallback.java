/*
 * ListLifecycle callback for the avatar upload result: onPause closes the activity's progress
 * dialog if it is showing, and onResume shows the updateheadphotosuc toast.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * 头像上传完后的回调函数
 * 
 * @Filename UploadHeadPhotoCallback.java
 */
final class UploadHeadPhotoCallback implements ListLifecycle {
	final UploadHeadPhotoTask task;

	UploadHeadPhotoCallback(UploadHeadPhotoTask task) {
		this.task = task;
	}

	@Override
	public void onPause() {
		if (task.activity.progressDialog != null
				&& task.activity.progressDialog.isShowing()) {
			task.activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		Toast.makeText(task.activity.getApplicationContext(),
				R.string.updateheadphotosuc, Toast.LENGTH_SHORT)
				.show();
		
	}

}
