package com.lanneren.photoshare;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.AppListFetcher;

final class FetchDownloadsTask implements Runnable {

	final PagePlusActivity activity;
	FetchDownloadsTask(PagePlusActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		AppListFetcher appListFetcher = new AppListFetcher(activity,
				SharedPrefs.getDownloadsUrl());
		activity.items = appListFetcher.fetchApps();
		// The check time is saved only when apps were fetched. refreshTask is posted either way.
		if (activity.items.size() > 0) {
			AppPrefs.init(activity.getApplicationContext());
			AppPrefs.updateProCheckTime();
			AppPrefs.commit();
		}
		activity.handler.post(activity.refreshTask);
	}

}
