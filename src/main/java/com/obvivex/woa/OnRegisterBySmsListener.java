package com.obvivex.woa;

/**
 * 手机验证码注册回调接口
 * 
 */
public interface OnRegisterBySmsListener extends IFailure {
	/**
	 * callback: 注册成功
	 * 
	 * @param sndaId
	 *            用户id
	 */
	public void onSuccess(String sndaId);
}
