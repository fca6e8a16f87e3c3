/*
 * Fetches the comments of one share, identified by its key sent as webKey, and parses the JSON
 * array reply into Comment objects. During parsing, any comment that has a voice id is queued on
 * AsyncVoiceLoader so its audio loads in the background. getResult and getComments return the same
 * list.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Comment;
import com.lanneren.photoshare.AsyncVoiceLoader;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表任务
 * 
 * 
 */
public final class CommentListTask extends HttpTask implements Task {
	/**
	 * Null until parseResponse runs; each parse replaces it with a new list.
	 */
	private ArrayList comments;
	private String shareKey;

	public CommentListTask(final String shareKey, final Context context) {
		super(context, "/task/task!getCommentList.action");
		this.shareKey = shareKey;
	}

	@Override
	public final int parseResponse(String message) throws JSONException {
		comments = new ArrayList();
		JSONArray commentList = new JSONArray(message);
		int size = commentList.length();
		for (int i = 0; i < size; i++) {
			JSONObject commentMap = (JSONObject) commentList.get(i);
			Comment comment = new Comment();
			comment.setUsername(commentMap.getString("username"));
			// The datetime arrives as a string and is parsed to a long, so non-numeric text throws
			// NumberFormatException.
			comment.setDatetime(new Long(commentMap.getString("datetime"))
					.longValue());
			comment.setContent(commentMap.getString("content"));
			comment.setRealname(commentMap.getString("realname"));
			comment.setUserPhotoUrl(commentMap.getString("userPhotoUrl"));
			// optString yields an empty string when voiceId is absent, and the check below treats
			// that as no voice.
			comment.setVoiceId(commentMap.optString("voiceId"));
			comments.add(comment);
			// 异步加载评论声音
			if (!"".equals(comment.getVoiceId())) {
				AsyncVoiceLoader.INSTANCE.enqueue(comment
						.getVoiceId());
			}
		}

		return 0;
	}

	@Override
	public final void addParams() {
		this.params.add(new BasicNameValuePair("webKey", shareKey));
	}

	@Override
	public final Object getResult() {
		return comments;
	}

	public final ArrayList getComments() {
		return this.comments;
	}
}
