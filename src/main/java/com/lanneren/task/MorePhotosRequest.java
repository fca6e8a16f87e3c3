/*
 * Loads a further page of a user's shared photos. addParams sends the username, the fixed quantity
 * "48" and the datetime from the constructor. parseResponse builds a FeedItem for each element of
 * "photos" and stores them, with the "hasMore" flag, on a new UserProfile that getResult returns
 * (null before parsing).
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.FeedItem;
import com.lanneren.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MorePhotosRequest extends HttpTask implements Task {
    private UserProfile result;

    private String datetime;

    private String username;

    public MorePhotosRequest(Context applicationContext, String username,
            String datetime) {
        super(applicationContext, "/task/personalIndex!morePhotos.action");
        this.username = username;
        this.datetime = datetime;
    }

    @Override
    public final Object getResult() {
        return result;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        result = new UserProfile();
        List sharedPhotos = new ArrayList();
        JSONObject responseJson = new JSONObject(responseText);
        JSONArray photosArray = responseJson.getJSONArray("photos");
        for (int i = 0; i < photosArray.length(); i++) {
            JSONObject basicFeedItem = (JSONObject) photosArray.get(i);
            FeedItem photo = new FeedItem();
            photo.setShareId(basicFeedItem.getString("share_id"));
            photo.setPhotoUrl(basicFeedItem.getString("photoUrl"));
            // The datetime arrives as a string and is converted here, so "1700" gives 1700L; a
            // non-numeric value throws NumberFormatException rather than JSONException.
            photo.setDatetime(new Long(basicFeedItem.getString("datetime")).longValue());
            sharedPhotos.add(photo);
        }
        result.setPhotos(sharedPhotos);
        result.setHasMore(responseJson.getBoolean("hasMore"));
        return 0;
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("quantity", "48"));
        // Unlike in the share-list requests, this parameter is added whatever its value.
        params.add(new BasicNameValuePair("datetime", datetime));
    }
}
