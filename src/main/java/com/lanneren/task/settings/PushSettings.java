package com.lanneren.task.settings;

/**
 * This is a plain mutable holder. PushSettingsTask sends only pushAllowed, beginTime, endTime and
 * duration. success and message are not part of that request.
 */
public final class PushSettings {
	private boolean pushAllowed;
	private long beginTime;
	private long endTime;
	private long duration;
	private boolean success;
	private String message;

	public final void setPushAllowed(boolean pushAllowed) {
		this.pushAllowed = pushAllowed;
	}

	public final void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final boolean isPushAllowed() {
		return pushAllowed;
	}

	public final long getBeginTime() {
		return beginTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final long getDuration() {
		return duration;
	}

	public final boolean isSuccess() {
		return success;
	}

	public final String getMessage() {
		return message;
	}
}
