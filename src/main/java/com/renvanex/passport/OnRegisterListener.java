/*
 * Failure gives a code and message; success passes the registered account's UserInfo.
 */
package com.renvanex.passport;

/**
 * 注册回调接口
 */
public interface OnRegisterListener {
	public void onFailure(int code, String msg);

	public void onSuccess(UserInfo info);
}
