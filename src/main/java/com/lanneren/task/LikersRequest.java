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
        // The response is a bare JSON array of likers. Here the photo key is "userPhotoUrl", not
        // "photoUrl" as in the follower list.
        JSONArray followersArray = new JSONArray(responseText);
        for (int i = 0; i < followersArray.length(); i++) {
            JSONObject basicFollowerProfile = (JSONObject) followersArray.get(i);
            UserProfile follower = new UserProfile();
            follower.setPhotoUrl(basicFollowerProfile.getString("userPhotoUrl"));
            follower.setUsername(basicFollowerProfile.getString("username"));
            follower.setUserId(basicFollowerProfile.getString("userId"));
            follower.setRealName(basicFollowerProfile.getString("realname"));
            // A missing count defaults to 0 through optInt. The four string fields are required.
            follower.setPhotoCount(basicFollowerProfile.optInt("photoCount"));
            follower.setFriendCount(basicFollowerProfile.optInt("friendCount"));
            follower.setFollowerCount(basicFollowerProfile.optInt("followerCount"));
            likers.add(follower);
        }
        return 0;
    }

    @Override
    public final void addParams() {
        // The webKey is the only parameter this request sends.
        params.add(new BasicNameValuePair("webKey", webKey));
    }
}
