/*
 * Declares an activity that inherits all behavior from a library callback activity.
 */
package com.bf.sgs.hdexp.test.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
