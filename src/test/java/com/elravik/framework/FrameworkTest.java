/*
 * Robolectric tests of the framework as the basketball app wires it up: lifecycle forwarding to
 * the SDK, main-thread posting, and the init results the login and recharge plug-ins send to Lua.
 * Each test starts the app with Lua.start and then works on the plug-ins PluginWrapper holds.
 */
package com.elravik.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Lua;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void lifecycleEventsReachTheSdkThroughThePluginCallback() {
        ActivityController<Activity> controller = Lua.start("com.cs.basketball");
        Activity activity = controller.get();
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 5);
        // RESULT_OK is -1, which is why the log must contain onActivityResult 5 -1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        for (String event : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult 5 -1", "onDestroy"}) {
            assertTrue(event, Lua.logged("SuperPlatform", event));
        }
    }

    @Test
    public void runOnMainThreadPostsToTheMainThread() throws Exception {
        Lua.start("com.cs.basketball");
        final Thread[] ranOn = new Thread[2];
        PluginWrapper.runOnMainThread(() -> ranOn[0] = Thread.currentThread());
        // Still null right after the call: the task is posted, not run inline, even from the main
        // thread.
        assertNull(ranOn[0]);
        // The second task is posted from a worker thread and must still run on the main looper's
        // thread.
        Thread worker = new Thread(() -> PluginWrapper.runOnMainThread(() -> ranOn[1] = Thread.currentThread()));
        worker.start();
        worker.join();
        // Drains the main looper so both posted tasks have run before the checks.
        Lua.idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertSame(Looper.getMainLooper().getThread(), ranOn[1]);
    }

    @Test
    public void initResultsReachLuaAndAMissingOrEmptyKeyFails() throws Exception {
        Activity activity = Lua.start("com.cs.basketball").get();
        Lua.call(activity.getClass(), "setSDKLoginCallBack", Lua.CALLBACK);
        // Clears the YiWanWrapper singleton so the init checks below start from an instance that
        // is not inited.
        Lua.set(YiWanWrapper.class, "mInstance", null);
        Hashtable<String, String> info = PluginHelper.getParamsInfo();
        // Traced below: no YiWanSignKey gives code 6 initSDK false from both plug-ins, an empty
        // key gives 6 init fail, and the text key gives 5 init success.
        info.remove("YiWanSignKey");
        configure(PluginWrapper.sUserPlugin, info);
        configure(PluginWrapper.sIAPPlugin, info);
        Lua.await("ELRAVIK=login=1=initSDK false");
        Lua.await("ELRAVIK=recharge=6=initSDK false");
        assertFalse(YiWanWrapper.getInstance().isInited());
        info.put("YiWanSignKey", "");
        configure(PluginWrapper.sIAPPlugin, info);
        Lua.await("ELRAVIK=recharge=6=init fail");
        assertFalse(YiWanWrapper.getInstance().isInited());
        info.put("YiWanSignKey", "key");
        configure(PluginWrapper.sIAPPlugin, info);
        Lua.await("ELRAVIK=recharge=5=init success");
    }

    /**
     * configDeveloperInfo is not public, so it is reached by reflection.
     */
    private static void configure(Object plugin, Hashtable<String, String> info) throws Exception {
        Method configure = plugin.getClass().getDeclaredMethod("configDeveloperInfo", Hashtable.class);
        configure.setAccessible(true);
        configure.invoke(plugin, info);
    }
}
