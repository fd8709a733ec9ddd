/*
 * Turns game activity into analytics events: each public static method copies fields from a plain
 * holder object into a key/value map and passes it, with an event id and name, to BaseSdk.onEvent.
 * Most holder classes fill their user field from the UserInfo singleton when the holder is
 * constructed, so user details set through updateUserInfo appear in holders created after that
 * call. The new-user flags in the holders default from the BaseInfo statics, which init copies
 * from GameEvent.BaseInfo. Call setLoginTimeRecord before a successful onLogin: it sets the login
 * clock and the delay that onLogin uses to schedule an end-of-day event. logout reports the
 * seconds since that clock started and then restarts it.
 */
package com.renvanex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
	/**
	 * Holds the process-wide default new-user, new-game and new-area flags, plus a first-run check
	 * backed by SharedPreferences.
	 */
	public static class BaseInfo{

		/**
		 * Read by the field initializers of BaseInfo and of the other holders, so a change here
		 * only affects holders constructed afterwards.
		 */
		protected static boolean defaultUserNew = false, defaultGameNew = false, defaultAreaNew = false;

		static void init(Context con) {
			defaultUserNew = GameEvent.BaseInfo.defaultUserNew;
			defaultGameNew = GameEvent.BaseInfo.defaultGameNew;
			defaultAreaNew = GameEvent.BaseInfo.defaultAreaNew;
		}

		/**
		 * Returns true only the first time it is called for a given type under this app's storage.
		 * For example, type "User" uses key "notNewUser": the first call finds false, stores true
		 * and returns true, and every later call returns false. Any exception is printed and the
		 * method returns false.
		 */
		static boolean inaccuracyNew(Context con, String type) {
			try {
				SharedPreferences sp = con.getSharedPreferences("inaccuracy_cfg",
						Context.MODE_PRIVATE);

				boolean isActived = sp.getBoolean("notNew" + type, false);
				if (!isActived) {
					// commit writes synchronously, so the flag is already stored before true is
					// returned.
					sp.edit().putBoolean("notNew" + type, true).commit();
					return true;
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected BaseInfo() {
		}

		/**
		 * These values are copied from the static defaults when the object is created; they are
		 * not kept in step with later changes.
		 */
		public boolean isUserNew = defaultUserNew, isGameNew = defaultGameNew,  isAreaNew= defaultAreaNew;
		public String channelName;
	}

	public static class UserInfo {
		public String userName, userType, areaName, vipLev, serverId,
				serverName, areaId;

		public long userId;

		public int userLev;

		public String leaderRank, stage, eliteStage, roomName;

		/**
		 * Lazily created by sharedUserInfo. updateUserInfo can replace it, but holders built
		 * earlier keep the object they captured.
		 */
		private static UserInfo sharedInstance;

		private UserInfo() {

		}

		/**
		 * The first call creates an empty UserInfo; later calls return that same object until
		 * updateUserInfo installs another one.
		 */
		public static UserInfo sharedUserInfo() {
			if (sharedInstance == null) {
				sharedInstance = new UserInfo();
			}
			return sharedInstance;
		}
	}

	public static class CustomInfo {
		/**
		 * Captured when the holder is constructed. setCustomEvent skips the user keys if this is
		 * set to null.
		 */
		public UserInfo user = UserInfo.sharedUserInfo();
		public Map<String, Object> custom = new HashMap<String, Object>();
	}

	public static class LoginInfo {
		/**
		 * Copied into the "type" key by onLogin; only LOGIN_TYPE_SUCCESS (0) schedules the
		 * end-of-day event.
		 */
		public static final int LOGIN_TYPE_START = 1;
		public static final int LOGIN_TYPE_FAILURE = -1;
		public static final int LOGIN_TYPE_SUCCESS = 0;
		public static final String USER_TYPE_NORMAL = "normal";
		public static final String USER_TYPE_SMS_TOKEN = "smsToken";

		public UserInfo user = UserInfo.sharedUserInfo();

		public int type;

		public String failReason;

		public boolean isUserNew = BaseInfo.defaultUserNew,
				isGameNew = BaseInfo.defaultGameNew,
				isAreaNew = BaseInfo.defaultAreaNew;

	}

	public static class RegisterInfo {

		public static final int REG_TYPE_START = 1;
		public static final int REG_TYPE_FAILURE = -1;
		public static final int REG_TYPE_SUCCESS = 0;
		public static final String USER_TYPE_NORMAL = "normal";
		public static final String USER_TYPE_QUICK_REG = "quickReg";
		public static final String USER_TYPE_SMS_TOKEN = "smsToken";

		public UserInfo user = UserInfo.sharedUserInfo();
	}

	public static class PurchaseInfo {
		// 玩家ID
		public UserInfo user = UserInfo.sharedUserInfo();

		/**
		 * onPurchase sends this value under "cardValue" and sends payPrice under "sellPrice".
		 */
		public double currencyNum;

		public String orderId;

		public double payPrice;

		public double cardPrice;

		public String cardType;

		public String cardId;

		public double cardRebate;

		public String rechargeType;

		public boolean isUserNew = BaseInfo.defaultUserNew,
				isGameNew = BaseInfo.defaultGameNew,
				isAreaNew = BaseInfo.defaultAreaNew;
	}

	public static class TaskInfo {
		// 玩家ID
		public UserInfo user = UserInfo.sharedUserInfo();

		public String taskName, taskType;
	}

	public static class LevelInfo {
		// 玩家ID
		public UserInfo user = UserInfo.sharedUserInfo();

		public int playerFight, isSuccess;

		public String level;
	}

	public static class ItemInfo {
		// 玩家ID
		public UserInfo user = UserInfo.sharedUserInfo();

		public String type, itemType, itemName, getItemType, getItemName;

		public int itemId, itemNum, getItemId, getItemNum;
	}

	public static class CurrencyInfo {
		// 玩家ID
		public UserInfo user = UserInfo.sharedUserInfo();

		public String type, itemType, itemName;

		public double num;

		public int itemId, itemNum;
	}

	public static class LaunchInfo {
		public boolean isUserNew = BaseInfo.defaultUserNew,
				isGameNew = BaseInfo.defaultGameNew,
				isAreaNew = BaseInfo.defaultAreaNew;
	}

	/**
	 * Stays 0 until setLoginTimeRecord runs; logout resets it to the current time after each
	 * report.
	 */
	private static long loginTime;

	/**
	 * Also recomputes overTimeMillis, so a later successful onLogin waits from this moment until
	 * 23:59:59 local time.
	 */
	public static void setLoginTimeRecord() {
		loginTime = System.currentTimeMillis();
		overTimeMillis = diffTimeForOverTime(loginTime);
	}

	/**
	 * Whole seconds elapsed since loginTime, truncated, and clamped to 0 if the clock is now
	 * earlier than loginTime. For example, 90,500 ms elapsed gives 90.
	 */
	private static int diffTimeFormCurrentTime(long loginTime) {

		long diff = System.currentTimeMillis() - loginTime;
		return diff < 0 ? 0 : (int) (diff / 1000);
	}

	private static Handler handler;
	private static long overTimeMillis;
	private static Runnable overTimeTask;

	// Milliseconds from the given time until 23:59:59 of the same day
	private static long diffTimeForOverTime(long loginTime) {
		// The deprecated Date getters and constructor work in the default time zone, and year is
		// counted from 1900 in both directions, so it passes through unchanged. A login at
		// 23:00:00.000 yields 3,599,000 ms. The target time has zero milliseconds, so any
		// milliseconds in the login time make the result slightly smaller.
		Date loginDate = new Date(loginTime);

		int year = loginDate.getYear();
		int month = loginDate.getMonth();
		int day = loginDate.getDate();

		Date overTime = new Date(year, month, day, 23, 59, 59);

		return overTime.getTime() - loginDate.getTime();
	}

	/**
	 * Sends event "54" with the scheduled delay converted to seconds as "duration". This is the
	 * planned wait, not a measured one. A negative delay is clamped to 0 first.
	 */
	private static void onOverTime(final Context context, final LoginInfo info) {
		if (overTimeMillis <= 0)
			overTimeMillis = 0;

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("duration", (int) (overTimeMillis / 1000));
		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("areaName", info.user.areaName);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("areaId", info.user.areaId);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("isUserNew", toInt(info.isUserNew));
		map.put("isGameNew", toInt(info.isGameNew));
		map.put("isAreaNew", toInt(info.isAreaNew));
		BaseSdk.onEvent(context, "54", "54", map);
	}

	/**
	 * Keeps at most one pending end-of-day task by cancelling the previous one before posting a
	 * new one. new Handler() binds to the calling thread's Looper and throws on a thread without
	 * one; that exception is caught and printed, and nothing is scheduled.
	 */
	private static void postOverTime(final Context context, final LoginInfo info) {
		try {
			if (handler != null) {
				// overTimeTask is the previously posted runnable, so this stops a second login
				// from producing two end-of-day events.
				handler.removeCallbacks(overTimeTask);
			}

			handler = new Handler();
			overTimeTask = new Runnable() {
				@Override
				public void run() {
					onOverTime(context, info);
				}
			};
			// If setLoginTimeRecord was never called, overTimeMillis is 0 and the task runs as
			// soon as the looper reaches it.
			handler.postDelayed(overTimeTask, overTimeMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The analytics maps carry the new-user flags as 1 or 0 rather than as booleans.
	 */
	private static int toInt(boolean v) {
		return v ? 1 : 0;
	}

	public static void onLaunch(Context context, LaunchInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("isUserNew", toInt(info.isUserNew));
		map.put("isGameNew", toInt(info.isGameNew));
		map.put("isAreaNew", toInt(info.isAreaNew));
		// Only the three new-user flags are sent here; no user fields are included.
		BaseSdk.onEvent(context, "53", "launch", map);
	}

	public static void onLogin(Context context, LoginInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("type", info.type);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("leaderRank", info.user.leaderRank);
		map.put("stage", info.user.stage);
		map.put("eliteStage", info.user.eliteStage);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		map.put("isUserNew", toInt(info.isUserNew));
		map.put("isGameNew", toInt(info.isGameNew));
		map.put("isAreaNew", toInt(info.isAreaNew));

		// Sent on every login type, so on a start or success event this is whatever failReason
		// holds, often null.
		map.put("reason", info.failReason);

		BaseSdk.onEvent(context, "4", "login", map);

		// The event is sent first, and only then is the timer scheduled, using the info object
		// passed in.
		if (info.type == LoginInfo.LOGIN_TYPE_SUCCESS) {
			postOverTime(context, info);
		}
	}

	public static void onRegister(Context context, RegisterInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		BaseSdk.onEvent(context, "6", "register", map);
	}

	/**
	 * Reports "onlinetime" as whole seconds since loginTime, then restarts the clock. A second
	 * logout therefore measures from the first one, not from the login.
	 */
	public static void logout(Context context, LoginInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("duration", diffTimeFormCurrentTime(loginTime));

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		BaseSdk.onEvent(context, "55", "onlinetime", map);

		// Reset after the event is sent, so the duration above uses the previous start time.
		loginTime = System.currentTimeMillis();
	}

	public static void onPurchase(Context context, PurchaseInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("sellPrice", info.payPrice);
		map.put("cardValue", info.currencyNum);
		map.put("orderId", info.orderId);
		map.put("cardPrice", info.cardPrice);
		map.put("cardType", info.cardType);
		map.put("cardId", info.cardId);
		map.put("cardRebate", info.cardRebate);
		map.put("rechargeType", info.rechargeType);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("leaderRank", info.user.leaderRank);
		map.put("stage", info.user.stage);
		map.put("eliteStage", info.user.eliteStage);

		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);

		map.put("isUserNew", toInt(info.isUserNew));
		map.put("isGameNew", toInt(info.isGameNew));
		map.put("isAreaNew", toInt(info.isAreaNew));

		BaseSdk.onEvent(context, "14", "rmbRecharge", map);
	}

	/**
	 * Always sends a non-negative amount: num of -50 is reported as 50, and 50 stays 50.
	 */
	public static void getCurrencyWithType(Context context, CurrencyInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("type", info.type);
		map.put("consume", info.num < 0 ? -info.num : info.num);
		map.put("itemId", info.itemId);
		map.put("itemType", info.itemType);
		map.put("itemName", info.itemName);
		map.put("itemNum", info.itemNum);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("leaderRank", info.user.leaderRank);
		map.put("stage", info.user.stage);
		map.put("eliteStage", info.user.eliteStage);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		BaseSdk.onEvent(context, "62", "silverConsume", map);
	}

	/**
	 * Always sends a non-positive amount: num of 50 is reported as -50, and -50 stays -50. It uses
	 * the same event id and name as getCurrencyWithType, so only the sign of "consume" tells the
	 * two apart.
	 */
	public static void consumeCurrencyWithType(Context context,
			CurrencyInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("type", info.type);
		map.put("consume", info.num > 0 ? -info.num : info.num);
		map.put("itemId", info.itemId);
		map.put("itemType", info.itemType);
		map.put("itemName", info.itemName);
		map.put("itemNum", info.itemNum);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("leaderRank", info.user.leaderRank);
		map.put("stage", info.user.stage);
		map.put("eliteStage", info.user.eliteStage);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		BaseSdk.onEvent(context, "62", "silverConsume", map);

	}

	/**
	 * Sends the item fields without the get* fields; consumeItem is the method that includes
	 * those.
	 */
	public static void getItem(Context context, ItemInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("type", info.type);
		map.put("itemId", info.itemId);
		map.put("itemType", info.itemType);
		map.put("itemName", info.itemName);
		map.put("itemNum", info.itemNum);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		BaseSdk.onEvent(context, "21", "output", map);
	}

	public static void consumeItem(Context context, ItemInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("type", info.type);
		map.put("itemId", info.itemId);
		map.put("itemType", info.itemType);
		map.put("itemName", info.itemName);
		map.put("itemNum", info.itemNum);
		// The get* fields are sent under keys with a get_ prefix, and getItemNum goes under
		// "get_num".
		map.put("get_itemId", info.getItemId);
		map.put("get_itemType", info.getItemType);
		map.put("get_itemName", info.getItemName);
		map.put("get_num", info.getItemNum);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);
		map.put("serverId", info.user.serverId);
		map.put("serverName", info.user.serverName);
		map.put("areaId", info.user.areaId);
		map.put("areaName", info.user.areaName);
		map.put("roomName", info.user.roomName);

		BaseSdk.onEvent(context, "61", "itemConsume", map);
	}

	/**
	 * Sends level under the key "stage" and playerFight under "efficiency", with isSuccess passed
	 * through as an int.
	 */
	public static void gameLevel(Context context, LevelInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("isSuccess", info.isSuccess);
		map.put("stage", info.level);
		map.put("efficiency", info.playerFight);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("areaName", info.user.areaName);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);

		BaseSdk.onEvent(context, "22", "stage", map);
	}

	public static void gameTask(Context context, TaskInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("taskName", info.taskName);
		map.put("taskType", info.taskType);

		map.put("userName", info.user.userName);
		map.put("userType", info.user.userType);
		map.put("userId", info.user.userId);
		map.put("areaName", info.user.areaName);
		map.put("userLev", info.user.userLev);
		map.put("vipLev", info.user.vipLev);

		BaseSdk.onEvent(context, "17", "gameTask", map);
	}

	/**
	 * Reads the given UserInfo directly instead of a holder, so it can report a UserInfo other
	 * than the singleton.
	 */
	public static void gameStart(Context context, UserInfo info) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userName", info.userName);
		map.put("userType", info.userType);
		map.put("userId", info.userId);
		map.put("userLev", info.userLev);
		map.put("vipLev", info.vipLev);
		map.put("serverId", info.serverId);
		map.put("serverName", info.serverName);
		map.put("areaId", info.areaId);
		map.put("areaName", info.areaName);

		BaseSdk.onEvent(context, "15", "gameBegin", map);
	}

	/**
	 * Changes the given object in place, replacing nulls with empty strings in seven string
	 * fields. It leaves leaderRank, stage, eliteStage and roomName alone, then installs the object
	 * as the singleton. Holders created after this call pick it up.
	 */
	public static void updateUserInfo(UserInfo info) {
		if (info.userName == null)
			info.userName = "";

		if (info.userType == null)
			info.userType = "";

		if (info.areaName == null)
			info.areaName = "";

		if (info.vipLev == null)
			info.vipLev = "";

		if (info.serverId == null)
			info.serverId = "";

		if (info.serverName == null)
			info.serverName = "";

		if (info.areaId == null)
			info.areaId = "";

		// The outer class can assign this private nested field directly because it is the
		// enclosing class.
		UserInfo.sharedInstance = info;
	}

	/**
	 * Builds the map in three layers: user keys first, then every custom entry, then "value". A
	 * custom entry named "userId" therefore overwrites the user's id, and a non-null value
	 * overwrites a custom "value" entry.
	 */
	public static void setCustomEvent(Context con, String eventId,
			String eventType, CustomInfo info, String value) {

		Map<String, Object> map = new HashMap<String, Object>();

		if (info.user != null) {
			map.put("userName", info.user.userName);
			map.put("userType", info.user.userType);
			map.put("userId", info.user.userId);
			map.put("userLev", info.user.userLev);
		}
		
		if (info.custom != null) {
			map.putAll(info.custom);
		}

		if (value != null)
			map.put("value", value);

		BaseSdk.onEvent(con, eventId, eventType, map);
	}

	/**
	 * Returns the host address of the first non-loopback address found, scanning interfaces and
	 * their addresses in enumeration order. This can be an IPv4 or an IPv6 address. Returns null
	 * if every address is loopback, and lets exceptions from the network interface calls reach the
	 * caller.
	 */
	public static String getIpAddress() throws Exception {
		for (Enumeration<NetworkInterface> en = NetworkInterface
				.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
					.hasMoreElements();) {
				InetAddress inetAddress = enumIpAddr.nextElement();
				if (!inetAddress.isLoopbackAddress()) {
					return inetAddress.getHostAddress();
				}
			}
		}
		return null;
	}
}
