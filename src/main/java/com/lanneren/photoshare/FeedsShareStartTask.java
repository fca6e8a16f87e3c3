/*
 * Runnable that starts a photo share for TabFriendFeeds: it stores a PhotoShareTask, built from
 * its ShareParams and the application context, in the activity's shareTask field, where
 * FeedsShareRetryTask can run it again.
 */
package com.lanneren.photoshare;

import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.ShareParams;

final class FeedsShareStartTask implements Runnable 
{
	private final ShareParams shareParams;
	final TabFriendFeeds feeds;

	FeedsShareStartTask(TabFriendFeeds feeds, ShareParams data)
	{
		this.feeds = feeds;
		this.shareParams = data;
	}

	@Override
	public final void run() 
	{
		// Each run builds a new share task from the given params, replacing any earlier one,
		// before runShareTask.
		this.feeds.shareTask = new PhotoShareTask(this.shareParams, this.feeds.getApplicationContext());
	    TabFriendFeeds.runShareTask(this.feeds);
	}
}
