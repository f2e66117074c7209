/*
 * Bridges the game's script layer to the ElraVik PluginWrapper. It forwards Activity lifecycle
 * events straight to the plugin wrapper. getPara answers four keys from local constants and sends
 * every other key to AppActivity.appActivity. The script-facing callbacks return "1" without using
 * their arguments. The static payment and role methods only write their arguments to the log, or
 * post an empty task to the UI thread.
 */
package com.bridanex.guopan;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elravik.framework.InterfaceIAP;
import com.elravik.framework.InterfaceUser;
import com.elravik.framework.PluginResultListener;
import com.elravik.framework.PluginWrapper;

public class SdkAdapter {
	public final static String logTag = "ltlq";
	
	/**
	 * Each command string matches the name of a method in this class, for example "getPara" and
	 * "recharge".
	 */
	public final static String lua_cmd_login = "login";
	public final static String lua_cmd_recharge = "recharge";
	public final static String lua_cmd_logout_cb = "logoutCB";
	public final static String lua_cmd_exit_cb = "exitCB";
	public final static String lua_cmd_get_para = "getPara";
	public final static String lua_cmd_show_exit_dialog = "showExitDialog";
	public final static String lua_cmd_send_game_info = "sendGameInfo";

	public final static String appName = "\u95bc\u9881\u7dda\u93bc\u0445\u5f27\u9854\u70ac\u5016";
	public final static String appId = "xxx";

	/**
	 * This is the only field here that is not final, so code elsewhere can reassign it before
	 * getPara("channel") reads it.
	 */
	public static String channel = "testChannel";
	public final static String rechargeType = "1001";
	public final static String SDK_Ltd  = "ELRAVIK";
	/**
	 * getSDKType returns this value unchanged.
	 */
	public final static int SDK_TYPE = 1;
	
    /**
     * The wrapper is initialized with the activity before loadAllPlugins runs, so the plugins load
     * against that context. Plugin results reach Lua as SDK_Ltd=login or recharge=code=message.
     */
    public void init(AppActivity context, final Bundle saveInstanceBundle) {
    	PluginWrapper.init(context);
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
    
    public static int getSDKType(){
    	return SDK_TYPE;
    }
    
    /**
     * The parameter lookup checks keys in a fixed order and compares them by exact, case-sensitive
     * match. For example, "channel" returns the current static channel, while "Channel" falls
     * through to the activity.
     */
    public String getPara(final String key){	//lua获取参数
    	if("appId".equals(key)){
    		return appId;
    	}else if("appName".equals(key)){
    		return appName;
    	}else if("channel".equals(key)){
    		return channel;
    	}else if("rechargeType".equals(key)){
    		return rechargeType;
    	}

    	// Every unrecognized key, including null, ends up here. This line needs
    	// AppActivity.appActivity to be set already.
    	return AppActivity.appActivity.getPara(key);
    }
    
    /**
     * The call always returns the string "1", whatever order or role data it receives.
     */
    public String recharge(final String strName, final String strId, final String orderId, final String strDesc, final String strPrice, final String strNum, final String extra, final String strRoleId, final String userId, final String strLevel, final String strServerId, String strServerName){
    	return 1 + "";
    }
    
    /**
     * This returns "1" and ignores param, the same as logoutCB and showExitDialog below.
     */
    public String exitCB(String param){	//关闭回调给lua
        return 1 + "";
    }
    
    public String logoutCB(String param){	//注销回调给lua
    	return 1 + "";
    }
    
    public String showExitDialog(String param){	//弹出关闭界面
    	return 1 + "";
    }
    
    /**
     * This returns "1", so the caller cannot tell whether the report was used.
     */
    public String sendGameInfo(int type, String roleId, String userId, String name, String level, String serverId, String serverName){
        return 1 + "";
    }
    
    /**
     * The lifecycle methods from here down pass each Activity event to the matching PluginWrapper
     * method one for one. They add no state or checks of their own.
     */
    protected void onStart() {
        PluginWrapper.onStart();
    }

    protected void onPause() {
    	PluginWrapper.onPause();
    }

    protected void onResume() {
    	PluginWrapper.onResume();
    }
    
    protected void onDestroy() {
    	PluginWrapper.onDestroy();
    }
    
    protected void onRestart() {
    	PluginWrapper.onRestart();
    }
    
    protected void onStop() {
    	PluginWrapper.onStop();
    }
    
    public void onBackPressed() {
    	PluginWrapper.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    	PluginWrapper.onConfigurationChanged(newConfig);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        PluginWrapper.onNewIntent(intent);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	PluginWrapper.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
    	PluginWrapper.onSaveInstanceState(outState);
    }
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    
    public static void login(){
    }
    
    public static void logout(){
    	AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Each argument is logged on its own line under the tag "SdkAdapter" rather than logTag. With
     * strPrice "6" the log reads "pay strPrice = 6".
     */
    public static void pay(final String strName, final String strId, final String strOrderId, final String strDesc, final String strPrice, final String strNum, final String strExtra, final String strRoleId, final String strRoleName, final String strLevel, final String strServerId, final String strServerName){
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
            @Override
            public void run() {
            }
        });
    }
    
