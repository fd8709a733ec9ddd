/*
 * Failure gives a code and message; success passes the ticket as a String.
 */
package com.renvanex.passport;

/**
 * 获取短信验证码回调接口，成功时返回票据
 */
public interface OnGetSmsCaptchaListener {
	public void onFailure(int code, String msg);

	public void onSuccess(String ticket);
}
