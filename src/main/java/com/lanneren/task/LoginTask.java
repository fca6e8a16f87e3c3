/*
 * Logs in with a username and password, falling back to the stored account when username is null,
 * and returns the server's retCode as the status. The cookie store it clears belongs to the client
 * that every request shares.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask implements Task {

	private String username, password;
	private Context context;
	/**
	 * Counts login attempts across all instances; it is used only in the log line.
	 */
	public final static AtomicInteger attemptCounter = new AtomicInteger(0);
	public LoginTask(String username, String password, Context context) {
		this.username = username;
		this.password = password;
		this.context = context;
	}
	@Override
	public final int execute() {

		int result = 1;

		// Clears cookies on the shared client so none from an earlier session are sent with this
		// login.
		HttpClientHolder.getClient().getCookieStore().clear();
		List params = new ArrayList();
		AppPrefs.init(context);
		if(username==null){
			username = AppPrefs.getAccount();
			password = AppPrefs.getPassword();
		}
		
		System.out.println("login server with username "+ username + " counter " +LoginTask.attemptCounter.addAndGet(1));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("platform", "1"));
		try {
			String jsonString = HttpRequester.post("/task/task!doLogin.action", params,context);
	
			JSONObject jsonObject = new JSONObject(jsonString);

			String code = jsonObject.getString("retCode");
			
			// On code 0, username is replaced by the one the server returns, and settings are
			// fetched if they are not yet synced.
			if (code.equals(new Integer(0). toString())){
				username = jsonObject.getString("username");
				if(!AppPrefs.isSyncSettings()){
					new SettingInfoRequest(context).execute();
				}
			}
			// A non-numeric retCode throws NumberFormatException, which is caught below and gives
			// 2.
			result = new Integer(code);
		} catch (ApiException e) {
			// network failure keeps the initial result
		} catch (RuntimeException e) {
			result = 2;
		} catch (JSONException e) {
			e.printStackTrace();
			result = 2;
		}

		return result;
	}
	
	public final String getUsername(){
		return username;
	}
	@Override
	public final Object getResult() {
		return null;
	}
}
