/*
 * Paging loader for NearShareActivity: it fetches items keyed by the id of the last item already
 * loaded and sends them to the activity's handler as message what 1, with the list as obj and the
 * caller's position in the bundle.
 */
package com.lanneren.photoshare;

import android.os.Bundle;
import android.os.Message;

import com.lanneren.model.FeedItem;

import java.util.List;

final class LoadMoreNearSharesTask implements Runnable {
	
	private final int position;
	final NearShareActivity activity;
	
	LoadMoreNearSharesTask(NearShareActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void run() {
		// The last loaded item's id is the paging key, so at least one item must already be
		// loaded.
		long lastId = activity.items.get(activity.items.size() - 1).getId();
		// The id is sent as a decimal string, so 1234 becomes "1234".
		List<FeedItem> items = activity.getResult(new Long(lastId).toString());
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        // Key spelling "postion" must match NearShareHandler.
        data.putInt("postion", position);
        msg.setData(data);
        msg.obj = items;
        activity.handler.sendMessage(msg);
	}

}
