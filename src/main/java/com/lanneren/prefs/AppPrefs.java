/*
 * Names the app's preference keys and wraps each in a typed static getter or setter over the prefs
 * and editor inherited from SharedPrefs. Getters read committed values and fall back to a fixed
 * default while a key is unset. Setters only stage a change in the shared editor, and nothing is
 * written until save or commit is called. SharedPrefs.init must therefore run before any of these
 * methods.
 */
package com.lanneren.prefs;

public final class AppPrefs extends SharedPrefs {
	/**
	 * These string values are the names stored on disk; changing one leaves values saved under the
	 * old name unread.
	 */
	public static final String ACCOUNT = "account";
	public static final String HAS_LOGIN = "ifhaslogin";
	public static final String LAST_ACCESS_TIME = "lastAcessTime";
	public static final String PUSH = "isPush";
	public static final String RELATIVE_TIME = "Relative_time";
	public static final String PRO_CHECK_TIME = "proCheckTime";
	public static final String SINA_AUTHED = "IsAlreadyAuthSina";
	public static final String TENCENT_AUTHED = "IsAlreadyAuthTenxun";
	public static final String IS_CHANGE_CACHE_PATH = "isChangeCachePath";
	public static final String REFRESH_MESSAGE_TIME = "refreshMessageTime";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String DURATION = "duration";
	public static final String IS_SHOW_LEAD = "isshowlead";
	public static final String IS_LOGINED = "islogin";
	public static final String AUTOADD_FRIEND = "isAutoAddFriend";
	public static final String IS_SHARE_LEAD = "issharelead";
	public static final String AUTHORITY_TYPE = "authorityType";
	public static final String VERSION_CHECK_TIME = "version_check_time";
	public static final String REALNAME = "realname";
	public static final String PASSWORD = "password";
	public static final String RIM_SET = "rimSet";
	public static final String IS_SYNC_SETTINGS = "isSyncSettings";
	public static final String PICTURE_QUALITY = "pictureQuality";

	/**
	 * Writes every change staged by the setters of this class and of SharedPrefs, since they share
	 * one editor. Returns false when the write fails.
	 */
	public static boolean save() {
		return commit();
	}

	public static boolean isSinaAuthed() {
		return prefs.getBoolean(SINA_AUTHED, false);
	}

	public static boolean isTencentAuthed() {
		return prefs.getBoolean(TENCENT_AUTHED, false);
	}

	public static boolean isPushEnabled() {
		// Push defaults to on until false is stored.
		return prefs.getBoolean(PUSH, true);
	}

	public static long getBeginTime() {
		// This default and the ones for end time and duration apply only while the key is unset;
		// setBeginTime, setEndTime and setDuration replace them.
		return prefs.getLong(BEGIN_TIME, 25200000L);
	}

	public static long getEndTime() {
		return prefs.getLong(END_TIME, 82800000L);
	}

	public static long getDuration() {
		return prefs.getLong(DURATION, 172800000L);
	}

	public static void updateLastAccessTime() {
		// Stages the current wall-clock time in milliseconds; it stays staged until save.
		editor.putLong(LAST_ACCESS_TIME, System.currentTimeMillis());
	}

	public static boolean isCachePathChanged() {
		return prefs.getBoolean(IS_CHANGE_CACHE_PATH, false);
	}

	public static void markCachePathChanged() {
		editor.putBoolean(IS_CHANGE_CACHE_PATH, true);
	}

	public static long getRefreshMessageTime() {
		return prefs.getLong(REFRESH_MESSAGE_TIME, 0L);
	}

	public static boolean isShowLead() {
		return prefs.getBoolean(IS_SHOW_LEAD, true);
	}

	public static void hideLead() {
		editor.putBoolean(IS_SHOW_LEAD, false);
	}

	public static boolean isShareLead() {
		return prefs.getBoolean(IS_SHARE_LEAD, true);
	}

	public static void hideShareLead() {
		editor.putBoolean(IS_SHARE_LEAD, false);
	}

	public static void setAuthorityType(int type) {
		editor.putInt(AUTHORITY_TYPE, type);
	}

	/**
	 * getRelativeTime reads the same key, so the offset stored here is returned from there.
	 */
	public static void setTimeOffset(long time) {
		editor.putLong(RELATIVE_TIME, time);
	}

	public static void setAccount(String account) {
		editor.putString(ACCOUNT, account);
	}

	public static void setHasLogin(boolean hasLogin) {
		editor.putBoolean(HAS_LOGIN, hasLogin);
	}
	
	public static void setRimSet(int rimSet) {
		editor.putInt(RIM_SET, rimSet);
	}

	public static void setBeginTime(long time) {
		editor.putLong(BEGIN_TIME, time);
	}

