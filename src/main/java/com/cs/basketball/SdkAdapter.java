/*
 * Bridges Lua game commands and Android lifecycle events to the ElraVik PluginWrapper layer.
 * AppActivity owns one static instance of this class and calls init from its onCreate. It then
 * forwards each lifecycle callback here before its own super call, so PluginWrapper sees every
 * event in the same order as the activity. Lua commands reach the instance methods through
 * AppActivity.handleLuaCall, which splits the command on commas and returns whatever string these
 * methods give back. The static methods reach the activity through AppActivity.appActivity, so
 * they need onCreate to have set it first.
 */
package com.cs.basketball;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elravik.framework.InterfaceIAP;
import com.elravik.framework.InterfaceUser;
import com.elravik.framework.PluginResultListener;
import com.elravik.framework.PluginWrapper;

public class SdkAdapter {

	public SdkAdapter()
	{
		
	}

    /**
     * The only non-final constant. getPara returns it for "channel", so it wins over the "base_xl"
     * answer in AppActivity.getPara, and any assignment changes what Lua reads from then on.
     */
    public static String channel = "testChannel";
    final public static String logTag = "ltlq";
    final public static int SDK_TYPE = 1;
    final public static String appId = "xxx";
    final public static String appName = "\u95bc\u9881\u7dda\u93bc\u0445\u5f27\u9854\u70ac\u5016";
    final public static String SDK_Ltd = "ELRAVIK";
    final public static String rechargeType = "1001";
    /**
     * These command names match the string literals that AppActivity.handleLuaCall compares
     * against. That method does not read these constants, so renaming a command means changing
     * both places.
     */
    final public static String lua_cmd_recharge = "recharge";
    final public static String lua_cmd_get_para = "getPara";
    final public static String lua_cmd_login = "login";
    final public static String lua_cmd_send_game_info = "sendGameInfo";
    final public static String lua_cmd_logout_cb = "logoutCB";
    final public static String lua_cmd_show_exit_dialog = "showExitDialog";
    final public static String lua_cmd_exit_cb = "exitCB";
    /**
     * Receives the twelve fields of a Lua "recharge" command in the order handleLuaCall passes
     * args[1] to args[12]. The returned string goes straight back to Lua, and here it is always
     * "1".
     */
    public String recharge(String tokenKey, String tokenValue, String cpOrderID,
                           String cpCustomInfo, String productName, String productPrice,
                           String productID, String svrName, String svrID, String rolename,
                           String roleID, String msg) {
        return "1";
    }

    /**
     * Checks four fixed keys in order and passes any other key to AppActivity.getPara. For
     * example, "appId" gives appId and "imei" falls through to give "0000". "channel" gives
     * testChannel because it is answered here first.
     */
    public String getPara(String para) {
        if ("appId".equals(para)) {
            return appId;
        }

        if ("appName".equals(para)) {
            return appName;
        }
        if ("channel".equals(para)) {
            return channel;
        }
        if ("rechargeType".equals(para)) {
            return rechargeType;
        }
        return AppActivity.appActivity.getPara(para);
    }

    /**
     * evtType arrives already converted by Integer.parseInt in handleLuaCall, so a non-numeric
     * field throws there and this method is not reached.
     */
    public String sendGameInfo(int evtType, String roleId, String serverId, String serverName,
                               String roleName, String cash, String balance) {
        return "1";
    }

    public String logoutCB(String result) {
        return "1";
    }

    public String exitCB(String result) {
        return "1";
    }

    public String showExitDialog(String msg) {
        return "1";
    }

    /**
     * Like hidefloat, logout, pay and sdkExit, this posts its work to the UI thread through
     * AppActivity.appActivity. It may therefore be called from the GL thread, but not before the
     * activity's onCreate has assigned that field.
     */
    public static void showfloat() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public static void hidefloat() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public static void logout() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Returns the fixed SDK_TYPE of 1.
     */
    public static int getSDKType() {
        return SDK_TYPE;
    }

    public static void login() {
    }

