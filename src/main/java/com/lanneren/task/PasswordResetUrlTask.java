package com.lanneren.task;

import android.content.Context;

import com.lanneren.task.settings.PushSettings;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a password reset link for the username. The reply's "isSuccess" and "message" travel in
 * a PushSettings as its success flag and message.
 */
public final class PasswordResetUrlTask extends HttpTask implements Task {
	private PushSettings result;
	private String username;

	public PasswordResetUrlTask(final Context context, final String username) {
		super(context, "/task/personalInfo!getPasswordResetUrl.action");
		this.username = username;
	}

	@Override
	public final int parseResponse(String message) throws JSONException {
		result = new PushSettings();
		JSONObject jo = new JSONObject(message);
		result.setSuccess(jo.getBoolean("isSuccess"));
		result.setMessage(jo.getString("message"));
		return 0;
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("username", username));
	}

	@Override
	public final Object getResult() {
		return this.result;
	}
}
