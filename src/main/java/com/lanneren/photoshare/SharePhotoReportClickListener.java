/*
 * Handles the report entry of the share photo's more popup. The dialog receives the share id, the
 * popup and the activity's handler, each read at tap time.
 */
package com.lanneren.photoshare;

import android.view.View;

/**
 * Opens the report dialog for the current share, passing "report" as the mode string.
 */
final class SharePhotoReportClickListener implements View.OnClickListener {
  SharePhotoReportClickListener(ViewSharePhoto photo) {
    this.photo = photo;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    final ReportForwardDialog editor =
      new ReportForwardDialog(this.photo, this.photo.shareId, this.photo.morePopup, this.photo.handler, "report");
    editor.showEditDialog();
  }
}
