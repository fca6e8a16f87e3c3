package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

final class FeedsReplyClickListener implements View.OnClickListener
{
	private final int position;
	private final String name;
	final TabFriendFeeds feeds;
	private final String userId;
	
	FeedsReplyClickListener(TabFriendFeeds feeds, String userId, String userName, int position)
	{
		this.feeds = feeds;
		this.userId = userId;
		this.name = userName;
		this.position = position;
	}
	
	@Override
	public final void onClick(View album)
	{
		// The position is captured at bind time, so it must still index feedItems when the click
		// happens.
		TabFriendFeeds.openReplyComment(feeds, this.userId, this.name, ((FeedItem) feeds.feedItems.get(position)).getTopicKey(), position);
	}
}
