/*
 * Failure gives an error code and message; success carries no data.
 */
package com.renvanex.passport;

/**
 * 修改密码回调接口
 */
public interface OnChangePasswordListener {
	public void onFailure(int code, String msg);

	public void onSuccess();
}