    /**
     * Logs every field on its own line under the tag "SdkAdapter" rather than logTag, then posts
     * to the UI thread. The arguments are only concatenated, so null values log as "null".
     */
    public static void pay(String strName, String strId, String strOrderId,
                           String strDesc, String strPrice, String strNum, String strExtra,
                           String strRoleId, String strRoleName, String strLevel,
                           String strServerId, String strServerName) {
        Log.d("SdkAdapter", "pay strName = " + strName);
        Log.d("SdkAdapter", "pay strId = " + strId);
        Log.d("SdkAdapter", "pay strOrderId = " + strOrderId);
        Log.d("SdkAdapter", "pay strDesc = " + strDesc);
        Log.d("SdkAdapter", "pay strPrice = " + strPrice);
        Log.d("SdkAdapter", "pay strNum = " + strNum);
        Log.d("SdkAdapter", "pay strExtra = " + strExtra);
        Log.d("SdkAdapter", "pay strRoleId = " + strRoleId);
        Log.d("SdkAdapter", "pay strRoleName = " + strRoleName);
        Log.d("SdkAdapter", "pay strLevel = " + strLevel);
        Log.d("SdkAdapter", "pay strServerId = " + strServerId);
        Log.d("SdkAdapter", "pay strServerName = " + strServerName);
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Only logs the role fields; user_cjsj is logged under the label roleCTime and party under
     * partyName. rolelogin and rolelevelup below follow the same pattern without the creation
     * time.
     */
    public static void createrole(String roleId, String roleName, String roleLevel,
                                  String serverTime, String serverId,
                                  String serverName, String party, String gameName,
                                  String vip, String money, String user_cjsj) {
        Log.d("SdkAdapter", "createrole roleId = " + roleId);
        Log.d("SdkAdapter", "createrole roleName = " + roleName);
        Log.d("SdkAdapter", "createrole roleLevel = " + roleLevel);
        Log.d("SdkAdapter", "createrole serverTime = " + serverTime);
        Log.d("SdkAdapter", "createrole serverId = " + serverId);
        Log.d("SdkAdapter", "createrole serverName = " + serverName);
        Log.d("SdkAdapter", "createrole partyName = " + party);
        Log.d("SdkAdapter", "createrole gameName = " + gameName);
        Log.d("SdkAdapter", "createrole vip = " + vip);
        Log.d("SdkAdapter", "createrole money = " + money);
        Log.d("SdkAdapter", "createrole roleCTime = " + user_cjsj);
    }

    public static void rolelogin(String roleId, String roleName, String roleLevel,
                                 String serverTime, String serverId,
                                 String serverName, String party, String gameName,
                                 String vip, String money) {
        Log.d("SdkAdapter", "rolelogin roleId = " + roleId);
        Log.d("SdkAdapter", "rolelogin roleName = " + roleName);
        Log.d("SdkAdapter", "rolelogin roleLevel = " + roleLevel);
        Log.d("SdkAdapter", "rolelogin serverTime = " + serverTime);
        Log.d("SdkAdapter", "rolelogin serverId = " + serverId);
        Log.d("SdkAdapter", "rolelogin serverName = " + serverName);
        Log.d("SdkAdapter", "rolelogin partyName = " + party);
        Log.d("SdkAdapter", "rolelogin gameName = " + gameName);
        Log.d("SdkAdapter", "rolelogin vip = " + vip);
        Log.d("SdkAdapter", "rolelogin money = " + money);
    }

    public static void rolelevelup(String roleId, String roleName, String roleLevel,
                                   String serverTime, String serverId,
                                   String serverName, String party, String gameName,
                                   String vip, String money) {
        Log.d("SdkAdapter", "rolelevelup roleId = " + roleId);
        Log.d("SdkAdapter", "rolelevelup roleName = " + roleName);
        Log.d("SdkAdapter", "rolelevelup roleLevel = " + roleLevel);
        Log.d("SdkAdapter", "rolelevelup serverTime = " + serverTime);
        Log.d("SdkAdapter", "rolelevelup serverId = " + serverId);
        Log.d("SdkAdapter", "rolelevelup serverName = " + serverName);
        Log.d("SdkAdapter", "rolelevelup partyName = " + party);
        Log.d("SdkAdapter", "rolelevelup gameName = " + gameName);
        Log.d("SdkAdapter", "rolelevelup vip = " + vip);
        Log.d("SdkAdapter", "rolelevelup money = " + money);
    }

    public static void sdkExit() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * PluginWrapper.init must receive the activity before loadAllPlugins runs. AppActivity calls
     * this once from onCreate, after super.onCreate and its window setup and before it starts
     * PushService. Plug-in results reach Lua as SDK_Ltd=login or recharge=code=message.
     */
    public void init(AppActivity activity, Bundle savedInstanceState) {
        PluginWrapper.init(activity);
        PluginWrapper.setResultListener(new PluginResultListener() {
            @Override
            public void onUserResult(InterfaceUser plugin, int code, String msg) {
                AppActivity.sendSDKInfoToLua(SDK_Ltd, lua_cmd_login, String.valueOf(code), msg);
            }

            @Override
            public void onPayResult(InterfaceIAP plugin, int code, String msg) {
                AppActivity.sendSDKInfoToLua(SDK_Ltd, lua_cmd_recharge, String.valueOf(code), msg);
            }
        });

        PluginWrapper.loadAllPlugins();

    }

    /**
     * Each lifecycle method below hands the event to the matching PluginWrapper call, and
     * AppActivity invokes them before its own super method.
     */
    protected void onStop() {
        PluginWrapper.onStop();
    }

    protected void onRestart() {
        PluginWrapper.onRestart();
    }

    /**
     * AppActivity.onBackPressed calls only this, so PluginWrapper receives the back key and the
     * activity's default back handling is not run.
     */
    public void onBackPressed() {
        PluginWrapper.onBackPressed();
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        PluginWrapper.onConfigurationChanged(newConfig);
    }

    protected void onDestroy() {
        PluginWrapper.onDestroy();
    }

    protected void onNewIntent(android.content.Intent intent) {
        PluginWrapper.onNewIntent(intent);
    }

    protected void onPause() {
        PluginWrapper.onPause();
    }

    /**
     * Permission results end here and are not forwarded to PluginWrapper.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onResume() {
        PluginWrapper.onResume();
    }

    public void onSaveInstanceState(android.os.Bundle outState) {
        PluginWrapper.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        PluginWrapper.onRestoreInstanceState(savedInstanceState);
    }

    protected void onStart() {
        PluginWrapper.onStart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

}
