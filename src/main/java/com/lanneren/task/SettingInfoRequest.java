/*
 * Fetches the user's settings and writes them into AppPrefs instead of the result. parseResponse
 * stores the flags and times, marks the settings as synced and commits. getResult returns the
 * PushSettings that parseResponse creates but never fills, or null before a parse.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.settings.PushSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingInfoRequest extends HttpTask implements Task {
    private PushSettings settings;

    public SettingInfoRequest(Context applicationContext) {
        super(applicationContext, "/task/personalInfo!getSettingInfo.action");
    }

    @Override
    public final Object getResult() {
        return settings;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        settings = new PushSettings();
        JSONObject responseJson = new JSONObject(responseText);
        // AppPrefs is initialised with the request's context before any setter runs.
        AppPrefs.init(getContext());
        AppPrefs.setSinaAuthed(responseJson.getBoolean("alreadyAuthSina"));
        AppPrefs.setTencentAuthed(responseJson.getBoolean("alreadyAuthTencent"));
        AppPrefs.setPushEnabled(responseJson.getBoolean("isPushAllowed"));
        AppPrefs.setAutoAddFriend(responseJson.getBoolean("autoAffirm"));
        AppPrefs.setBeginTime(responseJson.getLong("beginTime"));
        AppPrefs.setEndTime(responseJson.getLong("endTime"));
        AppPrefs.setDuration(responseJson.getLong("duration"));

        // The synced flag and the commit come last, so a missing key throws JSONException before
        // the flag is set or the commit runs.
        AppPrefs.setSyncSettings(true);
        AppPrefs.commit();
        return 0;
    }

    @Override
    public final void addParams() {
    }
}
