/*
 * Forwards a share with an added description, sent as webKey and desc. The reply text is parsed as
 * the integer return code, and getResult comes from HttpTask.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

/**
 * 转发
 * 
 * 
 */
public final class TransmitShareTask extends HttpTask implements Task {
	private String shareKey;
	private String desc;

	public TransmitShareTask(String shareKey, String desc, Context context) {
		super(context, "/task/task!transmit.action");
		this.shareKey = shareKey;
		this.desc = desc;
	}

	@Override
	public final int parseResponse(String message) {
		return new Integer(message);
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("webKey", shareKey));
		params.add(new BasicNameValuePair("desc", desc));
	}
}
