/*
 * Checks that BaseSdk records events in the AppLogs record with their label, attributes and
 * version, and that loadPlugin answers through its listener. Each test initialises BaseSdk on the
 * shared Robolectric application and then reads back what the call produced. The version an event
 * carries therefore depends on the init calls made before it.
 */
package com.renvanex.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkTest {
	/**
	 * Robolectric's application, passed to init, onEvent and loadPlugin in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void recordedEventCarriesItsIdLabelAttributesAndVersion() throws Exception {
		// The version given here is the one the recorded event must carry under the key version.
		BaseSdk.init(app, "2.0.1");
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("areaName", "north");
		attributes.put("level", 7);

		// The attributes map is flattened into the event: areaName and level are read as top-level
		// keys beside label.
		BaseSdk.onEvent(app, "59", "enterArea", attributes);

		JSONObject event = AppLogs.event("59");
		assertEquals("enterArea", event.getString("label"));
		assertEquals("north", event.getString("areaName"));
		assertEquals(7, event.getInt("level"));
		assertEquals("2.0.1", event.getString("version"));
	}

	@Test
	public void initWithoutVersionTakesTheAppsVersionNameAndALaterInitOnlyUpdatesIt() throws Exception {
		// With no version argument, the event carries 1.0.0.
		BaseSdk.init(app);
		BaseSdk.onEvent(app, "1");
		assertEquals("1.0.0", AppLogs.event("1").getString("version"));

		BaseSdk.init(app, "3.1");
		// An init without a version after an init with 3.1 keeps 3.1, so the argument-less form
		// does not overwrite a version already set.
		BaseSdk.init(app);
		BaseSdk.onEvent(app, "2", "two");
		assertEquals("3.1", AppLogs.event("2").getString("version"));
	}

	@Test
	public void pluginWithoutMetaDataFailsWith702() {
		// Slot 0 takes either the failure code or the success class, and slot 1 the message, so
		// one array shows which callback ran.
		final Object[] result = new Object[2];
		BaseSdk.loadPlugin(app, "noSuchPlugin", new OnLoadPluginListener() {
			@Override
			public void onFailure(int code, String msg) {
				result[0] = code;
				result[1] = msg;
			}

			@Override
			public void onSuccess(Class<?> clazz, int version) {
				result[0] = clazz;
			}
		});
		// The asserts run right after loadPlugin returns, so the failure callback must have been
		// called before then.
		assertEquals(702, result[0]);
		assertEquals("plugin noSuchPlugin not found", result[1]);
	}

	@Test
	public void pluginNamedInTheManifestLoadsWithTheVersionCode() {
		final Object[] result = new Object[2];
		BaseSdk.loadPlugin(app, "woaSdk", new OnLoadPluginListener() {
			@Override
			public void onFailure(int code, String msg) {
				result[0] = code;
			}

			@Override
			public void onSuccess(Class<?> clazz, int version) {
				result[0] = clazz.getName();
				result[1] = version;
			}
		});
		// The name woaSdk must resolve to the class signin.WoaPlugin with version 1.
		assertEquals("signin.WoaPlugin", result[0]);
		assertEquals(1, result[1]);
	}
}
