/*
 * Runnable that shows the short ed_pwd_failure toast on the EditUserInfo activity each time it
 * runs.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * 密码更新失败提示
 * 
 * @Filename PasswordFailureNotifier.java
 */
final class PasswordFailureNotifier implements Runnable {
	final EditUserInfo activity;

	PasswordFailureNotifier(EditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.ed_pwd_failure, Toast.LENGTH_SHORT)
				.show();
	}

}
