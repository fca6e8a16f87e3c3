package com.lanneren.tabbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ScrollableTabActivity$ChangeTabBroadcastReceiver extends BroadcastReceiver
{
    final ScrollableTabActivity activity;
    
    public ScrollableTabActivity$ChangeTabBroadcastReceiver(ScrollableTabActivity tabHost)
    {
        activity = tabHost;
    }

    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        int index = extras.getInt(ScrollableTabActivity.tabIndexExtra);
        if(!TextUtils.isEmpty(extras.getString("filepath")))
        {
            activity.pendingExtras = extras;
        }
        activity.selectTab(index);
    }
}
