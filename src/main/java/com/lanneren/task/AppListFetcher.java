/*
 * Downloads a JSON array of app entries with a GET on the shared HttpClientHolder client, turns
 * each entry into an AppInfo, stores it through AppInfoDao and collects it in a list. readStream
 * turns the response body into one string, which fetchApps then parses. Entries whose package
 * matches this application's own package are neither stored nor returned.
 */
package com.lanneren.task;

import android.content.Context;
import android.util.Log;

import com.lanneren.db.AppInfoDao;
import com.lanneren.model.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取应用列表
 * 
 * 
 */
public final class AppListFetcher {
	private Context context;
	private String url;
	/**
	 * Filled by fetchApps and returned as is; later calls append to the same list.
	 */
	private ArrayList apps;

	public AppListFetcher(final Context context, final String url) {
		this.context = context;
		this.url = url;
		this.apps = new ArrayList();
	}

	private static String readStream(final InputStream is) {
		// convert stream to string
		BufferedReader rd = null;
		try {
			// Lines are read through a 512 KiB buffer and joined without separators, so line
			// breaks in the body are dropped.
			rd = new BufferedReader(new InputStreamReader(is, "UTF-8"), 512 * 1024);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		try {
			while (true) {
				String line = rd.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
		} catch (IOException e) {
			Log.e("DataProvier convertStreamToString",
					e.getLocalizedMessage(), e);
		} finally {
			try {
				// The stream is closed here whether reading succeeded or not.
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return sb.toString();
	}

	public final ArrayList fetchApps() {
		System.out.println("get photo from server url is " + this.url);
		HttpGet httpget = new HttpGet(this.url);
		try {
			HttpResponse response = HttpClientHolder.getClient().execute(httpget);
			
			HttpEntity entity = response.getEntity();
			// Stays empty when the response has no entity; new JSONArray("") then throws, and the
			// catch below returns the list unchanged.
			String message = "";
			if (entity != null) {
				// A Simple JSON Response Read
				InputStream instream = entity.getContent();
				message = readStream(instream);
			}

			JSONArray appList = new JSONArray(message);
			for(int i = 0; i < appList.length(); i ++) {
				JSONObject appInfo = (JSONObject) appList.get(i);
				// Each key is required: a missing key makes get throw, which ends the loop and
				// keeps only the entries already added.
				String title = (String) appInfo.get("title");
				String url = (String) appInfo.get("url");
				String desc = (String) appInfo.get("desc");
				String logo = (String) appInfo.get("logo");
				String pkg = (String) appInfo.get("pkg");
				String about = (String) appInfo.get("about");
				
				AppInfo app = new AppInfo();
				app.setDesc(desc);
				app.setUrl(url);
				app.setTitle(title);
				app.setLogo(logo);
				app.setPackageName(pkg);
				app.setAbout(about);
				
				if (!pkg.equalsIgnoreCase(this.context.getPackageName())) {
					// save to database
					AppInfoDao appDao = new AppInfoDao(this.context);
					appDao.saveAppInfo(app);
					this.apps.add(app);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.apps;
	}
}
