/*
 * Failure gives a code and message; success passes a challenge id and its Bitmap.
 */
package com.renvanex.passport;

import android.graphics.Bitmap;

/**
 * 获取图片验证码回调接口
 */
public interface OnGetImageCaptchaListener {
	public void onFailure(int code, String msg);

	public void onSuccess(String challengeId, Bitmap image);
}
