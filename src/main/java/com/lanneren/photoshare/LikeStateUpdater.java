/*
 * Applies the outcome of a like request to the screen, reading likeResult and shareItem from it
 * and finding the like views again on each run. Codes 0 and 8 set the pressed drawable and
 * broadcast a refresh. Codes 1, 2 and 9 restore the normal drawable and re-enable the button, and
 * code 9 also removes the stored share and closes the screen. Any other code changes nothing.
 */
package com.lanneren.photoshare;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Runs on the handler after PhotoLikeTask and updates the like button from likeResult.
 */
final class LikeStateUpdater implements Runnable {
  LikeStateUpdater(ViewSharePhoto photo) {
    this.photo = photo;
  }

  final ViewSharePhoto photo;

  @Override
  public final void run() {
    Button likeButton = this.photo.findLikeBtn();

    switch (this.photo.likeResult) {
    case 0:
      // PhotoLikeTask has already added one to the count for code 0, so this value includes the
      // new like.
      int likeNum = this.photo.shareItem.getLikeCount();

      likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressed, 0, 0, 0);

      ImageView imgIcon = this.photo.findLikeIcon();
      TextView imgInfo = this.photo.findLikeDesc();

      // A count of 1 means the share had no likes before this one, so the icon and description are
      // switched to wrap their height and the icon image is set. A larger count only updates the
      // text; for example, 5 shows likecountdesc formatted with 5.
      if (likeNum == 1) {
        RelativeLayout.LayoutParams icon = ViewSharePhoto.getRelativeParams(imgIcon);
        RelativeLayout.LayoutParams info = ViewSharePhoto.getRelativeParams(imgInfo);

        icon = ViewSharePhoto.wrapHeight(icon);
        info = ViewSharePhoto.wrapHeight(info);

        imgIcon.setLayoutParams(icon);

        imgInfo.setLayoutParams(info);

        imgIcon.setImageResource(R.drawable.likebtn);
      }

      imgInfo.setText(this.photo.getString(R.string.likecountdesc, likeNum));

      this.photo.sendRefreshBroadcast();
      break;

    case 1:
      // The 1 and 2 branches differ only in their toast; both re-enable the button so the like can
      // be sent again.
      Toast.makeText(this.photo, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
      likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
      likeButton.setEnabled(true);

      break;
    case 2:
      Toast.makeText(this.photo, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
      likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
      likeButton.setEnabled(true);

      break;
    case 8:
      // Code 8 sets the pressed drawable but leaves the button state and the count text as they
      // are, matching PhotoLikeTask, which saves the like without adding to the count.
      likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressed, 0, 0, 0);
      this.photo.sendRefreshBroadcast();

      break;
    case 9:
      Toast.makeText(this.photo, R.string.itemdeleted, Toast.LENGTH_SHORT).show();

      likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
      likeButton.setEnabled(true);

      // The stored share is removed by its web key, and the refresh broadcast goes out before the
      // screen finishes.
      String webkey = this.photo.shareItem.getWebKey();
      this.photo.deleteStoredShare(webkey);
      this.photo.sendRefreshBroadcast();

      this.photo.finish();
      break;
    default:
    }
  }
}
