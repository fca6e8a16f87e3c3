/*
 * Lists the users who liked one share, identified by webKey. addParams sends that key.
 * parseResponse expects the reply to be a bare JSON array rather than an object and builds one
 * UserProfile per element for getResult, which returns null until a parse has happened.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikersRequest extends HttpTask implements Task {
    private ArrayList likers;

    private String webKey;

    public LikersRequest(Context applicationContext, String webKey) {
        super(applicationContext, "/task/task!getLikersOnShare.action");
        this.webKey = webKey;
    }

    @Override
    public final Object getResult() {
        return likers;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        likers = new ArrayList();
        // The reply must be an array at the top level; a reply wrapped in an object makes this
        // constructor throw JSONException.
        JSONArray likersArray = new JSONArray(responseText);
        for (int i = 0; i < likersArray.length(); i++) {
            JSONObject likerJson = (JSONObject) likersArray.get(i);
            UserProfile liker = new UserProfile();
            liker.setPhotoUrl(likerJson.getString("userPhotoUrl"));
            liker.setUsername(likerJson.getString("username"));
            liker.setUserId(likerJson.getString("userId"));
            liker.setRealName(likerJson.getString("realname"));
            // Counts default to 0 through optInt. The photo URL above comes from "userPhotoUrl",
            // not the "photoUrl" key the other profile requests use.
            liker.setPhotoCount(likerJson.optInt("photoCount"));
            liker.setFriendCount(likerJson.optInt("friendCount"));
            liker.setFollowerCount(likerJson.optInt("followerCount"));
            likers.add(liker);
        }
        return 0;
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("webKey", webKey));
    }
}
