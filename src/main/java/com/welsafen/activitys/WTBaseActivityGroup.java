/*
 * Gives screens hosted in an activity group the same title-bar wiring as WTBaseActivity, plus a
 * single JSON POST helper. postRequest checks the network and sends the map as a UTF-8 JSON body,
 * using the parent activity as context. Its WelsafenBaseResponseHandler shows a progress dialog,
 * parses the reply, and calls onResponseSuccess with the map when the code is 0, or
 * onResponseFailed with the map's text otherwise. No action tag is passed, so every reply reaches
 * the same callbacks, and resData keeps the latest successful map.
 */
package com.welsafen.activitys;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norraria.http.AsyncHttpClient;
import com.norraria.http.JsonHttpResponseHandler;
import com.welsafen.ititv.R;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTProgressDialog;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTToolkit;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WTBaseActivityGroup extends ActivityGroup {

	protected LayoutInflater inflater;
	protected Map<String,Object> resData;
	
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		
		// The orientation is always fixed without the rotation sensor; there is no landscape
		// option here.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating first lets the buttons be found; unlike WTBaseActivity, no click scope is
		// added to them.
		super.setContentView(layoutResID);
		try {
			if (findViewById(R.id.leftBtn) != null) {
				findViewById(R.id.leftBtn).setOnClickListener(mNaviButtonOnClickListener);
			}
			if (findViewById(R.id.rightBtn) != null) {
				findViewById(R.id.rightBtn).setOnClickListener(mNaviButtonOnClickListener);
			}
		} catch (NullPointerException e){
		}
	}
	
	/**
	 * A String argument picks this overload over setTitle(CharSequence), writing to the layout's
	 * title view; null becomes empty text.
	 */
	protected void setTitle(String title){
		try {
			if (findViewById(R.id.TitleText) != null) {
				((TextView) findViewById(R.id.TitleText)).setText(title == null ? "" : title);
			}
		} catch(NullPointerException e){
		}
	}
	
	/**
	 * Shows the resource in the layout's title view instead of the window title.
	 */
	public void setTitle(int resId) {
		try {
			if (findViewById(R.id.TitleText) != null) {
				((TextView) findViewById(R.id.TitleText)).setText(resId);
			}
		} catch(NullPointerException e){
		}
	}
	
	/**
	 * A null title shows as empty text, INVISIBLE keeps the button's space, and a missing button
	 * is ignored.
	 */
	protected void showLeftNaviButton(String title, boolean show){
		try {
			Button btn = (Button) findViewById(R.id.leftBtn);
			btn.setText(title == null ? "" : title);
			btn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		} catch (NullPointerException e){
		}
	}
	
	protected void showRightNaviButton(String title, boolean show){
		try {
			Button btn = (Button) findViewById(R.id.rightBtn);
			btn.setText(title == null ? "" : title);
			btn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		} catch (NullPointerException e){
		}
	}
	
	/**
	 * Falls back to the launching intent's title extra when the layout has no title view, and
	 * returns null when neither exists.
	 */
	public String title(){
		String s = null;
		try {
			if(findViewById(R.id.TitleText) != null ){
				s = ((TextView)findViewById(R.id.TitleText)).getText().toString();
			}else{
				s = this.getIntent().getStringExtra("title");
			}
		} catch(NullPointerException e){
		}
		return s;
	}
	
	/**
	 * Routes title-bar taps to the hooks below; other views given this listener reach
	 * onOtherNaviButtonEvent.
	 */
	protected View.OnClickListener mNaviButtonOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			if (v.getId() == R.id.leftBtn) {
				onLeftNaviButtonEvent();
			} else if (v.getId() == R.id.rightBtn) {
				onRightNaviButtonEvent();
			} else {
				onOtherNaviButtonEvent(v);
			}
		}
	};
	
	protected void onLeftNaviButtonEvent(){
		this.finish();
	}
	
	protected void onRightNaviButtonEvent(){
		Log.i("l", "---------onRightNaviButtonEvent-------");
	}
	
	protected void onOtherNaviButtonEvent(View v) {
	}

	AsyncHttpClient httpClient = new AsyncHttpClient();

	public class WelsafenBaseResponseHandler extends JsonHttpResponseHandler {

		public WelsafenBaseResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart(Context context) {
			// The dialog appears in the context given to the handler, which postRequest sets to
			// the parent activity.
			WTProgressDialog.show(context);
		}

		@Override
		public void onFinish(Context context) {
			WTProgressDialog.dismiss();
		}

		@Override
		public void onSuccess(Context context, JSONObject response) {
			// Dismissed here as well as in onFinish, so the dialog is gone before the callbacks
			// run.
			WTProgressDialog.dismiss();

			Log.i("--resposeData1--", response.toString());
			try {
				// If conversion throws, the exception is printed and neither callback runs.
				Map<String, Object> resData = JsonUtil
						.json2Map(response);
				// Only a numeric "code" of 0 counts as success; any other response goes to
				// onResponseFailed as the map's text.
				if (resData.containsKey("code")&& (Integer.parseInt(resData.get("code").toString()) == 0)) {
					WTBaseActivityGroup.this.resData = resData;
					onResponseSuccess(resData);
				} else {
					onResponseFailed(resData.toString());
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Context context, Throwable error) {

			WTProgressDialog.dismiss();
			// The error message goes to the String overload of onResponseSuccess, which shows it as
			// a toast.
			onResponseSuccess(error.getLocalizedMessage());
		}

	}

	/**
	 * Builds the JSON body from the map and posts it only when the device reports a network;
	 * otherwise a toast is shown and no callback runs.
	 */
	protected void postRequest(final String service, Map data) {

		try {
			JSONObject json = new JSONObject(data);
			Log.i("postRequest", json.toString());

			if (WTToolkit.isNetworkAvailable(this)) {
				// The parent activity is used as the request's context and as the host of the
				// progress dialog.
				httpClient.post(
						getParent(),
						WTSettings.DEF_URL + service,
						new ByteArrayEntity(json.toString().getBytes("utf-8")),
						"application/json",
						new WelsafenBaseResponseHandler(getParent()));
			} else
				Toast.makeText(this, "网络不可用，请设置网络！", Toast.LENGTH_SHORT)
						.show();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Empty by default; subclasses override it to use a successful reply's map.
	 */
	protected void onResponseSuccess(Map<String,Object> data){
	}

	protected void onResponseSuccess(String data) {
		if (data != null && data.length() > 0) {
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the failed reply's text as a short toast; null or empty text shows nothing.
	 */
	protected void onResponseFailed(String data) {
		if (data != null && data.length() > 0) {
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
		}
	}
}
