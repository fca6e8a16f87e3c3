package com.lanneren.photoshare;

import android.widget.Toast;

final class HomeDeleteStatusHandler implements Runnable
{
    final HomePage page;

    HomeDeleteStatusHandler(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * Acts on deleteResult: 0 confirms the deletion and closes the page, 1 and 2 only toast and keep
     * the page open, and other codes do nothing.
     */
    @Override
    public final void run()
    {
        switch (page.deleteResult)
        {
        case 0:
            Toast.makeText(page.getApplicationContext(), R.string.deletesuccess, Toast.LENGTH_SHORT).show();
            page.finish();
            break;
        case 1:
            Toast.makeText(page.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(page.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
