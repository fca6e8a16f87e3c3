/*
 * Holds the fields of one recommended app, and each getter returns its field as stored. Three
 * setters use other names than their fields: setTitle fills appName, setUrl fills appUrl and
 * setLogo fills logoUrl.
 */
package com.lanneren.model;

/**
 * A recommended app, from the app list and the app table.
 */
public final class AppInfo {
	private String appName;
	private String appUrl;
	private String logoUrl;
	private String packageName;
	private String desc;
	private String about;
	private int size;
	private String version;

	public final String getAppName() {
		return appName;
	}

	public final void setTitle(String appName) {
		this.appName = appName;
	}

	public final String getAppUrl() {
		return appUrl;
	}

	public final void setUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public final String getLogoUrl() {
		return logoUrl;
	}

	public final void setLogo(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getAbout() {
		return about;
	}

	public final void setAbout(String about) {
		this.about = about;
	}

	public final int getSize() {
		return size;
	}

	public final String getVersion() {
		return version;
	}
}
