package com.obvivex.woa;

/**
 * 绑定回调接口
 * 
 */
public interface OnBindListener extends IResult {

}
