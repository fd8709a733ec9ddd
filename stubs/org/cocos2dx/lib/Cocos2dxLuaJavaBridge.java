package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x Lua bridge (no Lua VM here): each call to the script side is logged
 * under the tag "Lua" as "function(argument)".
 */
public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String function, String value) {
		// Runs no Lua and always gives 0, whereas the engine's bridge calls the Lua global.
		Log.i("Lua", function + "(" + value + ")");
		return 0;
	}
}
