/*
 * Checks what StatisticsData reports through BaseSdk. It covers the launch event 53 recorded on
 * start, the logout and register events, pause and resume reaching BaseSdk from AppActivity, the
 * client IP it reads, and the notification it posts. The new-device flags come from the
 * inaccuracy_cfg shared preferences, so a test seeds them before AppLogs.start to change what the
 * launch event reports.
 */
package com.renvanex.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renvanex.base.AnalyticsEvent;

import java.net.InetAddress;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDataTest {
	@Test
	public void firstStartOnADeviceReportsItAsNew() throws Exception {
		AppLogs.start();
		JSONObject launch = AppLogs.event("53");
		assertEquals("launch", launch.getString("label"));
		// With no stored preferences, all three new flags are 1.
		assertEquals(1, launch.getInt("isUserNew"));
		assertEquals(1, launch.getInt("isGameNew"));
		assertEquals(1, launch.getInt("isAreaNew"));
	}

	@Test
	public void startOnADeviceThatStartedBeforeReportsItAsNotNew() throws Exception {
		// commit writes synchronously, so the flags are stored before start reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("inaccuracy_cfg", Context.MODE_PRIVATE).edit()
				.putBoolean("notNewUser", true).putBoolean("notNewGame", true).putBoolean("notNewArea", true).commit();
		AppLogs.start();
		JSONObject launch = AppLogs.event("53");
		assertEquals(0, launch.getInt("isUserNew"));
		assertEquals(0, launch.getInt("isGameNew"));
		assertEquals(0, launch.getInt("isAreaNew"));
	}

	@Test
	public void logoutRecordsEvent55OnlyWithALoggedInUser() throws Exception {
		AppLogs.start();
		// BfsdkHelper.info is the static login info that logout reads; while it is null, no event
		// 55 is recorded.
		BfsdkHelper.info = null;
		StatisticsData.getInstance().gameLogout();
		assertNull(AppLogs.event("55"));

		// A fresh LoginInfo with only the user name set is enough for logout to record event 55.
		BfsdkHelper.info = new AnalyticsEvent.LoginInfo();
		BfsdkHelper.info.user.userName = "zhao";
		StatisticsData.getInstance().gameLogout();
		assertEquals("zhao", AppLogs.event("55").getString("userName"));
	}

	@Test
	public void gameRegisterRecordsEvent6() throws Exception {
		AppLogs.start();
		StatisticsData.getInstance().gameRegister("qian");
		JSONObject register = AppLogs.event("6");
		assertEquals("qian", register.getString("userName"));
		// gameRegister given only a name records userId 0.
		assertEquals(0, register.getInt("userId"));
	}

	@Test
	public void pauseAndResumeOfTheActivityReachBaseSdk() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		controller.pause();
		controller.resume();
		assertTrue(AppLogs.messages("BaseSdk").contains("pause org.cocos2dx.lua.AppActivity version=1.0.0"));
		// Two resume messages are expected: one from setup, which resumes the activity, and one
		// from the explicit resume.
		assertEquals(2, AppLogs.messages("BaseSdk").stream().filter(m -> m.startsWith("resume ")).count());
	}

	@Test
	public void getIpReadsTheWifiAddressInOrderAndWithoutOneListsTheInterfaces() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// clientIp is a static field, cleared first so that the assert sees only what getIp
		// writes.
		StatisticsData.clientIp = "";
		StatisticsData.getInstance().getIp(context);
		// With no Wi-Fi connection info set yet, the address found must not be 0.0.0.0.
		assertNotEquals("0.0.0.0", StatisticsData.clientIp);

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.5"));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		StatisticsData.getInstance().getIp(context);
		assertEquals("192.168.0.5", StatisticsData.clientIp);
	}

	@Test
	public void aSecondNotificationReplacesTheFirst() {
		AppActivity activity = AppLogs.start();
		StatisticsData.getInstance().addNotificaction(activity, "first");
		StatisticsData.getInstance().addNotificaction(activity, "second");

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only one notification remains, under id 1, and it carries the second text, so the second
		// post replaced the first.
		assertEquals(1, shadowOf(manager).size());
		assertEquals("second", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}
}
