/*
 * Sends a like for one share on a worker thread and updates the cached FeedItem in
 * popular.shareCache. It then posts LikeResultRunnable with the like button to popular.handler.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.widget.Button;

import com.lanneren.model.FeedItem;
import com.lanneren.task.LikeImageTask;

final class PopularLikeRunnable implements Runnable {
	final ViewPopular popular;
	private final String shareId;
	/**
	 * The button the result step updates; it is touched only through the posted runnable.
	 */
	private final Button likeButton;

	PopularLikeRunnable(ViewPopular popular, String shareId, Button likeButton) {
		this.popular = popular;
		this.shareId = shareId;
		this.likeButton = likeButton;
	}

	@Override
	public final void run() {
		Context applicationContext = popular.getApplicationContext();
		// The request runs on this thread, and its result reaches the UI only through
		// handler.post.
		LikeImageTask likeImageTask = new LikeImageTask(shareId, applicationContext);
		// The code is kept in likeResult, where LikeResultRunnable reads it.
		popular.likeResult = likeImageTask.execute();
		// Codes 0 and 8 mark the cached share as liked; only 0 adds one to its count, e.g. 4 becomes 5.
		// A share still loading, or whose load failed, has no cached entry to mark.
		FeedItem feedItem = (FeedItem) popular.shareCache.get(shareId);
		if (((popular.likeResult == 0) || (popular.likeResult == 8)) && feedItem != null) {
			// The cached item is changed on this worker thread, not through the handler.
			feedItem.setLiked(true);
			int likeCount = feedItem.getLikeCount() + (popular.likeResult == 0 ? 1 : 0);
			feedItem.setLikeCount(likeCount);
		}
		// likeResult is written before this post, so the result step reads the code set above.
		LikeResultRunnable likeResultRunnable = new LikeResultRunnable(popular, popular.getApplicationContext(), likeButton);
		popular.handler.post(likeResultRunnable);
	}
}
