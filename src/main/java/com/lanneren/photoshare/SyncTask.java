package com.lanneren.photoshare;

import com.lanneren.task.MediaCache;

final class SyncTask implements Runnable {

	final LoginActivity activity;
	
	SyncTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Clears the media cache. Any exception is printed and swallowed.
	 */
	@Override
	public final void run() {
		try {
			MediaCache cacher = new MediaCache();
			cacher.cleanCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
