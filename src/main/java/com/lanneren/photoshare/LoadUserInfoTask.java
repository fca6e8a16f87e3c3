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
		// On failure userInfo keeps its old value. The callback is posted either way, so the
		// progress dialog is closed.
		if (resultCode == 0) {
			activity.userInfo = (UserProfile) task.getResult();
		} else {
			EditUserInfo.refreshView(activity);
		}
		activity.handler.post(new LoadUserInfoCallback(this));

	}
}
