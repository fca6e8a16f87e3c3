package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

/**
 * Opens ConcernedLable with the topics of the page's creator. The clicked view is ignored.
 */
final class ProfileClickListener implements View.OnClickListener {
   final TagPage page;

   ProfileClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onClick(final View v) {
      Intent intent = new Intent(page, ConcernedLable.class);
      intent.putExtra("topics", page.profileData.getTopics().toArray(new String[0]));
      page.startActivity(intent);
   }
}
