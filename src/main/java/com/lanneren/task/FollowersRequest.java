/*
 * Loads one page of a user's followers. addParams copies the caller's map into request parameters.
 * parseResponse turns the "followers" array into UserProfile entries, collected on a single holder
 * profile together with the "hasMore" flag and the "cursor" string for the next page. getResult
 * returns null until a response has been parsed.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowersRequest extends HttpTask implements Task {

    private UserProfile page;

    /**
     * Every key and value must be a String, since addParams casts each one and a non-String entry
     * throws ClassCastException; a null map makes addParams throw NullPointerException.
     */
    private Map extraParams;

    public FollowersRequest(Context applicationContext, Map extraParams) {
        super(applicationContext, "/task/follow!getFollowers.action");
        this.extraParams = extraParams;
    }

    @Override
    public final Object getResult() {
        return page;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        // A new holder on each parse, so followers from a previous page are not appended again.
        page = new UserProfile();
        JSONObject responseJson = new JSONObject(responseText);
        JSONArray followersArray = responseJson.getJSONArray("followers");
        for (int i = 0; i < followersArray.length(); i++) {
            JSONObject basicFollowerProfile = (JSONObject) followersArray.get(i);
            UserProfile follower = new UserProfile();
            follower.setUsername(basicFollowerProfile.getString("username"));
            follower.setRealName(basicFollowerProfile.getString("realname"));
            follower.setPhotoUrl(basicFollowerProfile.getString("photoUrl"));
            follower.setUserId(basicFollowerProfile.getString("userId"));
            // optInt yields 0 when a count is absent, while the string fields above are required
            // and throw JSONException if missing.
            follower.setPhotoCount(basicFollowerProfile.optInt("photoCount"));
            follower.setFriendCount(basicFollowerProfile.optInt("friendCount"));
            follower.setFollowerCount(basicFollowerProfile.optInt("followerCount"));
            page.getFollowers().add(follower);
        }
        // These are read after the loop, so a missing flag or cursor fails the whole parse even
        // though the followers were already collected.
        page.setHasMore(responseJson.getBoolean("hasMore"));
        page.setCursor(responseJson.getString("cursor"));
        return 0;
    }

    @Override
    public final void addParams() {
        // Parameters are added in the map's own iteration order.
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            params.add(new BasicNameValuePair(key, value));
        }
    }
}
