/*
 * Receives the result of the plugin load started by Passport.init. Success installs a
 * PassportInstance into Passport's static fields and runs the plugin's init; failure only logs the
 * code and message under the tag Passport.
 */
package com.renvanex.passport;

import android.content.Context;
import android.util.Log;

import com.renvanex.base.OnLoadPluginListener;

final class PluginLoadCallback implements OnLoadPluginListener {

	final Context context;
	
	PluginLoadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(int code, String msg) {
		Log.e("Passport", code + "|" + msg);
	}

	@Override
	public void onSuccess(Class<?> clazz, int version) {
		try {
			Passport.initialized = true;
			Passport.instance = new PassportInstance(clazz);
			Passport.instance.init(context);
		} catch (Exception e) {
			e.printStackTrace();
			Passport.initialized = false;
		}
	}
}
