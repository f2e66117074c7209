/*
 * The framework's entry point for the game. init keeps the activity, loadAllPlugins creates the
 * plug-ins this project has with it, and the game's result listener is kept here for UserWrapper
 * and IAPWrapper. Each activity lifecycle event is handed to the callback a plug-in registered.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static Context sContext = null;
    private static AActivityCallback sActivityCallback = null;
    private static PluginResultListener sResultListener = null;
    /**
     * The plug-ins that loadAllPlugins created last.
     */
    static InterfaceUser sUserPlugin = null;
    static InterfaceIAP sIAPPlugin = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void loadAllPlugins() {
        sUserPlugin = new UserYiWan(sContext);
        sIAPPlugin = new IAPOnlineYiWan(sContext);
    }

    public static void setResultListener(PluginResultListener listener) {
        sResultListener = listener;
    }

    static PluginResultListener getResultListener() {
        return sResultListener;
    }

    /**
     * Always posts, so the task runs later on the main thread even when called from it.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setActivityCallback(AActivityCallback callback) {
        sActivityCallback = callback;
    }

    public static void onStart() {
        if (sActivityCallback != null) {
            sActivityCallback.onStart();
        }
    }

    public static void onPause() {
        if (sActivityCallback != null) {
            sActivityCallback.onPause();
        }
    }

    public static void onResume() {
        if (sActivityCallback != null) {
            sActivityCallback.onResume();
        }
    }

    public static void onDestroy() {
        if (sActivityCallback != null) {
            sActivityCallback.onDestroy();
        }
    }

    public static void onRestart() {
        if (sActivityCallback != null) {
            sActivityCallback.onRestart();
        }
    }

    public static void onStop() {
        if (sActivityCallback != null) {
            sActivityCallback.onStop();
        }
    }

    public static void onBackPressed() {
        if (sActivityCallback != null) {
            sActivityCallback.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (sActivityCallback != null) {
            sActivityCallback.onConfigurationChanged(newConfig);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sActivityCallback != null) {
            sActivityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sActivityCallback != null) {
            sActivityCallback.onNewIntent(intent);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sActivityCallback != null) {
            sActivityCallback.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (sActivityCallback != null) {
            sActivityCallback.onSaveInstanceState(outState);
        }
    }
}
