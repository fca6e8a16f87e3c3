/*
 * Logs in with a typed user name and password on the thread that calls run(). It leaves the result
 * code, and the account on success, in the activity, then posts checkLoginTask to uiHandler.
 */
package com.lanneren.photoshare;

import com.lanneren.task.LoginTask;
import com.lanneren.util.PasswordEncryptor;

import java.io.UnsupportedEncodingException;

final class PasswordLoginTask implements Runnable {
	final LoginActivity activity;
	private final String password;
	private final String username;
	
	PasswordLoginTask(LoginActivity activity, String password, String username) {
		this.activity = activity;
		this.password = password;
		this.username = username;
	}
	
	@Override
	public final void run() {
		// If UTF-8 encoding throws, userPwd stays "" and is still sent.
		String userPwd = "";
		try {
			userPwd = PasswordEncryptor.encrypt(password.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		LoginTask loginTask = new LoginTask(username, userPwd, activity.getApplicationContext());
		activity.loginResult = loginTask.execute();
		if (activity.loginResult == 0) {
			activity.account = loginTask.getUsername();
		}
		// false tells the result handler to encrypt the typed password itself.
		activity.passwordFromServer = false;
		activity.uiHandler.post(activity.checkLoginTask);
		
	}

}
