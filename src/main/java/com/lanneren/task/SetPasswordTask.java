/*
 * Changes the account password through the HttpTask base by sending the old and new password and
 * reading back a status code.
 */
package com.lanneren.task;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class SetPasswordTask extends HttpTask implements Task {
    private String oldPassword;
    private String newPassword;
    
    public SetPasswordTask(String oldPassword, String newPassword,
            Context context) {
        super(context, "/task/common!doSetPassword.action");
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
    
    @Override
    public final int parseResponse(String resp) throws JSONException {
        // The reply must be JSON with a "retCode" string holding an integer. Bad JSON throws
        // JSONException, and a non-numeric code throws NumberFormatException.
        JSONObject jsonObject = new JSONObject(resp);
        resp = jsonObject.getString("retCode");
        
        return new Integer(resp);
    }
    
    @Override
    public final void addParams() {
        params.add(new BasicNameValuePair("oldPassword", oldPassword));
        params.add(new BasicNameValuePair("newPassword", newPassword));
    }
}
