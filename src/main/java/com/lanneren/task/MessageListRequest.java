/*
 * Fetches messages, optionally limited by a datetime. addParams sends "datetime" only when one was
 * given. parseResponse expects a top-level JSON array and maps each element through parseMessage,
 * which is public and static and needs no request instance.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageListRequest extends HttpTask implements Task {
    private ArrayList messages;

    /**
     * Null leaves the datetime parameter out of the request entirely.
     */
    private String datetime;

    public MessageListRequest(String datetime, Context context) {
        super(context, "/task/task!getMessageList.action");
        this.datetime = datetime;
    }

    /**
     * Every listed key is required: getString and getLong throw JSONException when one is missing,
     * and "time" must be numeric because it is read as a long.
     */
    public static Message parseMessage(JSONObject message)
            throws JSONException {
        Message m = new Message();
        m.setContent(message.getString("content"));
        m.setMessageId(message.getString("message_id"));
        m.setMessageType(message.getString("message_type"));
        m.setPhotoUrl(message.getString("photo_url"));
        m.setSender(message.getString("sender"));
        m.setSenderId(message.getString("sender_id"));
        m.setRealName(message.getString("realname"));
        m.setTime(message.getLong("time"));
        m.setShareId(message.getString("share_id"));
        return m;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        messages = new ArrayList();
        JSONArray messageArray = new JSONArray(responseText);
        for (int i = 0; i < messageArray.length(); i++) {
            JSONObject messageJson = (JSONObject) messageArray.get(i);
            Message message = parseMessage(messageJson);
            messages.add(message);
        }
        return 0;
    }

    @Override
    public final void addParams() {
        if (datetime != null) {
            params.add(new BasicNameValuePair("datetime", datetime));
        }
    }

    @Override
    public final Object getResult() {
        return messages;
    }
}
