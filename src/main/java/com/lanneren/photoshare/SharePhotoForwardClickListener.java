/*
 * Opens the forward dialog for ViewSharePhoto's share, giving ReportForwardDialog its more-options
 * popup and handler, as ForwardClickListener does for ViewPopular.
 */
package com.lanneren.photoshare;

import android.view.View;

final class SharePhotoForwardClickListener implements View.OnClickListener {
	final ViewSharePhoto photo;

	SharePhotoForwardClickListener(ViewSharePhoto viewSharePhoto) {
		photo = viewSharePhoto;
	}

	@Override
	public final void onClick(View v) {
		ReportForwardDialog forwardDialog = new ReportForwardDialog(photo, photo.shareId, photo.morePopup, photo.handler, "forward");
		forwardDialog.showEditDialog();
	}
}
