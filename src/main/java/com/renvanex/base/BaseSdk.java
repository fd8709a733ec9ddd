package com.renvanex.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Analytics and plugin base: records every event as one log line (tag BaseSdk) with its id, label,
 * attributes and the version set by init or setEnvironment, and loads plugins named in the
 * manifest's application meta-data.
 */
public class BaseSdk {
	private static final String TAG = "BaseSdk";
	/**
	 * Also reported when the class or the package info can't be loaded, not only when the
	 * meta-data entry is missing.
	 */
	private static final int ERROR_PLUGIN_NOT_FOUND = 702;

	private static Context appContext;
	private static String version;

	public static void init(Context context) {
		init(context, null);
	}

	/**
	 * The first call of a process (one application context) sets the new-user, new-game and
	 * new-area defaults; a later call only updates the version when one is given.
	 */
	public static void init(Context context, String ver) {
		// Compared by reference, so any other application context runs the first-call setup again.
		// A null context throws a NullPointerException here.
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			// Without a given version, the package's versionName is used; it is null when the
			// package can't be found.
			version = ver != null ? ver : getVersionName(context);
			GameEvent.BaseInfo.defaultUserNew = AnalyticsEvent.BaseInfo.inaccuracyNew(context, "User");
			GameEvent.BaseInfo.defaultGameNew = AnalyticsEvent.BaseInfo.inaccuracyNew(context, "Game");
			GameEvent.BaseInfo.defaultAreaNew = AnalyticsEvent.BaseInfo.inaccuracyNew(context, "Area");
			AnalyticsEvent.BaseInfo.init(context);
			Log.i(TAG, "init version=" + version + " userNew=" + GameEvent.BaseInfo.defaultUserNew
					+ " gameNew=" + GameEvent.BaseInfo.defaultGameNew + " areaNew=" + GameEvent.BaseInfo.defaultAreaNew);
		} else if (ver != null) {
			// Same context again: only a non-null version is taken, and a null one keeps the
			// current value.
			setEnvironment(context, ver);
		}
	}

	public static void setEnvironment(Context context, String ver) {
		// Overwrites unconditionally, null included; every later event, pause and resume line logs
		// this value.
		version = ver;
		Log.i(TAG, "environment version=" + version);
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, null);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, Object> attributes) {
		// A null map gives an empty object, so the attributes always log as {} rather than null.
		JSONObject json = attributes == null ? new JSONObject() : new JSONObject(attributes);
		Log.i(TAG, "event id=" + eventId + " label=" + label + " version=" + version + " attributes=" + json);
	}

	public static void onPause(Context context) {
		// The context's class name tells apart the activities in the pause and resume lines.
		Log.i(TAG, "pause " + context.getClass().getName() + " version=" + version);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName() + " version=" + version);
	}

	/**
	 * Finds the class named by the application meta-data NAME, loads it with the context's class
	 * loader and hands it on with the app's version code.
	 */
	public static void loadPlugin(Context context, String name, OnLoadPluginListener listener) {
		Class<?> clazz;
		int versionCode;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle and a missing entry under NAME both count as not found.
			String className = ai.metaData == null ? null : ai.metaData.getString(name);
			if (className == null) {
				listener.onFailure(ERROR_PLUGIN_NOT_FOUND, "plugin " + name + " not found");
				return;
			}
			// The listener gets the Class object, not an instance.
			clazz = context.getClassLoader().loadClass(className);
			// Read inside the try, so a failed package lookup also ends in onFailure with 702.
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, "load plugin " + name, e);
			listener.onFailure(ERROR_PLUGIN_NOT_FOUND, "plugin " + name + " not found");
			return;
		}
		// Called outside the try, so an exception thrown by onSuccess reaches the caller and is
		// not turned into onFailure.
		listener.onSuccess(clazz, versionCode);
	}

	/**
	 * Returns null when the package isn't found; init then logs version=null.
	 */
	private static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
