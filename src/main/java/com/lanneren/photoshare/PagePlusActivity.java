/*
 * Shows a list backed by a managed cursor over FezoMsgProviders. When the stored check time is
 * over a day old, it shows a progress dialog and fetches on a FetchDownloadsTask thread. refresh
 * runs after that fetch and reports an empty items list as a failure. A tap reads that row's
 * columns from the cursor and passes them to DetailPlusActivity.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.lanneren.db.FezoMsgProviders;
import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;

/**
 * 推荐应用列表: the apps of table fplus, read through FezoMsgProviders. The download list is
 * fetched again once the last good fetch is a day old; a tap opens the app's details.
 */
public class PagePlusActivity extends ListActivity {
	Cursor cursor;
	GridImageLoader loader;
	ProgressDialog progressDialog;
	PagePlusAdapter adapter;
	/**
	 * Filled by the fetch; refresh treats an empty list as a failed fetch.
	 */
	ArrayList items = new ArrayList();
	Handler handler = new Handler();
	Runnable refreshTask = new PagePlusRefreshTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pageplus);
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		cursor = managedQuery(FezoMsgProviders.CONTENT_URI, null, null, null, null);
		loader = new GridImageLoader(getListView());
		adapter = new PagePlusAdapter(this, this, cursor);
		setListAdapter(adapter);
		AppPrefs.init(getApplicationContext());
		// 24 * 3600 * 1000 is 86,400,000 ms, one day. A check time 90,000,000 ms ago triggers a
		// fetch; one 80,000,000 ms ago does not.
		if (System.currentTimeMillis() - AppPrefs.getProCheckTime() > 24 * 3600 * 1000) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.str_loadingdata), true);
			new Thread(new FetchDownloadsTask(this)).start();
		}
	}

	// After the fetch: a fetch that brought nothing is told as a network failure.
	final void refresh() {
		progressDialog = null;
		if (items.isEmpty()) {
			Toast.makeText(this, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// The list position is used as the cursor row, which holds while the list has no header
		// rows.
		cursor.moveToPosition(position);
		Intent intent = new Intent(this, DetailPlusActivity.class);
		intent.putExtra("title", cursor.getString(cursor.getColumnIndexOrThrow("appname")));
		intent.putExtra("about", cursor.getString(cursor.getColumnIndexOrThrow("about")));
		intent.putExtra("desc", cursor.getString(cursor.getColumnIndexOrThrow("desc")));
		intent.putExtra("url", cursor.getString(cursor.getColumnIndexOrThrow("appurl")));
		intent.putExtra("logoUrl", cursor.getString(cursor.getColumnIndexOrThrow("logourl")));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.releaseAll();
	}
}
