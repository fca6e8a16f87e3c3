/*
 * Starts a reply to a comment on a row of the tag share list, using the commenter's names, the
 * row's share id and its position.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

final class TagShareReplyClickListener implements View.OnClickListener {
   final TagShareActivity activity;
   private final String userName;
   private final String realName;
   /**
    * This is an index into activity.shares, not an id. The share id is looked up from it on each
    * click.
    */
   private final int position;

   TagShareReplyClickListener(final TagShareActivity activity, final String userName, final String realName, final int position) {
      this.activity = activity;
      this.userName = userName;
      this.realName = realName;
      this.position = position;
   }

   @Override
   public final void onClick(final View v) {
      // Reads shares at click time, so position must still index the same list when the click
      // happens.
      TagShareActivity.openReplyComment(activity, userName, realName, ((FeedItem) activity.shares.get(position)).getShareId(), position);
   }
}
