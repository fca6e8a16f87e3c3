/*
 * Holds one comment on a share, with alias getters and setters that reach the same field. userName
 * backs the account, user id, friend name and commentator name accessors. content backs
 * getComment, time backs getDate and getCommentTime, and voiceId backs the voice, voice URL and
 * audio URL getters. visibility is written by the whisper, public flag and private message
 * setters.
 */
package com.lanneren.model;

/**
 * One comment on a share, from the server lists, the "comment" table or the comment screens.
 */
public final class Comment {
	/**
	 * setUsername, setUserName, setAccount and setCommentatorName all write this one field, so
	 * setting any of them changes what every user-name getter returns.
	 */
	private String userName;
	private String realName;
	private String content;
	/**
	 * One timestamp in whatever unit the caller passes. setDatetime and setCommentTime both write
	 * it.
	 */
	private long time;
	/**
	 * Written only by setCommentId and read back through getCommentatorId, the one getter for it.
	 */
	private String commentId;
	private String shareId;
	private String photoUrl;
	/**
	 * voiceId and voicePath are separate. The voice getters return voiceId, while getVoiceFile
	 * returns the path set by setVoicePath.
	 */
	private String voiceId;
	private String voicePath;
	/**
	 * Set by both setReplyUser and setShareUser, so whichever runs last decides the value.
	 */
	private String targetUsername;
	/**
	 * Kept as a string, not parsed. getVisibility and getPrivateMessage return exactly what the
	 * last of the three setters stored.
	 */
	private String visibility;
	/**
	 * Reads 0 until setLevel is called.
	 */
	private int level;

	public final String getUserName() {
		return userName;
	}

	public final String getAccount() {
		return userName;
	}

	public final String getUserId() {
		return userName;
	}

	public final String getFriendName() {
		return userName;
	}

	public final String getCommentatorId() {
		return commentId;
	}

	public final String getCommentatorName() {
		return userName;
	}

	public final void setUsername(String userName) {
		this.userName = userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setAccount(String userName) {
		this.userName = userName;
	}

	public final void setCommentatorName(String userName) {
		this.userName = userName;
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

	public final void setRealname(String realName) {
		this.realName = realName;
	}

	public final String getContent() {
		return content;
	}

	public final String getComment() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setComment(String content) {
		this.content = content;
	}

	public final long getDate() {
		return time;
	}

	public final long getCommentTime() {
		return time;
	}

	public final void setDatetime(long time) {
		this.time = time;
	}

	public final void setCommentTime(long time) {
		this.time = time;
	}

	public final void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public final String getShareId() {
		return shareId;
	}

	public final void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public final void setFeedKey(String shareId) {
		this.shareId = shareId;
	}

	public final String getUserPhotoUrl() {
		return photoUrl;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setUserPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getVoiceId() {
		return voiceId;
	}

	public final String getVoiceUrl() {
		return voiceId;
	}

	public final String getAudioUrl() {
		return voiceId;
	}

	public final String getVoice() {
		return voiceId;
	}

	public final void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	public final void setVoice(String voiceId) {
		this.voiceId = voiceId;
	}

	public final String getVoiceFile() {
		return voicePath;
	}

	public final void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public final String getTargetUsername() {
		return targetUsername;
	}

	public final void setReplyUser(String targetUsername) {
		this.targetUsername = targetUsername;
	}

	public final void setShareUser(String targetUsername) {
		this.targetUsername = targetUsername;
	}

	public final String getVisibility() {
		return visibility;
	}

	public final String getPrivateMessage() {
		return visibility;
	}

	public final void setWhisper(String visibility) {
		this.visibility = visibility;
	}

	public final void setPublicFlag(String visibility) {
		this.visibility = visibility;
	}

	public final void setPrivateMessage(String visibility) {
		this.visibility = visibility;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}
}
