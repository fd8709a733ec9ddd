/*
 * Failure gives a code and message; success passes true when the account exists.
 */
package com.renvanex.passport;

/**
 * 检查帐号是否存在回调接口
 */
public interface OnCheckAccountExistListener {
	public void onFailure(int code, String msg);

	public void onSuccess(boolean exist);
}
