/*
 * Requests the shares carrying one tag and leaves the rest of the handling to ShareListTask.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class TagShareListTask extends ShareListTask implements Task {

	private String tagName;
	
	public TagShareListTask(String tagName, String datetime,Context context) {
		super(datetime, "/task/tag!getShareListByTag.action", context);
		this.tagName = tagName;
	}
	@Override 
	public final void addParams() {
		params.add(new BasicNameValuePair("tagName", tagName));
	
		// datetime is sent only when the constructor received one; tagName is always sent.
		if(this.getDatetime()!=null)
			params.add(new BasicNameValuePair("datetime", getDatetime()));
	}

}
