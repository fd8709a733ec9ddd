package com.obvivex.woa;

import android.content.Context;
import android.util.Log;

import com.renvanex.base.BaseSdk;
import com.renvanex.base.OnLoadPluginListener;

/**
 * 微游畅通sdk入口，提供账号注册、登录、找回密码等功能
 *
 */
public class WoaSdk {

	/**
	 * These three fields are static and shared by the whole process, so init affects every caller.
	 */
	private static boolean initialized;
	private static WoaInstance instance;
	private static TokenInfo tokenInfo;

	/**
	 * 微游畅通绑定手机号接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param smsCaptcha
	 *            短信验证码
	 * @param listener
	 *            回调接口
	 */
	public static void bindMobile(Context context, String mobile, String smsCaptcha, OnBindListener listener) {
		// Every entry point calls the listener at once with 702 until the plugin has loaded. A
		// null listener throws NullPointerException here.
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.bindMobile(context, mobile, smsCaptcha, listener);
		}
	}

	/**
	 * 微游畅通修改密码接口
	 * 
	 * @param context
	 *            上下文
	 * @param oldPassword
	 *            原密码
	 * @param newPassword
	 *            新密码
	 * @param listener
	 *            回调接口
	 */
	public static void changePassword(Context context, String oldPassword, String newPassword,
			OnChangePasswordListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.changePassword(context, oldPassword, newPassword, listener);
		}
	}

	/**
	 * 微游畅通检查帐号是否存在接口
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            帐号
	 * @param listener
	 *            回调接口
	 */
	public static void checkAccountExist(Context context, String account, OnCheckAccountExistListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.checkAccountExist(context, account, listener);
		}
	}

	/**
	 * 微游畅通申请短信验证码接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param listener
	 *            回调接口
	 */
	public static void getSmsCaptcha(Context context, String mobile, OnGetSmsCaptchaListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			// Same as the four-argument overload with challengeId passed as null.
			instance.getSmsCaptcha(context, mobile, null, listener);
		}
	}

	/**
	 * 微游畅通申请短信验证码接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param challengeId
	 *            验证码id（可为null）
	 * @param listener
	 *            回调接口
	 */
	public static void getSmsCaptcha(Context context, String mobile, String challengeId,
			OnGetSmsCaptchaListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.getSmsCaptcha(context, mobile, challengeId, listener);
		}
	}

	public static TokenInfo getTokenInfo() {
		return tokenInfo;
	}

	/**
	 * 微游畅通初始化接口，所有接口调用前都需要初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public static void init(Context context) {
		// Only initialized prevents a reload, and it becomes true only once loading succeeds.
		// Calls made while a load is still pending each start another loadPlugin.
		if (!initialized) {
			BaseSdk.loadPlugin(context, "woaSdk", new OnLoadPluginListener() {

				@Override
				public void onFailure(int errorCode, String ext) {
					// On load failure instance stays null, so later calls report 702; nothing here
					// retries.
					Log.e("WoaSdk", errorCode + "|" + ext);
				}

				@Override
				public void onSuccess(Class<?> clsReceive, int varifyCode) {
					try {
						// The flag is set before the plugin is built, and reset if that throws.
						// WoaInstance and its init swallow their own exceptions, so in practice
						// the flag stays true even when plugin setup failed.
						initialized = true;
						instance = new WoaInstance(clsReceive);
						instance.init(context);
					} catch (Exception e) {
						e.printStackTrace();
						initialized = false;
					}
				}

			});
		}
	}

	/**
	 * 微游畅通登录接口
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            用户帐号
	 * @param password
	 *            用户密码
	 * @param listener
	 *            回调接口
	 */
	public static void login(Context context, String account, String password, OnLoginListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.login(context, account, password, listener);
		}
	}

	/**
	 * 一键登录接口，返回值 true: 已使用一键登录，false:
	 * 无历史登录记录，需要调用带帐号和密码的WoaSdk.login(Context, String, String,
	 * OnLoginListener)方法
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调接口（除登录结果外特别注意error_code=701
	 *            {@link IFailure#ERROR_CODE_NO_HISTORY}
	 *            的情况，因为与返回值为false一样，都代表着无历史帐号信息）
	 */
	public static boolean loginByHistory(Context context, OnLoginListener listener) {
		// Without the plugin, the listener gets 702 and false is also returned, so the caller
		// learns of the failure twice.
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
			return false;
		} else {
			return instance.loginByHistory(context, listener);
		}
	}

	/**
	 * 微游畅通注册接口
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            用户帐号
	 * @param password
	 *            用户密码
	 * @param listener
	 *            回调接口
	 */
	public static void register(Context context, String account, String password, OnRegisterListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.register(context, account, password, listener);
		}
	}

	/**
	 * 微游畅通短信直接注册接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param smsCaptcha
	 *            短信验证码
	 * @param listener
	 *            回调接口
	 */
	public static void registerBySmsCaptcha(Context context, String mobile, String smsCaptcha,
			OnRegisterBySmsListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.registerBySmsCaptcha(context, mobile, smsCaptcha, listener);
		}
	}

	/**
	 * 微游畅通重设密码接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param smsCaptcha
	 *            短信验证码
	 * @param newPassword
	 *            新密码
	 * @param listener
	 *            回调接口
	 */
	public static void resetPassword(Context context, String mobile, String smsCaptcha, String newPassword,
			OnResetPasswordListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.resetPassword(context, mobile, smsCaptcha, newPassword, listener);
		}
	}

	/**
	 * 微游畅通填写实名信息接口
	 * 
	 * @param context
	 *            上下文
	 * @param realName
	 *            真实姓名
	 * @param cardId
	 *            身份证号
	 * @param mobile
	 *            手机号
	 * @param listener
	 *            回调接口
	 */
	public static void setRealInfo(Context context, String realName, String cardId, String mobile,
			OnSetRealInfoListener listener) {
		if (instance == null) {
			listener.onFailure(IFailure.ERROR_CODE_PLUGIN_NOT_LOADED, "plugin not loaded");
		} else {
			instance.setRealInfo(context, realName, cardId, mobile, listener);
		}
	}

	/**
	 * Only stores the token; nothing shown here fills it in automatically, and getTokenInfo
	 * returns null until this is called.
	 */
	public static void setTokenInfo(TokenInfo tokenInfo) {
		WoaSdk.tokenInfo = tokenInfo;
	}

}
