/*
 * Each tracking call only passes one line to StatisticsData's pt, naming the app's package at
 * launch and the user name at login and registration.
 */
package com.renvanex.sgs.tk;

import com.renvanex.sgs.StatisticsData;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Ad-tracking wrapper: records the launch, login and register moments it is told of.
 */
public class TalkDataUtils {
	private static TalkDataUtils instance = null;

	/**
	 * The single instance is made on first use and then shared by every caller.
	 */
	public static TalkDataUtils getInstance() {
		if (instance == null) {
			instance = new TalkDataUtils();
		}
		return instance;
	}

	private TalkDataUtils() {

	}

	public void initSDK(Cocos2dxActivity activity) {
		StatisticsData.getInstance().pt("广告追踪初始化:" + activity.getPackageName());
	}

	public void loginADTrack(String userName) {
		StatisticsData.getInstance().pt("广告追踪登录:" + userName);
	}

	public void registADTrack(String userName) {
		StatisticsData.getInstance().pt("广告追踪注册:" + userName);
	}
}
