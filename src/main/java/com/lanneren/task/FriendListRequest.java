/*
 * Fetches the friend list for a given update time. addParams sends that time as "update_time".
 * parseResponse then replaces it with the server's "update_time", stamps that value on every
 * Friend built from "friendList", and getResult returns the list (null before parsing).
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Friend;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendListRequest extends HttpTask implements Task {
    private ArrayList friends;

    /**
     * Holds the caller's value until parseResponse runs and the server's value afterwards, so an
     * addParams call after a parse sends the new value.
     */
    private String updateTime;

    public FriendListRequest(String updateTime, Context context) {
        super(context, "/task/task!getFriendList.action");
        this.updateTime = updateTime;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        JSONObject responseJson = new JSONObject(responseText);
        updateTime = responseJson.getString("update_time");
        friends = new ArrayList();
        JSONArray friendArray = responseJson.getJSONArray("friendList");
        for (int i = 0; i < friendArray.length(); i++) {
            Friend friend = new Friend();
            JSONObject obj = (JSONObject) friendArray.get(i);
            friend.setFriendName(obj.getString("friend_name"));

            friend.setRealName(obj.getString("real_name"));

            friend.setGroupName(obj.getString("group_name"));
            friend.setPhotoUrl(obj.getString("photo_url"));
            friend.setFriendId(obj.getString("friend_id"));
            friend.setGroupId(obj.getString("group_id"));
            friend.setStatus(obj.getString("status"));
            // The string must be a decimal long, or new Long throws NumberFormatException, which
            // is not a JSONException. Every friend in one reply gets the same stamp; for example,
            // "1024" becomes 1024L on all of them.
            friend.setUpdateTime(new Long(updateTime).longValue());
            friends.add(friend);
        }
        return 0;
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("update_time", updateTime));
    }

    @Override
    public final Object getResult() {
        return friends;
    }
}
