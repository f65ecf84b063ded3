/*
 * Stand-in for iFlytek's old MSC speech SDK (device and cloud service, not served): the sample
 * rates a RecognizerDialog can be set to.
 */
package com.iflytek.speech;

/**
 * Recognition settings.
 */
public class SpeechConfig {
	public enum RATE {
		rate8k, rate11k, rate16k, rate22k
	}
}
