/*
 * Holds one user's profile for every role the class serves, with alias accessors so each naming
 * style reaches the same field. Besides scalars it carries three lists (topic names, shares and
 * followers) and a paging cursor with a hasMore flag. topics and followers start empty and have no
 * setters, so they can only be filled through the lists their getters return. photos can also be
 * replaced whole by setPhotos.
 */
package com.lanneren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile page, a follower or a search result, and the signed-in account in the "user" table.
 */
public final class UserProfile {
	/**
	 * Read by getUsername, getName, getLoginName and getFriendName, and written by setUsername,
	 * setAccount and setName.
	 */
	private String username;
	/**
	 * getFriendId and setFriendId reach this same field, so a friend's or follower's id is stored
	 * in userId.
	 */
	private String userId;
	/**
	 * getRealname and getFullName read it, and setRealname and setFullName write it.
	 */
	private String realName;
	private String password;
	private String mobile;
	private String email;
	private String photoUrl;
	private int friendCount;
	private int followerCount;
	/**
	 * setPhotoCount writes this count too, and getShareCount reads it.
	 */
	private int sharedCount;
	private int score;
	/**
	 * Also read by getVerifiedLevel and getVlogCount.
	 */
	private int level;
	private int myTopicCount;
	/**
	 * The follow and attention accessors are aliases for this one count.
	 */
	private int followTopicCount;
	/**
	 * Written by setTopicCount and setConcerTopic and read by getLabelCount and getConcerTopic. It
	 * is separate from myTopicCount and followTopicCount.
	 */
	private int labelCount;
	private ArrayList<String> topics = new ArrayList<String>();
	/**
	 * Starts empty. setPhotos stores the given list itself, so the caller and this object share
	 * it.
	 */
	private List<FeedItem> photos = new ArrayList<FeedItem>();
	/**
	 * getFriends returns this same list, so friends and followers are one collection here.
	 */
	private List<UserProfile> followers = new ArrayList<UserProfile>();
	/**
	 * Paging token kept as a string and handed back unchanged by getCursor.
	 */
	private String cursor;
	/**
	 * hasMore and hasMorePages both read it, and it is false until setHasMore(true) is called.
	 */
	private boolean hasMore;

	public final String getUsername() {
		return username;
	}

	public final String getName() {
		return username;
	}

	public final String getLoginName() {
		return username;
	}

	public final String getFriendName() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setAccount(String username) {
		this.username = username;
	}

	public final void setName(String username) {
		this.username = username;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getFriendId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setFriendId(String userId) {
		this.userId = userId;
	}

	public final String getRealName() {
		return realName;
	}

	public final String getRealname() {
		return realName;
	}

	public final String getFullName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final void setRealname(String realName) {
		this.realName = realName;
	}

	public final void setFullName(String realName) {
		this.realName = realName;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final String getHeadPhoto() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final int getFriendCount() {
		return friendCount;
	}

	public final void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public final int getFollowerCount() {
		return followerCount;
	}

	public final void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public final int getSharedCount() {
		return sharedCount;
	}

	public final int getShareCount() {
		return sharedCount;
	}

	public final void setSharedCount(int sharedCount) {
		this.sharedCount = sharedCount;
	}

	public final void setPhotoCount(int sharedCount) {
		this.sharedCount = sharedCount;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getLevel() {
		return level;
	}

	public final int getVerifiedLevel() {
		return level;
	}

	public final int getVlogCount() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getMyTopicCount() {
		return myTopicCount;
	}

	public final void setMyTopicCount(int myTopicCount) {
		this.myTopicCount = myTopicCount;
	}

	public final int getFollowTopicCount() {
		return followTopicCount;
	}

	public final int getAttentionTopicCount() {
		return followTopicCount;
	}

	public final void setFollowTopicCount(int followTopicCount) {
		this.followTopicCount = followTopicCount;
	}

	public final void setAttentionTopicCount(int followTopicCount) {
		this.followTopicCount = followTopicCount;
	}

	public final int getLabelCount() {
		return labelCount;
	}

	public final int getConcerTopic() {
		return labelCount;
	}

	public final void setTopicCount(int labelCount) {
		this.labelCount = labelCount;
	}

	public final void setConcerTopic(int labelCount) {
		this.labelCount = labelCount;
	}

	public final ArrayList<String> getTopics() {
		return topics;
	}

	public final List<FeedItem> getPhotos() {
		return photos;
	}

	public final List<FeedItem> getFeedItems() {
		return photos;
	}

	public final void setPhotos(List<FeedItem> photos) {
		this.photos = photos;
	}

	public final List<UserProfile> getFollowers() {
		return followers;
	}

	public final List<UserProfile> getFriends() {
		return followers;
	}

	public final String getCursor() {
		return cursor;
	}

	public final void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public final boolean hasMore() {
		return hasMore;
	}

	public final boolean hasMorePages() {
		return hasMore;
	}

	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
