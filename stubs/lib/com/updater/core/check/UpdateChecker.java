package com.updater.core.check;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stand-in for the update library's checker, written from the app's caller (TabFriendFeeds). On
 * the calling thread it fetches the version file {"versionName","url","feature"} and, when that
 * version is newer than the installed one, hands it to the callback on the handler's thread.
 * Failures are only logged.
 */
public class UpdateChecker {

	private final String url;
	private final Context context;
	private final Handler handler;

	public UpdateChecker(String appName, String url, Context context, Handler handler) {
		this.url = url;
		this.context = context;
		this.handler = handler;
	}

	public void check(final UpdateCallback callback) {
		try {
			InputStream in = new URL(url).openStream();
			JSONObject object = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			final String versionName = object.getString("versionName");
			final String apkUrl = object.getString("url");
			final String feature = object.getString("feature");
			final String current = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			if (current != null && compare(versionName, current) > 0) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onNewVersion(versionName, apkUrl, feature, current);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// dot-separated numbers, part by part; a missing part counts as 0
	private static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
