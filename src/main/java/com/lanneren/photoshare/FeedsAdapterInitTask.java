package com.lanneren.photoshare;

import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.ShareParams;

final class FeedsAdapterInitTask implements Runnable 
{
	private final ShareParams adapterData;
	final TabFriendFeeds feeds;

	FeedsAdapterInitTask(TabFriendFeeds feeds, ShareParams data)
	{
		this.feeds = feeds;
		this.adapterData = data;
	}

	@Override
	public final void run() 
	{
		// Each run builds a new share task from the given params, replacing any earlier one,
		// before runShareTask.
		this.feeds.shareTask = new PhotoShareTask(this.adapterData, this.feeds.getApplicationContext());
	    TabFriendFeeds.runShareTask(this.feeds);
	}
}
