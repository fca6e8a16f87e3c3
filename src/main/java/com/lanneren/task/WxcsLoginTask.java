/*
 * Logs in by token (loginType "1") or by username and password (loginType "2"), after emptying the
 * cookie store so the reply sets a new session. A successful reply replaces username and password
 * with the server's values for getUsername and getPassword. It also sets unset from bit 0 of the
 * reply's "unset" value, and fetches settings if they were never synced. execute returns 0 on
 * success, otherwise the server's retCode.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class WxcsLoginTask implements Task {
    private String username;
    private String password;
    private String tokenId;
    private Context context;
    private String loginType;
    private boolean unset;
    
    public WxcsLoginTask(String tokenId, Context context) {
        this.context = context;
        this.tokenId = tokenId;
        loginType = "1";
    }

    public WxcsLoginTask(String username, String password, Context context) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.loginType = "2";
    }

    @Override
    public int execute() {
        // 需要先清除cookie
        HttpClientHolder.getClient().getCookieStore().clear();
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the fields of the chosen mode are sent. The other mode's fields stay null and are
        // left out.
        if ("1".equals(loginType)) {
            params.add(new BasicNameValuePair("tokenid", tokenId));
        } else {
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
        }

        params.add(new BasicNameValuePair("loginType", loginType));
        params.add(new BasicNameValuePair("platform", "1"));

        // Stays 1 when the request fails with ApiException, which must be caught before the
        // RuntimeException it extends. Other runtime errors and unreadable JSON give 2.
        int retCode = 1;
        
        try {
            String resp = HttpRequester.post("/task/common!doLoginWXCS.action",
                    params, context);
            JSONObject jsonObject = new JSONObject(resp);
            String respCode = jsonObject.getString("retCode");
            
            if (respCode.equals(new Integer(0).toString())) {
                username = jsonObject.getString("username");
                // The reply's "mobile" value is what the app stores and logs in with as the password.
                password = jsonObject.getString("mobile");
                System.out.println("unset status code is " + jsonObject.getInt("unset"));
                // Example: unset 3 gives 3 & 1 = 1 and sets the flag, while unset 2 leaves it
                // false. The flag is never cleared within one instance.
                if ((jsonObject.getInt("unset") & 0x00000001) == 1) {
                    unset = true;
                }
                
                if (!AppPrefs.isSyncSettings()) {
                    SettingInfoRequest request = new SettingInfoRequest(context);
                    request.execute();
                }
                
                retCode = 0;
            } else {
                // A non-zero retCode that is not an integer throws NumberFormatException, which
                // the RuntimeException branch turns into 2.
                return new Integer(respCode);
            }
            
        } catch (ApiException e) {
        } catch (RuntimeException e) {
            retCode = 2;
        } catch (JSONException e) {
            e.printStackTrace();
            retCode = 2;
        }

        return retCode;
    }
    
        
    public final String getUsername() {
        return username;
    }
    
    public final String getPassword() {
        return password;
    }

    @Override
    public final Object getResult() {
        
        return null;
    }

    public final boolean isUnset() {
      return this.unset;
    }
}
