/*
 * First-page loader for NearShareActivity: it calls getResult with no since key and sends the list
 * to the activity's handler in a message, using what code 2 instead of the 1 that
 * LoadMoreNearSharesTask uses.
 */
package com.lanneren.photoshare;

import android.os.Message;

import com.lanneren.model.FeedItem;

import java.util.List;

final class LoadNearSharesTask implements Runnable {
	
	private final String since;
	final NearShareActivity activity;
	
	LoadNearSharesTask(NearShareActivity activity) {
		this.activity = activity;
		// since is always null, and the result is sent as what 2.
		this.since = null;
	}
	
	@Override
	public final void run() {
		List<FeedItem> items = activity.getResult(since);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = items;
		activity.handler.sendMessage(msg);
	}

}
