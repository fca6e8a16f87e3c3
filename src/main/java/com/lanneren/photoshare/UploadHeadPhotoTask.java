/*
 * Runs in the background to upload activity.photoFile through UploadAvatarTask, using its absolute
 * path. It then posts a ResultToastTask with the result code and an UploadHeadPhotoCallback to the
 * activity's handler.
 */
package com.lanneren.photoshare;

import com.lanneren.task.UploadAvatarTask;

/**
 * 上传用户头像
 * 
 * @Filename UploadHeadPhotoTask.java
 */
final class UploadHeadPhotoTask implements Runnable {
	final EditUserInfo activity;

	UploadHeadPhotoTask(EditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 异步上传头像
		int resultCode = 0;

		// photoFile must already be set on the activity when this task runs.
		UploadAvatarTask task = new UploadAvatarTask(
				activity.photoFile.getAbsolutePath(),
				activity.getApplicationContext());

		resultCode = task.execute();
		// 相应结果Toast显示
		ListLifecycle callback = new UploadHeadPhotoCallback(this);
		activity.handler.post(new ResultToastTask(callback, resultCode,
				activity)); // 上传头像完毕后Toast回应
	}

}
