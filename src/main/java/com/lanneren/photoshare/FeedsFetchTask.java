package com.lanneren.photoshare;

final class FeedsFetchTask implements Runnable
{
	final FeedsRefreshCallback callback;

	FeedsFetchTask(FeedsRefreshCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		// The flag is read before fetching. syncOnFirstEnter runs only if it was set then and the
		// fetch returned 0.
		boolean firstEnter = TabFriendFeeds.refreshOnEnter;
		
		this.callback.feeds.fetchedFeeds = TabFriendFeeds.requestFeeds(this.callback.feeds, null);
		this.callback.feeds.uiHandler.post(this.callback.feeds.reloadTask);
		if (firstEnter && this.callback.feeds.resultCode == 0)
		{
		    TabFriendFeeds.syncOnFirstEnter(this.callback.feeds);
		    TabFriendFeeds.refreshOnEnter = false;
		}
	}
}
