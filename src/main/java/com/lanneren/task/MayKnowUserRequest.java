/*
 * Fetches suggested users and sends no request parameters. parseResponse reads the "friendList"
 * array of the reply object into MayKnowUser entries, each with a relation string and a friend id,
 * and getResult returns that list, or null before any parse.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.MayKnowUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MayKnowUserRequest extends HttpTask implements Task {

    private ArrayList mayKnowUsers;

    public MayKnowUserRequest(Context context) {
        super(context, "/task/friend!getMayKnowUser.action");
    }

    @Override
    public final Object getResult() {
        return mayKnowUsers;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        // The list is assigned before the loop, so if an element lacks a key, JSONException stops
        // the parse and getResult sees only the entries built before it.
        mayKnowUsers = new ArrayList();
        JSONArray users = new JSONObject(responseText)
                .getJSONArray("friendList");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = (JSONObject) users.get(i);
            MayKnowUser friend = new MayKnowUser();
            friend.setUsername(user.getString("username"));
            friend.setRealName(user.getString("realname"));
            friend.setPhotoUrl(user.getString("photoUrl"));
            friend.setRelation(user.getString("relation"));
            friend.setFriendId(user.getString("friend_id"));
            mayKnowUsers.add(friend);
        }
        return 0;
    }

    @Override
    public final void addParams() {
    }
}
