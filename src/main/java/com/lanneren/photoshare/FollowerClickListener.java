/*
 * Click listener that opens TabMyFriends from the TagPage whatever view was clicked; the intent
 * carries no extras.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class FollowerClickListener implements View.OnClickListener {
   final TagPage page;

   FollowerClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onClick(final View v) {
      final Intent intent = new Intent(page, TabMyFriends.class);
      page.startActivity(intent);
   }
}
