/*
 * Sends GET and POST requests through Apache HttpClient. sendRequest queues onStart on the
 * handler, then a pooled worker builds a fresh DefaultHttpClient, executes the request, reads the
 * body as text, reports success or failure, and reports finish last. All four callbacks go through
 * the handler's main-thread queue, so they arrive in that order.
 */
package com.norraria.http;

import android.content.Context;

import java.net.ProxySelector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Runs each request on a worker thread and reports to its handler on the main thread. Requests
 * follow the JVM's proxy settings.
 */
public class AsyncHttpClient {

	/**
	 * One pool is shared by all instances. A cached pool starts a thread for each concurrent
	 * request and reuses idle ones, so the number of simultaneous requests is not capped.
	 */
	private static ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Posts the entity as the body with the given Content-Type.
	 */
	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		post.setHeader("Content-Type", contentType);
		sendRequest(context, post, responseHandler);
	}

	/**
	 * Sends the request as built (its headers kept), with the entity as its body; a null entity
	 * sends no body.
	 */
	public void post(Context context, HttpUriRequest request, HttpEntity entity,
			AsyncHttpResponseHandler responseHandler) {
		((HttpEntityEnclosingRequestBase) request).setEntity(entity);
		sendRequest(context, request, responseHandler);
	}

	/**
	 * The callbacks get the handler's own context.
	 */
	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		sendRequest(responseHandler.getContext(), new HttpGet(url), responseHandler);
	}

	private void sendRequest(final Context context, final HttpUriRequest request,
			final AsyncHttpResponseHandler responseHandler) {
		// Queued before the worker is submitted, so onStart always runs before any result
		// callback.
		responseHandler.sendStart(context);
		threadPool.execute(new Runnable() {
			public void run() {
				// A new client is made for each request and its connection manager is shut down in
				// finally, so requests never share connections.
				DefaultHttpClient client = new DefaultHttpClient();
				client.setRoutePlanner(new ProxySelectorRoutePlanner(
						client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
				try {
					HttpResponse response = client.execute(request);
					StatusLine status = response.getStatusLine();
					// A reply without an entity gives onSuccess an empty string, not null.
					String body = response.getEntity() == null ? ""
							: EntityUtils.toString(response.getEntity(), "UTF-8");
					// Only a 2xx status counts as success.
					if (status.getStatusCode() / 100 == 2) {
						responseHandler.sendSuccess(context, body);
					} else {
						// Example: a 404 reply becomes an HttpResponseException that carries 404
						// and the reply's reason phrase.
						responseHandler.sendFailure(context,
								new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
					}
				} catch (Exception e) {
					responseHandler.sendFailure(context, e);
				} finally {
					client.getConnectionManager().shutdown();
				}
				// Runs after the finally block, so onFinish follows both success and failure.
				responseHandler.sendFinish(context);
			}
		});
	}
}
