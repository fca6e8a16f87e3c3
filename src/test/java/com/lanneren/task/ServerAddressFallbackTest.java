/*
 * A single Robolectric test of ServerIpTask against a server pool whose only address, and whose
 * proxied fallback, refuses every connection. tearDown undoes the static state the test changes:
 * it removes the shared client's proxy and clears currentUrl.
 */
package com.lanneren.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When every connection is refused, the refused server is dropped and the request ends at the
 * pool's fallback address with network failure (1) instead of retrying the fallback forever.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressFallbackTest {

	@After
	public void tearDown() {
		HttpClientHolder.getClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		// currentUrl is static and is changed by the request, so it is cleared here to keep it
		// from carrying into other tests.
		ServerAddressPool.currentUrl = null;
	}

	@Test
	public void refusedConnectionEndsWithNetworkFailure() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		// The closed port has no listener, so both the pool entry and the proxy refuse
		// connections.
		closed.close();
		ServerAddressPool.setServerUrls(Arrays.asList("http://127.0.0.1:" + port));
		ServerAddressPool.currentUrl = null;
		// every connection, the fallback host's too, goes through a closed local port: refused
		HttpClientHolder.getClient().getParams()
				.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", port));

		assertEquals(1, new ServerIpTask(RuntimeEnvironment.getApplication()).execute());
		// The refused address must have been removed from the pool, leaving it empty.
		assertTrue(ServerAddressPool.serverUrls.isEmpty());
	}
}
