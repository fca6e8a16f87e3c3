/*
 * Requests the tag list for page pageNo and turns each entry into a PageResult with its name, its
 * counter and type 0.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.PageResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagListTask extends HttpTask implements Task {

	private List tags = new ArrayList();
	/**
	 * Stays 1 in the shown code, so only the first page is requested.
	 */
	private int pageNo = 1;

	public TagListTask(Context context) {
		super(context, "/task/tag!getTagList.action");
	}

	@Override
	public final int parseResponse(String jsonString) throws JSONException {

		JSONObject jsonObject = new JSONObject(jsonString);
		
		JSONArray tagArray = jsonObject.getJSONArray("tags");
		for(int i =0;i<tagArray.length(); ++i){
			PageResult tag = new PageResult();

			JSONObject o = (JSONObject) tagArray.get(i);
			tag.setTagName(o.getString("tagName"));
			tag.setCounter(o.getInt("counter"));
			tag.setType("0");
			// tags is never cleared, so a repeated execute adds the new entries after the old
			// ones; getResult returns this same list.
			tags.add(tag);
		}


		return 0;
	}
	
	@Override
	public final void addParams(){
		params.add(new BasicNameValuePair("pageNo",new Integer(pageNo).toString()));
	}

	@Override
	public final Object getResult() {
		return this.tags;
	}

}
