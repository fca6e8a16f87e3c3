/*
 * Saves the autoAffirm preference: it is sent as "true" or "false", and the reply is parsed as an
 * integer status.
 */
package com.lanneren.task.settings;

import android.content.Context;

import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import org.apache.http.message.BasicNameValuePair;

public final class SavePersonalInfoTask extends HttpTask implements Task {
	private boolean autoAffirm;

	public SavePersonalInfoTask(Context context, boolean autoAffirm) {
		super(context, "/task/personalInfo!savePersonalInfo.action");
		this.autoAffirm = autoAffirm;
	}

	@Override
	public final int parseResponse(String response) {
		// new Integer throws NumberFormatException unless the body is integer text such as "0".
		return new Integer(response);
	}
	
	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("autoAffirm", new Boolean(autoAffirm).toString()));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
