package com.lanneren.photoshare;

import com.lanneren.task.PasswordResetUrlTask;
import com.lanneren.task.settings.PushSettings;

/**
 * 找回密码的任务执行类
 * 
 * @Filename FindPasswordTask.java
 */
final class FindPasswordTask implements Runnable {
	final FindbackpwdActivity activity;
	private final String account;

	FindPasswordTask(FindbackpwdActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void run() {
		int resultCode = 0;
		// 异步请求找回密码
		PasswordResetUrlTask task = new PasswordResetUrlTask(
				activity.getApplicationContext(),
				account);

		resultCode = task.execute();
		// resetResult is set on code 0 and cleared on any other, so an earlier answer is not
		// shown again.
		if (resultCode == 0) {
			activity.resetResult = (PushSettings) task
					.getResult();
		} else {
			activity.resetResult = null;
		}
		// resetTask is posted whatever the result code.
		activity.handler.post(activity.resetTask);

	}

}