	public static void setPassword(String password) {
		editor.putString(PASSWORD, password);
	}

	public static void setAutoAddFriend(boolean autoAdd) {
		editor.putBoolean(AUTOADD_FRIEND, autoAdd);
	}

	public static void setPictureQuality(int quality) {
		editor.putInt(PICTURE_QUALITY, quality);
	}

	public static void setEndTime(long time) {
		editor.putLong(END_TIME, time);
	}

	public static void setRealname(String realname) {
		editor.putString(REALNAME, realname);
	}

	public static void setSyncSettings(boolean sync) {
		editor.putBoolean(IS_SYNC_SETTINGS, sync);
	}

	public static void setDuration(long duration) {
		editor.putLong(DURATION, duration);
	}

	public static void setSinaAuthed(boolean authed) {
		editor.putBoolean(SINA_AUTHED, authed);
	}

	/**
	 * IS_LOGINED is a separate key from HAS_LOGIN, which setHasLogin writes.
	 */
	public static void markLoggedIn() {
		editor.putBoolean(IS_LOGINED, true);
	}

	public static void setLoggedIn(boolean loggedIn) {
		// Writes the same key as markLoggedIn, so setLoggedIn(true) has the same effect as
		// markLoggedIn.
		editor.putBoolean(IS_LOGINED, loggedIn);
	}

	public static void setRefreshMessageTime(long time) {
		editor.putLong(REFRESH_MESSAGE_TIME, time);
	}

	public static void setTencentAuthed(boolean authed) {
		editor.putBoolean(TENCENT_AUTHED, authed);
	}

	public static void setPushEnabled(boolean enabled) {
		editor.putBoolean(PUSH, enabled);
	}

	public static boolean isLoggedIn() {
		return prefs.getBoolean(IS_LOGINED, false);
	}

	public static void updateProCheckTime() {
		// Like the other update methods, stores System.currentTimeMillis and needs save to
		// persist.
		editor.putLong(PRO_CHECK_TIME, System.currentTimeMillis());
	}

	public static long getProCheckTime() {
		return prefs.getLong(PRO_CHECK_TIME, 0L);
	}

	public static int getAuthorityType() {
		// Authority type defaults to 1.
		return prefs.getInt(AUTHORITY_TYPE, 1);
	}

	public static String getAccount() {
		// Account and password default to an empty string when unset.
		return prefs.getString(ACCOUNT, "");
	}

	public static String getPassword() {
		return prefs.getString(PASSWORD, "");
	}

	public static boolean hasLogin() {
		return prefs.getBoolean(HAS_LOGIN, false);
	}

	public static long getRelativeTime() {
		return prefs.getLong(RELATIVE_TIME, 0L);
	}

	public static long getVersionCheckTime() {
		return prefs.getLong(VERSION_CHECK_TIME, 0L);
	}

	public static void updateVersionCheckTime() {
		editor.putLong(VERSION_CHECK_TIME, System.currentTimeMillis());
	}

	public static boolean isAutoAddFriend() {
		return prefs.getBoolean(AUTOADD_FRIEND, false);
	}

	public static long getRefreshTagTime() {
		// The tag and topic refresh keys are inherited from SharedPrefs. The reset methods store
		// 0, the same value these getters return for an unset key, so a reset reads the same as
		// never having refreshed.
		return prefs.getLong(REFRESH_TAG_TIME, 0L);
	}

	public static void updateRefreshTagTime() {
		editor.putLong(REFRESH_TAG_TIME, System.currentTimeMillis());
	}

	public static void resetRefreshTagTime() {
		editor.putLong(REFRESH_TAG_TIME, 0L);
	}

	public static long getRefreshTopicTime() {
		return prefs.getLong(REFRESH_TOPIC_TIME, 0L);
	}

	public static void updateRefreshTopicTime() {
		editor.putLong(REFRESH_TOPIC_TIME, System.currentTimeMillis());
	}

	public static void resetRefreshTopicTime() {
		editor.putLong(REFRESH_TOPIC_TIME, 0L);
	}
	
	public static int getRimSet() {
		// Defaults to 5 until setRimSet stores another value.
		return prefs.getInt(RIM_SET, 5);
	}
	
	public static int getPictureQuality() {
		return prefs.getInt(PICTURE_QUALITY, 0);
	}
	
	public static int getJpegQuality() {
		// A quality setting of 0, which is also the default, gives JPEG quality 75; any other
		// stored value, such as 1, gives 96.
		int quality = prefs.getInt(PICTURE_QUALITY, 0);
		return quality == 0 ? 75:96;
	}
	
	public static boolean isSyncSettings() {
		return prefs.getBoolean(IS_SYNC_SETTINGS, false);
	}
}
