/*
 * Builds one DefaultHttpClient in the static initializer and hands it to every request, so all
 * tasks share its pooled connections and cookie store. The thread-safe connection manager lets
 * several threads execute requests at once.
 */
package com.lanneren.task;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientHolder {

	private static DefaultHttpClient client = null;
	private static boolean initialized = false;
	static{
		HttpParams params = new BasicHttpParams();
		// 10000 ms is used for the connect timeout, the socket read timeout and the wait for a
		// pooled connection.
		int timeout = 10000;
		
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		ConnManagerParams.setTimeout(params, timeout);

		SchemeRegistry registry = new SchemeRegistry();
		// Plain HTTP on port 80 and HTTPS on port 443, each with the default socket factory.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
		client = new DefaultHttpClient(ccm, params);
	}

	public static DefaultHttpClient getClient(){
		return client;
	}

}
