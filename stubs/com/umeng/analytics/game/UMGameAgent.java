package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng game analytics SDK (not served here): each call is logged under the tag
 * "UMGameAgent".
 */
public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		// Only logs, whereas UMeng's SDK records and reports these calls.
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void onProfileSignIn(String userId) {
		Log.i(TAG, "onProfileSignIn " + userId);
	}
}
