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
     * The button reloads the shown profile through refreshProfile.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        page.refreshProfile();
    }
}
