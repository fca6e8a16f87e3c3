/*
 * Uploads a new avatar image as multipart under the field newPicture. execute logs in first when
 * no session cookie exists. If the upload returns 3, it logs in again with the stored account and
 * password, and retries the upload once only if that login returns 0.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.upload.FormFile;
import com.lanneren.task.upload.MultipartClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 上传用户头像
 * 
 * 
 */
public final class UploadAvatarTask implements Task {
	private String photoPath;
	private Context context;

	public UploadAvatarTask(final String photoPath, final Context context) {
		this.photoPath = photoPath;
		this.context = context;
	}

	private int uploadAvatar() {
		FormFile photo = new FormFile(this.photoPath, this.photoPath.substring(
				this.photoPath.lastIndexOf("/") + 1), "newPicture", "jpeg");
		// No other form fields or id lists are sent, only the file and the session id.
		String response = MultipartClient.postMultipart(
				"/task/personalInfo!setPic.action", new HashMap(),
				new ArrayList(), new ArrayList(), new ArrayList(),
				new FormFile[] { photo }, getSessionId());
		// The reply must be an integer string; other text throws NumberFormatException.
		return new Integer(response);
	}

	/**
	 * Same lookup as in PhotoShareTask: the value of the first session_id cookie of the shared
	 * client, or null.
	 */
	private static String getSessionId() {
		List cookies = HttpClientHolder.getClient().getCookieStore().getCookies();
		String sessionId = null;
		int size = cookies.size();
		for (int i = 0; i < size; i++) {
			Cookie cookie = (Cookie) cookies.get(i);
			if ("session_id".equals(cookie.getName())) {
				sessionId = cookie.getValue();
				break;
			}
		}
		return sessionId;
	}

	@Override
	public final int execute() {
		System.out.println("start upload user  photo");
		// if the session is null, force login
		if (getSessionId() == null) {
			LoginTask loginTask = new LoginTask(null, null, context);
			int loginResult = loginTask.execute();
			if (loginResult != 0) {
				return loginResult;
			}
		}

		int returnCode = uploadAvatar();

		if (returnCode == 3) {
			AppPrefs.init(context);
			String realUsername = AppPrefs.getAccount();
			String realPassword = AppPrefs.getPassword();
			LoginTask loginTask = new LoginTask(realUsername, realPassword,
					context);
			// A failed login's code becomes the task's result.
			returnCode = loginTask.execute();
			if (returnCode == 0) {
				returnCode = uploadAvatar();
			}
		}

		return returnCode;
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
