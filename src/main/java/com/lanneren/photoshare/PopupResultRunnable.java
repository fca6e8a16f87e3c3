/*
 * Dismisses a popup, then reports an operation's result code as a toast. Code 0 shows a forward or
 * report success toast depending on resultTag. Code 0 with the forward tag, and code 9, also send
 * a refresh broadcast when the context is TabFriendFeeds, matched by class name. Unknown codes
 * only dismiss.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Toast;

public final class PopupResultRunnable implements Runnable {
	private Context context;
	private PopupWindow popup;
	private int resultCode;

	/**
	 * Defaults to empty, so code 0 reports a report success unless setResultTag("forward") is
	 * called before run.
	 */
	private String resultTag = "";

	public PopupResultRunnable(
			final int resultCode,
			final PopupWindow popup, 
			final Context context){
		this.resultCode = resultCode;
		this.popup = popup; 
		this.context = context;
	}
	
	public void setResultTag(final String resultTag) {
		this.resultTag = resultTag;
	}

	public void run() {
		popup.dismiss();
		switch (resultCode) {
		case 0:
			if (resultTag.equals("forward")) {
				Toast.makeText(context, R.string.str_forward_sucess,
						Toast.LENGTH_SHORT).show();

				String currentClass = context.getClass().getName();
				// Exact class-name match, so a subclass of TabFriendFeeds gets no broadcast.
				if ( currentClass.equals("com.lanneren.photoshare.TabFriendFeeds")) {
					sendRefreshBroadcast();
				}
			} else

			{
				Toast.makeText(context, R.string.reportsuccess,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			Toast.makeText(context, R.string.login_resp_toast2,
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(context, R.string.returncode_mean1,
					Toast.LENGTH_SHORT).show();
			break;
		case 9:
			Toast.makeText(context, R.string.itemdeleted,
					Toast.LENGTH_SHORT).show();
			String currentClass = context.getClass().getName();
			if (currentClass.equals("com.lanneren.photoshare.TabFriendFeeds")) {
				sendRefreshBroadcast();

			} else if (currentClass
					.equals("com.lanneren.photoshare.FriendShareActivity")) {

			}
			break;
		case 10:
			Toast.makeText(context, R.string.itemreported,
					Toast.LENGTH_SHORT).show();
			break;
		case 11:
			Toast.makeText(context, R.string.str_forward_failure,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Implicit broadcast with only the refresh action set, delivered to every receiver registered
	 * for that action.
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction(TabFriendFeeds.refreshAction);
		context.sendBroadcast(intent);
	}
}
