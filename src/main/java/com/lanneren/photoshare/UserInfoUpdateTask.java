package com.lanneren.photoshare;

import android.widget.TextView;

import com.lanneren.model.UserProfile;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.UserDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.SetAccountTask;

/**
 * 更新个人信息
 * 
 * @Filename UserInfoUpdateTask.java
 */
final class UserInfoUpdateTask implements Runnable {
	private final UserProfile userInfo;
	private final TextView textView;
	private final String value;
	final EditUserInfo activity;

	/**
	 * userInfo is edited in place. On success it is saved; on failure its name, mobile and email are
	 * copied back from activity.currentUser.
	 */
	UserInfoUpdateTask(EditUserInfo activity, UserProfile userInfo, TextView textView,
			String value) {
		this.activity = activity;
		this.userInfo = userInfo;
		this.textView = textView;
		this.value = value;
	}

	@Override
	public void run() {
		// 异步执行
		int resultCode = 0;

		SetAccountTask task = new SetAccountTask(activity, userInfo);

		resultCode = task.execute();

		if (resultCode == 0) {
			// 更新成功后将内容更新到本地数据库
			activity.handler.post(new SetTextRunnable(activity, textView, value));
			AppPrefs.init(activity.getApplicationContext());
			UserDao dao = new UserDao(
					DatabaseHelper.obtainReadable(activity.getApplicationContext()));
			// The account comes from AppPrefs, initialised just above, before the row is written
			// locally; an account with no stored row yet gets one.
			userInfo.setAccount(AppPrefs.getAccount());
			if (dao.updateUser(userInfo) == 0) dao.insertUser(userInfo);

		} else {
			// 更新失败，原始的数值换回来
			userInfo.setRealName(activity.currentUser.getRealName());
			userInfo.setMobile(activity.currentUser.getMobile());
			userInfo.setEmail(activity.currentUser.getEmail());
		}
		// 相应结果Toast显示
		ListLifecycle callback = new UserInfoUpdateCallback(this);
		// A result toast is posted on both success and failure.
		activity.handler.post(new ResultToastTask(callback, resultCode,
				activity));
		EditUserInfo.loadCurrentUser(activity);
	}

}
