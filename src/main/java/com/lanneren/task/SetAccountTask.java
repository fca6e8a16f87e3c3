/*
 * Updates the account's real name, mobile number and email. parseResponse returns 0 whatever the
 * reply says, and getResult comes from HttpTask.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改账号信息
 * 
 * 
 */
public final class SetAccountTask extends HttpTask implements Task {
	private UserProfile profile;

	public SetAccountTask(final Context context, final UserProfile userInfo) {
		super(context, "/task/personalInfo!doSetAccount.action");
		this.profile = userInfo;
	}

	@Override
	public final int parseResponse(String message) {
		return 0;
	}

	@Override
	public final void addParams() {
		// Only non-blank values are sent: a field of "  " is skipped, while " a " is sent
		// untrimmed.
		if (profile.getRealname() != null && profile.getRealname().trim().length() > 0) {
			params.add(new BasicNameValuePair("realname", profile.getRealname()));
		}

		if (profile.getMobile() != null && profile.getMobile().trim().length() > 0) {
			params.add(new BasicNameValuePair("mobile", profile.getMobile()));
		}

		if (profile.getEmail() != null && profile.getEmail().trim().length() > 0) {
			params.add(new BasicNameValuePair("email", profile.getEmail()));
		}
	}
}
