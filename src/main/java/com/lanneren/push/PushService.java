/*
 * Concrete push service for the "Show" channel. It authenticates with the account and password
 * stored in AppPrefs.
 */
package com.lanneren.push;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;

public class PushService extends AbstractPushService {
	@Override
	public final String getUsername() {
		SharedPrefs.init(getApplicationContext());
		return AppPrefs.getAccount();
	}

	@Override
	public final String getSecret() {
		SharedPrefs.init(getApplicationContext());
		return AppPrefs.getPassword();
	}

	@Override
	public final String getChannel() {
		return "Show";
	}

}