    public static void showfloat(){
    	AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    public static void hidefloat(){
    	AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    public static void sdkExit(){
    	AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Only logs the role fields; user_cjsj, the role creation time, is logged under the label
     * roleCTime and party under partyName. rolelogin and rolelevelup use the same labels for
     * roleName through money.
     */
    public static void createrole(String roleId, String roleName, String roleLevel, String serverTime, String serverId, String serverName, String party, String gameName, String vip, String money, String user_cjsj){
    	Log.d("SdkAdapter", "createrole roleId = " +roleId);
    	Log.d("SdkAdapter", "createrole roleName = " +roleName);
    	Log.d("SdkAdapter", "createrole roleLevel = " +roleLevel);
    	Log.d("SdkAdapter", "createrole serverTime = " +serverTime);
    	Log.d("SdkAdapter", "createrole serverId = " +serverId);
    	Log.d("SdkAdapter", "createrole serverName = " +serverName);
    	Log.d("SdkAdapter", "createrole partyName = " +party);
    	Log.d("SdkAdapter", "createrole gameName = " +gameName);
    	Log.d("SdkAdapter", "createrole vip = " +vip);
    	Log.d("SdkAdapter", "createrole money = " +money);
    	Log.d("SdkAdapter", "createrole roleCTime = " +user_cjsj);
    }
    
    /**
     * This uses the same label order as createrole but stops at money and has no
     * creation-time argument.
     */
    public static void rolelogin(String roleId, String roleName, String roleLevel, String serverTime, String serverId, String serverName, String party, String gameName, String vip, String money){
    	Log.d("SdkAdapter", "rolelogin roleId = " +roleId);
    	Log.d("SdkAdapter", "rolelogin roleName = " +roleName);
    	Log.d("SdkAdapter", "rolelogin roleLevel = " +roleLevel);
    	Log.d("SdkAdapter", "rolelogin serverTime = " +serverTime);
    	Log.d("SdkAdapter", "rolelogin serverId = " +serverId);
    	Log.d("SdkAdapter", "rolelogin serverName = " +serverName);
    	Log.d("SdkAdapter", "rolelogin partyName = " +party);
    	Log.d("SdkAdapter", "rolelogin gameName = " +gameName);
    	Log.d("SdkAdapter", "rolelogin vip = " +vip);
    	Log.d("SdkAdapter", "rolelogin money = " +money);
    }

    /**
     * The arguments match rolelogin's one for one. Only the log prefix differs, so callers can
     * reuse the same argument list.
     */
    public static void rolelevelup(String roleId, String roleName, String roleLevel, String serverTime, String serverId, String serverName, String party, String gameName, String vip, String money){
    	Log.d("SdkAdapter", "rolelevelup roleId = " +roleId);
    	Log.d("SdkAdapter", "rolelevelup roleName = " +roleName);
    	Log.d("SdkAdapter", "rolelevelup roleLevel = " +roleLevel);
    	Log.d("SdkAdapter", "rolelevelup serverTime = " +serverTime);
    	Log.d("SdkAdapter", "rolelevelup serverId = " +serverId);
    	Log.d("SdkAdapter", "rolelevelup serverName = " +serverName);
    	Log.d("SdkAdapter", "rolelevelup partyName = " +party);
    	Log.d("SdkAdapter", "rolelevelup gameName = " +gameName);
    	Log.d("SdkAdapter", "rolelevelup vip = " +vip);
    	Log.d("SdkAdapter", "rolelevelup money = " +money);
    }
}
