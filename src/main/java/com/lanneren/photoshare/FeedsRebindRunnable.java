package com.lanneren.photoshare;

final class FeedsRebindRunnable 
	implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsRebindRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}
	
	@Override
	public final void run()
	{
		// Reruns the current shareTask without rebuilding it, unlike FeedsAdapterInitTask.
		TabFriendFeeds.runShareTask(this.feeds);
	}
}
