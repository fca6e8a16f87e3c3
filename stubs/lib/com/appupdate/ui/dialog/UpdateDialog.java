package com.appupdate.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the update library's dialog, written from the app's callers (UpdateCheckThread,
 * com.updater.core.check.UpdateCallback): posted to the UI thread, it shows the new version's
 * features and opens its download URL.
 */
public class UpdateDialog implements Runnable {

	private final Activity activity;
	private String feature;
	private String url;
	private String versionName;
	private String currentVersion;

	public UpdateDialog(Activity activity) {
		this.activity = activity;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + versionName)
				.setMessage("当前版本 " + currentVersion + "\n" + feature)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
