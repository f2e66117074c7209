/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). A plain Activity
 * with the two members the game calls: there is no GL thread, so runOnGLThread runs the task on
 * the UI thread, and setInited only logs the flag.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void setInited(boolean inited) {
        Log.i(TAG, "setInited " + inited);
    }
}
