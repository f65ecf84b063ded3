/*
 * Provides a base screen for the app's activities: once a layout is set, taps on the left and
 * right title-bar buttons go to hooks that subclasses can override, and JSON or upload requests
 * are sent to the server with replies returned through overridable callbacks. Each request builds
 * a WelsafenBaseResponseHandler that carries an integer action tag. It shows a progress dialog
 * while the call runs, turns the JSON reply into a map, and passes the map with the tag to
 * onResponseSuccess when the code is 0, or its text to onResponseFailed otherwise. The
 * isShowNetworkState flag is shared between replies and the startRecordDelay timer, which warns
 * about a slow network when no reply arrives within six seconds. After the QQ authorize screen
 * returns, the resulting token values are stored in WTSettings.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norraria.activities.BetterDefaultActivity;
import com.norraria.http.AsyncHttpClient;
import com.norraria.http.AsyncHttpResponseHandler;
import com.norraria.http.JsonHttpResponseHandler;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.welsafen.ititv.R;
import com.welsafen.uikit.Base64;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTImageLoader;
import com.welsafen.uikit.WTProgressDialog;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.weibo.QQAuthorizeActivity;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base screen that wires the title-bar buttons and routes JSON requests to onResponseSuccess and
 * onResponseFailed, using the action tag to tell requests apart.
 */
public abstract class WTBaseActivity extends BetterDefaultActivity {

	/**
	 * Assigned in onCreate, so it is null before that.
	 */
	protected LayoutInflater inflater;
	/**
	 * Holds the last successful reply map, and is set only when customManageResponseSuccess
	 * returns false.
	 */
	protected Map<String, Object> resData;
	
	WTImageLoader imageLoader = new WTImageLoader();
	
	/**
	 * Set true by any parsed reply and cleared by the startRecordDelay timer, so one reply
	 * silences one pending timeout warning.
	 */
	public boolean isShowNetworkState = false;
	
