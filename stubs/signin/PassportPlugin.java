package signin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.renvanex.passport.OnBindListener;
import com.renvanex.passport.OnChangePasswordListener;
import com.renvanex.passport.OnCheckAccountExistListener;
import com.renvanex.passport.OnGetImageCaptchaListener;
import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.OnQueryAccountListener;
import com.renvanex.passport.OnQueryBindedListener;
import com.renvanex.passport.OnRegisterListener;
import com.renvanex.passport.OnValidateSmsCaptchListener;
import com.renvanex.passport.SecurityInfo;
import com.renvanex.passport.UserInfo;

import java.util.UUID;

import signin.SignInService.Account;

/**
 * Stand-in for the "passport" sign-in plug-in that Passport loads and calls through
 * PassportInstance (static methods): it answers from the in-memory SignInService, on the same
 * accounts as WoaPlugin.
 */
public class PassportPlugin {
	private static final String TAG = "PassportPlugin";

	static void init(Context context) {
		Log.i(TAG, "init");
	}

	/**
	 * Sends a code to the mobile, or to the bound mobile of the account so named; the ticket it
	 * answers becomes good once the code is checked.
	 */
	static void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener, String target, Boolean debug) {
		String mobile = target;
		if (!SignInService.isMobile(target)) {
			Account a = SignInService.find(target);
			mobile = a == null ? null : a.mobile;
		}
		if (mobile == null) {
			listener.onFailure(SignInService.ERROR_NO_ACCOUNT, "no mobile for " + target);
			return;
		}
		listener.onSuccess(SignInService.send(target, mobile).ticket);
	}

	static void validateSmsCaptch(Context context, OnValidateSmsCaptchListener listener, String target, String code) {
		if (SignInService.check(target, code) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
		} else {
			listener.onSuccess();
		}
	}

	static void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String code) {
		if (SignInService.check(mobile, code) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
		} else {
			listener.onSuccess(SignInService.accountsOfMobile(mobile));
		}
	}

	static void bindMobile(Context context, OnBindListener listener, String sndaId, String mobile, String ver, String code) {
		Account a = SignInService.findBySndaId(sndaId);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_NO_ACCOUNT, "no such account");
		} else if (SignInService.check(mobile, code) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
		} else {
			a.mobile = mobile;
			listener.onSuccess();
		}
	}

	/**
	 * Puts the email, pending, on the account of the session the ticket names.
	 */
	static void bindEmail(Context context, OnBindListener listener, String email, String ticket, String theme) {
		Account a = SignInService.sessionAccount(ticket);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_SESSION, "not logged in");
		} else if (email == null || !email.contains("@")) {
			listener.onFailure(SignInService.ERROR_INPUT, "invalid email");
		} else {
			a.pendingEmail = email;
			listener.onSuccess();
		}
	}

	private static SecurityInfo.Element element(String target) {
		if (target == null) {
			return null;
		}
		SecurityInfo.Element e = new SecurityInfo.Element();
		e.setTarget(target);
		return e;
	}

	private static void queryBinded(OnQueryBindedListener listener, String account, boolean mobile) {
		Account a = SignInService.find(account);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_NO_ACCOUNT, "no such account");
			return;
		}
		SecurityInfo info = new SecurityInfo();
		info.setSndaId(a.sndaId);
		info.setBindedElement(element(mobile ? a.mobile : a.email));
		info.setBingingElement(element(mobile ? null : a.pendingEmail));
		listener.onSuccess(info);
	}

	static void queryBindedMobile(Context context, OnQueryBindedListener listener, String account) {
		queryBinded(listener, account, true);
	}

	static void queryBindedEmail(Context context, OnQueryBindedListener listener, String account) {
		queryBinded(listener, account, false);
	}

	static void changePassword(Context context, OnChangePasswordListener listener, String account, String oldPassword,
			String newPassword) {
		Account a = SignInService.find(account);
		int error = a == null ? SignInService.ERROR_NO_ACCOUNT : SignInService.changePassword(a, oldPassword, newPassword);
		if (error == 0) {
			listener.onSuccess();
		} else {
			listener.onFailure(error, "password not changed");
		}
	}

	static void checkAccountExist(Context context, OnCheckAccountExistListener listener, String account) {
		listener.onSuccess(SignInService.find(account) != null);
	}

	static void getImageCaptcha(Context context, OnGetImageCaptchaListener listener) {
		Bitmap image = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.LTGRAY);
		listener.onSuccess(UUID.randomUUID().toString(), image);
	}

	static void register(Context context, OnRegisterListener listener) {
		String account = "u" + SignInService.randomText(9);
		String password = SignInService.randomText(8);
		Log.i(TAG, "generated account " + account + " password " + password);
		register(context, listener, account, password);
	}

	static void register(Context context, OnRegisterListener listener, String account, String password) {
		register(listener, account, password, null);
	}

	static void register(Context context, OnRegisterListener listener, String account, String password, String mobile,
			String code) {
		if (SignInService.check(mobile, code) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
			return;
		}
		register(listener, account, password, mobile);
	}

	private static void register(OnRegisterListener listener, String account, String password, String mobile) {
		if (SignInService.isEmpty(account) || SignInService.isEmpty(password)) {
			listener.onFailure(SignInService.ERROR_INPUT, "account and password are required");
			return;
		}
		Account a = SignInService.create(account, password);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_ACCOUNT_EXISTS, "account exists");
			return;
		}
		a.mobile = mobile;
		UserInfo info = new UserInfo();
		info.setDisplayAccount(a.name);
		info.setInputUserId(a.name);
		info.setSndaId(a.sndaId);
		info.setBindedMobile(mobile != null);
		listener.onSuccess(info);
	}
}
