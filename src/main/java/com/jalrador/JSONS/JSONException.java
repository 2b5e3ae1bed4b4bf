package com.jalrador.JSONS;

/**
 * Unchecked error for malformed JSON text or a missing key.
 */
public class JSONException extends RuntimeException {

	public JSONException(Throwable cause) {
		// The message is the cause's own, so logs show org.json's text.
		super(cause.getMessage(), cause);
	}
}
