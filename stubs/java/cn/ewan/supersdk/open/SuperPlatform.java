/*
 * Stand-in for the Yiwan SuperSDK entry point (sign-in and payment services are not rebuilt
 * here). init succeeds unless a key is empty; login hands out a new account each time and
 * remembers the listener, which an account switch answers with another account; logout asks the
 * game for its own exit dialog; exit finishes the activity; the platform center has nothing to
 * show. Payment answers unpaid. Role data and lifecycle calls are only logged.
 */
package cn.ewan.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class SuperPlatform {

    private static final String TAG = "SuperPlatform";
    private static SuperPlatform sInstance = null;
    private static int sAccounts = 0;
    private SuperLoginListener mLoginListener = null;

    public static SuperPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new SuperPlatform();
        }
        return sInstance;
    }

    protected SuperPlatform() {
    }

    private static SuperLogin newAccount() {
        sAccounts++;
        return new SuperLogin("openid" + sAccounts, UUID.randomUUID().toString());
    }

    public void onCreate(Context context) {
        Log.d(TAG, "onCreate");
    }

    public void init(Activity activity, InitInfo info, SuperInitListener listener) {
        Log.d(TAG, "init appId=" + info.appId + " packetid=" + info.packetid + " debugMode=" + info.debugMode);
        if (isEmpty(info.appId) || isEmpty(info.signKey) || isEmpty(info.packetid)) {
            listener.onFail("empty key");
        } else {
            listener.onSuccess();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public void login(Activity activity, SuperLoginListener listener) {
        Log.d(TAG, "login");
        mLoginListener = listener;
        listener.onLoginSuccess(newAccount());
    }

    public boolean isHasSwitchAccount() {
        return true;
    }

    public void switchAccount(Activity activity) {
        Log.d(TAG, "switchAccount");
        if (mLoginListener != null) {
            mLoginListener.onSwitchAccountSuccess(newAccount());
        }
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        Log.d(TAG, "logout");
        listener.onGamePopExitDialog();
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        activity.finish();
    }

    public boolean isHasPlatform() {
        return true;
    }

    public void enterPlatform(Activity activity) {
        Log.d(TAG, "enterPlatform: no platform center to show");
    }

    public void collectData(Activity activity, CollectInfo info) {
        Log.d(TAG, "collectData " + info);
    }

    public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
        Log.d(TAG, "pay " + info);
        listener.onFail("unpaid");
    }

    public void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Context context) {
        Log.d(TAG, "onStop");
    }

    public void onStart(Context context) {
        Log.d(TAG, "onStart");
    }

    public void onDestroy(Context context) {
        Log.d(TAG, "onDestroy");
    }

    public void onRestart(Context context) {
        Log.d(TAG, "onRestart");
    }

    public void onNewIntent(Context context, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
