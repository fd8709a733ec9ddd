/*
 * Static entry point for account operations whose real work lives in a plugin loaded at runtime.
 * init asks BaseSdk to load the plugin named passport. On success PluginLoadCallback stores a
 * PassportInstance in instance, and each public method then forwards its arguments to it. Until
 * instance is set, every call answers at once with listener.onFailure(702, ...) on the calling
 * thread, so init must run and its load must succeed before other calls do real work.
 */
package com.renvanex.passport;

import android.content.Context;

import com.renvanex.base.BaseSdk;

public class Passport {

	/**
	 * Written only by PluginLoadCallback.onSuccess; null means the plugin is not usable yet, which
	 * is what every forwarding method checks.
	 */
	static PassportInstance instance;
	/**
	 * Set true by the load callback rather than by init, so each call to init made before the
	 * callback arrives starts another load.
	 */
	static boolean initialized = false;
	


	public static void bindEmail(Context context, OnBindListener listener, String account, String ticket) {
		if(instance == null) {
			// The listener must not be null: it is called directly here, and again on the failure
			// path inside PassportInstance.
			listener.onFailure(702, "plugin not loaded");
		} else {
			// The plugin method takes a fifth theme argument, and this facade always passes null
			// for it.
			instance.bindEmail(context, listener, account, ticket, null);
		}
		
	}

	public static void bindMobile(Context context, OnBindListener listener, String mobile, String code, String pwd) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			// Null fills the ver slot between code and pwd, matching the plugin's parameter order.
			instance.bindMobile(context, listener, mobile, code, null, pwd);
		}
	}

	public static void changePassword(Context context, OnChangePasswordListener listener, String account, String oldPassword, String newPassword) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.changePassword(context, listener, account, oldPassword, newPassword);
		}
	}

	public static void checkAccountExist(Context context, OnCheckAccountExistListener listener, String account) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.checkAccountExist(context, listener, account);
		}
	}


	public static void getImageCaptcha(Context context, OnGetImageCaptchaListener listener) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.getImageCaptcha(context, listener);
		}
	}


	public static void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener, String mobile) {
		// A null debug is passed through unchanged, since the plugin parameter is a boxed Boolean.
		getSmsCaptcha(context, listener, mobile, null);
	}

	public static void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener, String mobile, Boolean debug) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.getSmsCaptcha(context, listener, mobile, debug);
		}
	}

	public static void init(Context context) {
		if(initialized) {
			return;
		}
		// The callback keeps context and hands it to the plugin's own init after loading.
		BaseSdk.loadPlugin(context, "passport", new PluginLoadCallback(context));
	}


	public static void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String code) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.queryAccountsByMobile(context, listener, mobile, code);
		}
	}

	public static void queryBindedEmail(Context context, OnQueryBindedListener listener, String account) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.queryBindedEmail(context, listener, account);
		}
	}


	public static void queryBindedMobile(Context context, OnQueryBindedListener listener, String account) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.queryBindedMobile(context, listener, account);
		}
	}

	public static void register(Context context, OnRegisterListener listener) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.register(context, listener);
		}
	}
	public static void register(Context context, OnRegisterListener listener, String arg1, String arg2) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.register(context, listener, arg1, arg2);
		}
	}
	public static void register(Context context, OnRegisterListener listener, String arg1, String arg2, String arg3, String arg4) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.register(context, listener, arg1, arg2, arg3, arg4);
		}
	}

	/**
	 * The name, spelling included, must equal the plugin's method name, because PassportInstance
	 * finds the method by that string.
	 */
	public static void validateSmsCaptch(Context context, OnValidateSmsCaptchListener listener, String mobile, String code) {
		if(instance == null) {
			listener.onFailure(702, "plugin not loaded");
		} else {
			instance.validateSmsCaptch(context, listener, mobile, code);
		}
	}

}
