/*
 * Shows the adapter's shared more-options popup for one feed item and connects its buttons to that
 * item. The popup is created lazily on first use and then reused for every item. Because of that,
 * each click re-binds every button listener with this item's shareId, position and photoUrl.
 * Otherwise a listener left over from an earlier item would act on the wrong share.
 */
package com.lanneren.photoshare.commen;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lanneren.photoshare.R;
import com.lanneren.prefs.AppPrefs;

final class ActionMenuListener implements OnClickListener {

    CommentListAdapter parent;
    private final String ownerId;
    private final String shareId;
    private final int position;
    private final String photoUrl;
    
    ActionMenuListener(CommentListAdapter parent, String ownerId, String shareId, int position, String photoUrl) {
        this.parent = parent;
        this.ownerId = ownerId;
        this.shareId = shareId;
        this.position = position;
        this.photoUrl = photoUrl;
    }
    
    @Override
    public final void onClick(View v) {
        // The button lookups below read parent.moreOptionView, so they depend on that view being
        // set whenever moreOptionPopup is non-null.
        if (parent.moreOptionPopup == null) {
            CommentListAdapter.initMoreOptionPopup(parent);
        }
        Button share = (Button)parent.moreOptionView.findViewById(R.id.trendsitemForward);
        Button delete = (Button)parent.moreOptionView.findViewById(R.id.trendsitemdelete);
        Button report = (Button)parent.moreOptionView.findViewById(R.id.trendsitemreport);
        Button save = (Button)parent.moreOptionView.findViewById(R.id.trendsitemsave);
        Button cancel = (Button)parent.moreOptionView.findViewById(R.id.trendsitemcancel);
        String user = AppPrefs.getAccount();
        // If the signed-in account matches ownerId (ignoring case), only delete and cancel show.
        // Any other user sees share, report, save and cancel. A null account throws here.
        if (user.equalsIgnoreCase(ownerId)) {
            share.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            report.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            report.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
        }  
        // The popup is anchored to the window's currently focused view, centred with no offset.
        parent.moreOptionPopup.showAtLocation(((Activity)parent.context).getWindow().getCurrentFocus(), Gravity.CENTER, 0, 0);
        delete.setOnClickListener(new DeleteClickListener(parent.context, shareId, parent.handler, position, parent.moreOptionPopup));
        report.setOnClickListener(new ReportListener(this, shareId));
        share.setOnClickListener(new ForwardListener(this, shareId));
        save.setOnClickListener(new SaveImageListener(this, photoUrl, position));
        cancel.setOnClickListener(new DismissListener(this));
    }
}
