/*
 * Requests recent shares through ShareListTask, whose constructor receives the page marker and
 * page number.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class RecentlyRequest extends ShareListTask implements Task {
    public RecentlyRequest(String page, int pageNo, Context applicationContext) {
        super(page, pageNo, "/task/task!getRecently.action", applicationContext);
    }

    @Override
    public final void addParams() {
        // With no page-break marker neither parameter is sent, so pageNo never goes out on its
        // own.
        if (pageBreak != null) {
            params.add(new BasicNameValuePair("pageBreak", pageBreak));
            params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        }
    }
}
