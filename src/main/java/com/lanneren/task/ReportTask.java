/*
 * Sends a report made of webKey and a description through the HttpTask base, which this class
 * feeds through addParams and parseResponse.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

public final class ReportTask extends HttpTask implements Task {
    private String webKey;
    private String description;
    
    public ReportTask(String webKey, String description, Context context) {
        super(context, "/task/task!report.action");
        this.webKey = webKey;
        this.description = description;
    }

    @Override
    public final int parseResponse(String resp) {
        // The whole reply must be an integer, otherwise NumberFormatException is thrown.
        return new Integer(resp);
    }

    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("webKey", webKey));
        params.add(new BasicNameValuePair("desc", description));
    }

    @Override
    public final Object getResult() {
        return null;
    }
}
