package com.obvivex.woa;

/**
 * 注册回调接口
 * 
 */
public interface OnRegisterListener extends IFailure {
	/**
	 * callback: 注册成功
	 * 
	 * @param sessionId
	 *            会话id
	 * @param sndaId
	 *            用户id
	 * @param ext
	 *            其他信息
	 */
	public void onSuccess(String sessionId, String sndaId, String ext);
}
