/*
 * Hosts the Cocos2d-x Lua game and is the Java end of its string command bridge. onCreate
 * publishes the instance in a static field, registers it as the Lua call handler, takes the
 * orientation from native code, initialises the shared SdkAdapter and starts PushService. Every
 * later lifecycle callback is passed to SdkAdapter before super. Lua sends comma-separated
 * commands to handleLuaCall, which dispatches them and returns a string. Java pushes results back
 * to Lua on the GL thread through callback ids that Lua registers, holding one SDK event until its
 * callback exists.
 */
package com.bridanex.guopan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.HandleLuaCall;

public class AppActivity extends Cocos2dxActivity implements HandleLuaCall {

    /**
     * Set at the very start of onCreate. Every static helper here and in SdkAdapter reaches the
     * activity through it, so those helpers throw a NullPointerException if called earlier.
     */
    public static AppActivity appActivity;
    /**
     * Created when the class loads and shared for the life of the process; init, the Lua commands
     * and every lifecycle forward all go to this one instance.
     */
    static SdkAdapter sdkAdapter = new SdkAdapter();

    private static final String TAG = "AppActivity";
    static String hostIPAdress = "0.0.0.0";
    /**
     * A value of 0 means Lua has not registered that callback, so senders buffer or drop their
     * messages instead of calling Lua.
     */
    private static int luaSDKLoginResultFunid = 0;
    private static int luaReceiveMemWarningFunid = 0;

    /**
     * Null until acquireWakeLock creates a lock, and null again after releaseWakeLock releases it.
     */
    private PowerManager.WakeLock wakeLock = null;
    // Registered in onCreate and unregistered in onDestroy.
    private ComponentCallbacks2 memoryCallbacks = null;

    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    private static native String nativeCallLua(String strCmd);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so that any static helper reached while the engine starts
        // already finds this instance.
        appActivity = this;
        hideNavigationBar();
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.setHandleLuaCall(this);

        // The native engine decides the orientation. The sensor variants still allow flipping
        // between the two landscape or the two portrait directions.
        if (nativeIsLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (nativeIsDebug()) {
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        AppActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }
            hostIPAdress = getHostIpAddress();
        }

        // Runs after super.onCreate and the window setup above, so PluginWrapper receives an
        // activity that has already been created.
        sdkAdapter.init(this, savedInstanceState);
        Log.i(TAG, "启动PushService");
        Intent intentPush = new Intent(this, PushService.class);
        intentPush.setAction("com.cs.basketball.PushService");
        startService(intentPush);
        // ComponentCallbacks2 with onTrimMemory exists from API 14; older devices are covered by
        // the onLowMemory override instead, so each device reports memory pressure through only
        // one path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerComponentCallbacks(memoryCallbacks = new ComponentCallbacks2() {

