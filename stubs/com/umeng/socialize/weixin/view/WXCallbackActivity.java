package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the UMeng share SDK's WeChat callback screen (not served here): logs the callback
 * intent it got, under the tag "WXCallbackActivity", and finishes.
 */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WXCallbackActivity", "callback " + getIntent() + " extras=" + getIntent().getExtras());
		// Passes the WeChat response to no share listener, unlike UMeng's callback activity.
		finish();
	}
}
