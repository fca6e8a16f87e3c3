/*
 * On completion, runs a FeedsFetchTask on a new thread, away from the calling thread.
 */
package com.lanneren.photoshare;

final class FeedsRefreshCallback implements OnCompleteCallback 
{
	final TabFriendFeeds feeds;

	FeedsRefreshCallback(TabFriendFeeds feeds) 
	{
		this.feeds = feeds;
	}

	@Override
	public final void onComplete() 
	{
		new Thread(new FeedsFetchTask(this)).start();
	}
}
