/*
 * Holds one friend's fields with plain accessors, plus getAccount and getRealname as aliases for
 * friendName and realName.
 */
package com.lanneren.model;

/**
 * One friend of the signed-in user, from the friend list and the "friend" table.
 */
public final class Friend {
	/**
	 * friendId and friendName are separate values, and getAccount returns the name, not the id.
	 */
	private String friendId;
	private String friendName;
	private String realName;
	/**
	 * groupId and groupName are stored independently, and nothing here keeps them consistent.
	 */
	private String groupId;
	private String groupName;
	private String photoUrl;
	private String status;
	/**
	 * Written by setUpdateTime and read back by getJoinTime. No getter uses the field's own name.
	 */
	private long updateTime;

	public final String getFriendId() {
		return friendId;
	}

	public final void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public final String getFriendName() {
		return friendName;
	}

	public final String getAccount() {
		return friendName;
	}

	public final void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public final String getRealName() {
		return realName;
	}

	public final String getRealname() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getGroupId() {
		return groupId;
	}

	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final long getJoinTime() {
		return updateTime;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
