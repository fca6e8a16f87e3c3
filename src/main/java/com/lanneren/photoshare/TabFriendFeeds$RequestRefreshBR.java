package com.lanneren.photoshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TabFriendFeeds$RequestRefreshBR extends BroadcastReceiver {
  final TabFriendFeeds feeds;

  /**
   * Holds the feed activity so a broadcast can refresh it.
   */
  public TabFriendFeeds$RequestRefreshBR(TabFriendFeeds feeds) {
    this.feeds = feeds;
  }

  public void onReceive(Context context, Intent intent) {
    // True reloads from the local database only; false starts a network load.
    boolean shouldRefreshLocal = intent.getBooleanExtra("refreshAdapter", false);
    if (shouldRefreshLocal)
      TabFriendFeeds.reloadFeeds(this.feeds, 0L);
    else
      this.feeds.startFeedLoad();
  }
}
