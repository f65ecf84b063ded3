/*
 * Stand-in for the Tencent Weibo OAuth v1 Android SDK (not served): posts a weibo for real, as a
 * UTF-8 form to http://open.t.qq.example/api/t/add or .../api/t/add_pic (the stand-in server),
 * with the OAuth values of the given OAuthV1.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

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
 * Weibo posting calls; each returns the reply body as it came.
 */
public class TAPI {
	private static final String ADD_URL = "http://open.t.qq.example/api/t/add";
	private static final String ADD_PIC_URL = "http://open.t.qq.example/api/t/add_pic";

	private String oauthVersion;

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public String add(OAuthV1 oAuth, String format, String content, String clientip) throws Exception {
		Map<String, String> params = baseParams(format, content, clientip);
		return post(ADD_URL, oAuth, params);
	}

	public String add(OAuthV1 oAuth, String format, String content, String clientip,
			String longitude, String latitude, String syncflag) throws Exception {
		Map<String, String> params = baseParams(format, content, clientip);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("syncflag", syncflag);
		return post(ADD_URL, oAuth, params);
	}

	/**
	 * The picture goes as its path in the "pic" field.
	 */
	public String addPic(OAuthV1 oAuth, String format, String content, String clientip,
			String picpath) throws Exception {
		Map<String, String> params = baseParams(format, content, clientip);
		// Sends only the path text and never the picture's bytes; the real Tencent Weibo add_pic
		// call takes the image itself as a multipart file part.
		params.put("pic", picpath);
		return post(ADD_PIC_URL, oAuth, params);
	}

	public String addPic(OAuthV1 oAuth, String format, String content, String clientip,
			String longitude, String latitude, String picpath, String syncflag) throws Exception {
		Map<String, String> params = baseParams(format, content, clientip);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("syncflag", syncflag);
		params.put("pic", picpath);
		return post(ADD_PIC_URL, oAuth, params);
	}

	private Map<String, String> baseParams(String format, String content, String clientip) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("format", format);
		params.put("content", content);
		params.put("clientip", clientip);
		return params;
	}

	/**
	 * Adds the OAuth fields and POSTs the form; a field whose value is null is left out. The body
	 * is returned whatever the status.
	 */
	private String post(String url, OAuthV1 oAuth, Map<String, String> params) throws IOException {
		// This stub adds no oauth_signature, oauth_nonce, oauth_timestamp or
		// oauth_signature_method, and it never uses the consumer or token secret, unlike an OAuth
		// 1.0 request, which must be signed with those secrets.
		params.put("oauth_consumer_key", oAuth.getOauthConsumerKey());
		params.put("oauth_token", oAuth.getOauthToken());
		params.put("oauth_verifier", oAuth.getOauthVerifier());
		params.put("oauth_version", oauthVersion);

		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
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

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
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
		} finally {
			conn.disconnect();
		}
	}
}
