/*
 * Fetches the lists of HTTP and push server addresses; parseResponse appends every string from the
 * http and push arrays and returns 0.
 */
package com.lanneren.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerIpTask extends HttpTask implements Task {

	public List httpServers = new ArrayList();
	public List pushServers = new ArrayList();
	
	public ServerIpTask(Context context) {
		super(context, "/task/task!getServerIP.action");
	}

	@Override
	public final int parseResponse(String jsonString) throws JSONException {

		System.out.println(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		
		// A missing http or push key throws JSONException, which request maps to 2. The lists are
		// only appended to, so each successful parse adds to the entries from earlier ones.
		JSONArray httpArray = jsonObject.getJSONArray("http");
		JSONArray pushArray = jsonObject.getJSONArray("push");
		
		for(int i=0;i<httpArray.length();++i)
			this.httpServers.add(httpArray.getString(i));
		
		for(int i=0;i<pushArray.length();++i)
			this.pushServers.add(pushArray.getString(i));
		
		return 0;
	}
	
	@Override
	public final void addParams() {
	
	}
	
	
}
