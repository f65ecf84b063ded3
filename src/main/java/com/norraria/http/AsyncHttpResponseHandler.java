/*
 * Turns calls made on worker threads into callbacks on the main thread by posting each one to a
 * Handler bound to the main looper. handleSuccess sits between sendSuccess and onSuccess, so a
 * subclass can change what form the reply text takes before onSuccess sees it.
 */
package com.norraria.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result of an AsyncHttpClient request on the main thread: onStart, then onSuccess
 * with the reply text (a 2xx status) or onFailure, then onFinish. Each callback gets the Context
 * of the request.
 */
public class AsyncHttpResponseHandler {

	private Context context;
	/**
	 * Bound to the main looper whatever thread constructs the handler, so callbacks never run on
	 * the worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is handed to the callbacks of requests that give none, e.g. get().
	 */
	public AsyncHttpResponseHandler(Context context) {
		this.context = context;
	}

	public void onStart(Context context) {
	}

	/**
	 * The reply body as text (UTF-8 unless the reply names its charset).
	 */
	public void onSuccess(Context context, String response) {
	}

	public void onFailure(Context context, Throwable error) {
	}

	public void onFinish(Context context) {
	}

	/**
	 * AsyncHttpClient.get uses this as the context for all four callbacks.
	 */
	Context getContext() {
		return context;
	}

	/**
	 * The JSON handler overrides this to parse the reply first.
	 */
	void handleSuccess(Context context, String response) {
		onSuccess(context, response);
	}

	// The send* methods may be called from any thread; the callbacks run on the main thread in
	// the order they were sent.
	void sendStart(final Context context) {
		handler.post(new Runnable() {
			public void run() {
				onStart(context);
			}
		});
	}

	void sendSuccess(final Context context, final String response) {
		handler.post(new Runnable() {
			public void run() {
				handleSuccess(context, response);
			}
		});
	}

	void sendFailure(final Context context, final Throwable error) {
		handler.post(new Runnable() {
			public void run() {
				// Failures skip handleSuccess and reach onFailure unchanged.
				onFailure(context, error);
			}
		});
	}

	void sendFinish(final Context context) {
		handler.post(new Runnable() {
			public void run() {
				onFinish(context);
			}
		});
	}
}
