package com.renvanex.sgs;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands SDK results to the script side's global function onExcuteResult.
 */
public class SdkHelper {
	public static void onExcuteResult(String json) {
		// The script side must define a global function with exactly this name, spelling included.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onExcuteResult", json);
	}
}
