/*
 * Holds one process-wide HTTP client, created on the first getClient call and then reused. Because
 * every request made through it uses the same client, they share its cookie store.
 */
package com.cynotec.byapps;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class CookieSession {
	public static DefaultHttpClient client			= null;
	public static List		  cachedList	= null;

	public static HttpClient getClient() {
		if (client == null) {
			setClient(new DefaultHttpClient());
		}
		return client;
	}

	public static void setClient(final DefaultHttpClient client) {
		CookieSession.client = client;
	}
}
