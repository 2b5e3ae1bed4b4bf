/*
 * Reads and writes string values in one app-private SharedPreferences file named by the caller.
 */
package com.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, read as strings.
 */
public class AppPreferences {
	SharedPreferences preferences;

	public AppPreferences(Context context, String prefsName) {
		preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public String getData(String key) {
		// A key that was never saved reads as an empty string, not null.
		return preferences.getString(key, "");
	}

	public void saveData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
