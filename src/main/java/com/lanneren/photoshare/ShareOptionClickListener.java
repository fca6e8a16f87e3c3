/*
 * Handles the three share-scope buttons on the photo info screen. The two fixed scopes clear any
 * chosen friends, store authority type 1 or 2 and refresh the shown state. The specify option
 * opens SelectGroupAndFriend with the current check states.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanneren.prefs.AppPrefs;

final class ShareOptionClickListener implements View.OnClickListener {
	final SetPhotoInfo activity;

	ShareOptionClickListener(SetPhotoInfo activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.setinfo_fullshare: {
			activity.clearSelectedFriends();
			AppPrefs.setAuthorityType(1);
			activity.refreshAuthState();
			break;
		}
		case R.id.setinfo_allshare: {
			activity.clearSelectedFriends();
			AppPrefs.setAuthorityType(2);
			activity.refreshAuthState();
			break;
		}
		case R.id.setinfo_specifyshare: {
			//选择分组和好友activity
			Intent intent = new Intent(activity, SelectGroupAndFriend.class);
        	Bundle data = new Bundle();
        	// The current checkStates go as a Serializable extra under "checkState", and the
        	// answer comes back with request code 1.
        	data.putSerializable("checkState", activity.checkStates);
        	intent.putExtras(data);
        	// 转到分组/好友选择界面，待选择完成后会跳回分享设置界面
        	
        	activity.startActivityForResult(intent, 1);
			break;
		}
	
		}
	}
}
