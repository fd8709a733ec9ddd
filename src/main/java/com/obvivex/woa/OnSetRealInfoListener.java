package com.obvivex.woa;

/**
 * 填写实名信息回调接口
 * 
 */
public interface OnSetRealInfoListener extends IResult {

}
