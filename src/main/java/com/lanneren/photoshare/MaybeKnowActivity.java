/*
 * List screen that shows a progress dialog in onCreate and loads its entries with
 * RecommendLoadTask on a new thread. The adapter, user lists, handler and resultTask are
 * package-visible fields so the helper tasks can reach them. A long click returns false, so the
 * event is not consumed, and a short click only defers to ListActivity.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MaybeKnowActivity extends ListActivity implements AdapterView.OnItemLongClickListener {
	SelectFriendAdapter listAdapter;
	ArrayList loadedUsers = new ArrayList();
	ArrayList shownUsers = new ArrayList();
	List userList = new ArrayList();
	protected Handler uiHandler = new Handler();
	ProgressDialog loadingDialog;
	/**
	 * Built when the instance is constructed, and holds a reference to this activity.
	 */
	Runnable resultTask = new RecommendResultTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maybeknow);
		this.loadingDialog = ProgressDialog.show(this, null, getString(R.string.str_loadingdata), true);
		new Thread(new RecommendLoadTask(this)).start();
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) {
		return false;
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int pos, long id) {
		super.onListItemClick(listView, view, pos, id);
	}

	protected int resultCode;
}
