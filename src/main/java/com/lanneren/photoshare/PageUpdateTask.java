/*
 * Reads page.loadResult and page.profileData, so it must run after both are set; a failure code
 * leaves the name's icon as it was.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows the profile load result on the UI thread, switching on loadResult.
 */
final class PageUpdateTask implements Runnable {
   final TagPage page;

   PageUpdateTask(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void run() {
      switch (page.loadResult) {
         case 0:
            // The vlog icon appears to the right of the user name only for a positive vlog count;
            // otherwise all four compound drawables are cleared.
            if (page.profileData.getVlogCount() > 0) {
               page.userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vlog, 0);
            } else {
               page.userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            break;

         case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;

         case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;

         default:
            break;
      }
   }
}
