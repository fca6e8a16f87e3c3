/*
 * Finishes the user info load on the handler's thread: it closes the task activity's progress
 * dialog if it is showing, then fills the screen through EditUserInfo.showUserInfo.
 */
package com.lanneren.photoshare;

/**
 * 加载用户信息任务回调函数
 * 
 * @Filename LoadUserInfoCallback.java
 */
final class LoadUserInfoCallback implements Runnable {
	final LoadUserInfoTask task;

	LoadUserInfoCallback(LoadUserInfoTask t) {
		task = t;
	}

	@Override
	public void run() {
		// 关闭用户信息加载进度画面
		if (task.activity.progressDialog != null
				&& task.activity.progressDialog.isShowing()) {
			task.activity.progressDialog.dismiss();
		}

		// 填充数据
		EditUserInfo.showUserInfo(task.activity);
	}

}
