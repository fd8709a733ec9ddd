/*
 * Drives WoaSdk's account calls under Robolectric: register, login, history login, SMS captcha,
 * bind, password change and reset, and real-name info. Each result is read from an Answer that
 * implements every listener involved. SMS codes are read back from the log with AppLogs.smsCode. A
 * random account name for each test instance keeps registrations from different tests from hitting
 * a taken name.
 */
package com.obvivex.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class WoaSdkTest {
	/** Records the one answer a call gets. */
	static class Answer implements OnLoginListener, OnRegisterListener, OnBindListener, OnChangePasswordListener,
			OnCheckAccountExistListener, OnGetSmsCaptchaListener, OnRegisterBySmsListener, OnResetPasswordListener,
			OnSetRealInfoListener {
		/**
		 * Holds the success arguments in order, or an empty list for a no-argument success; it
		 * stays null when only onFailure was called.
		 */
		List<Object> success;
		/**
		 * Holds the error code from onFailure, or 0 if the call never failed.
		 */
		int code;

		public void onFailure(int errorCode, String ext) {
			code = errorCode;
		}

		public void onSuccess() {
			success = Arrays.asList();
		}

		/**
		 * For login and register the arguments are session id, sndaId and ext, so index 1 is the
		 * sndaId used by the tests.
		 */
		public void onSuccess(String sessionId, String sndaId, String ext) {
			success = Arrays.<Object>asList(sessionId, sndaId, ext);
		}

		/**
		 * The existence check records the flag first and then the ext string.
		 */
		public void onSuccess(boolean exist, String ext) {
			success = Arrays.<Object>asList(exist, ext);
		}

		public void onSuccess(String ext) {
			success = Arrays.<Object>asList(ext);
		}
	}

	private Activity activity;
	/**
	 * The first eight characters of a random UUID give a fresh name each time.
	 */
	private final String name = "u" + UUID.randomUUID().toString().substring(0, 8);

	@Before
	public void start() {
		activity = AppLogs.start();
	}

	private Answer register(String account, String password) {
		Answer a = new Answer();
		WoaSdk.register(activity, account, password, a);
		return a;
	}

	private Answer login(String account, String password) {
		Answer a = new Answer();
		WoaSdk.login(activity, account, password, a);
		return a;
	}

	static String mobile() {
		// 139 followed by a zero-padded 8-digit tail gives an 11-digit number; Math.random() * 1e8
		// stays below 100,000,000, so the tail never has more than eight digits.
		return "139" + String.format("%08d", (int) (Math.random() * 1e8));
	}

	private String sendCode(String mobile) {
		Answer a = new Answer();
		WoaSdk.getSmsCaptcha(activity, mobile, a);
		// A successful SMS request carries one argument, and the code itself is then read from the
		// log for that mobile.
		assertEquals(1, a.success.size());
		return AppLogs.smsCode(mobile);
	}

	@Test
	public void registerThenLoginAnswersASessionAndSetsTheToken() {
		Answer registered = register(name, "secret1");
		// Registering alone already sets the token's sndaId, without any login.
		assertEquals(registered.success.get(1), WoaSdk.getTokenInfo().getSndaId());

		Answer login = login(name, "secret1");
		assertEquals(registered.success.get(1), login.success.get(1));
		// The token's session id follows the latest login.
		assertEquals(login.success.get(0), WoaSdk.getTokenInfo().getSessionId());
	}

	@Test
	public void wrongPasswordUnknownAccountTakenNameAndEmptyFieldFail() {
		register(name, "secret1");
		// Codes asserted: 1004 for a wrong password, 1003 for an unknown name, 1002 for a taken
		// name and 1001 for an empty account.
		assertEquals(1004, login(name, "wrong").code);
		assertEquals(1003, login(name + "x", "secret1").code);
		assertEquals(1002, register(name, "other").code);
		assertEquals(1001, register("", "other").code);
	}

	@Test
	public void loginByHistoryLogsTheLastLoginInAgain() {
		Answer none = new Answer();
		// With no login yet in this test, history login returns false and reports
		// ERROR_CODE_NO_HISTORY.
		assertFalse(WoaSdk.loginByHistory(activity, none));
		assertEquals(IFailure.ERROR_CODE_NO_HISTORY, none.code);

		// Registering counts as the last login, so history login answers with the same sndaId.
		String sndaId = (String) register(name, "secret1").success.get(1);
		Answer again = new Answer();
		assertTrue(WoaSdk.loginByHistory(activity, again));
		assertEquals(sndaId, again.success.get(1));
	}

	@Test
	public void callBeforeInitAnswers702() throws Exception {
		// The private static instance is cleared by reflection to stand for an SDK without init,
		// then restored in finally so later tests find it loaded again.
		Field instance = WoaSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object loaded = instance.get(null);
		instance.set(null, null);
		try {
			assertEquals(702, login(name, "secret1").code);
		} finally {
			instance.set(null, loaded);
		}
	}

	@Test
	public void aPluginWithoutTheMethodAnswersUnknownError() {
		// A plugin built on Object has no login or loginByHistory method, so each call reports
		// ERROR_CODE_UNKNOW instead of throwing, and loginByHistory also returns false.
		WoaInstance plugin = new WoaInstance(Object.class);
		Answer login = new Answer();
		plugin.login(activity, name, "secret1", login);
		assertEquals(IFailure.ERROR_CODE_UNKNOW, login.code);

		Answer history = new Answer();
		assertFalse(plugin.loginByHistory(activity, history));
		assertEquals(IFailure.ERROR_CODE_UNKNOW, history.code);
	}

	@Test
	public void smsCaptchaRegistersTheMobilesAccount() {
		String mobile = mobile();
		Answer bad = new Answer();
		// Five digits are not a valid mobile number, which gives 1001.
		WoaSdk.getSmsCaptcha(activity, "12345", bad);
		assertEquals(1001, bad.code);

		String code = sendCode(mobile);
		Answer wrong = new Answer();
		// A code with an extra leading character is wrong, which gives 1005.
		WoaSdk.registerBySmsCaptcha(activity, mobile, "x" + code, wrong);
		assertEquals(1005, wrong.code);

		Answer registered = new Answer();
		WoaSdk.registerBySmsCaptcha(activity, mobile, code, registered);
		assertEquals(1, registered.success.size());

		Answer exists = new Answer();
		WoaSdk.checkAccountExist(activity, mobile, exists);
		// The mobile itself becomes the account, so the check reports true with the mobile as ext.
		assertEquals(Arrays.<Object>asList(true, mobile), exists.success);
	}

	@Test
	public void sessionCallsWorkOnTheLoggedInAccount() {
		register(name, "secret1");
		String mobile = mobile();

		Answer bound = new Answer();
		// Binding needs a fresh SMS code for the mobile and the session left by register.
		WoaSdk.bindMobile(activity, mobile, sendCode(mobile), bound);
		assertEquals(0, bound.success.size());

		Answer wrongOld = new Answer();
		WoaSdk.changePassword(activity, "wrong", "secret2", wrongOld);
		assertEquals(1004, wrongOld.code);
		Answer changed = new Answer();
		WoaSdk.changePassword(activity, "secret1", "secret2", changed);
		assertEquals(0, changed.success.size());

		Answer real = new Answer();
		WoaSdk.setRealInfo(activity, "Zhang San", "110101199001011234", mobile, real);
		assertEquals(0, real.success.size());

		Answer reset = new Answer();
		// The reset goes through the bound mobile and a new code, after which a login with secret3
		// succeeds with three arguments.
		WoaSdk.resetPassword(activity, mobile, sendCode(mobile), "secret3", reset);
		assertEquals(0, reset.success.size());
		assertEquals(3, login(name, "secret3").success.size());

		// Clearing the token removes the session, so a session call answers 1006 even with a valid
		// code.
		WoaSdk.setTokenInfo(null);
		Answer noSession = new Answer();
		WoaSdk.bindMobile(activity, mobile, sendCode(mobile), noSession);
		assertEquals(1006, noSession.code);
	}
}