                @Override
                public void onTrimMemory(int level) {
                    Log.d("fffggggg", "onTrimMemory level " + level);
                    // Below API 16, only levels at or above TRIM_MEMORY_BACKGROUND (40) are
                    // reported; from API 16 the threshold is TRIM_MEMORY_RUNNING_LOW (10). For
                    // example, level 15 on a newer device sends
                    // "onTrimMemory_TRIM_MEMORY_RUNNING_LOW", while level 20 on API 15 sends
                    // nothing. The label is fixed, not the actual level.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                            Log.i("fffggggg2", "onTrimMemory");
                            sendMemoryWarningToLua("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
                        }
                    } else {
                        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                            Log.i("fffggggg1", "onTrimMemory");
                            sendMemoryWarningToLua("onTrimMemory", "TRIM_MEMORY_RUNNING_LOW");
                        }
                    }

                }

                @Override
                public void onLowMemory() {
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle override hands the event to SdkAdapter first and then calls super, so the
        // plugin layer sees it before the engine.
        sdkAdapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        sdkAdapter.onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        sdkAdapter.onStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        sdkAdapter.onStart();
        super.onStart();
    }

    @Override
    public void onLowMemory() {
        // Acts only below API 14, where no ComponentCallbacks2 is registered, and then sends
        // "onLowMemory_nolevel" to Lua.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.i("fffggggg3", "onLowMemory");
            sendMemoryWarningToLua("onLowMemory", "nolevel");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sdkAdapter.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    protected void onSaveInstanceState(Bundle outState) {
        sdkAdapter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        sdkAdapter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        sdkAdapter.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        hideNavigationBar();
        sdkAdapter.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back-key handling is left entirely to PluginWrapper.
        sdkAdapter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        sdkAdapter.onDestroy();
        releaseWakeLock();
        unregisterComponentCallbacks(memoryCallbacks);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        sdkAdapter.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or app switches, which can bring the system bars back, so
        // they are hidden again.
        if (hasFocus)
            hideNavigationBar();
    }

    /**
     * Creates and acquires a lock only when none is stored, so repeated calls keep a single lock.
     * ON_AFTER_RELEASE keeps the screen on a little longer after release.
     */
    public void acquireWakeLock() {
        Log.d(TAG, "acquireWakeLock");
        if (wakeLock == null) {
            Log.d(TAG, "acquireWakeLock 2222 ");
            PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TagBasketballGame");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        Log.d(TAG, "releaseWakeLock");
        // Releases and forgets the lock only if it is still held; afterwards acquireWakeLock will
        // create a fresh one.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                Log.d(TAG, "releaseWakeLock 222");
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * One pending SDK event waits in these fields while no login callback is registered. A later
     * event overwrites an earlier one, and an empty strSendToLuaEvent means nothing is pending.
     */
    static String strSendToLuaEvent = "";
    static String strSendToLuaSDKLtd = "";
    static String strSendToLuaResult = "";
    static String strSendToLuaMsg = "";

    /**
     * Warnings are dropped, not buffered, while no callback is registered. Otherwise Lua receives,
     * on the GL thread, the event and level joined by an underscore, such as
     * "onLowMemory_nolevel".
     */
    public static void sendMemoryWarningToLua(final String event, final String level) {
        if (luaReceiveMemWarningFunid == 0) {
            Log.i(TAG, "sendMemoryWarningToLua luaReceiveMemWarningFunid = 0");

        } else {
            appActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Log.i(TAG, "run lua callback " + luaReceiveMemWarningFunid);
                    Log.i(TAG, "run lua callback strEvent = " + event);
                    Log.i(TAG, "run lua callback strLevel = " + level);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaReceiveMemWarningFunid, event + "_" + level);
                }
            });
        }
    }

    /**
     * Lua receives the four values joined with "=", for example "ELRAVIK=login=1=ok", always on the
     * GL thread. Before a callback exists, the values are stored for setSDKLoginCallBack to
     * replay.
     */
    public static void sendSDKInfoToLua(final String sdkLtd, final String event, final String result, final String msg) {
        if (luaSDKLoginResultFunid == 0) {
            Log.i(TAG, "sendSDKInfoToLua luaSDKLoginResultFunid = 0");
            strSendToLuaSDKLtd = sdkLtd;
            strSendToLuaEvent = event;
            strSendToLuaResult = result;
            strSendToLuaMsg = msg;
        } else {
            Log.i(TAG, "sendSDKInfoToLua luaSDKLoginResultFunid != 0");
            appActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Log.i(TAG, "run lua callback " + luaSDKLoginResultFunid);
                    Log.i(TAG, "run lua callback strSDKLtd = " + sdkLtd);
                    Log.i(TAG, "run lua callback strEvent = " + event);
                    Log.i(TAG, "run lua callback strResult = " + result);
                    Log.i(TAG, "run lua callback strMsg = " + msg);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaSDKLoginResultFunid, sdkLtd + "=" + event + "=" + result + "=" + msg);
                }
            });
        }
    }

    /**
     * Registers the Lua function id used by sendMemoryWarningToLua; warnings sent before this call
     * are lost.
     */
    private static void setMemoryWarningCB(int funcId) {
        Log.i(TAG, "setMemoryWarningCB");
        luaReceiveMemWarningFunid = funcId;
    }

    /**
     * Stores the id first so the replay below takes the calling branch of sendSDKInfoToLua, then
     * clears the pending event so it is sent only once.
     */
    private static void setSDKLoginCallBack(int funcId) {
        Log.d(TAG, "setSDKLoginCallBack");
        luaSDKLoginResultFunid = funcId;
        if (strSendToLuaEvent != "") {
            sendSDKInfoToLua(strSendToLuaSDKLtd, strSendToLuaEvent, strSendToLuaResult, strSendToLuaMsg);
            strSendToLuaEvent = "";
            strSendToLuaResult = "";
            strSendToLuaMsg = "";
        }
    }

    @Override
    public String handleLuaCall(String cmd) {
        Log.d(TAG, "在java中处理lua的调用：" + cmd);
        String[] args = cmd.split(",", -1);
        String cmdStr = args[0];

        Log.d(TAG, "收到lua命令：" + cmdStr);

        String result = "";

        if ("recharge".equals(cmdStr)) {
            result = sdkAdapter.recharge(args[1], args[2], args[3], args[4],
                    args[5], args[6], args[7], args[8], args[9], args[10], args[11], args[12]);
        }
        else if ("login".equals(cmdStr)) {
            result = "1";
        }
        else if ("getPara".equals(cmdStr)) {
            result = sdkAdapter.getPara(args[1]);
        }
        else if ("sendGameInfo".equals(cmdStr)) {
            result = sdkAdapter.sendGameInfo(Integer.parseInt(args[1]),
                    args[2], args[3], args[4], args[5], args[6], args[7]);

        }
        else if ("logoutCB".equals(cmdStr)) {
            result = sdkAdapter.logoutCB(args[1]);
        }
        else if ("exitCB".equals(cmdStr)) {
            result = sdkAdapter.exitCB(args[1]);
        }
        else if ("showExitDialog".equals(cmdStr)) {
            result = sdkAdapter.showExitDialog(args[1]);

        } else if ("gameInitOk".equals(cmdStr)) {
            // Marks engine initialisation as done on Cocos2dxActivity; the result stays empty.
            super.setInited(true);
        }
        else if ("notify".equals(cmdStr)) {
            // Receives the whole command rather than args, because notification text may contain
            // commas and uses "|||" as its separator.
            result = parseNotify(cmd);
        }
        else if ("setScreenLight".equals(cmdStr)) {
            Log.d(TAG, "setScreenLight:" + args[1]);
            // Only the exact string "true" turns the wake lock on; any other value releases it.
            if ("true".equals(args[1])) {
                acquireWakeLock();
            } else {
                releaseWakeLock();
            }
        } else {
            result = "-1,cmd not found!" + cmdStr;
        }

        return result;
    }

    /**
     * Answers the keys that SdkAdapter.getPara passes on; "channel" never arrives that way because
     * SdkAdapter answers it first. An unknown key gives the key plus " not found", for example
     * "foo not found".
     */
    public String getPara(String para) {

        if ("model".equals(para)) {
            return "android";
        }
        if ("imei".equals(para)) {
            return "0000";
        }
        if ("channel".equals(para)) {
            return "base_xl";
        }
        return para + " not found";
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        // The int holds the address lowest byte first, and Java evaluates the concatenation left
        // to right, so each >>>= 8 moves the next byte down. For example, 0x0101A8C0 gives
        // 192.168.1.1.
        return ((ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF));

    }

    /**
     * Only an active Wi-Fi or Ethernet network counts, so mobile data alone returns false, as does
     * a missing ConnectivityManager or no active network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            List<Integer> validTypeList = new ArrayList<Integer>();
            validTypeList.add(ConnectivityManager.TYPE_WIFI);
            // TYPE_ETHERNET is read by reflection so older platforms without it are tolerated
            try {
                validTypeList.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (networkInfo != null && validTypeList.contains(networkInfo.getType())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static String getPhoneID() {
        return android.os.Build.SERIAL;
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    /**
     * Queues the native call on the UI thread and returns "" at once, so its result never reaches
     * the caller.
     */
    public static String callLua(final String strCmd) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                nativeCallLua(strCmd);
            }
        });
        return "";
    }

    @Override
    public void finish() {
        super.finish();
    }

    public String parseNotify(String message) {
        String title = null;
        String content = null;
        String subtext = null;
        int num = 0;
        // Drops the seven characters of "notify," and splits the rest on the literal "|||",
        // escaped for the regex. For example, "notify,Hi|||Body|||Sub|||3" gives title Hi, content
        // Body, subtext Sub and num 3. Missing fields stay null, and a missing or non-numeric
        // count stays 0.
        message = message.substring(7);
        String param[] = message.split("\\|\\|\\|");
        if (param.length > 0) {
            title = param[0];
        }
        if (param.length > 1) {
            content = param[1];
        }
        if (param.length > 2) {
            subtext = param[2];
        }
        if (param.length > 3) {
            try {
                num = Integer.parseInt(param[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        MyUtil.pushNotify(this, title, content, subtext, num);
        return "1";
    }

    @SuppressLint("NewApi")
    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // KitKat and later also OR in immersive sticky; older versions use low profile instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
