/*
 * Stand-in for the Cocos2d-x Lua bridge. There is no Lua here: calling a Lua function logs the
 * function id and the string, so a run shows what Lua was given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }
}
