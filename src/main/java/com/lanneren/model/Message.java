/*
 * Holds one message's fields, with alias pairs so both naming styles reach the same value: getId
 * and getMsgId, setMessageId and setMsgId, getType and getMsgType, getSender and getSenderName,
 * getSendTime and getTime. The class is not final but every accessor is, so a subclass can add
 * fields yet cannot change how these are stored or read.
 */
package com.lanneren.model;

/**
 * A message to the signed-in user, from the server or the "message" table.
 */
public class Message {
	private String msgId;
	private String msgType;
	/**
	 * senderName and senderId are separate fields, and getSender returns the name.
	 */
	private String senderName;
	private String senderId;
	private String realName;
	private String content;
	private String photoUrl;
	/**
	 * Null until setShareId is called.
	 */
	private String shareId;
	private long time;
	/**
	 * False until setProcessed(true) is called.
	 */
	private boolean processed;

	public final String getMsgId() {
		return msgId;
	}

	public final String getId() {
		return msgId;
	}

	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public final void setMessageId(String msgId) {
		this.msgId = msgId;
	}

	public final String getMsgType() {
		return msgType;
	}

	public final String getType() {
		return msgType;
	}

	public final void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public final void setMessageType(String msgType) {
		this.msgType = msgType;
	}

	public final String getSenderName() {
		return senderName;
	}

	public final String getSender() {
		return senderName;
	}

	public final void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public final void setSender(String senderName) {
		this.senderName = senderName;
	}

	public final String getSenderId() {
		return senderId;
	}

	public final void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public final String getRealName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public final String getShareId() {
		return shareId;
	}

	public final void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public final long getTime() {
		return time;
	}

	public final long getSendTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final boolean isProcessed() {
		return processed;
	}

	public final void setProcessed(boolean processed) {
		this.processed = processed;
	}
}
