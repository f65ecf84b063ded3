/*
 * Stand-in for iFlytek's old MSC speech SDK (device and cloud service, not served): one piece of
 * recognized text.
 */
package com.iflytek.speech;

/**
 * A recognized text segment.
 */
public class RecognizerResult {
	public String text;
}
