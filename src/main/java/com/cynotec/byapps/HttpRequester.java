/*
 * Sends one form request through the shared CookieSession client. Method 2 posts the params as a
 * UTF-8 form body, and method 1 appends them to a GET URL as a query string. The response body
 * text is returned and kept in lastResponse. On an encoding, protocol or I/O failure, lastResponse
 * is set to null and returned.
 */
package com.cynotec.byapps;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	String lastResponse = null;

	public String request(String url, int method_type, List<NameValuePair> params) {
		try {
			HttpClient client = CookieSession.getClient();
			HttpResponse response = null;
			HttpGet get;
			HttpPost post;
			// 2: POST, 1: GET
			if (method_type == 2) {
				post = new HttpPost(url);
				if (params != null)
					post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				response = client.execute(post);
			} else if (method_type == 1) {
				if (params != null)
					url = url + "?" + URLEncodedUtils.format(params, "utf-8");
				get = new HttpGet(url);
				response = client.execute(get);
			}
			lastResponse = EntityUtils.toString(response.getEntity());
		} catch (UnsupportedEncodingException e) {
			lastResponse = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			lastResponse = null;
			e.printStackTrace();
		} catch (IOException e) {
			lastResponse = null;
			e.printStackTrace();
		}

		return lastResponse;
	}
}
