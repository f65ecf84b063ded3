/*
 * Turns the video list screen into a search screen. A typed search posts a request to json.htm,
 * and voice input fills the search field through a RecognizerDialog. Each press of the sound
 * button configures the dialog from shared preferences, clears the field and opens the dialog.
 * Recognized text arrives in onResults, is appended to the field, and the soft keyboard is shown
 * so the user can edit it and search. requestActivityData is overridden to do nothing.
 */
package com.welsafen.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoSearchActivity extends VideoListActivity implements
		RecognizerDialogListener {
	private RecognizerDialog iatDialog;
	/**
	 * Preferences stored under the package name; they supply the engine, the search area and the
	 * sample rate.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化听写Dialog
		iatDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
		iatDialog.setListener(this);
		if (getIntent().getStringExtra("push_msg") != null) {
			Log.e("--push_msg--", getIntent().getStringExtra("push_msg"));
		}
		mSharedPreferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		WTToolkit.addClickScope(findViewById(R.id.soundButton));
		findViewById(R.id.soundButton).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						// The engine defaults to "sms", and only the "poi" engine takes an area.
						String engine = mSharedPreferences.getString(
								"iat_engine", "sms");
						String engine_param = null;
						if ("poi".equals(engine)) {
							String province = mSharedPreferences.getString(
									"poi_province", "全选");
							String city = mSharedPreferences.getString(
									"poi_city", "全选");
							// "全选" in either setting adds no limit. Province P with city C gives
							// "search_area=PC", and province P alone gives "search_area=P". A "全选"
							// province adds nothing even when a city is set.
							if (!"全选".equals(province)) {
								engine_param = "search_area=" + province;
								if (!"全选".equals(city)) {
									engine_param += city;
								}
							}
						}

						// A non-empty parameter gets a trailing comma, as in "search_area=PC,";
						// otherwise an empty string is passed.
						if (TextUtils.isEmpty(engine_param))
							engine_param = "";
						else
							engine_param += ",";

						// 设置听写引擎
						iatDialog.setEngine(engine, engine_param, null);
						// A rate value not listed below leaves the dialog's sample rate as it was.
						String rate = mSharedPreferences.getString("iat_rate",
								"rate16k");
						// 设置采样率
						if (rate.equals("rate8k")) {
							iatDialog.setSampleRate(SpeechConfig.RATE.rate8k);
						} else if (rate.equals("rate11k")) {
							iatDialog.setSampleRate(SpeechConfig.RATE.rate11k);
						} else if (rate.equals("rate16k")) {
							iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
						} else if (rate.equals("rate22k")) {
							iatDialog.setSampleRate(SpeechConfig.RATE.rate22k);
						}

						inputField.setText(null);// 清空显示内容
						// 显示听写对话框
						iatDialog.show();
					}
				});
	}

	@Override
	protected void requestActivityData(int pageNum) {

	}

	@Override
	public void onSearchButtonEvent(String value) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("type", new Integer(20));
		arg.put("subname", value);
		postRequest(0, "json.htm", arg);

	}

	public void onEnd(SpeechError error) {
	}

	/**
	 * Joins every segment of this batch and drops "。" only from the last, so segments "a" and "b。"
	 * add "ab". The text is appended after what the field already holds, and the cursor moves to
	 * the end.
	 */
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// 显示
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < results.size(); i++) {
			RecognizerResult recognizerResult = results.get(i);
			String text = recognizerResult.text;
			if (i == results.size() - 1) {
				// 最后一段去掉句号
				builder.append(text.replace("。", ""));
			} else {
				builder.append(text);
			}
		}
		inputField.append(builder);
		inputField.setSelection(inputField.length());
		InputMethodManager imm = (InputMethodManager) inputField.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);

	}

}
