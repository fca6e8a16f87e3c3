package com.lanneren.photoshare;

import android.widget.Toast;

final class HomeRequestStatusToast implements Runnable
{
    final HomePage page;

    HomeRequestStatusToast(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * Reports the code in requestResult: 0 says the request was sent, 1 and 2 toast errors, and other
     * codes stay silent.
     */
    @Override
    public final void run()
    {
        switch (page.requestResult)
        {
        case 0:
            Toast.makeText(page.getApplicationContext(), R.string.hadsendrequest, Toast.LENGTH_SHORT).show();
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
