/*
 * Dialog button handler for HomePage that ignores which button it got and hands straight to the
 * page, holding no state besides that reference.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class HomeDeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final HomePage page;

    HomeDeleteConfirmListener(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * The OK button deletes the shown friend through deleteFriend.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        page.deleteFriend();
    }
}
