package com.lanneren.photoshare;

import android.content.Intent;
import android.widget.Toast;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.util.PasswordEncryptor;

import java.io.UnsupportedEncodingException;

/**
 * Acts on the result code a login task left in loginResult: 0 is success, and 1 and 4 show
 * toasts.
 */
final class LoginResultTask implements Runnable {
	final LoginActivity activity;
	LoginResultTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		int result = activity.loginResult;
		
		activity.loginDialog.dismiss();
		switch(result){
		case 0:
			Intent pushIntent = new Intent(activity, PushService.class);
			LoginActivity.openedFromFinish = false;
			AppPrefs.init(activity.getApplicationContext());
			// Logging in as a different account stops push and clears caches and chat data before
			// the stored account is replaced.
			if((!(AppPrefs.getAccount().equalsIgnoreCase(activity.account)))){
				activity.stopService(pushIntent);
				LoginActivity.clearLocalData(activity);
				LoginActivity.resetLoginPrefs(activity);
			}
			AppPrefs.setAccount(activity.account);
			// passwordFromServer false means a PasswordLoginTask login, so the typed password is
			// encrypted. After a TokenLoginTask login, storedPassword already holds what is stored.
			if (!activity.passwordFromServer) {
				try {
					activity.storedPassword = PasswordEncryptor.encrypt(activity.pwdEdit.getText().toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			AppPrefs.setPassword(activity.storedPassword);
			AppPrefs.setHasLogin(true);
			AppPrefs.commit();
			if (activity.isNewUser && activity.passwordFromServer) {
				LoginActivity.openEditUserInfo(activity);
			} else {
				activity.openMainPage();
			}
			activity.startService(pushIntent);
			activity.finish();
			break;
		case 1:
			// A stored earlier login still opens the main page for code 1.
			if (AppPrefs.hasLogin()) {
				activity.openMainPage();
				activity.finish();
			}
			Toast.makeText(activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			
			break;
		case 4:
			Toast.makeText(activity, R.string.login_resp_toast1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
