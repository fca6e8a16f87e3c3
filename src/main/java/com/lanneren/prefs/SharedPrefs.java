/*
 * Keeps a shared preferences file and a single editor for it as static state, used directly and
 * through AppPrefs. init must run first; setters stage values in the editor, and commit writes
 * them. Server lists are stored as one ';'-joined string and split again when read. The URL
 * getters return built-in defaults while no value is stored.
 */
package com.lanneren.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefs {
	public static final String HTTP_SERVER = "httpServer";
	public static final String PUSH_SERVER = "pushServer";
	public static final String REFRESH_TAG_TIME = "refresh_tag_time";
	public static final String REFRESH_TOPIC_TIME = "refresh_topic_time";
	public static final String REFRESH_IP_TIME = "refresh_ip_time";
	public static final String PUSH_PORT = "pushPort";
	public static final String UPDATE_URL = "updateUrl";
	public static final String UPDATE_CHECK_URL = "updateCheckUrl";
	public static final String DOWNLOADS_URL = "downloadsUrl";
	public static final String GEOCODER_URL = "geocoderUrl";

	/**
	 * One editor serves every setter, so commit writes the staged changes of both classes
	 * together.
	 */
	protected static SharedPreferences.Editor editor;
	protected static SharedPreferences prefs;

	public static void init(Context ctx) {
		// Both fields stay null until init runs, so any getter or setter called before it throws
		// NullPointerException.
		prefs = ctx.getSharedPreferences("FezoPhotoSharePref", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static void setHttpServers(List servers) {
		saveList(servers, HTTP_SERVER);
	}

	// stores the entries joined by ';'
	private static void saveList(List list, String key) {
		StringBuilder builder = new StringBuilder();
		// For a, b, c the builder grows to a;, then a;b;, then a;b;c, and a;b;c is stored. An
		// empty list stores an empty string. Entries must not contain ';', since readers split on
		// it.
		for (int i = 0;; i++) {
			if (i >= list.size()) {
				editor.putString(key, builder.toString());
				return;
			}
			if (i == list.size() - 1){
				builder.append((String) list.get(i));
				continue;
			}
			builder.append((String) list.get(i));
			builder.append(";");
		}
	}

	public static boolean commit() {
		// Writes synchronously and returns true when the changes reached storage.
		return editor.commit();
	}

	public static List getHttpServers() {
		List<String> servers = new ArrayList<String>();
		String value = prefs.getString(HTTP_SERVER, "");
		// An empty value yields an empty list rather than a list with one empty entry.
		if (!value.equals("")) {
			String[] parts = value.split(";");
			for (int i = 0; i < parts.length; i++) {
				servers.add(parts[i]);
			}
		}
		return servers;
	}

	public static void setPushServers(List servers) {
		saveList(servers, PUSH_SERVER);
	}

	/**
	 * The first stored push server, or push.server.example while none is stored.
	 */
	public static String getPushServer() {
		String value = prefs.getString(PUSH_SERVER, "");
		if (value.equals("")) {
			return "push.server.example";
		}
		// Only the part before the first ';' is returned, so a;b gives a.
		return value.split(";")[0];
	}

	public static int getPushPort() {
		// Defaults to port 11000.
		return prefs.getInt(PUSH_PORT, 11000);
	}

	// version file read by UpdateCheckThread
	public static String getUpdateUrl() {
		return prefs.getString(UPDATE_URL, "https://www.vendor.example/update/client-android.json");
	}

	// version file read by the update check on first entry to TabFriendFeeds
	public static String getUpdateCheckUrl() {
		return prefs.getString(UPDATE_CHECK_URL, "http://updates.example/update/sampleapp-android.json");
	}

	public static String getDownloadsUrl() {
		return prefs.getString(DOWNLOADS_URL, "https://www.photo-app.example/downloads.json");
	}

	// a format with two %s, for latitude and longitude
	public static String getGeocoderUrl() {
		return prefs.getString(GEOCODER_URL, "http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s");
	}

	public static long getRefreshIpTime() {
		return prefs.getLong(REFRESH_IP_TIME, 0L);
	}

	public static void updateRefreshIpTime() {
		editor.putLong(REFRESH_IP_TIME, System.currentTimeMillis());
	}

}
