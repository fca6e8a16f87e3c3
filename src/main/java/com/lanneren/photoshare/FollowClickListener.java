package com.lanneren.photoshare;

import android.view.View;

/**
 * Follow button. Passes true to sendFollow; UnfollowClickListener passes false.
 */
final class FollowClickListener implements View.OnClickListener {
   final TagPage page;

   FollowClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onClick(final View v) {
      page.sendFollow(true);
   }
}
