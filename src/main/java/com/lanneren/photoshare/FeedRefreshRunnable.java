package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

/**
 * 刷新数据
 * 
 * @Filename FeedRefreshRunnable.java
 */
final class FeedRefreshRunnable implements Runnable {
	final FriendShareActivity activity;

	/**
	 * 构造对象
	 * 
	 * @param a
	 *            FriendShareActivity
	 */
	FeedRefreshRunnable(FriendShareActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		((ImageView) activity.footerView)
				.setImageResource(R.drawable.seemorefeeds);
		FriendShareActivity.resetLoading(activity);

		switch (activity.resultCode) {
		case 0:
			if (activity.noMoreFeeds) {
				((ImageView) activity.footerView)
						.setImageResource(R.drawable.nomorefeeds);
			} else {
				// 设置重新加载footer
				activity.footerView.setVisibility(View.VISIBLE);
			}
			// The adapter receives the list itself. The cast requires feeds to be an ArrayList.
			activity.feedAdapter.setItems((ArrayList<FeedItem>) activity.feeds);
			break;
		case 1:
			// Code 1 reloads from the last feed's id; with no feeds (a refresh may have emptied the
			// list meanwhile) it reloads from 0.
			long minFid = 0;
			if (activity.feeds.size() > 0) {
				minFid = ((FeedItem) activity.feeds.get(activity.feeds.size() - 1)).getId();
			}
			FriendShareActivity.showLocalFeeds(activity, minFid);
			break;
		// Other codes change only the footer.
		default:
			break;
		}

	}

}
