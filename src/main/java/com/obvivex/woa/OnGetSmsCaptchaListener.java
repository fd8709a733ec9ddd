package com.obvivex.woa;

/**
 * 获取短信验证码回调接口
 * 
 */
public interface OnGetSmsCaptchaListener extends IFailure {
	/**
	 * callback: 申请成功
	 * 
	 * @param ext
	 *            备用扩展信息
	 */
	public void onSuccess(String ext);
}