	@Override
	public void setContentView(int layoutResID) {
		// The layout must be inflated first so the title-bar buttons can be found; layouts without
		// them are skipped.
		super.setContentView(layoutResID);
		try {
			if (findViewById(R.id.leftBtn) != null) {
				findViewById(R.id.leftBtn).setOnClickListener(mNaviButtonOnClickListener);
				WTToolkit.addClickScope(findViewById(R.id.leftBtn));
			}
			if (findViewById(R.id.rightBtn) != null) {
				findViewById(R.id.rightBtn).setOnClickListener(mNaviButtonOnClickListener);
				WTToolkit.addClickScope(findViewById(R.id.rightBtn));
			}
		} catch (NullPointerException e){
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Applied before super.onCreate so the translucent, title-less theme is in place before
		// any view is built.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		
		// A true useLandScape extra in the launching intent locks the screen to landscape;
		// otherwise the orientation is fixed and the rotation sensor is ignored.
		if(!getIntent().getBooleanExtra("useLandScape", false))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		inflater = LayoutInflater.from(this);
	}
	
	/**
	 * Shared by both title-bar buttons; any other view given this listener reaches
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
	
	/**
	 * By default the left button closes the screen.
	 */
	protected void onLeftNaviButtonEvent(){
		this.finish();
	}
	
	protected void onRightNaviButtonEvent(){
		Log.i("l", "---------onRightNaviButtonEvent-------");
	}
	
	protected void onOtherNaviButtonEvent(View v) {
	}
	
	/**
	 * A null title shows as empty text, and hiding uses INVISIBLE so the button keeps its space; a
	 * layout without the button is ignored.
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
	 * Returns null when the layout has no title view.
	 */
	public String title(){
		String s = null;
		try {
			s = findViewById(R.id.TitleText) != null?((TextView) findViewById(R.id.TitleText)).getText().toString():null;
		} catch(NullPointerException e){
		}
		return s;
	}
	
	/**
	 * A String argument picks this overload over setTitle(CharSequence), so the text goes to the
	 * layout's title view rather than the window title; null becomes empty text.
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
	 * Shows the string resource in the layout's title view instead of the window title, and does
	 * nothing when the layout has no title view.
	 */
	@Override
	public void setTitle(int resId) {
		try {
			if (findViewById(R.id.TitleText) != null) {
				((TextView) findViewById(R.id.TitleText)).setText(resId);
			}
		} catch(NullPointerException e){
		}
	}
	
	protected void onResponseSuccess(int type, Map<String, Object> data){
		Log.d("network", String.format("------------onSuccess:%s-----------",data.toString()));
	}
	
	/**
	 * When a subclass returns true, successful replies are still passed on but are not stored in
	 * resData.
	 */
	protected Boolean customManageResponseSuccess(){
		return false;
	}
	
	protected void onResponseSuccess(int type, String data){
		if(data != null && data.length() > 0){
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void onResponseFailed(int type, String data){
		if(data != null && data.length() > 0){
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
		}
	}

	AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Each instance serves one request and echoes that request's action tag to the callbacks, so a
	 * screen sending several requests can tell the replies apart.
	 */
	public class WelsafenBaseResponseHandler extends JsonHttpResponseHandler {

		int actionTag = 0;

		public WelsafenBaseResponseHandler(Context context, int aType) {
			super(context);
			actionTag = aType;
		}

		@Override
		public void onStart(Context context) {
			// Goes through the overridable cursor hooks so subclasses can change the loading
			// indicator.
			onStartCursor(context);
		}

		@Override
		public void onFinish(Context context) {
			onFinishCursor();
		}

		@Override
		public void onSuccess(Context context, JSONObject response) {
			WTProgressDialog.dismiss();
			// Set for any JSON reply, even one with a non-zero code, so the pending timeout
			// warning is skipped.
			isShowNetworkState = true;

			Log.i("--resposeData1--", response.toString());
			// For example, a reply {"code":0} counts as success, while {"code":2} goes to
			// onResponseFailed; if conversion throws, the exception is printed and neither
			// callback runs.
			try {
				Map<String, Object> resData = JsonUtil.json2Map(response);
				// Only a numeric "code" of 0 counts as success; a missing or other code sends the
				// whole map as text to onResponseFailed.
				if (resData.containsKey("code")&& (Integer.parseInt(resData.get("code").toString()) == 0)) {
					if (customManageResponseSuccess()) {
						onResponseSuccess(actionTag, resData);
					}
					else {
						WTBaseActivity.this.resData = resData;
						onResponseSuccess(actionTag, resData);
					}
				} else {
					onResponseFailed(actionTag, resData.toString());
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Context context, Throwable error) {
			Log.i("----", "onFailure");
			WTProgressDialog.dismiss();
			// Failures go to the String overload of onResponseSuccess, which shows a toast.
			onResponseSuccess(actionTag, error.getLocalizedMessage());
		}
	}

	/**
	 * Sends the map as a UTF-8 JSON body to the base URL plus the service path; this overload
	 * makes no network check before posting.
	 */
	protected void postRequest(final int aType, String service, Map data) {

		try {
			JSONObject json = new JSONObject(data);
			Log.i("postRequest", json.toString());

			httpClient.post(
						context(),
						WTSettings.DEF_URL+ service,
						new ByteArrayEntity(json.toString()
								.getBytes("utf-8")),
						"application/json",
						new WelsafenBaseResponseHandler(context(), aType));

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends a GET to the base URL plus service, with the same tag-based reply handling.
	 */
	protected void getRequest(final int aType, String service) {

		httpClient.get(
					WTSettings.DEF_URL + service,
					new WelsafenBaseResponseHandler(context(), aType));
	}
	
	/**
	 * Uses the caller's handler, so there is no progress dialog, no code check and no tag routing.
	 */
	protected void getAd(AsyncHttpResponseHandler responseHandler) {
		
		httpClient.get(WTSettings.AD_URL, responseHandler);
	}

	protected void onStartCursor(Context context) {

		WTProgressDialog.show(context);
	}

	protected void onFinishCursor() {
		WTProgressDialog.dismiss();
	}

	/**
	 * Uploads the stream as the raw body, while the map travels Base64-encoded as JSON in the
	 * POSTINFO header; a null stream sends no body, and length is given to the entity as the
	 * stream's byte count.
	 */
	protected void postRequest(final int aType, String service, Map data,
			InputStream inputStream, long length) {

		HttpPost post = new HttpPost(WTSettings.DEF_URL + service);
		
		InputStreamEntity entity = null;
		if (inputStream != null) {
			entity = new InputStreamEntity(inputStream, length);
		}
		
		try {
			// If the map cannot be converted, the header is left out and the request is still
			// sent.
			JSONObject json = (JSONObject) JsonUtil.object2Json(data);
			Log.i("postRequest", json.toString());
			post.addHeader("POSTINFO", Base64.encode(json.toString().getBytes()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With no network reported, the request is dropped and only a toast is shown, so no
		// callback runs.
		if (WTToolkit.isNetworkAvailable(this)) {
			httpClient.post(context(), post, entity,
					new WelsafenBaseResponseHandler(context(), aType));
		} else
			Toast.makeText(this, "网络不可用，请设置网络！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Works like the stream overload but takes the body from the file at filePath, typed as
	 * binary/octet-stream; a null path sends no body.
	 */
	protected void postRequest(final int aType, String service, Map data,
			String filePath) {

		HttpPost post = new HttpPost(WTSettings.DEF_URL + service);
		
		FileEntity entity = null;
		if (filePath != null) {
			File file = new File(filePath);
			entity = new FileEntity(file, "binary/octet-stream");
		}
		
		try {
			JSONObject json = (JSONObject) JsonUtil.object2Json(data);
			Log.i("postRequest", json.toString());
			post.addHeader("POSTINFO", Base64.encode(json.toString().getBytes()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (WTToolkit.isNetworkAvailable(this)) {
			httpClient.post(context(), post, entity,
					new WelsafenBaseResponseHandler(context(), aType));
		} else
			Toast.makeText(this, "网络不可用，请设置网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		// Only the QQ authorize screen's request and result codes are handled; any other result is
		// ignored.
		if (requestCode == QQAuthorizeActivity.REQUEST_CODE && resultCode == QQAuthorizeActivity.RESULT_CODE) {

			Bundle bundle = intent.getExtras();

			OAuthV1 oauth = (OAuthV1) bundle.getSerializable("oauth");

			try {
				// Exchanges the returned token for an access token; if this throws, the exception
				// is printed and the values already in the returned object are stored.
				oauth = OAuthV1Client.accessToken(oauth);
			} catch (Exception e) {

				e.printStackTrace();
			}

			WTSettings.instance().setQQTokenKey(oauth.getOauthToken());
			WTSettings.instance().setQQTokenSecret(
					oauth.getOauthTokenSecret());
			WTSettings.instance().setQQVerifier(oauth.getOauthVerifier());

		}
	}

	// 超时提示网络环境
	Handler handler = new Handler() {
		// Runs on the looper of the thread that built the activity, so the toast is not shown from
		// the timer's own thread.
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context(), "亲，您的网络不给力哦！",
					Toast.LENGTH_SHORT).show();
		}
	};
	
	// 请求超时
	public void startRecordDelay(Context context) {
		// Each call starts its own timer. After 6000 ms it warns unless a reply set
		// isShowNetworkState in the meantime, and in that case it clears the flag instead.
		final Timer waitTimes = new Timer();
		waitTimes.schedule(new TimerTask() {
			public void run() {
				// The timer's thread ends after this one run.
				waitTimes.cancel();
				if (!isShowNetworkState) {
					// The toast is posted through the handler because the timer task runs off the
					// UI thread.
					handler.sendEmptyMessage(0);
				}
				else {
					isShowNetworkState = false;
				}
			}
		}, 6000);
	}
}
