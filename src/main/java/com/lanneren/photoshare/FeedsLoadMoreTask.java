package com.lanneren.photoshare;

import com.lanneren.model.FeedItem;

final class FeedsLoadMoreTask implements Runnable
{
	final TabFriendFeeds feeds;
	private final int footerPosition;
	
	FeedsLoadMoreTask(TabFriendFeeds feeds, int footerPosition)
	{
		this.feeds = feeds;
		this.footerPosition = footerPosition;
	}
	
	@Override
	public final void run()
	{
		String search = null;
		
		// With an empty list the search stays null, so the fetch runs without a key.
		if (this.feeds.feedItems.size() > 0)
		{
			FeedItem lastFeed = (FeedItem) this.feeds.feedItems.get(this.feeds.feedItems.size() - 1);
			long lastFeedId = lastFeed.getFeedId();
			search = lastFeed.getTopicKey();
			String searchid = String.valueOf(lastFeedId);
			
			// Topic feeds page by key, all others by the last feed id
			if (!"topic".equals(this.feeds.feedType))
			{
				search = searchid;
			}
		}

		// insertPosition is set before the fetch, and the append step inserts there.
		this.feeds.insertPosition = footerPosition;
		this.feeds.fetchedFeeds = TabFriendFeeds.requestFeeds(this.feeds, search);
		this.feeds.uiHandler.post(this.feeds.appendTask);
	}
}
