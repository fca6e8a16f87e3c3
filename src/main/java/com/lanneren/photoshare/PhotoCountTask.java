/*
 * Runs after LoadNextPageTask has stored its code and, on success, cached the page under the
 * already incremented currentPage.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

import com.lanneren.model.PageResult;

import java.util.ArrayList;

/**
 * Applies the next-page result on the UI thread, switching on nextPageResult.
 */
final class PhotoCountTask implements Runnable {
   final TagPage page;

   PhotoCountTask(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void run() {
      // update photo display
      if (page.loadingDialog != null && page.loadingDialog.isShowing())
         page.loadingDialog.dismiss();

      switch (page.nextPageResult) {
         case 0:
            if (page.nextPageInfo != null) {
               // Items are read from pageCache at currentPage, not from nextPageInfo, so that
               // cached entry must exist; nextPageInfo serves only as a presence check.
               page.photoAdapter
                     .setItems((ArrayList) ((PageResult) page.pageCache.get(page.currentPage)).getItems());
               // Runs after setItems, so the nav buttons reflect the new currentPage.
               page.updateNavButtons();
            }
            break;

         case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;

         case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;

         case 3:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            break;

         default:
            break;
      }
   }
}
