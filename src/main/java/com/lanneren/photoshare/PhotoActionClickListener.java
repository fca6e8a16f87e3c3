package com.lanneren.photoshare;

import android.view.View;

/**
 * Forwards both stored strings and the photo's current shareId to ViewSharePhoto.startReply.
 */
final class PhotoActionClickListener implements View.OnClickListener {
  private final String secondArg;
  private final String firstArg;

  PhotoActionClickListener(ViewSharePhoto photo, String arg1, String arg2) {
    this.photo = photo;
    this.firstArg = arg1;
    this.secondArg = arg2;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    // shareId is read at click time, not when the listener is built.
    ViewSharePhoto.startReply(this.photo, this.firstArg, this.secondArg, this.photo.shareId);
  }
}
