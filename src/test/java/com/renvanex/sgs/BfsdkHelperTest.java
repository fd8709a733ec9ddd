/*
 * Exercises BfsdkHelper's static entry points. Their answers reach the script side and are read
 * back through AppLogs.scriptResult as JSON carrying name, success, code and data. Account calls
 * are chained within a test, so each depends on the login state the previous one left. Event calls
 * are checked through what BaseSdk recorded in AppLogs, and the version helpers are tested against
 * an flist file written under the Cocos2dx writable path.
 */
package com.renvanex.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvivex.woa.WoaSdk;

import java.io.File;
import java.io.FileWriter;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class BfsdkHelperTest {
	private final String name = "b" + UUID.randomUUID().toString().substring(0, 8);
	private final String mobile = "137" + String.format("%08d", (int) (Math.random() * 1e8));

	@Before
	public void start() {
		AppLogs.start();
	}

	/**
	 * Asserts that the latest script result succeeded, printing the whole JSON if not.
	 * optJSONObject then returns data, or null when that key is absent or does not hold an object.
	 */
	private static JSONObject data() throws Exception {
		JSONObject result = AppLogs.scriptResult();
		assertTrue(result.toString(), result.getBoolean("success"));
		return result.optJSONObject("data");
	}

	// Accounts: each answer reaches the script side as JSON.

	@Test
	public void registerLoginAndLoginByHistoryAnswerTheScriptSide() throws Exception {
		BfsdkHelper.register(name, "secret1");
		assertEquals("register", AppLogs.scriptResult().getString("name"));
		// register sets the token, and the answer must repeat its sndaId.
		String sndaId = WoaSdk.getTokenInfo().getSndaId();
		JSONObject registered = data();
		// Each call names the id with its own key: sndaid after register, sndaId after login and
		// token after registerBySmsCaptcha.
		assertEquals(sndaId, registered.getString("sndaid"));
		assertEquals(name, registered.getString("username"));
		assertEquals("secret1", registered.getString("password"));

		BfsdkHelper.login(name, "secret1");
		assertEquals("login", AppLogs.scriptResult().getString("name"));
		assertEquals(sndaId, data().getString("sndaId"));

		BfsdkHelper.loginByHistory();
		assertEquals("loginByHistory", AppLogs.scriptResult().getString("name"));
		// loginByHistory answers the last logged-in account name in ext.
		assertEquals(name, data().getString("ext"));
	}

	@Test
	public void smsCaptchaRegisterCheckAccountAndBindMobileAnswerTheScriptSide() throws Exception {
		BfsdkHelper.register(name, "secret1");
		BfsdkHelper.getSmsCaptcha(mobile);
		assertEquals("getSmsCaptcha", AppLogs.scriptResult().getString("name"));
		assertTrue(data().has("uuid"));
		// Registering by SMS code answers under the name login, and the account it creates is the
		// mobile number itself, as the next loginByHistory shows.
		BfsdkHelper.registerBySmsCaptcha(mobile, AppLogs.smsCode(mobile));
		assertEquals("login", AppLogs.scriptResult().getString("name"));
		assertEquals(WoaSdk.getTokenInfo().getSndaId(), data().getString("token"));
		BfsdkHelper.loginByHistory();
		assertEquals(mobile, data().getString("ext"));

		BfsdkHelper.checkAccountExist(mobile);
		assertEquals("checkAccountExist", AppLogs.scriptResult().getString("name"));
		assertTrue(data().getBoolean("existing"));

		BfsdkHelper.login(name, "secret1");
		// The two-argument getSmsCaptcha with null is accepted, and its code is then used by
		// bindMobile after logging back in as name.
		BfsdkHelper.getSmsCaptcha(mobile, null);
		BfsdkHelper.bindMobile(mobile, AppLogs.smsCode(mobile));
		assertEquals("bindMobile", AppLogs.scriptResult().getString("name"));
		// A successful bind carries no data object.
		assertNull(data());
	}

	@Test
	public void failureAnswersSuccessFalseWithItsCode() throws Exception {
		BfsdkHelper.login(name, "nobody");
		JSONObject result = AppLogs.scriptResult();
		assertEquals("login", result.getString("name"));
		assertFalse(result.getBoolean("success"));
		// A wrong password answers success false with code 1003.
		assertEquals(1003, result.getInt("code"));
	}

	// Events: each reaches BaseSdk with its id, label and attributes.

	@Test
	public void eventFormsRecordTheirIdLabelAndJsonAttributes() throws Exception {
		BfsdkHelper.event("10");
		// Without a label, the recorded label is the string null.
		assertEquals("null", AppLogs.event("10").getString("label"));
		BfsdkHelper.event("11", "shop");
		assertEquals("shop", AppLogs.event("11").getString("label"));

		BfsdkHelper.event("12", "card", "{\"cardId\":\"c1\",\"count\":2}");
		JSONObject event = AppLogs.event("12");
		assertEquals("c1", event.getString("cardId"));
		assertEquals(2, event.getInt("count"));

		// An empty attribute string records no event at all.
		BfsdkHelper.event("13", "card", "");
		assertNull(AppLogs.event("13"));
		// Event 59 records nothing without areaName; the same attributes plus areaName are
		// recorded.
		BfsdkHelper.event("59", "area", "{\"playerName\":\"p\",\"level\":\"3\",\"areaId\":\"9\"}");
		assertNull(AppLogs.event("59"));
		BfsdkHelper.event("59", "area", "{\"areaName\":\"n\",\"playerName\":\"p\",\"level\":\"3\",\"areaId\":\"9\"}");
		assertEquals("n", AppLogs.event("59").getString("areaName"));
	}

	@Test
	public void standardLoginKeepsItsLabelWhenAnotherEventFollowsAtOnce() throws Exception {
		// This StandardEvent form is recorded as event 4 with its attributes, and onProfileSignIn
		// with the user name is also logged under UMGameAgent.
		BfsdkHelper.event("StandardEvent", "登录事件",
				"{\"userName\":\"" + name + "\",\"areaId\":\"7\",\"areaName\":\"east\",\"failReason\":\"\"}");
		// Another event is sent before the looper idles, so the login record must keep its own
		// label and attributes despite it.
		BfsdkHelper.event("12", "other", "{\"a\":1}");
		AppLogs.idle();

		JSONObject login = AppLogs.event("4");
		assertEquals(name, login.getString("userName"));
		assertEquals("east", login.getString("areaName"));
		assertTrue(AppLogs.messages("UMGameAgent").contains("onProfileSignIn " + name));
	}

	@Test
	public void standardRegisterRecordsEvent6AndAMissingKeyRecordsNothing() throws Exception {
		// A login form carrying only userName records no event 4, while the register form records
		// event 6.
		BfsdkHelper.event("StandardEvent", "登录事件", "{\"userName\":\"x\"}");
		BfsdkHelper.event("StandardEvent", "注册事件", "{\"userName\":\"" + name + "\"}");
		AppLogs.idle();

		assertNull(AppLogs.event("4"));
		assertEquals(name, AppLogs.event("6").getString("userName"));
	}

	@Test
	public void loginWaitsForTheEndOfDayAndLogoutCountsFromTheLogin() throws Exception {
		BfsdkHelper.event("StandardEvent", "登录事件",
				"{\"userName\":\"" + name + "\",\"areaId\":\"7\",\"areaName\":\"east\",\"failReason\":\"\"}");
		AppLogs.idle();
		// The login, even after idling, records no event 54.
		assertNull(AppLogs.event("54"));

		StatisticsData.getInstance().gameLogout();
		// A logout right after the login records event 55 with a duration under 60.
		assertTrue(AppLogs.event("55").getInt("duration") < 60);
	}

	// Version: the higher of the packaged and the downloaded flist.

	@Test
	public void getVersionTakesTheHigherOfPackagedAndDownloaded() throws Exception {
		File flist = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/upd/flist");
		flist.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(flist);
		writer.write("version = \"1.0.12\"\n");
		writer.close();
		// Once an flist reading 1.0.12 is written, getVersion answers 1.0.12.
		assertEquals("1.0.12", BfsdkHelper.getVersion());

		writer = new FileWriter(flist);
		writer.write("version = \"1.0.0\"\n");
		writer.close();
		// With the file rewritten to 1.0.0, the answer follows it down to 1.0.0.
		assertEquals("1.0.0", BfsdkHelper.getVersion());
	}

	@Test
	public void getVersionMaxComparesPartByPart() {
		// Parts compare as numbers, so 10 beats 9: 1.2.9 against 1.2.10 gives 1.2.10.
		assertEquals("1.2.10", BfsdkHelper.getVersionMax("1.2.9", "1.2.10"));
		// 1.2.0 against 1.2 answers 1.2.0, exactly as written.
		assertEquals("1.2.0", BfsdkHelper.getVersionMax("1.2.0", "1.2"));
		// A null on either side answers the other string, and equal inputs answer that string.
		assertEquals("1.3", BfsdkHelper.getVersionMax(null, "1.3"));
		assertEquals("1.3", BfsdkHelper.getVersionMax("1.3", null));
		assertEquals("2.0", BfsdkHelper.getVersionMax("2.0", "2.0"));
	}

	@Test
	public void setAppVersionChangesTheVersionLaterEventsCarry() throws Exception {
		// setAppVersion changes the version that every later event carries, here 9.9.9.
		BfsdkHelper.setAppVersion("9.9.9");
		BfsdkHelper.event("10");
		assertEquals("9.9.9", AppLogs.event("10").getString("version"));
	}
}
