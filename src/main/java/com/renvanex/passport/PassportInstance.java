/*
 * Turns each facade call into a reflective call on the plugin class held in clazz.
 * PluginLoadCallback creates it and calls init once, and the Passport facade then uses it for
 * every other operation. No Method is cached, so every call repeats the lookup. Parameter types
 * must match the plugin's declarations exactly, including the listener interfaces and the boxed
 * Boolean. init is the only method without a listener, so its failures are only printed.
 */
package com.renvanex.passport;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reflective bridge to the plugin class. Each call looks up a static method by name and exact
 * parameter types and invokes it with a null receiver. If the method is missing or the signature
 * is wrong, or the call throws, the stack trace is printed and the listener gets code 601
 * (unknown error).
 */
public class PassportInstance {

	/**
	 * Set once in the constructor. getDeclaredMethod on it finds only methods declared on this
	 * class itself, so a method the plugin inherits from a superclass fails lookup and gives code
	 * 601.
	 */
	private Class<?> clazz;
	
	public PassportInstance(Class<?> clazz) {
		this.clazz = clazz;
	}

	public void bindEmail(Context context, OnBindListener listener, String account, String ticket, String theme) {
		try {
			Method method = clazz.getDeclaredMethod("bindEmail", Context.class, OnBindListener.class, String.class, String.class, String.class);
			// Lets the call reach plugin methods that are not public.
			method.setAccessible(true);
			// A null receiver works only because the plugin method is static. An instance method
			// would throw here, and the listener would get the failure.
			method.invoke(null, context, listener, account, ticket, theme);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown inside the plugin method arrives wrapped in
			// InvocationTargetException, so e.toString() names the wrapper and the plugin's own
			// exception is its cause. If a listener callback made by the plugin throws, that
			// listener also receives this 601 call.
			listener.onFailure(601, e.toString());
		}
	}

	
	public void bindMobile(Context context, OnBindListener listener, String mobile, String code, String ver, String pwd) {
		try {
			// Six parameters: ver sits between code and pwd, and the arguments are passed in that
			// same order.
			Method method = clazz.getDeclaredMethod("bindMobile", Context.class, OnBindListener.class, String.class, String.class, String.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, mobile, code, ver, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	public void changePassword(Context context, OnChangePasswordListener listener, String account, String oldPassword, String newPassword) {
		try {
			Method method = clazz.getDeclaredMethod("changePassword", Context.class, OnChangePasswordListener.class, String.class, String.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, account, oldPassword, newPassword);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	
	public void checkAccountExist(Context context, OnCheckAccountExistListener listener, String account) {
		try {
			Method method = clazz.getDeclaredMethod("checkAccountExist", Context.class, OnCheckAccountExistListener.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, account);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	

	public void getImageCaptcha(Context context, OnGetImageCaptchaListener listener) {
		try {
			Method method = clazz.getDeclaredMethod("getImageCaptcha", Context.class, OnGetImageCaptchaListener.class);
			method.setAccessible(true);
			method.invoke(null, context, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	

	public void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener, String mobile, Boolean debug) {
		try {
			// The lookup uses Boolean.class, not boolean.class: a plugin method declaring a
			// primitive boolean would not match, and the listener would get 601.
			Method method = clazz.getDeclaredMethod("getSmsCaptcha", Context.class, OnGetSmsCaptchaListener.class, String.class, Boolean.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, mobile, debug);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	/**
	 * In the shown code this is called only from PluginLoadCallback.onSuccess, right after
	 * construction.
	 */
	public void init(Context context) {
		try {
			Method method = clazz.getDeclaredMethod("init", Context.class);
			method.setAccessible(true);
			method.invoke(null, context);
		} catch (Exception e) {
			// The failure is swallowed here, so the load callback's catch never sees it and
			// Passport stays marked initialized.
			e.printStackTrace();
		}
	}


	public void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String code) {
		try {
			Method method = clazz.getDeclaredMethod("queryAccountsByMobile", Context.class, OnQueryAccountListener.class, String.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, mobile, code);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	
	public void queryBindedEmail(Context context, OnQueryBindedListener listener, String account) {
		try {
			Method method = clazz.getDeclaredMethod("queryBindedEmail", Context.class, OnQueryBindedListener.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, account);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	public void queryBindedMobile(Context context, OnQueryBindedListener listener, String account) {
		try {
			Method method = clazz.getDeclaredMethod("queryBindedMobile", Context.class, OnQueryBindedListener.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, account);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	
	public void register(Context context, OnRegisterListener listener) {
		try {
			// The three register overloads map to plugin methods of the same name, told apart only
			// by how many String parameters follow the listener: none, two or four.
			Method method = clazz.getDeclaredMethod("register", Context.class, OnRegisterListener.class);
			method.setAccessible(true);
			method.invoke(null, context, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	public void register(Context context, OnRegisterListener listener, String arg1, String arg2) {
		try {
			Method method = clazz.getDeclaredMethod("register", Context.class, OnRegisterListener.class, String.class, String.class);
			method.setAccessible(true);
			// arg1 and arg2 are forwarded by position with no checks here.
			method.invoke(null, context, listener, arg1, arg2);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	public void register(Context context, OnRegisterListener listener, String arg1, String arg2, String arg3, String arg4) {
		try {
			Method method = clazz.getDeclaredMethod("register", Context.class, OnRegisterListener.class, String.class, String.class, String.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, arg1, arg2, arg3, arg4);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	public void validateSmsCaptch(Context context, OnValidateSmsCaptchListener listener, String mobile, String code) {
		try {
			// The lookup string must match the plugin method exactly, spelling included; a
			// mismatch throws NoSuchMethodException and the listener gets code 601.
			Method method = clazz.getDeclaredMethod("validateSmsCaptch", Context.class, OnValidateSmsCaptchListener.class, String.class, String.class);
			method.setAccessible(true);
			method.invoke(null, context, listener, mobile, code);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(601, e.toString());
		}
	}

	
}
