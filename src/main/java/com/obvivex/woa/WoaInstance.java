/*
 * Holds one object of a loaded plugin class and forwards each account call to the plugin method of
 * the same name through reflection. The constructor creates that object once, while each wrapper
 * looks its method up again on every call, makes it accessible and invokes it with the caller's
 * arguments and listener unchanged. The plugin gets the listener directly, so this class itself
 * reports to the listener only when lookup, access or invocation throws. Apart from
 * loginByHistory's boolean, nothing is returned; init has no listener, so its failures are only
 * printed.
 */
package com.obvivex.woa;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射调用已载入插件类中的同名方法
 */
public class WoaInstance {
	/**
	 * pluginInstance stays null if newInstance fails in the constructor. Every later call then
	 * invokes on null, prints the exception and tells its listener.
	 */
	private Class<?> pluginClass;
	private Object pluginInstance;

	public WoaInstance(Class<?> pluginClass) {
		try {
			// Assigned before newInstance, so pluginClass is set even when creation throws and
			// later lookups still succeed.
			this.pluginClass = pluginClass;
			// newInstance needs an accessible no-argument constructor; whatever it throws is
			// printed here and never reaches the caller.
			pluginInstance = pluginClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each wrapper looks up the method by exact name and parameter types. If the plugin changes a
	 * signature, lookup fails, the stack trace is printed and the listener gets
	 * ERROR_CODE_UNKNOW.
	 */
	public void bindMobile(Context context, String mobile, String captcha, OnBindListener listener) {
		try {
			// getDeclaredMethod sees methods declared on pluginClass itself at any visibility, but
			// not inherited ones.
			Method method = pluginClass.getDeclaredMethod("bindMobile", Context.class, String.class, String.class,
					OnBindListener.class);
			// Needed when the plugin method is not public; without it invoke throws
			// IllegalAccessException.
			method.setAccessible(true);
			// An exception thrown inside the plugin method arrives wrapped in
			// InvocationTargetException, so the listener text names the wrapper rather than the
			// plugin's own error.
			method.invoke(pluginInstance, context, mobile, captcha, listener);
		} catch (Exception e) {
			e.printStackTrace();
			// e.toString() gives the exception class name, followed by its message when there is
			// one.
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void changePassword(Context context, String oldPassword, String newPassword,
			OnChangePasswordListener listener) {
		try {
			// Same lookup, access and invoke steps as bindMobile, with the old and new password
			// passed in that order.
			Method method = pluginClass.getDeclaredMethod("changePassword", Context.class, String.class, String.class,
					OnChangePasswordListener.class);
			method.setAccessible(true);
			method.invoke(pluginInstance, context, oldPassword, newPassword, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void checkAccountExist(Context context, String account, OnCheckAccountExistListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("checkAccountExist", Context.class, String.class,
					OnCheckAccountExistListener.class);
			method.setAccessible(true);
			// The plugin answers through the listener's onSuccess(exist, ext); nothing is returned
			// here.
			method.invoke(pluginInstance, context, account, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void getSmsCaptcha(Context context, String mobile, String challengeId, OnGetSmsCaptchaListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("getSmsCaptcha", Context.class, String.class, String.class,
					OnGetSmsCaptchaListener.class);
			method.setAccessible(true);
			// challengeId may be null, since the WoaSdk overload without it passes null, and it
			// reaches the plugin as is.
			method.invoke(pluginInstance, context, mobile, challengeId, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void init(Context context) {
		try {
			// This lookup needs a plugin method taking exactly one Context.
			Method method = pluginClass.getDeclaredMethod("init", Context.class);
			method.setAccessible(true);
			method.invoke(pluginInstance, context);
		} catch (Exception e) {
			// With no listener to tell, a failed init leaves only this stack trace.
			e.printStackTrace();
		}
	}

	public void login(Context context, String account, String password, OnLoginListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("login", Context.class, String.class, String.class,
					OnLoginListener.class);
			method.setAccessible(true);
			method.invoke(pluginInstance, context, account, password, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	/**
	 * Returns false whenever lookup or invoke fails, the same value as "no history", and the
	 * listener gets ERROR_CODE_UNKNOW. A null return from the plugin fails the unboxing and also
	 * ends so.
	 */
	public boolean loginByHistory(Context context, OnLoginListener listener) {
		// Stays false whenever any step below throws.
		boolean used = false;
		try {
			Method method = pluginClass.getDeclaredMethod("loginByHistory", Context.class, OnLoginListener.class);
			method.setAccessible(true);
			// invoke returns the boxed result; a non-Boolean value throws ClassCastException,
			// which the catch below turns into ERROR_CODE_UNKNOW.
			used = (Boolean) method.invoke(pluginInstance, context, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
		return used;
	}

	public void register(Context context, String account, String password, OnRegisterListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("register", Context.class, String.class, String.class,
					OnRegisterListener.class);
			method.setAccessible(true);
			// Registration results come back through onSuccess(sessionId, sndaId, ext) on the
			// listener.
			method.invoke(pluginInstance, context, account, password, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void registerBySmsCaptcha(Context context, String mobile, String captcha,
			OnRegisterBySmsListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("registerBySmsCaptcha", Context.class, String.class,
					String.class, OnRegisterBySmsListener.class);
			method.setAccessible(true);
			// The plugin method must take this exact listener type, OnRegisterBySmsListener, not
			// OnRegisterListener.
			method.invoke(pluginInstance, context, mobile, captcha, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void resetPassword(Context context, String mobile, String captcha, String newPassword,
			OnResetPasswordListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("resetPassword", Context.class, String.class, String.class,
					String.class, OnResetPasswordListener.class);
			method.setAccessible(true);
			// Arguments go in the declared order: mobile, captcha, then newPassword.
			method.invoke(pluginInstance, context, mobile, captcha, newPassword, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

	public void setRealInfo(Context context, String name, String cardId, String mobile,
			OnSetRealInfoListener listener) {
		try {
			Method method = pluginClass.getDeclaredMethod("setRealInfo", Context.class, String.class, String.class,
					String.class, OnSetRealInfoListener.class);
			method.setAccessible(true);
			// name, cardId and mobile are passed in this order, matching the looked-up parameter
			// list.
			method.invoke(pluginInstance, context, name, cardId, mobile, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(IFailure.ERROR_CODE_UNKNOW, e.toString());
		}
	}

}
