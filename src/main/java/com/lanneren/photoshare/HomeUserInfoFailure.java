/*
 * Posted when neither the network nor a stored friend record gave user info. It toasts the failure
 * and closes the home page it reaches through the loader.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

final class HomeUserInfoFailure implements Runnable
{
    final HomeUserInfoLoader task;

    HomeUserInfoFailure(HomeUserInfoLoader homeuserinfoloader)
    {
        task = homeuserinfoloader;
    }

    @Override
    public final void run()
    {
        Toast.makeText(task.page.getApplicationContext(), R.string.str_get_userinfo_from_net, Toast.LENGTH_SHORT).show();
        task.page.finish();
    }
}
