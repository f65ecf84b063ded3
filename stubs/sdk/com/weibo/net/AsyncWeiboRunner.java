/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): sends a request for real
 * on a new thread (HttpURLConnection, UTF-8 form with the parameters plus access_token) to the URL
 * given, under Weibo.SERVER (the stand-in server), and reports to the listener.
 */
package com.weibo.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one request per call on its own thread.
 */
public class AsyncWeiboRunner {
	private Weibo weibo;

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}

	public AsyncWeiboRunner(Weibo weibo) {
		this.weibo = weibo;
	}

	/**
	 * A 200 reply goes to onComplete with its body; another status to onError with the body (or
	 * the status message when the body is empty) and the status; a failed connection to
	 * onIOException. The token is read from the Weibo instance when the request is sent.
	 */
	public void request(Context context, final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						send(conn, params, httpMethod);
						int status = conn.getResponseCode();
						if (status == HttpURLConnection.HTTP_OK) {
							listener.onComplete(read(conn.getInputStream()));
						} else {
							String body = read(conn.getErrorStream());
							if (body.length() == 0) {
								body = conn.getResponseMessage();
							}
							listener.onError(new WeiboException(body, status));
						}
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	/**
	 * Writes the parameters, then access_token when the Weibo instance has a token, as the body;
	 * a parameter whose value is null is left out.
	 */
	private void send(HttpURLConnection conn, WeiboParameters params, String httpMethod)
			throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>(params.asMap());
		AccessToken token = weibo.getAccessToken();
		if (token != null && token.getToken() != null) {
			fields.put("access_token", token.getToken());
		}

		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		// Every method, GET included, gets the fields as a form body here, whereas the real SDK
		// puts the parameters of a GET request in the URL's query string.
		conn.setRequestMethod(httpMethod);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	private String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			reply.write(buf, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}
}
