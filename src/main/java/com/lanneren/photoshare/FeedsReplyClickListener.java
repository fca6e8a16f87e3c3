/*
 * Reply button handler for one feed row: it passes the row's user name, real name and position,
 * plus the topic key read from feedItems at that position, to TabFriendFeeds.openReplyComment.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

final class FeedsReplyClickListener implements View.OnClickListener
{
	private final int position;
	private final String realName;
	final TabFriendFeeds feeds;
	private final String userName;
	
	FeedsReplyClickListener(TabFriendFeeds feeds, String userName, String realName, int position)
	{
		this.feeds = feeds;
		this.userName = userName;
		this.realName = realName;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The position is captured at bind time, so it must still index feedItems when the click
		// happens.
		TabFriendFeeds.openReplyComment(feeds, this.userName, this.realName, ((FeedItem) feeds.feedItems.get(position)).getTopicKey(), position);
	}
}
