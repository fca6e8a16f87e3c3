package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Applies the share load result in loadResult: 0 fills the details and 9 means the item was
 * deleted.
 */
final class ViewPopularStateTask implements Runnable {
   final ViewPopular page;

   ViewPopularStateTask(final ViewPopular page) {
      this.page = page;
   }

   @Override
   public final void run() {
      switch (page.loadResult) {
         case 0:
            // update UI
            page.populateDetails();
            break;

         case 1:
            // Code 1 closes the screen only when no share is loaded yet; a share already shown
            // stays.
            if (page.currentShare == null) {
               Toast.makeText(page.getApplicationContext(), R.string.str_connect_net_get_share, Toast.LENGTH_SHORT).show();
               page.finish();
            }
            break;

         case 9:
            // the item has been deleted
            Toast.makeText(page.getApplicationContext(), R.string.itemdeleted, Toast.LENGTH_SHORT).show();
            page.finish();
            break;

         default:
            break;
      }
   }
}
