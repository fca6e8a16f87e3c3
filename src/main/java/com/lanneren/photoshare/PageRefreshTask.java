/*
 * UI-thread step that closes the loading dialog and acts on page.loadResult. Code 0 shows the page
 * info if present, 1 shows a toast, 2 and 3 show a toast and close the page, and other codes do
 * nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class PageRefreshTask implements Runnable {
   final TagPage page;

   PageRefreshTask(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void run() {
      if (page.loadingDialog != null)
         page.loadingDialog.dismiss();

      switch (page.loadResult) {
         case 0:
            // A 0 code with no pageInfo leaves the screen unchanged.
            if (page.pageInfo != null) {
               TagPage.showPageInfo(page);
            }
            break;

         case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;

         case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            page.finish();
            break;

         case 3:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            page.finish();
            break;

         default:
            break;
      }
   }
}
