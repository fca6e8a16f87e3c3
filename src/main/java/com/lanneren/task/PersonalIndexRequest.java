/*
 * Loads the first view of a user's personal page. addParams sends the username and the fixed
 * quantity "36". parseResponse fills one UserProfile with the photos from "photos", the user's own
 * fields and counts, and the entries from both topic arrays. Unlike the other requests here, it is
 * declared only as an HttpTask. getResult returns null until a parse has happened.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.FeedItem;
import com.lanneren.model.PageResult;
import com.lanneren.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PersonalIndexRequest extends HttpTask {
    private UserProfile user;

    private String username;

    public PersonalIndexRequest(Context applicationContext, String username) {
        super(applicationContext, "/task/personalIndex!init.action");
        this.username = username;
    }

    @Override
    public final Object getResult() {
        return user;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {

        // A fresh profile on each call, so a repeated parse does not mix old photos or topics into
        // the new result.
        user = new UserProfile();
        List sharedImg = new ArrayList();
        JSONObject responseJSON = new JSONObject(responseText);
        JSONArray sharedImgJSON = responseJSON.getJSONArray("photos");
        for (int i = 0; i < sharedImgJSON.length(); i++) {
            JSONObject shareJSON = (JSONObject) sharedImgJSON.get(i);
            FeedItem feedItem = new FeedItem();
            feedItem.setShareId(shareJSON.getString("share_id"));
            feedItem.setPhotoUrl(shareJSON.getString("photoUrl"));
            // The datetime arrives as a numeric string; a non-numeric value throws
            // NumberFormatException, not JSONException.
            feedItem.setDatetime(new Long(shareJSON.getString("datetime")).longValue());
            sharedImg.add(feedItem);
        }

        user.setPhotos(sharedImg);
        user.setPhotoUrl(responseJSON.getString("userLargePhotoUrl"));
        user.setUserId(responseJSON.getString("userId"));
        user.setUsername(responseJSON.getString("username"));
        user.setRealName(responseJSON.getString("realname"));
        // These counts use getInt, so a missing one fails the parse; only "level" below falls back
        // to 0 through optInt.
        user.setPhotoCount(responseJSON.getInt("photoCount"));
        user.setFriendCount(responseJSON.getInt("friendCount"));
        user.setFollowerCount(responseJSON.getInt("followerCount"));
        user.setHasMore(responseJSON.getBoolean("hasMore"));
        user.setScore(responseJSON.getInt("score"));

        user.setAttentionTopicCount(responseJSON.getInt("attentionTopicCount"));
        user.setMyTopicCount(responseJSON.getInt("myTopicCount"));
        user.setLevel(responseJSON.optInt("level"));

        // The count decides whether the array is read at all. With a count of 0 the
        // "attentionTopic" key need not be present, while a positive count with the key absent
        // throws JSONException. The loop follows the array length, not the count, so a count of 3
        // with 2 elements adds 2 entries.
        if (user.getAttentionTopicCount() > 0) {
            JSONArray attentionTopicsJSON = responseJSON
                    .getJSONArray("attentionTopic");
            for (int i = 0; i < attentionTopicsJSON.length(); i++) {
                JSONObject topicJSON = (JSONObject) attentionTopicsJSON
                        .get(i);
                PageResult result = new PageResult();
                result.setTopicName(topicJSON.getString("topicName"));
                result.setCounter(topicJSON.getInt("counter"));
                user.getTopics().add(result.toEntry());
            }
        }

        // Both arrays feed the same topics list, attention topics first and then the user's own.
        // attentionTopicCount marks the boundary between them only when it equals the first
        // array's length.
        if (user.getMyTopicCount() > 0) {
            JSONArray myTopicsJSON = responseJSON
                    .getJSONArray("myTopic");
            for (int i = 0; i < myTopicsJSON.length(); i++) {
                JSONObject topicJSON = (JSONObject) myTopicsJSON
                        .get(i);
                PageResult result = new PageResult();
                result.setTopicName(topicJSON.getString("topicName"));
                result.setCounter(topicJSON.getInt("counter"));
                user.getTopics().add(result.toEntry());
            }
        }
        return 0;
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("quantity", "36"));
    }
}
