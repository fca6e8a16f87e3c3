package com.lanneren.photoshare;

import android.view.View;

/**
 * Unfollow button. Passes false to sendFollow, the counterpart of FollowClickListener.
 */
final class UnfollowClickListener implements View.OnClickListener {
   final TagPage page;

   UnfollowClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onClick(final View v) {
      page.sendFollow(false);
   }
}
