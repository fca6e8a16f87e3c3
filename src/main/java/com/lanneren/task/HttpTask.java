/*
 * Base for requests that report an int status: 1 for an ApiException from HttpRequester.post, 2
 * for other runtime or JSON errors, 3 when the server answers 3, and otherwise whatever
 * parseResponse returns. Subclasses supply form fields in addParams and turn the body into a code
 * in parseResponse. execute logs in again once on code 3.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class HttpTask implements Task {

	public List params = new ArrayList();

	private Context context;
	private String path;
	private Object result;
	
	public HttpTask(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	public final int execute() {
		int result = request();
		
		// 3: not logged in; log in with the stored account and retry once
		if (result == 3) {
			AppPrefs.init(context);
			String username = AppPrefs.getAccount();
			String password = AppPrefs.getPassword();

			LoginTask loginTask = new LoginTask(username, password,
					context);

			result = loginTask.execute();

			// Only a successful login (0) triggers the single retry; otherwise the login's code is
			// returned.
			if (result == 0)
				result = request();
		}
		

		return result;
	}

	public abstract int parseResponse(String json) throws JSONException;

	public int request() {
		// Clearing first keeps the retry after login from sending every parameter twice.
		this.params.clear();
		addParams();
		int result = 3;
		
		try {
			String body = HttpRequester.post(path, params, context);
			
			if(body.equals(new Integer(3).toString()))
				result = 3;
			else
				result = parseResponse(body);
		} catch (ApiException e) {
			e.printStackTrace();
			result = 1;
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = 2;
		} catch (JSONException e) {
			e.printStackTrace();
			result = 2;
		}
		return result;
		
	}
	
	public abstract void addParams();

	public Object getResult(){
		return result;
	}
	
	public final Context getContext(){
		return this.context;
	}
	
}
