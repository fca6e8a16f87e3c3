package com.lanneren.photoshare;

final class FeedsReloadRunnable implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsReloadRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void run()
	{
		// Wraps reloadFeeds as a Runnable so it can be scheduled.
		this.feeds.reloadFeeds();
	}
}
