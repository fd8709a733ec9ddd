/*
 * Drives the Passport account calls end to end and reads SMS codes back through AppLogs.smsCode.
 * Each call gets a fresh Answer, and the test then inspects its success value or failure code.
 * Because the asserts follow each call at once, every answer has to arrive before the call
 * returns. Mobile numbers and account names are drawn at random for each test instance, so
 * accounts registered by earlier tests do not collide.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obvivex.woa.WoaSdk;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {
	/** Records the one answer a call gets. */
	static class Answer implements OnBindListener, OnChangePasswordListener, OnValidateSmsCaptchListener,
			OnGetSmsCaptchaListener, OnQueryAccountListener, OnCheckAccountExistListener, OnQueryBindedListener,
			OnRegisterListener, OnGetImageCaptchaListener {
		/**
		 * Holds whatever the success overload received: true for the no-argument form, or the
		 * ticket, list, boolean or info object. For the image captcha it keeps only the Bitmap and
		 * drops the challenge id.
		 */
		Object success;
		/**
		 * Stays 0 unless onFailure ran, so a test reading code expects a failure.
		 */
		int code;

		public void onFailure(int c, String msg) {
			code = c;
		}

		public void onSuccess() {
			success = true;
		}

		public void onSuccess(String ticket) {
			success = ticket;
		}

		public void onSuccess(List<String> accounts) {
			success = accounts;
		}

		public void onSuccess(boolean exist) {
			success = exist;
		}

		public void onSuccess(SecurityInfo info) {
			success = info;
		}

		public void onSuccess(UserInfo info) {
			success = info;
		}

		public void onSuccess(String challengeId, Bitmap image) {
			success = image;
		}
	}

	private Activity activity;
	/**
	 * Prefix 138 plus eight digits, zero-padded by %08d so that a small random value still gives
	 * 11 digits; for example, 4521 becomes 13800004521.
	 */
	private final String mobile = "138" + String.format("%08d", (int) (Math.random() * 1e8));

	@Before
	public void start() {
		activity = AppLogs.start();
	}

	private static String name() {
		// The first eight characters of a UUID's canonical form are hex digits with no dash, so
		// the name is p followed by eight hex digits.
		return "p" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * target is the number the SMS is requested for, and to is the number whose code is read back;
	 * every call here passes the same mobile for both.
	 */
	private String sendCode(String target, String to) {
		Answer a = new Answer();
		Passport.getSmsCaptcha(activity, a, target);
		// A non-null success means getSmsCaptcha answered with a ticket before the code is looked
		// up.
		assertNotNull(a.success);
		return AppLogs.smsCode(to);
	}

	private UserInfo register(String account, String code) {
		Answer a = new Answer();
		// A null code registers without a mobile; otherwise the account is registered with this
		// test's mobile and the given SMS code.
		if (code == null) {
			Passport.register(activity, a, account, "secret1");
		} else {
			Passport.register(activity, a, account, "secret1", mobile, code);
		}
		// Gives null when registration failed, since success is set only by onSuccess.
		return (UserInfo) a.success;
	}

	@Test
	public void smsCaptchaValidatesOnceAndABadCodeFails() {
		String code = sendCode(mobile, mobile);
		Answer wrong = new Answer();
		// A code that was never sent answers 1005.
		Passport.validateSmsCaptch(activity, wrong, mobile, "x");
		assertEquals(1005, wrong.code);

		Answer valid = new Answer();
		Passport.validateSmsCaptch(activity, valid, mobile, code);
		assertEquals(true, valid.success);
		Answer again = new Answer();
		// Validating the same code a second time answers 1005 again, so a code passes only once.
		Passport.validateSmsCaptch(activity, again, mobile, code);
		assertEquals(1005, again.code);
	}

	@Test
	public void queryAccountsByMobileListsTheBoundAccounts() {
		String first = name(), second = name();
		assertTrue(register(first, sendCode(mobile, mobile)).isBindedMobile());
		// A second account is registered with a fresh code on the same mobile, so one number now
		// belongs to two accounts.
		register(second, sendCode(mobile, mobile));

		Answer accounts = new Answer();
		Passport.queryAccountsByMobile(activity, accounts, mobile, sendCode(mobile, mobile));
		// Both accounts must be listed, in registration order.
		assertEquals(Arrays.asList(first, second), accounts.success);
	}

	@Test
	public void bindMobileShowsInQueryBindedMobile() {
		String account = name();
		UserInfo user = register(account, null);

		Answer bound = new Answer();
		// Binds the mobile to an account registered without one, identified by its sndaId.
		Passport.bindMobile(activity, bound, user.getSndaId(), mobile, sendCode(mobile, mobile));
		assertEquals(true, bound.success);

		Answer query = new Answer();
		Passport.queryBindedMobile(activity, query, account);
		SecurityInfo info = (SecurityInfo) query.success;
		assertTrue(info.isBinded());
		assertEquals(mobile, info.getBindedElement().getTarget());
		assertEquals(user.getSndaId(), info.getSndaId());
	}

	@Test
	public void aPluginWithoutTheMethodAnswers601() {
		Answer a = new Answer();
		// Object.class has no bindMobile method, and the call answers failure 601 instead of
		// throwing.
		new PassportInstance(Object.class).bindMobile(activity, a, mobile, "123456", null, "secret1");
		assertEquals(601, a.code);
	}

	@Test
	public void bindEmailShowsAsPending() {
		String account = name();
		register(account, null);
		// getTokenInfo is read straight afterwards for the session id, so this login has to
		// complete before WoaSdk.login returns.
		WoaSdk.login(activity, account, "secret1", new com.obvivex.woa.OnLoginListener() {
			public void onFailure(int code, String ext) {
			}

			public void onSuccess(String sessionId, String sndaId, String ext) {
			}
		});

		Answer bound = new Answer();
		Passport.bindEmail(activity, bound, account + "@example.com", WoaSdk.getTokenInfo().getSessionId());
		assertEquals(true, bound.success);

		Answer query = new Answer();
		Passport.queryBindedEmail(activity, query, account);
		SecurityInfo info = (SecurityInfo) query.success;
		// An email bind is pending: isBinded is false, isBinding is true, and the address sits in
		// the binding element.
		assertFalse(info.isBinded());
		assertTrue(info.isBinding());
		assertEquals(account + "@example.com", info.getBingingElement().getTarget());
	}

	@Test
	public void registerChangePasswordCheckAccountAndImageCaptcha() {
		Answer generated = new Answer();
		// The two-argument register creates an account itself; its display account then serves as
		// a name known to exist.
		Passport.register(activity, generated);
		String account = ((UserInfo) generated.success).getDisplayAccount();

		Answer exists = new Answer();
		Passport.checkAccountExist(activity, exists, account);
		assertEquals(true, exists.success);
		Answer missing = new Answer();
		Passport.checkAccountExist(activity, missing, name());
		assertEquals(false, missing.success);

		register(account = name(), null);
		Answer wrongOld = new Answer();
		// A wrong old password answers 1004, and secret1 stays valid for the next call.
		Passport.changePassword(activity, wrongOld, account, "wrong", "secret2");
		assertEquals(1004, wrongOld.code);
		Answer changed = new Answer();
		Passport.changePassword(activity, changed, account, "secret1", "secret2");
		assertEquals(true, changed.success);

		Answer image = new Answer();
		Passport.getImageCaptcha(activity, image);
		assertTrue(((Bitmap) image.success).getWidth() > 0);
	}
}
