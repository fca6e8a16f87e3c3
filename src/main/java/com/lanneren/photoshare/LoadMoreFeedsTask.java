/*
 * Runs in the background to fetch the page after the last loaded feed and splice it into
 * FriendShareActivity.feeds. It then posts refreshTask to the activity's handler whether or not
 * the load succeeded.
 */
package com.lanneren.photoshare;

import com.lanneren.model.FeedItem;

import java.util.List;

/**
 * 加载更多数据
 * 
 * @Filename LoadMoreFeedsTask.java
 */
final class LoadMoreFeedsTask implements Runnable {
	private final int position;
	final FriendShareActivity activity;

	LoadMoreFeedsTask(FriendShareActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		// The cursor is the id of the last feed, so feeds must not be empty when this runs.
		long maxfid = ((FeedItem) activity.feeds.get(activity.feeds.size() - 1)).getId();
		List<FeedItem> moreFeeds = FriendShareActivity.loadFriendFeeds(activity,
				new Long(maxfid).toString());
		if (activity.resultCode == 0) {
			// For example, position 9 inserts the new feeds at index 8.
			activity.feeds.addAll(position - 1, moreFeeds);
			// A page shorter than 8 ends paging; a full page leaves noMoreFeeds as it was.
			if (moreFeeds.size() < 8) {
				activity.noMoreFeeds = true;
			}
		}
		activity.handler.post(activity.refreshTask);
	}
}
