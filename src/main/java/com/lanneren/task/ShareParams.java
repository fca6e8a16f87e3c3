/*
 * Holds the inputs of one photo share; they are filled by setters and read by PhotoShareTask.
 */
package com.lanneren.task;

import java.util.ArrayList;
import java.util.List;

public final class ShareParams {
	private String shareType;
	/**
	 * Required by PhotoShareTask: both the file name sent and the file uploaded come from this
	 * path.
	 */
	private String filePath;
	/**
	 * When non-null, PhotoShareTask also sends latitude and longitude; otherwise all three are
	 * left out.
	 */
	private String location;
	private double latitude;
	private double longitude;
	private String desc;
	/**
	 * The id lists start empty rather than null, so PhotoShareTask can take their size even when
	 * no setter was called.
	 */
	private ArrayList friendIds = new ArrayList();
	private List groupIds = new ArrayList();
	/**
	 * Width and height default to 0 when unset; PhotoShareTask sends them as width and height.
	 */
	private int width;
	private int height;
	/**
	 * Sent as weiboName only when non-null.
	 */
	private String weiboName;

	public final String getShareType() {
		return shareType;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public final void setFriendIds(ArrayList friendIds) {
		this.friendIds = friendIds;
	}

	/**
	 * Tags also start as an empty list, and each entry is sent as a separate tags parameter.
	 */
	private List tags = new ArrayList();

	public final void setTags(List tags) {
		this.tags = tags;
	}

	public final ArrayList getFriendIds() {
		return friendIds;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setGroupIds(List groupIds) {
		this.groupIds = groupIds;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setLocation(final String location) {
		this.location = location;
	}

	public final String getLocation() {
		return location;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final List getTags() {
		return tags;
	}

	public final String getWeiboName() {
		return weiboName;
	}

	public final List getGroupIds() {
		return groupIds;
	}
}
