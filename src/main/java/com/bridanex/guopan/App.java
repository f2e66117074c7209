/*
 * Loads the cocos2dlua native library when the class is first loaded. An instance initializer that
 * runs during construction sets Weixin and QQ Zone keys through PlatformConfig, and onCreate turns
 * on Umeng logging and initialises UMCocosConfigure.
 */
package com.bridanex.guopan;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.umeng.common.UMCocosConfigure;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class App extends Application {

    private static final String TAG = App.class.getName();

    static {
        System.loadLibrary("cocos2dlua");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("cocos2d-x", "Application onCreate");
        UMConfigure.setLogEnabled(true);
        UMCocosConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "YOUR_UMENG_PUSH_SECRET");

    }

    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");



        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private Handler handler;
}
