/*
 * Holds one suggested user's fields, and each getter returns what its setter stored. getUserName
 * and getFriendName both return username, and getId returns friendId.
 */
package com.lanneren.model;

/**
 * A user the signed-in user may know, as recommended by the server.
 */
public final class MayKnowUser {
	private String username;
	/**
	 * Set by setFriendId and read back only through getId.
	 */
	private String friendId;
	private String realName;
	private String photoUrl;
	private String relation;

	public final String getUserName() {
		return username;
	}

	public final String getFriendName() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getId() {
		return friendId;
	}

	public final void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public final String getRealName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final void setRelation(String relation) {
		this.relation = relation;
	}
}
