/*
 * Base for feed requests. Subclasses pass the endpoint path and either a page cursor (pageBreak
 * plus pageNo) or a datetime. parseResponse reads a JSON object holding paging fields, a hasMore
 * flag and a shares array, and turns each share into a FeedItem with its comments and tags. The
 * paging values it stores can be read back through the getters.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.AsyncVoiceLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareListTask extends HttpTask implements Task {
	protected String pageBreak;
	protected int pageNo;
	private ArrayList shares;
	private boolean hasMore;
	private String datetime;
	

	public ShareListTask(final String pageBreak, final int pageNo,
			String url, final Context context) {
		super(context, url);
		this.pageBreak = pageBreak;
		this.pageNo = pageNo;
	}

	public ShareListTask(final String datetime, String url,
			final Context context) {
		super(context, url);
		this.datetime = datetime;
	}

	@Override
	public final int parseResponse(String responseText) throws JSONException {
		shares = new ArrayList();
		JSONObject map = new JSONObject(responseText);
		// Cursor fields are overwritten only when the reply carries them, so an absent key keeps
		// the value from the constructor or the previous parse.
		if (map.has("pageBreak")){
			pageBreak = map.getString("pageBreak");
		}
		if (map.has("pageNo")){
			pageNo = map.getInt("pageNo");
		}
		if (map.has("datetime")){
			datetime = map.getString("datetime");
		}

		// hasMore and shares are required; a missing one throws JSONException.
		this.hasMore = map.getBoolean("hasMore");
		
		JSONArray stream = map.getJSONArray("shares");
		int size = stream.length();
		for (int i = 0; i < size; i++) {
			JSONObject o = (JSONObject) stream.get(i);
			FeedItem item = new FeedItem();
			item.setUsername(o.getString("username"));
			item.setRealname(o
					.getString("realname"));
			// datetime, likeCount and commentCount arrive as strings and are parsed to numbers, so
			// non-numeric text throws NumberFormatException.
			item.setDatetime(new Long(o
					.getString("datetime")).longValue());
			item.setPhotoUrl(o
					.getString("photoUrl"));
			item.setUserLargePhotoUrl(o
					.getString("userLargePhotoUrl"));
			item.setLikeCount(new Integer(o
					.getString("likeCount")).intValue());
			item.setCommentCount(new Integer(o
					.getString("commentCount")).intValue());
			item.setLocation(o
					.getString("location"));
			item.setLatitude(o
					.getString("latitude"));
			item.setLongitude(o
					.getString("longitude"));
			item.setDesc(o
					.getString("desc"));
			item.setShareId(o
					.getString("share_id"));
			item.setLiked(o
					.getBoolean("is_liked"));
			item.setTopics(o
					.getString("topics"));
			item.setFrom(FeedItem.parseFrom(o.getString("from")));
			// optInt yields 0 when level is missing.
			item.setLevel(o.optInt("level"));

			JSONArray comments = o
					.getJSONArray("comments");
			int commentCount = comments.length();
			for (int j = 0; j < commentCount; j++) {
				Comment comment = new Comment();
				JSONObject commentO = (JSONObject) comments.get(j);
				comment.setUsername(commentO
						.getString("username"));
				comment.setRealname(commentO
						.getString("realname"));
				comment.setDatetime(new Long(
						commentO
								.getString("datetime"))
						.longValue());
				comment.setContent(commentO
						.getString("content"));
				comment.setCommentId(commentO
						.getString("comment_id"));
				comment.setUserPhotoUrl(commentO
						.getString("userPhotoUrl"));
				comment.setVoiceId(commentO
						.optString("voiceId"));
				// Each comment gets the feed key of the item it belongs to.
				comment.setFeedKey(item.getFeedKey());
				comment.setLevel(commentO.optInt("level"));
				item.getComments().add(comment);
				// 异步加载评论声音
				if (!"".equals(comment.getVoiceId())) {
					AsyncVoiceLoader.INSTANCE.enqueue(comment
							.getVoiceId());
				}
			}
			JSONArray tags = o
					.getJSONArray("tags");
			int tagCount = tags.length();
			// tags is a required array of strings, added to the item one by one.
			for (int k = 0; k < tagCount; k++) {
				item.addTag(tags.getString(k));
			}
			shares.add(item);
		}
		return 0;
	}

	@Override
	public final Object getResult() {
		return shares;
	}

	public final String getDatetime() {
		return datetime;
	}

	public final String getPageBreak() {
		return pageBreak;
	}

	public final int getPageNo() {
		return pageNo;
	}

	public final boolean hasMore() {
		return hasMore;
	}
}
