/*
 * Stand-in for the Cocos2d-x engine's Lua call handler type: Lua hands a command string to the
 * registered handler and gets its answer back.
 */
package org.cocos2dx.lib;

public interface HandleLuaCall {
    String handleLuaCall(String in_str);
}
