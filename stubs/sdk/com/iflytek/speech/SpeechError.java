/*
 * Stand-in for iFlytek's old MSC speech SDK (device and cloud service, not served): the error a
 * recognition ends with.
 */
package com.iflytek.speech;

/**
 * Why a recognition ended without results.
 */
public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	private int errorCode;

	public SpeechError(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
