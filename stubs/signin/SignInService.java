package signin;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the sign-in service behind the two account plug-ins (WoaPlugin, PassportPlugin),
 * which can't be had here. It keeps accounts, sessions and SMS codes in memory and answers from
 * them; an "SMS" is a log line (tag "SMS") with the mobile and a random code.
 */
public class SignInService {
	public static final int ERROR_INPUT = 1001;
	public static final int ERROR_ACCOUNT_EXISTS = 1002;
	public static final int ERROR_NO_ACCOUNT = 1003;
	public static final int ERROR_PASSWORD = 1004;
	public static final int ERROR_CAPTCHA = 1005;
	public static final int ERROR_SESSION = 1006;

	static class Account {
		String name, password, sndaId, mobile, email, pendingEmail, realName, cardId;
	}

	/**
	 * A code sent for a target (a mobile or an account name) to a mobile. Checking the code uses
	 * it up and makes its ticket good for one password reset.
	 */
	static class Captcha {
		String target, mobile, code, ticket;
		boolean checked, ticketUsed;
	}

	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final List<Captcha> captchas = new ArrayList<Captcha>();
	private static final Random random = new Random();
	private static long nextId = 100000;

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("0\\d{9,11}|1\\d{10}");
	}

	static synchronized Account find(String name) {
		return name == null ? null : accounts.get(name);
	}

	static synchronized Account findBySndaId(String sndaId) {
		for (Account a : accounts.values()) {
			if (a.sndaId.equals(sndaId)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The account of that name, or else the first one bound to that mobile.
	 */
	static synchronized Account findByNameOrMobile(String nameOrMobile) {
		Account a = find(nameOrMobile);
		if (a == null && isMobile(nameOrMobile)) {
			List<String> names = accountsOfMobile(nameOrMobile);
			a = names.isEmpty() ? null : find(names.get(0));
		}
		return a;
	}

	/**
	 * Null when the name is taken.
	 */
	static synchronized Account create(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.sndaId = String.valueOf(nextId++);
		accounts.put(name, a);
		return a;
	}

	/**
	 * Sets a new password once the old one is checked: 0, or the error code.
	 */
	static synchronized int changePassword(Account a, String oldPassword, String newPassword) {
		if (!a.password.equals(oldPassword)) {
			return ERROR_PASSWORD;
		}
		if (isEmpty(newPassword)) {
			return ERROR_INPUT;
		}
		a.password = newPassword;
		return 0;
	}

	static synchronized List<String> accountsOfMobile(String mobile) {
		List<String> names = new ArrayList<String>();
		for (Account a : accounts.values()) {
			if (mobile.equals(a.mobile)) {
				names.add(a.name);
			}
		}
		return names;
	}

	static synchronized String openSession(Account a) {
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, a.name);
		return sessionId;
	}

	static synchronized Account sessionAccount(String sessionId) {
		return sessionId == null ? null : find(sessions.get(sessionId));
	}

	static String randomText(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append((char) ('a' + random.nextInt(26)));
		}
		return sb.toString();
	}

	static synchronized Captcha send(String target, String mobile) {
		Captcha c = new Captcha();
		c.target = target;
		c.mobile = mobile;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.ticket = UUID.randomUUID().toString();
		captchas.add(c);
		Log.i("SMS", "to " + mobile + ": " + c.code);
		return c;
	}

	/**
	 * Uses up a code sent for that target, to that mobile, or to the mobile of that account; null
	 * when there is no such unused code.
	 */
	static synchronized Captcha check(String target, String code) {
		Account a = find(target);
		for (Captcha c : captchas) {
			boolean forTarget = c.target.equals(target) || c.mobile.equals(target)
					|| (a != null && c.mobile.equals(a.mobile));
			if (!c.checked && forTarget && c.code.equals(code)) {
				c.checked = true;
				return c;
			}
		}
		return null;
	}

	/**
	 * Takes a checked ticket handed out for that account or for its bound mobile.
	 */
	static synchronized boolean useTicket(String ticket, Account a) {
		for (Captcha c : captchas) {
			if (c.ticket.equals(ticket) && c.checked && !c.ticketUsed
					&& (c.target.equals(a.name) || c.target.equals(a.mobile) || c.mobile.equals(a.mobile))) {
				c.ticketUsed = true;
				return true;
			}
		}
		return false;
	}
}
