/*
 * Shared Robolectric tests that every app subclass inherits: each test starts the app named by
 * pkg(), talks to it through HandleLuaCall string commands and reflective static calls, and checks
 * what reaches Lua, the log, the notification manager, the power manager and the push service.
 * startApp runs before each test and clearProperties after, so the debug properties one test sets
 * do not carry into later ones.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.compat.Compatibility;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;
import com.umeng.commonsdk.UMConfigure;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.HandleLuaCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What each app does, run on one app's own classes: its package is all a subclass names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Android's change id for component callbacks kept by the activity, from SDK 34 targets. */
    private static final long ACTIVITY_OWN_COMPONENT_CALLBACKS = 193247900L;

    /**
     * Every class the tests look up, App, AppActivity, SdkAdapter, PushService and the callback
     * screens, is named from this package.
     */
    protected abstract String pkg();

    protected Activity activity;
    protected Class<?> app;
    /**
     * Kept so a test can drive the started activity's lifecycle, as the wake-lock test does.
     */
    private ActivityController<Activity> controller;
    /**
     * The same activity, cast to take Lua's comma-separated command strings.
     */
    private HandleLuaCall lua;

    @Before
    public void startApp() {
        // Starts the app anew before each test; app is kept for the static methods called by
        // reflection.
        controller = Lua.start(pkg());
        activity = controller.get();
        app = activity.getClass();
        lua = (HandleLuaCall) activity;
    }

    @After
    public void clearProperties() {
        // Cleared after each test because the debug-start test sets both, and later activities
        // would otherwise start landscape in debug mode.
        System.clearProperty("cocos2dlua.landscape");
        System.clearProperty("cocos2dlua.debug");
    }

    @Test
    public void startRunsAppThenActivityPluginsAndPushService() {
        // The application class is the app package's own App, and its onCreate has logged before
        // the activity is checked.
        assertEquals(pkg() + ".App", RuntimeEnvironment.getApplication().getClass().getName());
        assertTrue(Lua.logged("cocos2d-x", "Application onCreate"));
        assertTrue(UMConfigure.getInitStatus());
        // The window must keep the screen on from the start.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // One SDK init per app start.
        assertEquals(1, Lua.count("SuperPlatform", "init "));
        // The push service is the first service the activity starts.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(pkg() + ".PushService", service.getComponent().getClassName());
    }

    @Test
    public void debugStartWarnsWithoutWifiAndTakesLandscapeAndHostAddress() throws Exception {
        // Without the properties the activity asks for sensor portrait and shows no dialog.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        System.setProperty("cocos2dlua.landscape", "true");
        System.setProperty("cocos2dlua.debug", "true");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 2}));
        shadowOf(wifi).setConnectionInfo(info);
        // A second activity is built because the first was started before the properties were set.
        Activity debug = Robolectric.buildActivity(activity.getClass()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, debug.getRequestedOrientation());
        assertEquals("Please open WIFI for debuging...",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("127.0.0.2", Lua.call(app, "getLocalIpAddress"));
    }

    @Test
    public void getParaAnswersEachKey() throws Exception {
        Class<?> adapter = Lua.type(pkg() + ".SdkAdapter");
        // Each getPara key answers its own value; an unknown key such as level answers level not
        // found.
        assertEquals("xxx", lua.handleLuaCall("getPara,appId"));
        assertEquals(adapter.getField("appName").get(null), lua.handleLuaCall("getPara,appName"));
        assertEquals("testChannel", lua.handleLuaCall("getPara,channel"));
        assertEquals("1001", lua.handleLuaCall("getPara,rechargeType"));
        assertEquals("android", lua.handleLuaCall("getPara,model"));
        assertEquals("0000", lua.handleLuaCall("getPara,imei"));
        assertEquals("level not found", lua.handleLuaCall("getPara,level"));
    }

    @Test
    public void commandsAnswerLua() {
        // Recharge is accepted with extra fields and with empty trailing ones alike.
        assertEquals("1", lua.handleLuaCall("recharge,1,2,3,4,5,6,7,8,9,10,11,aa"));
        assertEquals("1", lua.handleLuaCall("recharge,1,2,3,4,5,6,7,8,9,10,,"));
        assertEquals("1", lua.handleLuaCall("sendGameInfo,1,r,s,sn,rn,0,0"));
        assertEquals("1", lua.handleLuaCall("logoutCB,ok"));
        assertEquals("1", lua.handleLuaCall("exitCB,ok"));
        assertEquals("1", lua.handleLuaCall("showExitDialog,bye"));
        assertEquals("1", lua.handleLuaCall("login"));
        // gameInitOk answers an empty string yet marks the activity inited, as the
        // Cocos2dxActivity log shows.
        assertEquals("", lua.handleLuaCall("gameInitOk"));
        assertTrue(Lua.logged("Cocos2dxActivity", "setInited true"));
        // An unknown command answers -1 with the command name appended to cmd not found!.
        assertEquals("-1,cmd not found!jump", lua.handleLuaCall("jump,1"));
    }

    @Test
    public void notifyPostsNotificationsThatOpenAppActivity() {
        // The notify text splits on ||| into title, text, subtext and number, while the comma in
        // Hi, you stays part of the title; a title alone leaves the text unset.
        assertEquals("1", lua.handleLuaCall("notify,Hi, you|||Body|||Sub|||3"));
        assertEquals("1", lua.handleLuaCall("notify,Only title"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification first = posted.get(0);
        assertEquals("Hi, you", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Sub", first.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(3, first.number);
        assertNotNull(first.getSmallIcon());
        assertNull(posted.get(1).extras.getCharSequence(Notification.EXTRA_TEXT));
        // The first notification's tap intent opens AppActivity.
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(pkg() + ".AppActivity", opens.getComponent().getClassName());
    }

    @Test
    public void setScreenLightHoldsOneWakeLockUntilReleasedOrDestroyed() {
        // A second true keeps the same lock, false releases it, the next true makes a new one, and
        // destroying the activity releases that one.
        lua.handleLuaCall("setScreenLight,true");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        lua.handleLuaCall("setScreenLight,true");
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(lock.isHeld());
        lua.handleLuaCall("setScreenLight,false");
        assertFalse(lock.isHeld());
        lua.handleLuaCall("setScreenLight,true");
        assertNotEquals(lock, ShadowPowerManager.getLatestWakeLock());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void staticCallsFromLua() throws Exception {
        Class<?> adapter = Lua.type(pkg() + ".SdkAdapter");
        Lua.call(adapter, "pay", "gem", "1", "o1", "d", "6", "2", "e", "r1", "rn", "3", "s1", "sn");
        assertTrue(Lua.logged("SdkAdapter", "pay strPrice = 6"));
        Lua.call(adapter, "createrole", "r1", "rn", "3", "t", "s1", "sn", "p", "g", "v", "m", "c");
        assertTrue(Lua.logged("SdkAdapter", "createrole roleCTime = c"));
        Lua.call(adapter, "rolelogin", "r1", "rn", "3", "t", "s1", "sn", "p", "g", "v", "m");
        assertTrue(Lua.logged("SdkAdapter", "rolelogin money = m"));
        Lua.call(adapter, "rolelevelup", "r1", "rn", "4", "t", "s1", "sn", "p", "g", "v", "m");
        assertTrue(Lua.logged("SdkAdapter", "rolelevelup roleLevel = 4"));
        for (String name : Arrays.asList("login", "logout", "showfloat", "hidefloat", "sdkExit")) {
            Lua.call(adapter, name);
        }
        // getSDKType answers 1, and callLua answers at once with an empty string, the Lua side
        // running only on the next idle.
        assertEquals(1, Lua.call(adapter, "getSDKType"));
        assertEquals("", Lua.call(app, "callLua", "onEnterGame"));
        Lua.idle();
        assertTrue(Lua.logged("cocos2dlua", "onEnterGame"));
        assertEquals("0.0.0.0", Lua.call(app, "getLocalIpAddress"));
        assertEquals(Build.SERIAL, Lua.call(app, "getPhoneID"));
    }

    @Test
    public void sdkInfoIsHeldUntilLuaRegistersThenSentAtOnce() throws Exception {
        // Nothing is sent before Lua registers; the pending init message goes out on registration,
        // a second registration does not resend it, and later messages follow it.
        assertTrue(Lua.sent().isEmpty());
        Lua.call(app, "setSDKLoginCallBack", Lua.CALLBACK);
        assertEquals(Arrays.asList("ELRAVIK=login=0=init success"), Lua.sent());
        Lua.call(app, "setSDKLoginCallBack", Lua.CALLBACK);
        Lua.call(app, "sendSDKInfoToLua", "ELRAVIK", "login", "2", "ok");
        assertEquals(Arrays.asList("ELRAVIK=login=0=init success", "ELRAVIK=login=2=ok"), Lua.sent());
    }

    @Test
    public void memoryWarningsReachLuaOnlyOnceRegistered() throws Exception {
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // Before registration nothing is sent; afterwards the list holds only the RUNNING_LOW
        // string, though the trims made after registering were MODERATE and UI_HIDDEN.
        assertTrue(Lua.sent().isEmpty());
        Lua.call(app, "setMemoryWarningCB", Lua.CALLBACK);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(Arrays.asList("onTrimMemory_TRIM_MEMORY_RUNNING_LOW"), Lua.sent());
    }

    /** At the apps' target SDK, an activity's component callbacks are the application's. */
    @Test
    public void recreatedActivitySendsEachMemoryWarningOnce() throws Exception {
        // Disables that change, so component callbacks are registered on the application, and
        // restores the default in finally for the other tests.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(
                Collections.<Long>emptySet(), Collections.singleton(ACTIVITY_OWN_COMPONENT_CALLBACKS)));
        try {
            // One activity is started and destroyed, then a second started; one application trim
            // must still send exactly one warning.
            Lua.start(pkg()).pause().stop().destroy();
            Lua.start(pkg());
            Lua.call(app, "setMemoryWarningCB", Lua.CALLBACK);
            activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
            assertEquals(Arrays.asList("onTrimMemory_TRIM_MEMORY_RUNNING_LOW"), Lua.sent());
        } finally {
            Compatibility.clearOverrides();
        }
    }

    @Test
    public void pushServicePostsTheRowDueNowOnItsTimer() throws Exception {
        @SuppressWarnings("unchecked")
        Class<Service> type = (Class<Service>) Lua.type(pkg() + ".PushService");
        // Rows are HH:mm times: 00:61 never matches, now is due, next is one minute away, so
        // exactly one notification, titled Now, is expected.
        SimpleDateFormat minute = new SimpleDateFormat("HH:mm");
        String now = minute.format(new Date());
        String next = minute.format(new Date(System.currentTimeMillis() + 60000));
        Lua.set(type, "notifyEvents", new String[][] {{"00:61", "never", "", ""}, {now, "Now", "Due", ""},
                {next, "Now", "Due", ""}});
        // Starting the service creates its timer, read before destroy because destroy clears the
        // field.
        ServiceController<Service> controller = Robolectric.buildService(type).create().startCommand(0, 1);
        Timer timer = (Timer) Lua.get(type, "timer");
        assertNotNull(timer);
        // The check is called directly rather than waiting for the timer.
        type.getMethod("checkNotifyEvent").invoke(controller.get());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Now", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        controller.destroy();
        assertNull(Lua.get(type, "timer"));
        // A cancelled java.util.Timer throws IllegalStateException on schedule, which proves
        // destroy cancelled it.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the destroyed service's timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void shareCallbackScreensStart() throws Exception {
        // Shares startDeclared with the app tests that add their own callback screens.
        startDeclared("WBShareActivity");
    }

    protected void startDeclared(String name) throws Exception {
        // Names the screen inside the app package and fails first if the manifest does not declare
        // it, then requires it to be still running after setup.
        ComponentName component = new ComponentName(activity, pkg() + "." + name);
        assertNotNull(activity.getPackageManager().getActivityInfo(component, 0));
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Lua.type(component.getClassName());
        assertFalse(Robolectric.buildActivity(type).setup().get().isFinishing());
    }
}
