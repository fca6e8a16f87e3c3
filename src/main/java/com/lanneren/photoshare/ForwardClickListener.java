/*
 * Opens the forward dialog for ViewPopular's current share, passing it the options popup and
 * handler with the "forward" mode string, which ReportClickListener swaps for "report".
 */
package com.lanneren.photoshare;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final ViewPopular popular;

	ForwardClickListener(ViewPopular popular) {
		this.popular = popular;
	}

	@Override
	public final void onClick(View v) {
		ReportForwardDialog forwardDialog = new ReportForwardDialog(popular,
				popular.currentShareId, popular.moreOptionPopup, popular.handler, "forward");
		forwardDialog.showEditDialog();
	}
}
