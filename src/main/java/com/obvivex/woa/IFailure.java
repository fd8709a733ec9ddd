package com.obvivex.woa;

/**
 * 失败回调接口基类
 *
 */
public interface IFailure {
	// 超时
	public static final int ERROR_CODE_TIME_OUT = 600;
	// 未知错误
	public static final int ERROR_CODE_UNKNOW = 601;
	// 无历史登录记录（用于loginByHistory接口）
	public static final int ERROR_CODE_NO_HISTORY = 701;
	// 插件未载入
	public static final int ERROR_CODE_PLUGIN_NOT_LOADED = 702;
	// 用户取消操作
	public static final int ERROR_CODE_USER_CANCEL = 900;

	/**
	 * callback: 失败
	 * 
	 * @param errorCode
	 *            错误代码 {@link IFailure#ERROR_CODE_TIME_OUT}
	 * @param ext
	 *            错误描述
	 */
	public void onFailure(int errorCode, String ext);
}
