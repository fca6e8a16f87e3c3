package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.AccountRequest;

/**
 * 加载用户信息任务
 * 
 * @Filename LoadUserInfoTask.java
 */
final class LoadUserInfoTask implements Runnable {
	final EditUserInfo activity;

	LoadUserInfoTask(EditUserInfo a) {
		activity = a;
	}

	@Override
	public void run() {
		// 异步请求用户的个人信息
		AccountRequest task = new AccountRequest(
				activity.getApplicationContext());

		int resultCode = task.execute();
		// On failure currentUser is read from the local store. The callback is posted either way,
		// so the progress dialog is closed.
		if (resultCode == 0) {
			activity.currentUser = (UserProfile) task.getResult();
		} else {
			EditUserInfo.loadCurrentUser(activity);
		}
		activity.handler.post(new LoadUserInfoCallback(this));

	}
}
