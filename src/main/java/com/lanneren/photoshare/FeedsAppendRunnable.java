/*
 * Applies a load-more result on the UI thread. It first resets the footer to the see-more image
 * and clears the loading flag. It then either splices the fetched feeds into the list or, for
 * photo feeds that failed, reloads. The fetch step must set resultCode, hasMore and fetchedFeeds
 * before posting this.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

final class FeedsAppendRunnable implements Runnable
{
	final TabFriendFeeds feeds;

	FeedsAppendRunnable(TabFriendFeeds feeds)
	{
		this.feeds = feeds;
	}

	@Override
	public final void run()
	{
		((ImageView) this.feeds.footerView).setImageResource(R.drawable.seemorefeeds);
		
		TabFriendFeeds.clearLoadingMore(this.feeds);
		
		int resultCode = this.feeds.resultCode;
		
		switch (resultCode)
		{
		case 0:
			// With no more pages, the footer switches to the no-more image; otherwise it keeps the
			// see-more image set above.
			if (!this.feeds.hasMore)
			{
				((ImageView) this.feeds.footerView).setImageResource(R.drawable.nomorefeeds);
			}
			else
			{
				this.feeds.footerView.setVisibility(View.VISIBLE);
			}
			
			// New items are inserted at insertPosition - 1, where insertPosition is the clicked footer's
			// list position, set by FeedsLoadMoreTask.
			this.feeds.feedItems.addAll(this.feeds.insertPosition - 1, this.feeds.fetchedFeeds);
			this.feeds.feedAdapter.setItems((ArrayList) this.feeds.feedItems);

			break;
		// Any nonzero code lands here. Photo feeds reload from the last item's feed id, or from 0
		// when the list is empty.
		default:
			if (this.feeds.feedType.equals("photo"))
			{
				long latestPhotoId = this.feeds.feedItems.size() > 0 ? ((FeedItem) this.feeds.feedItems
						.get(this.feeds.feedItems.size() - 1)).getFeedId() : 0L;
				TabFriendFeeds.reloadFeeds(this.feeds, latestPhotoId);
			}
			break;
		}
	}
}
