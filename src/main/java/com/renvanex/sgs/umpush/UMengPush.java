/*
 * Lazily created singleton whose working methods only send a text line through
 * StatisticsData.getInstance().pt, printing any exception. device_token is a public static string
 * that starts empty and is written into the text umengPushInit sends.
 */
package com.renvanex.sgs.umpush;

import android.content.Context;

import com.renvanex.sgs.StatisticsData;

public class UMengPush {
	private static UMengPush instance = null;
	public static String device_token = "";

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static UMengPush getInstace() {
		if (instance == null) {
			instance = new UMengPush();
		}
		return instance;
	}

	private UMengPush() {

	}

	public void umengPushInit(Context context) {
		try {
		    StatisticsData.getInstance().pt("友盟推送-device_token:" + device_token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void listUmTag() {

	}

	public void resetUmTag() {

	}

	public void addUmTag(String tagValue) {

	}

	public void deleteUmTag(String tagValue) {

	}

	public void addAliasType(String uId, String aliasType) {
		try {
            StatisticsData.getInstance().pt("友盟Push添加别名");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeAliasType(String uId, String aliasType) {
		try {
            StatisticsData.getInstance().pt("友盟Push删除别名");
			deleteUmTag(aliasType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
