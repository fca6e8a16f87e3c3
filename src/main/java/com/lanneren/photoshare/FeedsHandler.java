/*
 * Handles UI messages for the feed screen. Message 11 carries a share button in obj and group and
 * child positions in arg1 and arg2. It restores and re-enables the button, then passes the
 * positions on.
 */
package com.lanneren.photoshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FeedsHandler extends Handler 
{
	final TabFriendFeeds feeds;
	
	FeedsHandler(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 11:
			View shareButton = (View) msg.obj;
			shareButton.setBackgroundResource(R.drawable.alertbtn);
			shareButton.setClickable(true);
			
			int groupPosition = msg.arg1;
			int childPosition = msg.arg2;
			
			TabFriendFeeds.handleDeleteResult(feeds, groupPosition, childPosition);
			break;
		}
	}
}
