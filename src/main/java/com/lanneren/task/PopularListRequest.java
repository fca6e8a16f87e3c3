/*
 * Fetches popular photos. addParams sends a fixed "popularQuantity" of "48". parseResponse expects
 * a top-level JSON array and turns each element into a FeedItem holding only a photo URL and a
 * share id; getResult returns that list, or null before any parse.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PopularListRequest extends HttpTask implements Task {
    private ArrayList popularPhotos;

    public PopularListRequest(Context applicationContext) {
        super(applicationContext, "/task/task!getPopularList.action");
    }

    @Override
    public final Object getResult() {
        return popularPhotos;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        popularPhotos = new ArrayList();
        JSONArray popularPhotosArray = new JSONArray(responseText);
        for (int i = 0; i < popularPhotosArray.length(); i++) {
            JSONObject popularPhotoJson = (JSONObject) popularPhotosArray
                    .get(i);
            FeedItem photo = new FeedItem();
            // Both keys are required; a missing one throws JSONException and leaves the list
            // partly filled.
            photo.setPhotoUrl(popularPhotoJson.getString("photoUrl"));
            photo.setShareId(popularPhotoJson.getString("share_id"));
            popularPhotos.add(photo);
        }
        return 0;
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("popularQuantity", "48"));
    }
}
