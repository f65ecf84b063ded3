/*
 * Parses the text reply into a JSONObject and passes it to the overload onSuccess(Context,
 * JSONObject).
 */
package com.norraria.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply as a JSONObject for onSuccess; a reply that is not a JSON object goes to
 * onFailure with the JSONException.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public JsonHttpResponseHandler(Context context) {
		super(context);
	}

	public void onSuccess(Context context, JSONObject response) {
	}

	@Override
	void handleSuccess(Context context, String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			onFailure(context, e);
			// Returning here keeps onSuccess from running after a parse failure; onFinish is
			// posted separately and still follows.
			return;
		}
		onSuccess(context, json);
	}
}
