/*
 * Fetches a share by id with ShareCommentTask, blocking until execute returns. Only on result code
 * 0 does it store the FeedItem in ViewPopular's shareCache; other codes leave the cache unchanged,
 * and nothing is posted to the UI.
 */
package com.lanneren.photoshare;

import com.lanneren.model.FeedItem;
import com.lanneren.task.ShareCommentTask;

final class LoadCachedShareRunnable implements Runnable {
	final ViewPopular popular;
	private final String shareId;

	LoadCachedShareRunnable(ViewPopular popular, String shareId) {
		this.popular = popular;
		this.shareId = shareId;
	}

	@Override
	public final void run() {
		ShareCommentTask task = new ShareCommentTask(shareId,
				popular.getApplicationContext());
		task.setWebKey(shareId);
		int resultCode = task.execute();
		if (resultCode == 0) {
			FeedItem result = (FeedItem) task.getResult();
			popular.shareCache.put(shareId, result);
		}
	}
}
