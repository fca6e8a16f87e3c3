/*
 * Runs in the background to change the password. It encrypts the UTF-8 bytes of the old and new
 * passwords with PasswordEncryptor and sends both through SetPasswordTask with the activity as
 * context. It then posts EditUserInfo's success or failure runnable to its handler, based on the
 * result code.
 */
package com.lanneren.photoshare;

import com.lanneren.task.SetPasswordTask;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.util.PasswordEncryptor;

import java.io.UnsupportedEncodingException;

/**
 * 更新密码任务
 * 
 * @Filename PasswordUpdateTask.java
 */
final class PasswordUpdateTask implements Runnable {
	private final String oldPassword;
	private final String newPassword;
	final EditUserInfo activity;

	PasswordUpdateTask(EditUserInfo activity, String oldPassword, String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		String oldPwd = "";
		try {
			// Every Java platform must support UTF-8, so this catch and the one below are not
			// expected to run.
			oldPwd = PasswordEncryptor.encrypt(oldPassword.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String newPwd = "";
		try {
			newPwd = PasswordEncryptor.encrypt(newPassword.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int resultCode = 0;
		// 执行请求，修改密码
		SetPasswordTask task = new SetPasswordTask(oldPwd, newPwd,
				activity);

		resultCode = task.execute();
		// Only on code 0 is the encrypted new password stored and committed. Other codes
		// post passwordFailureTask instead of passwordSuccessTask.
		if (resultCode == 0) {
			// The stored value is the encrypted new password, not the plain text the user typed.
			AppPrefs.setPassword(newPwd);
			AppPrefs.commit();
			activity.handler.post(activity.passwordSuccessTask);
		} else {
			activity.handler.post(activity.passwordFailureTask);
		}

	}

}
