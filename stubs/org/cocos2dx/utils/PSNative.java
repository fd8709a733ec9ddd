package org.cocos2dx.utils;

/**
 * Stand-in for the engine's native helper: a plain channel id.
 */
public class PSNative {
	public static String getAndroidChannelId() {
		return "official";
	}
}
