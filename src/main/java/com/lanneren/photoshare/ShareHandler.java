/*
 * Main-thread handler that applies background share loads to TagShareActivity. Message 1 inserts
 * older shares and ends the load-more state. Message 2 replaces the whole list and ends
 * pull-to-refresh. Message 11 re-enables a button and passes its comment result on. For messages 1
 * and 2, the activity's resultCode and hasMore decide the outcome: 0 updates the footer and data,
 * and 1 shows a toast.
 */
package com.lanneren.photoshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class ShareHandler extends Handler {
   final TagShareActivity activity;

   ShareHandler(final TagShareActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(final Message msg) {
      switch (msg.what) {
         case 1:
            // add moreshares to listview
            ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
            TagShareActivity.finishLoadingMore(activity);

            switch (activity.resultCode) {
               case 0:
                  if (!activity.hasMore) {
                     ((ImageView) activity.footerView).setImageResource(R.drawable.nomorefeeds);
                  } else {
                     activity.footerView.setVisibility(View.VISIBLE);
                     ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
                  }

                  final List moreShares = (List) msg.obj;
                  final int position = msg.getData().getInt("postion");
                  // Inserts one slot before the given position, so position 5 puts the new shares
                  // at index 4; position must lie between 1 and size+1.
                  activity.shares.addAll(position - 1, moreShares);
                  activity.shareAdapter.setItems((ArrayList) activity.shares);
                  break;

               case 1:
                  Toast.makeText(activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
                  break;

               default:
                  break;
            }
            break;

         case 2:
            switch (activity.resultCode) {
               case 0:
                  if (!activity.hasMore) {
                     ((ImageView) activity.footerView).setImageResource(R.drawable.nomorefeeds);
                  } else {
                     activity.footerView.setVisibility(View.VISIBLE);
                     ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
                  }

                  // The list is replaced rather than merged, so earlier pages are dropped.
                  activity.shares = (List) msg.obj;
                  activity.shareAdapter.setItems((ArrayList) activity.shares);
                  activity.setSelection(1);
                  break;

               case 1:
                  Toast.makeText(activity, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
                  break;

               default:
                  break;
            }

            // reset
            final PullToRefreshListView listView = (PullToRefreshListView) activity.getListView();
            // Runs on every result code, so the pull-to-refresh header leaves its loading state
            // each time.
            listView.onRefreshComplete();
            break;

         case 11:
            // obj carries the button, arg1 the share type and arg2 the list position.
            final View button = (View) msg.obj;
            button.setBackgroundResource(R.drawable.alertbtn);
            button.setClickable(true);

            final int shareType = msg.arg1;
            final int position = msg.arg2;
            activity.handleCommentResult(shareType, position);
            break;

         default:
            break;
      }
   }
}
