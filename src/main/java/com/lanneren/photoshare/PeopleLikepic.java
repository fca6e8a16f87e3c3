/*
 * onCreate reads shareId, builds the image loader on the list and starts LikersLoadRunnable on a
 * new thread. resultCode, users, adapter and resultTask, a LikersResultRunnable, stay on the
 * activity for those runnables to share.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The people who liked a share (extra shareId), listed with FriendListAdapter on the search layout.
 */
public class PeopleLikepic extends Activity {

	String shareId;

	ListView listView;

	Handler handler = new Handler();

	// result code of the likers request
	int resultCode;

	ArrayList users = new ArrayList();

	FriendListAdapter adapter;

	GridImageLoader loader;

	Runnable resultTask = new LikersResultRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchaddfriend);

		shareId = getIntent().getStringExtra("shareId");
		listView = (ListView) findViewById(R.id.srch_friend_list);
		loader = new GridImageLoader(listView);
		new Thread(new LikersLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cached bitmaps are freed when the page is destroyed.
		loader.releaseCachedBitmaps();
	}
}
