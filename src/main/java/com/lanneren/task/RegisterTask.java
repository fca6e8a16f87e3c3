/*
 * Sends a registration form built from a UserProfile and returns the server's reply, which must be
 * a bare integer code. getResult always gives null.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RegisterTask implements Task {
    public RegisterTask(UserProfile registration, Context context) {
        this.registration = registration;
        this.context = context;
    }

    private Context context;
    private UserProfile registration;

    @Override
    public int execute() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginName", registration.getLoginName()));
        params.add(new BasicNameValuePair("password", registration.getPassword()));
        params.add(new BasicNameValuePair("fullName", registration.getFullName()));
        params.add(new BasicNameValuePair("mobile", registration.getMobile()));
        params.add(new BasicNameValuePair("email", registration.getEmail()));

        // Stays 1 when the request fails with ApiException, which must be caught before the
        // RuntimeException it extends. Any other runtime error, including a reply that is not an
        // integer, gives 2.
        int retCode = 1;
        try {
            String resp = HttpRequester.post("/regist/regist!saveForOuter.action",
                    params, context);
            retCode = new Integer(resp);

        } catch (ApiException e) {
        } catch (RuntimeException e) {
            retCode = 2;
        }

        return retCode;
    }

    @Override
    public final Object getResult() {
        return null;
    }
}
