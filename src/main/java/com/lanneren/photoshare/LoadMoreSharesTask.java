/*
 * Background job that loads shares older than the last item in activity.shares and sends them to
 * shareHandler as message 1.
 */
package com.lanneren.photoshare;

import android.os.Bundle;
import android.os.Message;

import com.lanneren.model.FeedItem;

import java.util.List;

final class LoadMoreSharesTask implements Runnable {
   final TagShareActivity activity;
   private final int position;

   LoadMoreSharesTask(final TagShareActivity activity, final int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public final void run() {
      // Needs a non-empty list; the last item's datetime, as a string, is the paging cursor.
      final long last = ((FeedItem) activity.shares.get(activity.shares.size() - 1))
            .getDatetime();
      final List result = TagShareActivity.loadShares(activity, new Long(last).toString());

      final Message msg = new Message();
      msg.what = 1; // refresh listview
      final Bundle data = new Bundle();
      // This key must match the one ShareHandler reads.
      data.putInt("postion", position);
      msg.setData(data);
      msg.obj = result; // new data

      activity.shareHandler.sendMessage(msg);
   }
}
