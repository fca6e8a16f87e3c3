/*
 * Sends a friend request to the shown user with the group stored earlier in selectedGroup. It then
 * closes the dialog, and it expects currentInfo to be loaded.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class HomeConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
    final HomePage page;

    HomeConfirmClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        page.sendFriendRequest(page.currentInfo.getUserId(), page.selectedGroup);
        dialoginterface.dismiss();
    }
}
