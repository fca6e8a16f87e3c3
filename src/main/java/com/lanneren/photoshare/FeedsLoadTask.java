package com.lanneren.photoshare;

final class FeedsLoadTask implements Runnable 
{
	private final String keyword;
	private final boolean append;
	final TabFriendFeeds feeds;

	FeedsLoadTask(TabFriendFeeds feeds, boolean append) 
	{
		this.feeds = feeds;
		this.keyword = null;
		this.append = append;
	}
	
	@Override
	public final void run()
	{
		// The keyword is always null here, so the fetch runs with no filter.
		feeds.fetchedFeeds = TabFriendFeeds.requestFeeds(feeds, this.keyword);
		feeds.uiHandler.post(feeds.updateTask);
		
		if (this.append && feeds.resultCode == 0)
		{
		    TabFriendFeeds.syncOnFirstEnter(feeds);
		}
	}
}
