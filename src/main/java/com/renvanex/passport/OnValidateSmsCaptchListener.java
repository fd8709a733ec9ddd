/*
 * Failure gives a code and message; success carries no data at all.
 */
package com.renvanex.passport;

/**
 * 校验短信验证码回调接口
 */
public interface OnValidateSmsCaptchListener {
	public void onFailure(int code, String msg);

	public void onSuccess();
}
