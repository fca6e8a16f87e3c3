/*
 * Applies an initial feed load on the UI thread. Code 0 replaces the list and sets the footer
 * image, code 1 shows a toast, and every code ends the refresh indicator. No code leads to a login
 * redirect here.
 */
package com.lanneren.photoshare;

import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

final class FeedsUpdateRunnable implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsUpdateRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void run()
	{
		if (this.feeds.feedType.equals("near"))
		{
			this.feeds.nearbyTrendsButton.setClickable(true);
		}

		int resultCode = this.feeds.resultCode;

		switch (resultCode)
		{
		case 0:
			// The fetched list object itself becomes feedItems, so later load-more inserts modify
			// it.
			this.feeds.feedItems = this.feeds.fetchedFeeds;
			this.feeds.feedAdapter.setItems((ArrayList) this.feeds.feedItems);
			this.feeds.setSelection(1);
			
			if (!this.feeds.hasMore)
			{
				((ImageView) this.feeds.footerView).setImageResource(R.drawable.nomorefeeds);
			}
			else
			{
				((ImageView) this.feeds.footerView).setImageResource(R.drawable.seemorefeeds);
			}
			break;
		case 1:
			Toast.makeText(this.feeds, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		}
		
		((PullToRefreshListView) this.feeds.getListView()).onRefreshComplete();
	}
}
