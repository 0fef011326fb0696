/*
 * Stand-in for the Cocos2d-x Lua/Java bridge (the engine and its Lua VM are not rebuilt here).
 * With no Lua, each call is written to android.util.Log under the tag "Cocos2dxLuaJavaBridge":
 * "callLuaFunctionWithString <id> <string>", "callLuaGlobalFunctionWithString <name> <string>",
 * "releaseLuaFunction <id>".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
