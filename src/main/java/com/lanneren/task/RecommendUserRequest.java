/*
 * Asks for recommended users based on a list of friend names. addParams adds one "friendName"
 * parameter per list element, repeating the same key. parseResponse reads a top-level JSON array
 * into UserProfile entries for getResult, which returns null before parsing.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendUserRequest extends HttpTask implements Task {
    private ArrayList users;

    /**
     * Each element must be a String, since addParams casts it; an empty list sends no parameters.
     */
    private List friendNames;

    public RecommendUserRequest(Context applicationContext, List friendNames) {
        super(applicationContext, "/task/task!getRecommendUser.action");
        this.friendNames = friendNames;
    }

    @Override
    public final Object getResult() {
        return users;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        users = new ArrayList();
        JSONArray usersArray = new JSONArray(responseText);
        for (int i = 0; i < usersArray.length(); i++) {
            JSONObject basicUserProfile = (JSONObject) usersArray.get(i);
            UserProfile user = new UserProfile();
            user.setUsername(basicUserProfile.getString("username"));
            // The real name here comes from "fullName" and the user id below from "friend_id",
            // keys that differ from the other profile requests.
            user.setRealName(basicUserProfile.getString("fullName"));
            user.setPhotoUrl(basicUserProfile.getString("photoUrl"));
            user.setUserId(basicUserProfile.getString("friend_id"));
            user.setPhotoCount(basicUserProfile.optInt("photoCount"));
            user.setFriendCount(basicUserProfile.optInt("friendCount"));
            user.setFollowerCount(basicUserProfile.optInt("followerCount"));
            users.add(user);
        }

        return 0;
    }

    @Override
    public final void addParams() {
        Iterator it = friendNames.iterator();
        while (it.hasNext()) {
            String friendName = (String) it.next();
            // Parameters follow list order, and a name that appears twice in the list is sent
            // twice.
            params.add(new BasicNameValuePair("friendName", friendName));
        }
    }
}
