package com.lanneren.photoshare;

import android.os.Message;

import com.lanneren.model.FeedItem;

import java.util.List;

final class LoadNearSharesTask implements Runnable {
	
	private final String keyword;
	final NearShareActivity activity;
	
	LoadNearSharesTask(NearShareActivity activity) {
		this.activity = activity;
		// keyword is always null, and the result is sent as what 2.
		this.keyword = null;
	}
	
	@Override
	public final void run() {
		List<FeedItem> items = activity.getResult(keyword);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = items;
		activity.handler.sendMessage(msg);
	}

}
