/*
 * Finishes the activity it was registered with. The cast requires the receiver to be registered
 * from an Activity rather than from the application context.
 */
package com.lanneren.photoshare.commen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FinishActivityBroad extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
	    ((Activity)context).finish();
		Log.i(context.getClass().getName(), "BroadcastReceiver finish");
	}

}
