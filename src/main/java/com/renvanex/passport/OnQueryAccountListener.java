/*
 * Failure gives a code and message; success passes the accounts as strings.
 */
package com.renvanex.passport;

import java.util.List;

/**
 * 按手机号查询帐号回调接口
 */
public interface OnQueryAccountListener {
	public void onFailure(int code, String msg);

	public void onSuccess(List<String> accounts);
}
