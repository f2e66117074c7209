/*
 * The game's listener for plug-in results, registered with PluginWrapper.setResultListener.
 */
package com.elravik.framework;

public interface PluginResultListener {
    void onUserResult(InterfaceUser plugin, int code, String msg);

    void onPayResult(InterfaceIAP plugin, int code, String msg);
}
