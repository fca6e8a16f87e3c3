/*
 * Runnable owned by LoginActivity that clears the media cache through a newly made MediaCache,
 * with no result reported back.
 */
package com.lanneren.photoshare;

import com.lanneren.task.MediaCache;

final class CacheCleanTask implements Runnable {

	final LoginActivity activity;
	
	CacheCleanTask(LoginActivity activity) {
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
