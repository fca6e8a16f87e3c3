/*
 * Runnable that holds one TabFriendFeeds so that its static handleShareResult can be called
 * through a Handler post.
 */
package com.lanneren.photoshare;

final class FeedsShareResultRunnable implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsShareResultRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void run()
	{
		// Wraps handleShareResult as a Runnable so it can be posted after an upload.
		TabFriendFeeds.handleShareResult(this.feeds);
	}
}
