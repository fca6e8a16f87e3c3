/*
 * Sends the push preferences held in a PushSettings object: addParams turns four of its values
 * into text parameters, and parseResponse reads the reply as a bare integer status. Nothing is
 * kept for getResult.
 */
package com.lanneren.task.settings;

import android.content.Context;

import com.lanneren.task.HttpTask;
import com.lanneren.task.Task;

import org.apache.http.message.BasicNameValuePair;

public final class PushSettingsTask extends HttpTask implements Task {
	private PushSettings settings;

	public PushSettingsTask(Context context, PushSettings settings) {
		super(context, "/task/push!setPushInfo.action");
		this.settings = settings;
	}

	@Override
	public final int parseResponse(String response) {
		// The body must be decimal integer text. "0" gives 0, while an empty or non-numeric body
		// throws NumberFormatException.
		return new Integer(response);
	}

	@Override
	public final void addParams() {
		// Each value goes as its toString text, for example beginTime 0 as "0" and the flag as
		// "true" or "false".
		params.add(new BasicNameValuePair("isPushAllowed", new Boolean(settings
				.isPushAllowed()).toString()));
		params.add(new BasicNameValuePair("beginTime", new Long(settings
				.getBeginTime()).toString()));
		params.add(new BasicNameValuePair("endTime", new Long(settings
				.getEndTime()).toString()));
		params.add(new BasicNameValuePair("duration", new Long(settings
				.getDuration()).toString()));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
