package testsupport;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the engine's part in the tests: starts an app's AppActivity with the program's state as
 * at a fresh process, calls static Java methods by name as Lua does, and reads what reached Lua
 * from the bridge stand-in's log.
 */
public final class Lua {
    public static final int CALLBACK = 7;

    public static ActivityController<Activity> start(String pkg) {
        Class<?> activity = type(pkg + ".AppActivity");
        set(activity, "luaSDKLoginResultFunid", 0);
        set(activity, "luaReceiveMemWarningFunid", 0);
        set(activity, "strSendToLuaEvent", "");
        set(activity, "hostIPAdress", "0.0.0.0");
        set(type("com.elravik.framework.YiWanWrapper"), "mInstance", null);
        set(type("cn.ewan.supersdk.open.SuperPlatform"), "sInstance", null);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) activity).setup();
        idle();
        return controller;
    }

    public static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a static method by name, as the Lua bridge does. */
    public static Object call(Class<?> type, String name, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every string that Lua callbacks were given, in order. */
    public static List<String> sent() {
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            sent.add(item.msg.substring(item.msg.indexOf(' ', "callLuaFunctionWithString ".length()) + 1));
        }
        return sent;
    }

    /** Runs the main looper until Lua has been given the string, for up to ten seconds. */
    public static void await(String expected) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (sent().contains(expected)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Lua was not given " + expected + "; it was given " + sent());
    }

    /** How many messages the tag logged that start with the prefix. */
    public static int count(String tag, String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    public static boolean logged(String tag, String prefix) {
        return count(tag, prefix) > 0;
    }
}
