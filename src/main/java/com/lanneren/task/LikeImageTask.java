/*
 * Posts a share_id to like an image; the server's plain-number reply is returned as the status
 * code.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class LikeImageTask extends HttpTask implements Task {

	private String shareId;
	
	public LikeImageTask(String shareId, Context context) {
		super(context, "/task/sms!addLikeToImage.action");
		this.shareId = shareId;
		
	}

	@Override
	public final int parseResponse(String jsonString){
		// A non-numeric reply throws NumberFormatException, which request turns into 2.
		return new Integer(jsonString);
	}

	@Override
	public final void addParams(){
		params.add(new BasicNameValuePair("share_id",shareId));
	}

	@Override
	public final Object getResult() {
		return null;
	}

}
