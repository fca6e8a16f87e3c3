/*
 * Reports a friend deletion on the UI thread after FriendDeleteTask has stored the code in
 * deleteResult. It restores the button and dismisses the popup, then shows a toast for codes 0, 1
 * and 2. Code 0 also requeries the cursor so the removed friend leaves the list. Any other code
 * shows no toast.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class FriendDeleteResultRunnable implements Runnable
{
	private Context context;
	private View view;
	private Cursor cursor;
	final TabMyFriends friends;
	
	public FriendDeleteResultRunnable(TabMyFriends friends, Context context, View view, Cursor cursor)
	{
		this.friends = friends;
		this.context = context;
		this.view = view;
		this.cursor = cursor;	
	}
	
	@Override
	public final void run()
	{
		this.view.setBackgroundResource(R.drawable.alertbtn);
		this.view.setClickable(true);
		this.friends.morePopup.dismiss();
		switch (this.friends.deleteResult)
		{
		case 0:
			Toast.makeText(this.context, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
			this.cursor.requery();
			return;
		case 1:
			Toast.makeText(this.context, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			return;
		case 2:
			Toast.makeText(this.context, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
