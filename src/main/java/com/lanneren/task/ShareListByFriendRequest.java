/*
 * Requests the shares of one user. It sends the constructor's username under the key "webKey",
 * plus the inherited datetime when one is present, and inherits its parsing.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class ShareListByFriendRequest extends ShareListTask implements Task {
    private String username;

    public ShareListByFriendRequest(String username, String onDateTime,
            Context applicationContext) {
        super(onDateTime, "/task/task!getShareListByFriend.action",
                applicationContext);
        this.username = username;
    }

    @Override
    public final void addParams() {
        // The username is sent every time, whatever its value.
        params.add(new BasicNameValuePair("webKey", username));
        if (getDatetime() != null) {
            params.add(new BasicNameValuePair("datetime", getDatetime()));
        }
    }
}
