/*
 * ListLifecycle callback for a profile update that UserInfoUpdateTask passes to ResultToastTask.
 * onPause closes the task activity's progress dialog if it is showing, and onResume shows the
 * edit_success toast.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * 用户信息更新回调函数
 * 
 * @Filename UserInfoUpdateCallback.java
 */
final class UserInfoUpdateCallback implements ListLifecycle {
	final UserInfoUpdateTask task;

	/**
	 * 构造UserInfoUpdateCallback
	 * 
	 * @param task
	 *            UserInfoUpdateTask
	 */
	UserInfoUpdateCallback(UserInfoUpdateTask task) {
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
				R.string.edit_success, Toast.LENGTH_SHORT).show();
	}

}
