/*
 * Fetches one share with its comments and tags by webKey and builds a FeedItem from the JSON,
 * exposed through getResult. A reply of exactly 9 is passed through as the status code without
 * parsing. A missing required key raises JSONException and a non-numeric count or time raises
 * NumberFormatException; request reports both as 2.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareCommentTask extends HttpTask implements Task {

	private String webKey;
	private FeedItem share;
	public ShareCommentTask(String webKey,Context context) {
		super(context, "/task/task!getShareWithComment.action");
		
		this.webKey = webKey;
	}

	public final void setWebKey(String webKey){
		this.webKey = webKey;
	}
	
	@Override
	public final int parseResponse(String jsonString) throws JSONException {
		if (jsonString.equals(new Integer(9).toString()))
			return 9;
			
		// share is assigned before the fields are read, so a parse that fails partway leaves a
		// partly filled FeedItem in getResult.
		share = new FeedItem();
		JSONObject jsonObject = new JSONObject(jsonString);
		share.setUsername(jsonObject.getString("username"));
		share.setRealname(jsonObject.getString("realname"));
		share.setDatetime(new Long(jsonObject.getString("datetime")));
		share.setPhotoUrl(jsonObject.getString("photoUrl"));
		share.setUserPhotoUrl(jsonObject.getString("userPhotoUrl"));
		share.setLikeCount(new Integer(jsonObject.getString("likeCount")));
		share.setCommentCount(new Integer(jsonObject.getString("commentCount")));
		share.setLocation(jsonObject.getString("location"));
		share.setLatitude(jsonObject.getString("latitude"));
		share.setLongitude(jsonObject.getString("longitude"));
		share.setDesc(jsonObject.getString("desc"));
		share.setShareId(jsonObject.getString("share_id"));
		share.setLiked(jsonObject.getBoolean("is_liked"));
		share.setFrom(FeedItem.parseFrom(jsonObject.getString("from")));
		share.setTopics(jsonObject.getString("topics"));
		share.setLevel(jsonObject.getInt("level"));
		
		// comments arrives as a string holding a JSON array, so it is parsed a second time; tags
		// below is a real JSON array.
		String commentJson = jsonObject.getString("comments");
		JSONArray commentArray = new JSONArray(commentJson);

		for (int i = 0; i < commentArray.length(); i++) {

			Comment comment = new Comment();

			JSONObject o = (JSONObject) commentArray.get(i);

			comment.setUsername(o.getString("username"));
			comment.setRealname(o.getString("realname"));
			comment.setDatetime(new Long(o.getString("datetime")));
			comment.setContent(o.getString("content"));
			comment.setCommentId(o.getString("comment_id"));
			// Every comment records the share's owner, not its own author.
			comment.setShareUser(share.getUsername());
			comment.setUserPhotoUrl(o.getString("userPhotoUrl"));
			// voiceId is optional; optString does not throw when it is absent.
			comment.setVoiceId(o.optString("voiceId"));

			share.getComments().add(comment);
		}

		JSONArray tagArray = jsonObject.getJSONArray("tags");
		for (int i = 0; i < tagArray.length(); i++) {
			share.addTag(tagArray.getString(i));
		}
		
	
		return 0;
	}

	@Override
	public final void addParams() {
		// Without a webKey, the request carries no parameters.
		if(webKey != null)
			params.add(new BasicNameValuePair("webKey",webKey));
	}
	
	@Override
	public final Object getResult(){
		return this.share;
	}

}
