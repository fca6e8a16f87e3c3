/*
 * Sends a form-encoded POST to the current server from ServerAddressPool and returns the body of a
 * 200 response as a string. On an I/O failure it removes that server from the pool and calls
 * itself again, so it walks the pool until a server answers or the fallback server fails. Other
 * failures reach the caller as ApiException or RuntimeException.
 */
package com.lanneren.task;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public final class HttpRequester {

	public static String post(String path, List params, Context context) {

		String responseJson = null;
		HttpResponse response = null;

		HttpPost httpPost = null;

		String serverUrl = ServerAddressPool.getServerUrl();

		httpPost = new HttpPost(serverUrl + path);
		System.out.println("request url is " + serverUrl + path);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		try {

			response = HttpClientHolder.getClient().execute(httpPost);

			if (response.getStatusLine().getStatusCode() == 200) {
				responseJson = EntityUtils.toString(response.getEntity());
			} else {
				// This is caught by the generic Exception branch below, so a non-200 status
				// reaches the caller as an ApiException; for example, a 500 becomes an
				// ApiException wrapping this RuntimeException.
				throw new RuntimeException();
			}

		} catch (ClientProtocolException e) {
			// ClientProtocolException and UnknownHostException are IOException subclasses but are
			// caught first, so neither leads to the server retry.
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (IOException e) {
			e.printStackTrace();
			// the fallback server is the last resort; otherwise drop the failed server and retry
			if (serverUrl.equals("http://photos.example")) {
				throw new ApiException(e);
			}
			ServerAddressPool.removeServer(serverUrl);
			responseJson = post(path, params, context);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiException(e);
		} finally {
			// Consuming the entity returns the connection to the shared pool; on the retry path
			// this runs only after the recursive call returns.
			if (response != null && response.getEntity() != null)
				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
		}

		return responseJson;
	}
}
