/*
 * Opens the report dialog for ViewPopular's current share, using the same ReportForwardDialog as
 * ForwardClickListener but with the "report" mode string.
 */
package com.lanneren.photoshare;

import android.view.View;

final class ReportClickListener implements View.OnClickListener {
	final ViewPopular popular;

	ReportClickListener(ViewPopular viewPopular) {
		popular = viewPopular;
	}

	@Override
	public final void onClick(View v) {
		ReportForwardDialog reportDialog = new ReportForwardDialog(popular, popular.currentShareId, popular.moreOptionPopup, popular.handler, "report");
		reportDialog.showEditDialog();
	}
}
