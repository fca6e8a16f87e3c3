/*
 * Runs a topic follow or unfollow for the page's tagName off the UI thread.
 */
package com.lanneren.photoshare;

import com.lanneren.net.sync.TopicFollowTask;

/**
 * Sends a follow or unfollow request. The result code goes into followResult, which FollowStateTask
 * switches on.
 */
final class TagFollowTask implements Runnable {
   final TagPage page;
   private final boolean follow;

   TagFollowTask(final TagPage page, final boolean follow) {
      this.page = page;
      this.follow = follow;
   }

   @Override
   public final void run() {
      final TopicFollowTask task = new TopicFollowTask(page.getApplicationContext(), page.tagName, follow);
      page.followResult = task.execute();
      // Posted on every outcome, unlike the profile load, so followStateTask must handle failure
      // codes as well.
      page.handler.post(page.followStateTask);
   }
}
