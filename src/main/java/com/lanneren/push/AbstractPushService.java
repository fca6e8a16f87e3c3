/*
 * Keeps a push connection open while the service runs. On creation it builds a PushConnector from
 * the stored push server and the subclass's username, secret and channel, starts that thread, and
 * registers a receiver for connectivity broadcasts. On destruction it unregisters the receiver and
 * stops the connector. The receiver reaches the connector through the service's connector field
 * and asks it to reconnect when a network becomes available.
 */
package com.lanneren.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.lanneren.prefs.SharedPrefs;

public abstract class AbstractPushService extends Service {
	private ConnectionChangeReceiver connectionReceiver = null;
	PushConnector connector = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// SharedPrefs must be initialised here, before getPushServer is read and before the
		// connector constructor reads the push port.
		SharedPrefs.init(getApplicationContext());
		connector = new PushConnector(SharedPrefs.getPushServer(), getUsername(),
				getSecret(), this.getApplicationContext(),
				AbstractPushService.this, getChannel());
		connector.start();

		// 注册网络联接变化接收器
		connectionReceiver = new ConnectionChangeReceiver(
				AbstractPushService.this);
		System.out.println("service start ...registerReceiver network receiver");
		// Registration comes after the connector is created because every broadcast after the
		// first dereferences service.connector.
		this.registerReceiver(connectionReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销网络变化接收器
		System.out.println("unregisterReceiver network receiver");
		// The receiver is unregistered first, so no broadcast reaches a cleared connector. destroy
		// also queues a stop value, which lets the connector thread leave its loop.
		this.unregisterReceiver(connectionReceiver);
		if (connector != null) {
			connector.destroy();
		}
		connector = null;
	}


	public abstract String getUsername();


	public abstract String getSecret();


	public abstract String getChannel();

	public static class ConnectionChangeReceiver extends BroadcastReceiver {
		final AbstractPushService service;

		// the first broadcast after registering is ignored
		private boolean ignoreFirst = true;

		public ConnectionChangeReceiver(AbstractPushService service) {
			super();
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The skipped delivery arrives right after registration. At that point the connector's
			// constructor has already queued its own first connection attempt.
			if (ignoreFirst) {
				ignoreFirst = false;
				return;
			}
			// 获得网络连接服务
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// Either an active network or an available mobile network triggers reconnect. While a
			// worker is running, reconnect does nothing, so repeated broadcasts only queue work
			// when no worker is running.
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				System.out.println("Active Network Type : "
						+ activeNetInfo.getTypeName());
				service.connector.reconnect();
			} else if (mobNetInfo != null && mobNetInfo.isAvailable()) {
				System.out.println("Mobile Network Type : "
						+ mobNetInfo.getTypeName());
				service.connector.reconnect();
			}
		}

	}
}
