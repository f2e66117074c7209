/*
 * The framework's payment plug-in.
 */
package com.elravik.framework;

import java.util.Hashtable;

/**
 * PluginWrapper.loadAllPlugins stores one implementation in sIAPPlugin, and IAPWrapper.onPayResult
 * hands that plug-in's results, with the plug-in itself, to the game's listener.
 */
public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> info);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    String getOrderId();
}
