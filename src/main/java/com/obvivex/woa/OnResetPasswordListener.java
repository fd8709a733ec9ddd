package com.obvivex.woa;

/**
 * 重设密码回调接口
 * 
 */
public interface OnResetPasswordListener extends IResult {

}
