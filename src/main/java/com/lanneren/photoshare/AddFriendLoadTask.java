/*
 * Background job that runs RecommendUserRequest for the given user ids and hands its outcome to
 * the activity through shared fields: requestCode is always set, while friends and shownFriends
 * are set only when that code is 0.
 */
package com.lanneren.photoshare;

import com.lanneren.task.RecommendUserRequest;

import java.util.ArrayList;
import java.util.List;

final class AddFriendLoadTask implements Runnable {
   final AddFriendActivity activity;
   private final List userIds;

   AddFriendLoadTask(final AddFriendActivity activity, final List userIds) {
      this.activity = activity;
      this.userIds = userIds;
   }

   @Override
   public final void run() {
      final RecommendUserRequest task = new RecommendUserRequest(activity.getApplicationContext(), userIds);
      activity.requestCode = task.execute();

      if (activity.requestCode == 0) {
         activity.friends = (ArrayList) task.getResult();
         // Both fields now point to one list, so changing shownFriends also changes friends.
         activity.shownFriends = activity.friends;
      }

      // Posted on every outcome, so the runnable must check requestCode before reading friends.
      activity.handler.post(activity.runnable);
   }
}
