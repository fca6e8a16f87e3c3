/*
 * Dialog click listener with an empty body, so the button it is set on does nothing itself.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

final class HomeEmptyDialogListener implements android.content.DialogInterface.OnClickListener
{
    final HomePage page;

    HomeEmptyDialogListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
