/*
 * Failure gives an error code and message; success carries no data.
 */
package com.renvanex.passport;

/**
 * 绑定回调接口
 */
public interface OnBindListener {
	public void onFailure(int code, String msg);

	public void onSuccess();
}
