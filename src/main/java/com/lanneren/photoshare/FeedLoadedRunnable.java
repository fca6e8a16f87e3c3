/*
 * Applies the resultCode that FriendShareActivity left after a feeds load. On code 0 it sets the
 * footer image and gives the adapter the feeds list. On code 1 it shows a network toast and falls
 * back to local feeds. With any code, the pull-to-refresh list is told the refresh has finished.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

/**
 * Feeds数据加载后的数据处理
 * 
 * @Filename FeedLoadedRunnable.java
 */
final class FeedLoadedRunnable implements Runnable {

	final FriendShareActivity activity;

	/**
	 * 构造对象
	 * 
	 * @param a
	 *            FriendShareActivity
	 */
	FeedLoadedRunnable(FriendShareActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// 数据填充
		switch (activity.resultCode) {
		case 0:
			// The footer shows the no-more image once paging has ended. Otherwise it is made
			// visible with the see-more image.
			if (activity.noMoreFeeds) {
				((ImageView) activity.footerView)
						.setImageResource(R.drawable.nomorefeeds);
			} else {
				// 设置重新加载footer
				activity.footerView.setVisibility(View.VISIBLE);
				((ImageView) activity.footerView)
						.setImageResource(R.drawable.seemorefeeds);
			}
			activity.feedAdapter.setItems((ArrayList<FeedItem>) activity.feeds);
			activity.setSelection(1);
			break;
		case 1:
			Toast.makeText(activity, R.string.login_resp_toast2,
					Toast.LENGTH_SHORT).show();
			// Local feeds start from the id of the last loaded feed, or from 0 when the list is
			// empty.
			long fromMaxId = 0;
			if (activity.feeds.size() > 0) {
				fromMaxId = ((FeedItem) activity.feeds.get(activity.feeds.size() - 1))
						.getId();
			}

			FriendShareActivity.showLocalFeeds(activity, fromMaxId);
			break;
		default:
			break;
		}
		((PullToRefreshListView) activity.getListView())
				.onRefreshComplete();
	}

}
