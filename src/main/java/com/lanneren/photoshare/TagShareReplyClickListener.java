package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

final class TagShareReplyClickListener implements View.OnClickListener {
   final TagShareActivity activity;
   private final String shareId;
   private final String shareName;
   private final int position;

   TagShareReplyClickListener(final TagShareActivity activity, final String shareId, final String shareName, final int position) {
      this.activity = activity;
      this.shareId = shareId;
      this.shareName = shareName;
      this.position = position;
   }

   @Override
   public final void onClick(final View v) {
      // Reads shares at click time, so position must still index the same list when the click
      // happens.
      TagShareActivity.openReplyComment(activity, shareId, shareName, ((FeedItem) activity.shares.get(position)).getShareId(), position);
   }
}
