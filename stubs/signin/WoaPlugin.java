package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvivex.woa.IFailure;
import com.obvivex.woa.OnBindListener;
import com.obvivex.woa.OnChangePasswordListener;
import com.obvivex.woa.OnCheckAccountExistListener;
import com.obvivex.woa.OnGetSmsCaptchaListener;
import com.obvivex.woa.OnLoginListener;
import com.obvivex.woa.OnRegisterBySmsListener;
import com.obvivex.woa.OnRegisterListener;
import com.obvivex.woa.OnResetPasswordListener;
import com.obvivex.woa.OnSetRealInfoListener;
import com.obvivex.woa.TokenInfo;
import com.obvivex.woa.WoaSdk;

import signin.SignInService.Account;

/**
 * Stand-in for the "woaSdk" sign-in plug-in that WoaSdk loads and calls through WoaInstance: it
 * answers from the in-memory SignInService. A login or register sets WoaSdk's token and becomes
 * the device's last login (kept in the app's preferences).
 */
public class WoaPlugin {
	private static final String TAG = "WoaPlugin";

	public WoaPlugin() {
	}

	void init(Context context) {
		Log.i(TAG, "init");
	}

	private String[] signIn(Context context, Account a) {
		String sessionId = SignInService.openSession(a);
		WoaSdk.setTokenInfo(new TokenInfo(sessionId, a.sndaId));
		history(context).edit().putString("last", a.name).commit();
		return new String[] { sessionId, a.sndaId, a.name };
	}

	private SharedPreferences history(Context context) {
		return context.getSharedPreferences("woa_history", Context.MODE_PRIVATE);
	}

	private Account current() {
		TokenInfo token = WoaSdk.getTokenInfo();
		return token == null ? null : SignInService.sessionAccount(token.getSessionId());
	}

	void register(Context context, String account, String password, OnRegisterListener listener) {
		if (SignInService.isEmpty(account) || SignInService.isEmpty(password)) {
			listener.onFailure(SignInService.ERROR_INPUT, "account and password are required");
			return;
		}
		Account a = SignInService.create(account, password);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_ACCOUNT_EXISTS, "account exists");
			return;
		}
		String[] s = signIn(context, a);
		listener.onSuccess(s[0], s[1], s[2]);
	}

	void login(Context context, String account, String password, OnLoginListener listener) {
		Account a = SignInService.find(account);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_NO_ACCOUNT, "no such account");
		} else if (!a.password.equals(password)) {
			listener.onFailure(SignInService.ERROR_PASSWORD, "wrong password");
		} else {
			String[] s = signIn(context, a);
			listener.onSuccess(s[0], s[1], s[2]);
		}
	}

	boolean loginByHistory(Context context, OnLoginListener listener) {
		Account a = SignInService.find(history(context).getString("last", null));
		if (a == null) {
			listener.onFailure(IFailure.ERROR_CODE_NO_HISTORY, "no login history");
			return false;
		}
		String[] s = signIn(context, a);
		listener.onSuccess(s[0], s[1], s[2]);
		return true;
	}

	void checkAccountExist(Context context, String account, OnCheckAccountExistListener listener) {
		listener.onSuccess(SignInService.find(account) != null, account);
	}

	void getSmsCaptcha(Context context, String mobile, String challengeId, OnGetSmsCaptchaListener listener) {
		if (!SignInService.isMobile(mobile)) {
			listener.onFailure(SignInService.ERROR_INPUT, "invalid mobile");
			return;
		}
		listener.onSuccess(SignInService.send(mobile, mobile).ticket);
	}

	void registerBySmsCaptcha(Context context, String mobile, String captcha, OnRegisterBySmsListener listener) {
		if (SignInService.check(mobile, captcha) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
			return;
		}
		Account a = SignInService.find(mobile);
		if (a == null) {
			a = SignInService.create(mobile, SignInService.randomText(8));
			a.mobile = mobile;
		}
		listener.onSuccess(signIn(context, a)[1]);
	}

	void bindMobile(Context context, String mobile, String captcha, OnBindListener listener) {
		Account a = current();
		if (a == null) {
			listener.onFailure(SignInService.ERROR_SESSION, "not logged in");
		} else if (SignInService.check(mobile, captcha) == null) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
		} else {
			a.mobile = mobile;
			listener.onSuccess();
		}
	}

	void changePassword(Context context, String oldPassword, String newPassword, OnChangePasswordListener listener) {
		Account a = current();
		int error = a == null ? SignInService.ERROR_SESSION : SignInService.changePassword(a, oldPassword, newPassword);
		if (error == 0) {
			listener.onSuccess();
		} else {
			listener.onFailure(error, "password not changed");
		}
	}

	/**
	 * Takes the SMS code sent for the mobile or account, or a checked passport ticket.
	 */
	void resetPassword(Context context, String mobile, String captcha, String newPassword,
			OnResetPasswordListener listener) {
		Account a = SignInService.findByNameOrMobile(mobile);
		if (a == null) {
			listener.onFailure(SignInService.ERROR_NO_ACCOUNT, "no such account");
		} else if (SignInService.isEmpty(newPassword)) {
			listener.onFailure(SignInService.ERROR_INPUT, "new password is required");
		} else if (SignInService.check(mobile, captcha) == null && !SignInService.useTicket(captcha, a)) {
			listener.onFailure(SignInService.ERROR_CAPTCHA, "wrong captcha");
		} else {
			a.password = newPassword;
			listener.onSuccess();
		}
	}

	void setRealInfo(Context context, String name, String cardId, String mobile, OnSetRealInfoListener listener) {
		Account a = current();
		if (a == null) {
			listener.onFailure(SignInService.ERROR_SESSION, "not logged in");
		} else if (SignInService.isEmpty(name) || SignInService.isEmpty(cardId)) {
			listener.onFailure(SignInService.ERROR_INPUT, "name and card id are required");
		} else {
			a.realName = name;
			a.cardId = cardId;
			listener.onSuccess();
		}
	}
}
