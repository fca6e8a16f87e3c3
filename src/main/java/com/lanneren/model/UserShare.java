/*
 * Plain data holder for one share record: an id, a long timestamp, a photo URL, a username and a
 * user id, each set through setters and read through getters. Several properties answer to two
 * accessor names that read or write the same field, so either spelling gives the same value.
 */
package com.lanneren.model;

/**
 * One photo of a user's profile page, kept in the shared-photo table.
 */
public final class UserShare {
	private String shareId;
	private long time;
	private String photoUrl;
	private String username;
	private String userId;

	public final String getShareId() {
		return shareId;
	}

	/**
	 * Reads the same field as getShareId, so a value set through either setter shows up in both
	 * getters.
	 */
	public final String getSharedId() {
		return shareId;
	}

	public final void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public final void setSharedId(String shareId) {
		this.shareId = shareId;
	}

	public final long getTime() {
		return time;
	}

	public final long getDatetime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setDatetime(long time) {
		this.time = time;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final String getImageUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final void setImageUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
