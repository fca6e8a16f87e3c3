/*
 * Opens a ReportForwardDialog in "report" mode for one share, passing the adapter's context, popup
 * and handler. ActionMenuListener shows its button only for items the user does not own.
 */
package com.lanneren.photoshare.commen;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.ReportForwardDialog;

final class ReportListener implements OnClickListener {

    ActionMenuListener parent;
    private final String shareId;

    ReportListener(ActionMenuListener parent, String shareId) {
        this.parent = parent;
        this.shareId = shareId;
    }
    
    @Override
    public final void onClick(View v) {
        ReportForwardDialog rprt = new ReportForwardDialog(parent.parent.context, shareId, 
                parent.parent.moreOptionPopup, parent.parent.handler, "report");
        rprt.showEditDialog();
    }
}
