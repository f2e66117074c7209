/*
 * Application entry that loads the native game library as soon as the class loads, registers
 * social-share platform keys at construction, and enables analytics logging with its push
 * configuration in onCreate.
 */
package com.cs.basketball;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.umeng.common.UMCocosConfigure;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class App extends Application {

    static {
        // Runs in the static initializer, so the native library is loaded before any Activity or
        // Lua code uses it.
        System.loadLibrary("cocos2dlua");
    }

    private static final String TAG = App.class.getName();

    private Handler handler;

    public App() {
        // Set in the constructor, so these keys are registered before onCreate runs.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("cocos2d-x", "Application onCreate");
        UMConfigure.setLogEnabled(true);
        UMCocosConfigure.init(this,"YOUR_UMENG_APP_KEY","Umeng",1,"YOUR_UMENG_PUSH_SECRET");
    }

}
