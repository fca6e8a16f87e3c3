/*
 * Completion callback that starts a share refresh on the activity each time onComplete fires.
 */
package com.lanneren.photoshare;

final class ShareRefreshListener implements OnCompleteCallback {
   final TagShareActivity activity;

   ShareRefreshListener(final TagShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      activity.refreshShares();
   }
}
