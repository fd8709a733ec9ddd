/*
 * Starts WXEntryActivity under Robolectric with a callback intent carrying a command-type extra of
 * 2. The test checks that the activity is already finishing after create, and that its first
 * WXCallbackActivity log line names the extra with its value.
 */
package com.bf.sgs.hdexp.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Test
	public void callbackIntentIsHandedToTheShareSdkAndTheScreenFinishes() {
		Intent callback = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("_wxapi_command_type", 2);
		// Only create() runs, so finishing has to happen inside onCreate.
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, callback).create().get();

		assertTrue(activity.isFinishing());
		assertTrue(AppLogs.messages("WXCallbackActivity").get(0).contains("_wxapi_command_type=2"));
	}
}
