/*
 * Handles the choice in the avatar source dialog: the dialog is dismissed first, then item 0 takes
 * a photo and item 1 picks one through EditUserInfo, and other indexes do nothing.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

/**
 * 上传图片方式选择
 * 
 * @Filename AvatarPickerListener.java
 */
final class AvatarPickerListener implements DialogInterface.OnClickListener {
	private final Context context;
	final EditUserInfo activity;

	AvatarPickerListener(EditUserInfo activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			// The camera path needs mounted external storage; otherwise only a short toast shows
			// and takePhoto is not called.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 启动Intent进入照相系统
				activity.takePhoto();
			} else {
				Toast.makeText(context, R.string.str_no_sdcard,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			activity.pickPhoto();
			break;
		default:
			break;
		}
	}
}
