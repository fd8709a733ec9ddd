/*
 * Calls AnalyticsEvent's report methods on the Robolectric application and reads back the JSON
 * each one records, looked up by event id through AppLogs.event. The checks cover how fields are
 * renamed, how signs are set and how user, custom and value keys are merged.
 */
package com.renvanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void purchaseSendsPayPriceAsSellPrice() throws Exception {
		AnalyticsEvent.PurchaseInfo info = new AnalyticsEvent.PurchaseInfo();
		info.payPrice = 6;
		info.currencyNum = 60;
		AnalyticsEvent.onPurchase(app, info);
		// Purchase event 14 records payPrice under sellPrice and currencyNum under cardValue.
		JSONObject event = AppLogs.event("14");
		assertEquals(6, event.getDouble("sellPrice"), 0);
		assertEquals(60, event.getDouble("cardValue"), 0);
	}

	@Test
	public void currencyGainIsPositiveAndConsumptionNegative() throws Exception {
		AnalyticsEvent.CurrencyInfo info = new AnalyticsEvent.CurrencyInfo();
		info.num = -5;
		// A gain with num -5 is recorded as consume 5, and a consumption with num 5 as consume -5,
		// both on event 62.
		AnalyticsEvent.getCurrencyWithType(app, info);
		assertEquals(5, AppLogs.event("62").getDouble("consume"), 0);
		info.num = 5;
		AnalyticsEvent.consumeCurrencyWithType(app, info);
		assertEquals(-5, AppLogs.event("62").getDouble("consume"), 0);
	}

	@Test
	public void itemsLevelsTasksAndGameStartRecordTheirEvents() throws Exception {
		AnalyticsEvent.ItemInfo item = new AnalyticsEvent.ItemInfo();
		item.itemName = "peach";
		item.getItemName = "wine";
		item.getItemNum = 2;
		AnalyticsEvent.getItem(app, item);
		assertEquals("peach", AppLogs.event("21").getString("itemName"));
		// Consuming records the item's get fields under get_itemName and get_num on event 61.
		AnalyticsEvent.consumeItem(app, item);
		assertEquals("wine", AppLogs.event("61").getString("get_itemName"));
		assertEquals(2, AppLogs.event("61").getInt("get_num"));

		AnalyticsEvent.LevelInfo level = new AnalyticsEvent.LevelInfo();
		level.level = "3-1";
		level.playerFight = 900;
		// On event 22, level is recorded as stage and playerFight as efficiency.
		AnalyticsEvent.gameLevel(app, level);
		assertEquals("3-1", AppLogs.event("22").getString("stage"));
		assertEquals(900, AppLogs.event("22").getInt("efficiency"));

		AnalyticsEvent.TaskInfo task = new AnalyticsEvent.TaskInfo();
		task.taskName = "daily";
		AnalyticsEvent.gameTask(app, task);
		assertEquals("daily", AppLogs.event("17").getString("taskName"));

		AnalyticsEvent.UserInfo user = AnalyticsEvent.UserInfo.sharedUserInfo();
		user.serverName = "s1";
		// The shared UserInfo's serverName shows up on game start event 15.
		AnalyticsEvent.gameStart(app, user);
		assertEquals("s1", AppLogs.event("15").getString("serverName"));
	}

	@Test
	public void customKeysOverrideUserKeysAndValueOverridesBoth() throws Exception {
		AnalyticsEvent.CustomInfo info = new AnalyticsEvent.CustomInfo();
		info.user.userName = "sun";
		info.user.userLev = 3;
		info.custom.put("userLev", 9);
		info.custom.put("value", "custom");
		// Merge order is user fields, then custom entries, then the value argument, so userLev
		// ends at 9 and value at "given".
		AnalyticsEvent.setCustomEvent(app, "70", "custom", info, "given");
		JSONObject event = AppLogs.event("70");
		assertEquals("sun", event.getString("userName"));
		assertEquals(9, event.getInt("userLev"));
		assertEquals("given", event.getString("value"));
	}

	@Test
	public void updateUserInfoTurnsNullsIntoEmptyStrings() throws Exception {
		AnalyticsEvent.TaskInfo before = new AnalyticsEvent.TaskInfo();
		AnalyticsEvent.UserInfo user = before.user;
		user.userName = null;
		user.areaName = null;
		AnalyticsEvent.updateUserInfo(user);
		// A TaskInfo made after updateUserInfo picks up the stored user, so event 17 shows empty
		// strings where the fields were null.
		AnalyticsEvent.gameTask(app, new AnalyticsEvent.TaskInfo());
		JSONObject event = AppLogs.event("17");
		assertEquals("", event.getString("userName"));
		assertEquals("", event.getString("areaName"));
	}

	@Test
	public void logoutCountsFromTheRecordedLoginTime() throws Exception {
		// Logout duration is counted from this mark and is checked only to lie between 0 and 59.
		AnalyticsEvent.setLoginTimeRecord();
		AnalyticsEvent.logout(app, new AnalyticsEvent.LoginInfo());
		int duration = AppLogs.event("55").getInt("duration");
		assertTrue(duration >= 0 && duration < 60);
		// A LoginInfo with no reason set leaves the reason key out of the JSON.
		assertFalse(AppLogs.event("55").has("reason"));
	}
}
