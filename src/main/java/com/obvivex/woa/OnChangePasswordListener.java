package com.obvivex.woa;

/**
 * 修改密码回调接口
 * 
 */
public interface OnChangePasswordListener extends IResult {

}
