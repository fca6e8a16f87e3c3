package com.lanneren.photoshare;

import android.view.View;

/**
 * Forwards the comment author's user name and real name and the photo's current shareId to
 * ViewSharePhoto.startReply.
 */
final class PhotoActionClickListener implements View.OnClickListener {
  private final String realName;
  private final String userName;

  PhotoActionClickListener(ViewSharePhoto photo, String userName, String realName) {
    this.photo = photo;
    this.userName = userName;
    this.realName = realName;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    // shareId is read at click time, not when the listener is built.
    ViewSharePhoto.startReply(this.photo, this.userName, this.realName, this.photo.shareId);
  }
}
