/*
 * Failure gives a code and message; success passes a SecurityInfo with the binding.
 */
package com.renvanex.passport;

/**
 * 查询绑定信息回调接口
 */
public interface OnQueryBindedListener {
	public void onFailure(int code, String msg);

	public void onSuccess(SecurityInfo info);
}
