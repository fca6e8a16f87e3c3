/*
 * UI-thread step for the outcome in page.followResult. Code 0 flips the followed flag and adjusts
 * the shown follower count and button label. Codes 1 and 2 show a toast, and other codes do
 * nothing.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class FollowStateTask implements Runnable {
   final TagPage page;

   FollowStateTask(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void run() {
      switch (page.followResult) {
         case 0:
            // The flag is flipped before the check below, so the branch follows the new state;
            // after a follow, count text 12 becomes 13.
            page.pageInfo.setFollowed(!page.pageInfo.isFollowed());

            if (page.pageInfo.isFollowed()) {
               final Integer count = Integer.parseInt(page.followerCountView.getText().toString()) + 1;
               page.followerCountView.setText(count + "");
               page.followButton.setText(R.string.nofollowit);
            } else {
               final Integer count = Integer.parseInt(page.followerCountView.getText().toString()) - 1;
               page.followerCountView.setText(count + "");
               page.followButton.setText(R.string.followit);
            }
            break;

         case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;

         case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;

         default:
            break;
      }
   }
}
