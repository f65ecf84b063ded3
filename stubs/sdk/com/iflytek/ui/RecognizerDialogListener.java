/*
 * Stand-in for iFlytek's old MSC speech SDK (device and cloud service, not served): the callbacks
 * of RecognizerDialog.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * Receives recognized text, then the end of the recognition (error null on success).
 */
public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
