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
		// A token, when given, takes precedence over username and password.
		if(token != null){
			loginTask = new WxcsLoginTask(token, activity.getApplicationContext());
		} else {
			loginTask = new WxcsLoginTask(username, password, activity.getApplicationContext());
		}
		activity.loginAttempts = loginTask.execute();
		if (activity.loginAttempts == 0) {
			//token获取成功
			activity.tokenId = loginTask.getUsername();
			activity.userAccount = loginTask.getMobile();
			activity.isRemembered = loginTask.isUnset();
		}
		// true makes the result handler keep userAccount as set here and allows the isRemembered
		// branch.
		activity.isLoggingIn = true;
		activity.uiHandler.post(activity.checkLoginTask);
		
	}

}
