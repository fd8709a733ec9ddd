/*
 * The same empty subclass of the library callback activity, in another package.
 */
package com.bf.sgs.hdexp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
