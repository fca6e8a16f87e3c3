/*
 * Closes the screen's more popup when it is open and does nothing otherwise, so it can be clicked
 * when the popup is already closed.
 */
package com.lanneren.photoshare;

import android.view.View;

final class DismissIfShowingListener implements View.OnClickListener {
  DismissIfShowingListener(ViewSharePhoto photo) {
    this.photo = photo;
  }
  
  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    if (this.photo.morePopup.isShowing()) {
      this.photo.morePopup.dismiss();
    }
  }
}
