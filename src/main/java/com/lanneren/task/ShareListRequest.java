/*
 * Requests the general share list through ShareListTask and adds only the inherited datetime, and
 * only when it is non-null, so a null datetime sends no parameters.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class ShareListRequest extends ShareListTask implements Task {
    public ShareListRequest(String onDateTime, Context applicationContext) {
        super(onDateTime, "/task/task!getShareList.action", applicationContext);
    }

    @Override
    public final void addParams() {
        if (getDatetime() != null) {
            params.add(new BasicNameValuePair("datetime", getDatetime()));
        }
    }
}
