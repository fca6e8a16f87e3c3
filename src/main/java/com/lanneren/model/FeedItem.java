/*
 * Holds one share's fields and exposes each through alias accessors, so a value set under one name
 * reads back under all of them. Beyond storage it does two small jobs: parseFrom maps the source
 * code "1" to "Android", and addTag builds the space-separated tags string. getComments and
 * setComments share the comments list itself, with no copy.
 */
package com.lanneren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One share as listed in the feeds and stored in the "share" table. Several getters and setters
 * are other names for the same value, as the screens and tasks call them.
 */
public final class FeedItem {
	private String username;
	private String realName;
	/**
	 * Also returned by getFeedId and getId, so the share's timestamp doubles as its numeric id.
	 * setTime, setDatetime and setDate all write it.
	 */
	private long time;
	/**
	 * The share's string key. getTopicKey, getFeedKey and getWebKey all return this same value.
	 */
	private String shareId;
	/**
	 * The shared photo, separate from userPhotoUrl. getImageUrl and getPhoto read it too.
	 */
	private String photoUrl;
	/**
	 * setUserLargePhotoUrl writes this same field as setUserPhotoUrl.
	 */
	private String userPhotoUrl;
	private int likeCount;
	/**
	 * isLiked and isLikedBySelf both read this one flag.
	 */
	private boolean liked;
	private int commentCount;
	/**
	 * Starts as an empty list, so getComments returns null only after setComments is given null.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private String location;
	private String latitude;
	private String longitude;
	private String desc;
	/**
	 * One topic string, also read as getTopicTitle and getTagName. setTopics writes the same
	 * value.
	 */
	private String topic;
	private String tags;
	/**
	 * Raw source code that parseFrom turns into display text. setFrom and setPlatform both write
	 * it.
	 */
	private String from;
	/**
	 * Returned by getVerifyLevel, getVlog and getVlogCount as well as getLevel.
	 */
	private int level;
	private String localUrl;
	/**
	 * localUrl and localState are reached only through their own accessors, and no alias writes
	 * them.
	 */
	private String localState;

	/**
	 * Turns the "from" code of a reply into the text shown after "from": "1" is the Android
	 * client, any other value is shown as it came.
	 */
	public static String parseFrom(String from) {
		// Example: "1" gives "Android" and "2" comes back as "2". null stays null, because equals
		// is called on the literal.
		if ("1".equals(from))
			return "Android";
		return from;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getAccount() {
		return username;
	}

	public final String getFriendName() {
		return username;
	}

	public final String getOwnerAccount() {
		return username;
	}

	public final String getRealName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final void setRealname(String realName) {
		this.realName = realName;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setDatetime(long time) {
		this.time = time;
	}

	public final long getDatetime() {
		return time;
	}

	public final void setDate(long time) {
		this.time = time;
	}

	public final long getDate() {
		return time;
	}

	public final long getCreatedTime() {
		return time;
	}

	public final long getCreateTime() {
		return time;
	}

	public final long getShareTime() {
		return time;
	}

	public final long getFeedId() {
		return time;
	}

	public final long getId() {
		return time;
	}

	public final String getShareId() {
		return shareId;
	}

	public final void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public final String getTopicKey() {
		return shareId;
	}

	public final String getFeedKey() {
		return shareId;
	}

	public final String getWebKey() {
		return shareId;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getImageUrl() {
		return photoUrl;
	}

	public final void setImageUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getPhoto() {
		return photoUrl;
	}

	public final String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public final void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	public final void setUserLargePhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	public final String getUserPhoto() {
		return userPhotoUrl;
	}

	public final int getLikeCount() {
		return likeCount;
	}

	public final void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public final boolean isLiked() {
		return liked;
	}

	public final void setLiked(boolean liked) {
		this.liked = liked;
	}

	public final boolean isLikedBySelf() {
		return liked;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final ArrayList<Comment> getComments() {
		return comments;
	}

	public final void setComments(List comments) {
		// Stores the caller's list itself, so later changes by either side are seen by both. The
		// cast needs an ArrayList, and any other List class throws ClassCastException.
		this.comments = (ArrayList<Comment>) comments;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getDescription() {
		return desc;
	}

	public final String getTopic() {
		return topic;
	}

	public final void setTopic(String topic) {
		this.topic = topic;
	}

	public final void setTopics(String topic) {
		this.topic = topic;
	}

	public final String getTopicTitle() {
		return topic;
	}

	public final String getTagName() {
		return topic;
	}

	/**
	 * Tags are kept as one string, separated by spaces, as the screens split them.
	 */
	public final void addTag(String tag) {
		// Example: starting from null, addTag("a") gives "a", then addTag("b") gives "a b". An
		// empty string is treated like null, so no leading space appears.
		if (tags == null || tags.length() == 0)
			tags = tag;
		else
			tags = tags + " " + tag;
	}

	public final String getTags() {
		return tags;
	}

	public final String getTag() {
		return tags;
	}

	/**
	 * Replaces the whole tags string, including anything addTag built.
	 */
	public final void setTag(String tags) {
		this.tags = tags;
	}

	public final String getFrom() {
		return from;
	}

	public final void setFrom(String from) {
		this.from = from;
	}

	public final String getSource() {
		return from;
	}

	public final String getWay() {
		return from;
	}

	public final String getPlatform() {
		return from;
	}

	public final void setPlatform(String from) {
		this.from = from;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getVerifyLevel() {
		return level;
	}

	public final int getVlog() {
		return level;
	}

	public final int getVlogCount() {
		return level;
	}

	public final String getLocalUrl() {
		return localUrl;
	}

	public final void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public final String getLocalState() {
		return localState;
	}

	public final void setLocalState(String localState) {
		this.localState = localState;
	}
}
