/*
 * Refreshes the stored HTTP and push server lists from a server-address lookup, run off
 * LoginActivity. Nothing is posted back to the activity, so callers see the new lists only through
 * SharedPrefs.
 */
package com.lanneren.photoshare;

import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.ServerIpTask;

final class ServerListLoadTask implements Runnable {
	final LoginActivity activity;
	ServerListLoadTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		ServerIpTask ipTask = new ServerIpTask(activity.getApplicationContext());
		// Server lists and refresh time are saved only when the lookup returns 0. Otherwise the
		// stored servers stay.
		if (ipTask.execute() == 0) {
			// init comes before the setters, and commit comes after all of them.
			SharedPrefs.init(activity.getApplicationContext());
			SharedPrefs.setHttpServers(ipTask.httpServers);
			SharedPrefs.setPushServers(ipTask.pushServers);
			SharedPrefs.updateRefreshIpTime();
			SharedPrefs.commit();
		}
		
	}
}
