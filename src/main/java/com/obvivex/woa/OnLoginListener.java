package com.obvivex.woa;

/**
 * 登录回调接口
 * 
 */
public interface OnLoginListener extends IFailure {
	/**
	 * callback: 登录成功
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
