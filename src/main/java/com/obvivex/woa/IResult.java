package com.obvivex.woa;

/**
 * 结果回调基类
 * 
 */
public interface IResult extends IFailure {
	/**
	 * callback: 成功
	 */
	public void onSuccess();
}
