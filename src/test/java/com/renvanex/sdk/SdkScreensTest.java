/*
 * Drives the SDK's own screens, opened by BfSdk.showBindMobile and showResetPwd, and checks both
 * the caller's listener and the accounts left behind. BfSdk starts SdkActivity from the game
 * activity, and open() builds that started intent with Robolectric. Each test then works the view
 * fields of whichever page is the first child of the content frame, idling the looper after every
 * click. Every flow reports its outcome to the shared Caller, whose fields the asserts read.
 */
package com.renvanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.woa.OnLoginListener;
import com.obvivex.woa.OnResetPasswordListener;
import com.obvivex.woa.WoaSdk;
import com.renvanex.passport.OnBindListener;
import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.OnQueryBindedListener;
import com.renvanex.passport.OnRegisterListener;
import com.renvanex.passport.Passport;
import com.renvanex.passport.SecurityInfo;
import com.renvanex.passport.UserInfo;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
	/** The caller's listener for either screen. */
	static class Caller implements OnBindListener, OnResetPasswordListener {
		boolean success;
		int code;

		public void onFailure(int c, String msg) {
			code = c;
		}

		public void onSuccess() {
			success = true;
		}
	}

	private Activity game;
	private final Caller caller = new Caller();
	private final String mobile = "136" + String.format("%08d", (int) (Math.random() * 1e8));

	@Before
	public void start() {
		game = AppLogs.start();
		// BindMobileView keeps its countdown and last mobile in static fields, so they are reset
		// here to keep one test from leaking into the next.
		BindMobileView.countdown = 0;
		BindMobileView.savedMobile = null;
	}

	private static String name() {
		return "s" + UUID.randomUUID().toString().substring(0, 8);
	}

	private SdkActivity open() {
		// getNextStartedActivity removes the intent it returns, so open() matches one show call.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
		SdkActivity screen = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		// SdkActivity must come up without an action bar.
		assertNull(screen.getActionBar());
		return screen;
	}

	private static View screen(Activity activity) {
		// The page on screen is the content frame's first child; each test casts it to the page
		// type it expects at that step.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void click(View view) {
		view.performClick();
		// Idling runs whatever the click posted to the main looper, so its results are in place
		// before the next assert.
		AppLogs.idle();
	}

	private void registerWithMobile(String account) {
		Passport.getSmsCaptcha(game, new OnGetSmsCaptchaListener() {
			public void onFailure(int code, String msg) {
			}

			public void onSuccess(String ticket) {
			}
		}, mobile);
		// Each call registers one more account on the same mobile; two calls give the number two
		// accounts.
		Passport.register(game, new OnRegisterListener() {
			public void onFailure(int code, String msg) {
			}

			public void onSuccess(UserInfo info) {
			}
		}, account, "secret1", mobile, AppLogs.smsCode(mobile));
	}

	private boolean loginWorks(String account, String password) {
		final boolean[] ok = new boolean[1];
		WoaSdk.login(game, account, password, new OnLoginListener() {
			public void onFailure(int code, String ext) {
			}

			public void onSuccess(String sessionId, String sndaId, String ext) {
				ok[0] = true;
			}
		});
		// ok is true only if onSuccess ran before login returned.
		return ok[0];
	}

	@Test
	public void bindMobileBindsTheLoggedInAccount() {
		String account = name();
		registerWithMobile(account);
		// The login provides the token that showBindMobile needs; without a token it answers 801.
		loginWorks(account, "secret1");
		BfSdk.showBindMobile(game, caller);
		SdkActivity sdk = open();
		BindMobileView view = (BindMobileView) screen(sdk);

		// A five-digit number is refused with a toast and no SMS is requested, which the null
		// smsCode confirms.
		view.mobileInput.setText("12345");
		click(view.getCaptchaButton);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(AppLogs.smsCode("12345"));

		// Swapping the 136 prefix for 135 gives a number different from the registered one.
		String other = "135" + mobile.substring(3);
		view.mobileInput.setText(other);
		click(view.getCaptchaButton);
		// Once a code has been sent, the button is disabled, shows a countdown text, and the note
		// view appears.
		assertFalse(view.getCaptchaButton.isEnabled());
		assertTrue(view.getCaptchaButton.getText().toString().endsWith("秒后重新获取"));
		assertEquals(View.VISIBLE, view.noteView.getVisibility());

		view.captchaInput.setText(AppLogs.smsCode(other));
		click(view.okButton);
		assertTrue(caller.success);
		// Success reaches the caller and finishes SdkActivity.
		assertTrue(sdk.isFinishing());

		final SecurityInfo[] info = new SecurityInfo[1];
		Passport.queryBindedMobile(game, new OnQueryBindedListener() {
			public void onFailure(int code, String msg) {
			}

			public void onSuccess(SecurityInfo i) {
				info[0] = i;
			}
		}, account);
		// The logged-in account's bound mobile is now the other number.
		assertEquals(other, info[0].getBindedElement().getTarget());
	}

	@Test
	public void bindMobileWithoutATokenAnswers801AndOpensNothing() {
		// With no token, showBindMobile answers 801 at once and starts no activity.
		WoaSdk.setTokenInfo(null);
		BfSdk.showBindMobile(game, caller);
		assertEquals(801, caller.code);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void closingTheScreenAnswers900() {
		// The overload with an extra string also opens the screen; the exit button answers 900 and
		// finishes it.
		BfSdk.showBindMobile(game, "1", caller);
		SdkActivity sdk = open();
		click(sdk.findViewById(R.id.btnExit));
		assertEquals(900, caller.code);
		assertTrue(sdk.isFinishing());

		// caller is shared by both halves, so code is reset to show that the second 900 comes from
		// the back key.
		caller.code = 0;
		BfSdk.showResetPwd(game, caller);
		// A back key-up on the reset screen answers the same 900 as the exit button.
		open().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(900, caller.code);
	}

	@Test
	public void resetByMobileSetsThePasswordOfThePickedAccount() {
		String first = name(), second = name();
		registerWithMobile(first);
		registerWithMobile(second);
		BfSdk.showResetPwd(game, caller);
		SdkActivity sdk = open();
		RetrieveSelectPage retrieve = (RetrieveSelectPage) screen(sdk);

		retrieve.mobileInput.setText(mobile);
		click(retrieve.getCaptchaButton);
		retrieve.captchaInput.setText(AppLogs.smsCode(mobile));
		click(retrieve.okButton);

		AccountSelectPage select = (AccountSelectPage) screen(sdk);
		// Both accounts on the mobile are offered, in registration order.
		assertEquals(2, select.accountList.getAdapter().getCount());
		assertEquals(first, select.accountList.getAdapter().getItem(0));
		// Picks position 1, the second account, so only its password should change.
		select.accountList.performItemClick(null, 1, 1);
		click(select.confirmButton);

		ResetPwdView reset = (ResetPwdView) screen(sdk);
		// A three-character password shows the note view and reports no success.
		reset.pwdInput.setText("123");
		click(reset.okButton);
		assertEquals(View.VISIBLE, reset.noteView.getVisibility());
		assertFalse(caller.success);

		reset.pwdInput.setText("secret9");
		click(reset.okButton);
		assertTrue(caller.success);
		assertTrue(loginWorks(second, "secret9"));
		// The first account still has secret1, so the reset touched only the account that was
		// picked.
		assertFalse(loginWorks(first, "secret9"));
	}

	@Test
	public void resetByAccountSetsItsPassword() {
		String account = name();
		registerWithMobile(account);
		BfSdk.showResetPwd(game, caller);
		SdkActivity sdk = open();
		RetrieveSelectPage retrieve = (RetrieveSelectPage) screen(sdk);

		// On the account tab, mobileInput takes the account name, while the code is still read for
		// the mobile registered with it.
		click(retrieve.accountTab);
		retrieve.mobileInput.setText(account);
		click(retrieve.getCaptchaButton);
		retrieve.captchaInput.setText(AppLogs.smsCode(mobile));
		// With this single account, confirming leads straight to ResetPwdView with no account list
		// in between.
		click(retrieve.okButton);

		ResetPwdView reset = (ResetPwdView) screen(sdk);
		reset.pwdInput.setText("secret8");
		click(reset.okButton);
		assertTrue(caller.success);
		assertTrue(loginWorks(account, "secret8"));
	}
}
