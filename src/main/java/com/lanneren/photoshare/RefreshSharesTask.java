package com.lanneren.photoshare;

import android.os.Message;

import java.util.List;

final class RefreshSharesTask implements Runnable {
   final TagShareActivity activity;
   private final String datetime;

   /**
    * datetime is always null here, while LoadMoreSharesTask passes the last share's datetime.
    */
   RefreshSharesTask(final TagShareActivity activity) {
      this.activity = activity;
      this.datetime = null;
   }

   @Override
   public final void run() {
      final List shares = TagShareActivity.loadShares(activity, datetime);

      // inform main thread to add shares to listview
      final Message msg = new Message();
      msg.what = 2; // refresh listview
      msg.obj = shares; // update data
      activity.shareHandler.sendMessage(msg);
   }
}
