/*
 * Static entry point that opens SdkActivity for either mobile binding or password reset and keeps
 * the caller's listener for that flow. target records which flow was opened last and is also sent
 * as the intent extra. notifyClose uses it to report a user cancel to the matching listener when
 * the screen is closed. scale holds the view scale factor shared by every screen and stays 0 until
 * first set.
 */
package com.renvanex.sdk;

import android.content.Context;
import android.content.Intent;

import com.renvanex.passport.OnBindListener;
import com.obvivex.woa.IFailure;
import com.obvivex.woa.OnResetPasswordListener;
import com.obvivex.woa.WoaSdk;

public class BfSdk {
    public static int target;

    private static float scale;
    private static OnBindListener bindListener;
    private static OnResetPasswordListener resetPwdListener;

    public static OnBindListener getOnBindListener() {
        return bindListener;
    }

    public static OnResetPasswordListener getOnResetPasswordListener() {
        return resetPwdListener;
    }

    public static float getScale() {
        return scale;
    }

    protected static void notifyClose() {
        // Runs from the close button and the back key; a target other than 0 or 1 reports nothing.
        switch (target) {
        case 0:
            if (bindListener != null) {
                bindListener.onFailure(IFailure.ERROR_CODE_USER_CANCEL, "用户取消绑定");
            }
            break;
        case 1:
            if (resetPwdListener != null) {
                resetPwdListener.onFailure(IFailure.ERROR_CODE_USER_CANCEL, "用户取消重置密码");
            }
            break;
        default:
            break;
        }
    }

    public static void setScale(float scale) {
        BfSdk.scale = scale;
    }

    public static void showBindMobile(Context context, OnBindListener listener) {
        if (WoaSdk.getTokenInfo() == null || WoaSdk.getTokenInfo().getSndaId() == null) {
            // Without a token or its sndaId, the caller gets failure 801 at once and no screen
            // opens.
            listener.onFailure(801, "请重新登录");
        } else {
            showBindMobile(context, WoaSdk.getTokenInfo().getSndaId(), listener);
        }
    }

    public static void showBindMobile(Context context, String sndaId, OnBindListener listener) {
        bindListener = listener;
        Intent intent = new Intent(context, SdkActivity.class);
        // Assigns target and passes the same value 0 as the extra in one step.
        intent.putExtra("target", BfSdk.target = 0);
        intent.putExtra("sndaId", sndaId);
        context.startActivity(intent);
    }

    public static void showResetPwd(Context context, OnResetPasswordListener listener) {
        resetPwdListener = listener;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("target", BfSdk.target = 1);
        context.startActivity(intent);
    }
}
