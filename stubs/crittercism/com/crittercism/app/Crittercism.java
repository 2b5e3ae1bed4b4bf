package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash-reporting agent, whose service can't be reached here. It
 * only notes that the app asked for crash reporting.
 */
public class Crittercism {
	public static void initialize(Context context, String appId) {
		Log.i("Crittercism", "crash reporting stand-in, app id " + appId);
	}
}
