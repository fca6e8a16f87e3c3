/*
 * Fetches a user's profile for the tag page off the UI thread. profileData is set before
 * profileTask is posted, so profileTask can read it when it runs on the handler's thread.
 */
package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.PersonalIndexRequest;

/**
 * Loads the user profile, reusing loadResult for its result code.
 */
final class TagDetailLoadTask implements Runnable {
   final TagPage page;
   private final String username;

   TagDetailLoadTask(final TagPage page, final String username) {
      this.page = page;
      this.username = username;
   }

   @Override
   public final void run() {
      final PersonalIndexRequest task = new PersonalIndexRequest(page.getApplicationContext(), username);
      // Written on the worker thread, so page code reading loadResult may see it change.
      page.loadResult = task.execute();

      // profileTask is posted only on success; a failure posts nothing from here.
      if (page.loadResult == 0) {
         // The cast relies on getResult holding a UserProfile whenever execute returns 0.
         page.profileData = (UserProfile) task.getResult();
         page.handler.post(page.profileTask);
      }
   }
}
