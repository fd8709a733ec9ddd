package com.obvivex.woa;

/**
 * 检查帐号是否存在回调接口
 * 
 */
public interface OnCheckAccountExistListener extends IFailure {
	/**
	 * callback: 申请成功
	 * 
	 * @param exist
	 *            帐号是否存在（true: 已存在，false: 不存在）
	 * @param ext
	 *            备用扩展信息
	 */
	public void onSuccess(boolean exist, String ext);
}
