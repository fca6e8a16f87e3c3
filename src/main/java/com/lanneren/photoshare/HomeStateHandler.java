package com.lanneren.photoshare;

import android.widget.Toast;

final class HomeStateHandler implements Runnable
{
    final HomePage page;

    HomeStateHandler(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * Acts on userInfoResult after closing any loading dialog: 0 shows the user info, 1 shows whatever
     * info was kept and toasts, and 2 and 3 toast and close the page.
     */
    @Override
    public final void run()
    {
        if (page.loadingDialog != null)
        {
            page.loadingDialog.dismiss();
        }
        switch (page.userInfoResult)
        {
        case 0:
            if (page.currentInfo != null)
            {
                HomePage.showUserInfo(page);
            }
            break;
        case 1:
            if (page.currentInfo != null)
            {
                HomePage.showUserInfo(page);
            }
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            page.finish();
            break;
        case 3:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            page.finish();
            break;
        default:
            break;
        }
    }
}
