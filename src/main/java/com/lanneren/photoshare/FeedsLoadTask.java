/*
 * Fetches feeds with no keyword off the UI thread and posts updateTask to apply them. On a first
 * entry with result code 0, it also runs the first-enter sync.
 */
package com.lanneren.photoshare;

final class FeedsLoadTask implements Runnable 
{
	private final String keyword;
	private final boolean firstEnter;
	final TabFriendFeeds feeds;

	FeedsLoadTask(TabFriendFeeds feeds, boolean firstEnter) 
	{
		this.feeds = feeds;
		this.keyword = null;
		this.firstEnter = firstEnter;
	}
	
	@Override
	public final void run()
	{
		feeds.fetchedFeeds = TabFriendFeeds.requestFeeds(feeds, this.keyword);
		feeds.uiHandler.post(feeds.updateTask);
		
		if (this.firstEnter && feeds.resultCode == 0)
		{
		    TabFriendFeeds.syncOnFirstEnter(feeds);
		}
	}
}
