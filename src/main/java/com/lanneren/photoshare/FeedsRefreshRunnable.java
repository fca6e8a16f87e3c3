/*
 * Applies a pull-to-refresh result on the UI thread. Code 0 replaces the list with the fetched
 * feeds and sets the footer image from hasMore. Code 1 shows a toast, and code 4 clears the login
 * flag and opens the login screen. Other codes change nothing but still end the refresh.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;

final class FeedsRefreshRunnable implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsRefreshRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void run()
	{
		// The near-feed button is re-enabled whatever the result.
		if (this.feeds.feedType.equals("near"))
		{
			this.feeds.nearbyTrendsButton.setClickable(true);
		}

		int resultCode = this.feeds.resultCode;
		switch (resultCode)
		{
		case 0:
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
		case 4:
			Toast.makeText(this.feeds, R.string.login_resp_toast1, Toast.LENGTH_SHORT).show();
			Intent loginIntent = new Intent(this.feeds, LoginActivity.class);
			// The cleared login flag is committed before the login activity starts.
			AppPrefs.setHasLogin(false);
			AppPrefs.commit();
			this.feeds.startActivity(loginIntent);
			this.feeds.finish();
			// Returning skips onRefreshComplete, because the activity is finishing.
			return;
		}

		((PullToRefreshListView) this.feeds.getListView()).onRefreshComplete();
	}
}
