package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's helper: the writable path is the activity's files folder.
 */
public class Cocos2dxHelper {
	private static String writablePath;

	static void init(Activity activity) {
		writablePath = activity.getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxWritablePath() {
		return writablePath;
	}
}
