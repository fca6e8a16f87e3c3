package com.updater.core.check;

import android.app.Activity;

import com.appupdate.ui.dialog.UpdateDialog;

/**
 * Stand-in for the update library's callback, written from the app's caller (TabFriendFeeds):
 * UpdateChecker calls it on the UI thread when a newer version is found, and it shows the dialog.
 */
public class UpdateCallback {

	private final Activity activity;

	public UpdateCallback(Activity activity) {
		this.activity = activity;
	}

	public void onNewVersion(String versionName, String url, String feature, String currentVersion) {
		UpdateDialog dialog = new UpdateDialog(activity);
		dialog.setFeature(feature);
		dialog.setUrl(url);
		dialog.setVersionName(versionName);
		dialog.setCurrentVersion(currentVersion);
		dialog.run();
	}
}
