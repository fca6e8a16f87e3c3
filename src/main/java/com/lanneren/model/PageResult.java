/*
 * Serves as both a list entry and a topic page, sharing one name field. setName, setTagName,
 * setTopicName, setTag and setCreatorUsername all write it, and getName, getTagName, getUserName
 * and toEntry all read it. For a topic page, the creator's id, real name, large photo and follower
 * count fill their own fields. photos holds the page's shares and hasMore tells whether another
 * page exists.
 */
package com.lanneren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag or topic list entry, or the header and photos of one topic page. A topic page has no name of
 * its own: its name is the creator's username.
 */
public final class PageResult {
	private String name;
	/**
	 * One count read as getCount, getCounter and getPhotoCount, and the three matching setters
	 * write the same value.
	 */
	private int count;
	private String type;
	/**
	 * isFollow and isFollowed read it, and setFollowed and setFollowing write it.
	 */
	private boolean followed;
	private boolean selected;
	private int index;
	private String state;
	private String userId;
	private String realName;
	/**
	 * Written by setCreatorLargePhotoUrl and read with getHeadPhotoUrl.
	 */
	private String headPhotoUrl;
	/**
	 * Written by setFansCount and read with getFollowerCount.
	 */
	private int followerCount;
	/**
	 * Starts empty and has no setter, so additions go through the list that getPhotos,
	 * getFeedItems or getItems return.
	 */
	private List<FeedItem> photos = new ArrayList<FeedItem>();
	/**
	 * Read through hasNextPage, and false until setHasMore(true) is called.
	 */
	private boolean hasMore;

	public PageResult() {
	}

	/**
	 * Sets only the name, leaving counts at 0, flags false and photos empty.
	 */
	public PageResult(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getTagName() {
		return name;
	}

	public final String getUserName() {
		return name;
	}

	public final String toEntry() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setTagName(String name) {
		this.name = name;
	}

	public final void setTopicName(String name) {
		this.name = name;
	}

	public final void setTag(String name) {
		this.name = name;
	}

	public final void setCreatorUsername(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final int getCounter() {
		return count;
	}

	public final int getPhotoCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCounter(int count) {
		this.count = count;
	}

	public final void setPhotoCount(int count) {
		this.count = count;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final boolean isFollow() {
		return followed;
	}

	public final boolean isFollowed() {
		return followed;
	}

	public final void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public final void setFollowing(boolean followed) {
		this.followed = followed;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setChecked(boolean selected) {
		this.selected = selected;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setCreatorUserId(String userId) {
		this.userId = userId;
	}

	public final void setCreatorRealname(String realName) {
		this.realName = realName;
	}

	public final String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public final void setCreatorLargePhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public final int getFollowerCount() {
		return followerCount;
	}

	public final void setFansCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public final List<FeedItem> getPhotos() {
		return photos;
	}

	public final List<FeedItem> getFeedItems() {
		return photos;
	}

	public final List<FeedItem> getItems() {
		return photos;
	}

	public final boolean hasNextPage() {
		return hasMore;
	}

	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
