/*
 * Framework side of the user plug-ins: results go to the game's listener, and an SDK account is
 * exchanged with the game's login server.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

public class UserWrapper {
    private static final String LOG_TAG = "UserWrapper";

    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        PluginHelper.LogD(LOG_TAG, "onActionResult(" + code + ", " + msg + ")");
        PluginResultListener listener = PluginWrapper.getResultListener();
        if (listener != null) {
            listener.onUserResult(plugin, code, msg);
        }
    }

    public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
        PluginHelper.post("LoginServerUrl", info, listener);
    }
}
