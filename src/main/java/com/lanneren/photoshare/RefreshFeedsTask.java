/*
 * Runs in the background to load the first page of friend feeds with a null cursor. On code 0 it
 * replaces FriendShareActivity.feeds and resets noMoreFeeds; it posts loadMoreTask either way.
 */
package com.lanneren.photoshare;

import com.lanneren.model.FeedItem;

import java.util.List;

/**
 * 刷新feed信息
 * 
 * @Filename RefreshFeedsTask.java
 */
final class RefreshFeedsTask implements Runnable {
	private final String cursor;
	final FriendShareActivity activity;

	RefreshFeedsTask(FriendShareActivity activity) {
		this.activity = activity;
		cursor = null;
	}

	@Override
	public void run() {
		List<FeedItem> feeds = FriendShareActivity.loadFriendFeeds(activity, cursor);
		if (activity.resultCode == 0) {
			activity.feeds = feeds;
			// For example, 5 items set noMoreFeeds to true, while 8 or more set it to false.
			if (feeds.size() < 8) {
				// 重置标持有标志，分页显示。
				activity.noMoreFeeds = true;
			} else {
				activity.noMoreFeeds = false;
			}
		}
		activity.handler.post(activity.loadMoreTask);
	}
}
