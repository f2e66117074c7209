/*
 * Stand-in for the Cocos2d-x engine helper: it keeps the handler that Lua calls go to.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    private static HandleLuaCall sHandleLuaCall = null;

    public static void setHandleLuaCall(HandleLuaCall handleLuaCall) {
        sHandleLuaCall = handleLuaCall;
    }
}
