package com.lanneren.photoshare;

import android.widget.Toast;

import java.util.ArrayList;

import com.lanneren.model.UserProfile;

final class HomeFeedPageUpdater implements Runnable
{
    final HomePage page;

    HomeFeedPageUpdater(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * Closes a showing loading dialog, then acts on photoPageResult. Code 0 shows the photos cached
     * for currentPage, advanced when that page loaded, and updates the page buttons. Codes 1 to 3
     * only toast.
     */
    @Override
    public final void run()
    {
        if (page.loadingDialog != null && page.loadingDialog.isShowing())
        {
            page.loadingDialog.dismiss();
        }

        switch (page.photoPageResult)
        {
        case 0:
            if (page.ownerInfo != null)
            {
                page.sharedAdapter.setItems((ArrayList) ((UserProfile) page.pageCache.get(page.currentPage)).getPhotos());
                page.updatePageButtons();
            }
            break;
        case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

}
