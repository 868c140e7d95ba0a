package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the cocos2d-x engine's Lua bridge: the Lua side is a log of the calls it receives (tag "Lua"). */
public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Lua";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " \"" + value + "\"");
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "global " + luaFunctionName + " \"" + value + "\"");
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
	}
}
