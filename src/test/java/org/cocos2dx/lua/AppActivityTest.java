package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renvanex.sgs.BfsdkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: Android launches AppActivity, which starts the SDK glue. Run alone, it is
 * the README's start command, with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Before
	public void logToConsole() {
		// Prints each log line as it is written, so a run shows the app's log.
		ShadowLog.stream = System.out;
	}

	@Test
	public void startRunsTheSdkGlueWithThePackagedVersion() {
		// setup() takes the activity through create, start and resume, as a launch by Android
		// does.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertSame(activity, AppActivity.actInstance);
		assertSame(activity, BfsdkHelper.sActivity);
		assertEquals(0, AppActivity.getGameResType());
		assertEquals("1.0.0", BfsdkHelper.getVersion());
	}
}
