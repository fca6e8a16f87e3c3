/*
 * Runnable that shows the short ed_pwd_success toast on the EditUserInfo activity each time it
 * runs.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * 密码更新成功提示
 * 
 * @Filename PasswordSuccessNotifier.java
 */
final class PasswordSuccessNotifier implements Runnable {
	final EditUserInfo activity;

	PasswordSuccessNotifier(EditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.ed_pwd_success, Toast.LENGTH_SHORT)
				.show();
	}

}
