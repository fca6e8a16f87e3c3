/*
 * Runnable that calls the static TabFriendFeeds.runShareTask for the activity it was built with,
 * adding no state of its own.
 */
package com.lanneren.photoshare;

final class FeedsShareRetryTask 
	implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsShareRetryTask(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}
	
	@Override
	public final void run()
	{
		// Reruns the current shareTask without rebuilding it, unlike FeedsShareStartTask.
		TabFriendFeeds.runShareTask(this.feeds);
	}
}
