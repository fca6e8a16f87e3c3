/*
 * Deletes a share: its id is sent as webKey, the reply text is parsed as the integer return code,
 * and getResult carries nothing.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除分享内容
 * 
 * 
 */
public final class DeleteShareTask extends HttpTask implements Task {
	private String shareKey;

	public DeleteShareTask(final String shareId, final Context context) {
		super(context, "/task/task!deleteShare.action");
		this.shareKey = shareId;
	}

	@Override
	public final int parseResponse(String message) {
		return new Integer(message);
	}

	@Override
	public final void addParams() {
		params.add(new BasicNameValuePair("webKey", shareKey));
	}

	@Override
	public final Object getResult() {
		return null;
	}
}
