package com.renvanex.base;

/**
 * Result of BaseSdk.loadPlugin: the plugin class and the app's version code, or an error.
 */
public interface OnLoadPluginListener {
	public void onFailure(int code, String msg);

	/**
	 * version is the app's versionCode from the package info, not a version of the plugin class.
	 */
	public void onSuccess(Class<?> clazz, int version);
}
