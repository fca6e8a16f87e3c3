/*
 * Fetches the signed-in account's profile. The request sends no parameters, and parseResponse
 * reads the "account" object of the JSON reply into a fresh UserProfile, which getResult then
 * returns.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends HttpTask implements Task {

    private UserProfile account;

    public AccountRequest(Context applicationContext) {
        super(applicationContext, "/task/personalInfo!doGetAccount.action");
        // Gives getResult an empty profile rather than null if it is called before any response
        // has been parsed.
        account = new UserProfile();
    }

    @Override
    public final Object getResult() {
        return account;
    }

    @Override
    public final int parseResponse(String responseText) throws JSONException {
        // A new profile on each parse keeps fields from an earlier reply out of this one; a
        // missing key makes getString throw JSONException partway through.
        account = new UserProfile();
        JSONObject responseJSON = new JSONObject(responseText);
        JSONObject accountJSON = responseJSON.getJSONObject("account");
        account.setEmail(accountJSON.getString("email"));
        account.setRealName(accountJSON.getString("realname"));
        account.setMobile(accountJSON.getString("mobile"));
        account.setPhotoUrl(accountJSON.getString("largePhotoUrl"));
        // Bit 2 of "unset" clears the e-mail
        if ((accountJSON.getInt("unset") & 2) != 0) {
            account.setEmail("");
        }
        return 0;
    }

    @Override
    public final void addParams() {
    }
}
