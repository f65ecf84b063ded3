/*
 * Stand-in for iFlytek's old MSC speech SDK (device and cloud service, not served): speech
 * recognition needs a microphone and iFlytek's cloud, neither of which is here, so show() ends the
 * recognition at once with a SpeechError and no results.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

/**
 * The dictation dialog; keeps its settings and reports to its listener.
 */
public class RecognizerDialog {
	/** Error code given when recognition cannot run here. */
	private static final int ERROR_NO_SERVICE = 20001;

	private Context context;
	private String initParams;
	private RecognizerDialogListener listener;
	private String engine;
	private String engineParams;
	private String grammar;
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

	public RecognizerDialog(Context context, String initParams) {
		this.context = context;
		this.initParams = initParams;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String engineParams, String grammar) {
		this.engine = engine;
		this.engineParams = engineParams;
		this.grammar = grammar;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		this.sampleRate = rate;
	}

	/**
	 * Ends at once on the caller's thread: the listener's onEnd gets a SpeechError, onResults is
	 * never called.
	 */
	public void show() {
		listener.onEnd(new SpeechError("Speech recognition is not available here (engine "
				+ engine + ", " + sampleRate + ")", ERROR_NO_SERVICE));
	}
}
