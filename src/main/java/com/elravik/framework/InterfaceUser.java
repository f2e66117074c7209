/*
 * The framework's user plug-in: login state and identity.
 */
package com.elravik.framework;

public interface InterfaceUser {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    String getUserID();

    boolean isLogined();

    boolean isSupportFunction(String functionName);

    void login();

    void setDebugMode(boolean debug);
}
