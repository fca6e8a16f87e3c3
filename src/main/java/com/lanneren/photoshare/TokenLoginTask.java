/*
 * Logs in through WxcsLoginTask on the thread that calls run(). It stores the result, and on
 * success the account, stored password and new-user flag, in the activity, then posts
 * checkLoginTask to uiHandler.
 */
package com.lanneren.photoshare;

import com.lanneren.task.WxcsLoginTask;

final class TokenLoginTask implements Runnable {

	private final String token;
	private final String username;
	private final String password;
	final LoginActivity activity;
	
	TokenLoginTask(LoginActivity activity, String token, String username, String password) {
		this.activity = activity;
		this.token = token;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run() {
		WxcsLoginTask loginTask = null;
		// A non-null token is used on its own; otherwise the user name and password are sent.
		if(token != null){
			loginTask = new WxcsLoginTask(token, activity.getApplicationContext());
		} else {
			loginTask = new WxcsLoginTask(username, password, activity.getApplicationContext());
		}
		activity.loginResult = loginTask.execute();
		// On failure these fields keep their earlier values.
		if (activity.loginResult == 0) {
			//token获取成功
			activity.account = loginTask.getUsername();
			activity.storedPassword = loginTask.getPassword();
			activity.isNewUser = loginTask.isUnset();
		}
		// true makes the result handler keep storedPassword as set here and allows the isNewUser
		// branch.
		activity.passwordFromServer = true;
		// The result is handled by checkLoginTask on uiHandler's thread.
		activity.uiHandler.post(activity.checkLoginTask);
		
	}

}
