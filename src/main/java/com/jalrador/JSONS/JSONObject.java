package com.jalrador.JSONS;

/**
 * JSON object read from text. The parsing is Android's org.json; its checked exceptions come out
 * as the unchecked JSONException.
 */
public class JSONObject {

	private final org.json.JSONObject json;

	public JSONObject(String source) {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * A missing key throws. A JSON null comes back as org.json's NULL sentinel.
	 */
	public Object get(String key) {
		try {
			return json.get(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Numbers and booleans come back as their text. Only a missing key throws.
	 */
	public String getString(String key) {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
