/*
 * Hosts the cocos2d-x Lua game and carries calls between Lua and Android. Lua reaches Java through
 * handleLuaCall, which splits a comma-separated command and dispatches it to SdkAdapter, the
 * wake-lock helpers or local notifications. Java reaches Lua in two ways: callLua posts to the UI
 * thread, and the senders run stored Lua function ids on the GL thread. Every lifecycle callback
 * goes to the shared static SdkAdapter, before the superclass or instead of it. The static
 * appActivity reference is set first in onCreate, and it must exist before any static sender or
 * callLua runs.
 */
package com.cs.basketball;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.HandleLuaCall;

public class AppActivity extends Cocos2dxActivity implements HandleLuaCall
{    
	private static final String TAG = "AppActivity";
	
	/**
	 * Assigned at the start of onCreate. callLua and the senders dereference it, so calling them
	 * before any activity is created throws a NullPointerException.
	 */
	public static AppActivity appActivity;
	
	/**
	 * Keeps its initial value unless the debug path in onCreate replaces it with the Wi-Fi
	 * address. getLocalIpAddress returns it as it stands.
	 */
	static String hostIPAdress = "0.0.0.0";
	/**
	 * Created once in the static initializer, so one adapter serves every AppActivity instance in
	 * the process.
	 */
	static SdkAdapter sdkAdapter;
	
	/**
	 * Lua function ids registered from Lua through setSDKLoginCallBack and setMemoryWarningCB. The
	 * value 0 means no callback is registered, and the senders then buffer or drop the message.
	 */
	private static int luaSDKLoginResultFunid = 0;
	private static int luaReceiveMemWarningFunid = 0;
	
	/**
	 * Holds a single SDK message that arrives before Lua registers its callback. A later message
	 * overwrites an earlier one, so only the last one is replayed.
	 */
	static String strSendToLuaSDKLtd = "";
	static String strSendToLuaEvent = "";
	static String strSendToLuaResult = "";
	static String strSendToLuaMsg = "";
	
    private PowerManager.WakeLock wakeLock = null;
    // Registered in onCreate and unregistered in onDestroy.
    private ComponentCallbacks2 memoryCallbacks = null;
	
	/**
	 * Native queries. nativeIsLandScape picks the orientation in onCreate, and nativeIsDebug turns
	 * on the network check there.
	 */
	private static native String nativeCallLua(String strCmd);
	private static native boolean nativeIsDebug();
	private static native boolean nativeIsLandScape();
	
	static {
		sdkAdapter = new SdkAdapter();
	}
	
	
	/**
	 * Posts the command to the UI thread and returns at once. The returned string is therefore
	 * always empty, and whatever nativeCallLua produces is discarded.
	 */
	public static String callLua(final String strCmd)
	{   
		appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				nativeCallLua(strCmd);
            }
        });
        
		return "";
	}
	
	public static String getLocalIpAddress()
	{
		return hostIPAdress;
	}
	
	public static String getPhoneID()
	{
		return Build.SERIAL;
	}
	
    /**
     * Returns true only when there is an active network whose type is Wi-Fi or, where the platform
     * defines it, Ethernet. It returns false when the connectivity service or the active network
     * is null.
     */
    private boolean isNetworkConnected()
    {
        boolean isWifi = false;
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null != conn) {
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            
            List<Integer> type = new ArrayList<Integer>();
		    type.add(ConnectivityManager.TYPE_WIFI);
		    // TYPE_ETHERNET 在部分系统版本中不存在，通过反射获取
		    try
		    {
		      // If the field is absent, NoSuchFieldException is swallowed and only Wi-Fi counts as
		      // connected.
		      Field typeEthernet = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
		      // getInt(null) works here because the field is static.
		      type.add(typeEthernet.getInt(null));
		    }
		    catch (NoSuchFieldException ex)
		    {      
		    }
		    catch (IllegalAccessException e)
		    {
		      throw new RuntimeException(e);
		    }
		    
            if(null != netInfo && type.contains(netInfo.getType())) {
            	isWifi = true;
            } else {
            	isWifi = false;
            }
        }
        return isWifi;
    }
    
    /**
     * Releases the lock only while this activity holds it, then clears the field so
     * acquireWakeLock can create a fresh lock.
     */
    public void releaseWakeLock()
    {
    	Log.d(TAG,"releaseWakeLock");
        if (wakeLock != null && wakeLock.isHeld()) {
        	Log.d(TAG,"releaseWakeLock 222");
            wakeLock.release(); 
            wakeLock = null;
        }     
    }
    
    /**
     * Creates and acquires a lock only when none is stored, so repeated "true" requests from Lua
     * do not stack holds. The lock is acquired without a timeout and stays held until
     * releaseWakeLock.
     */
    public void acquireWakeLock()
    {
    	Log.d(TAG,"acquireWakeLock");
        if (wakeLock == null) { 
        	Log.d(TAG,"acquireWakeLock 2222 ");
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TagBasketballGame");
            wakeLock.acquire(); 
        }    
    }
    
    
    //获取wifi的本机ip adress
    public String getHostIpAddress(){
		  WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		  WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		  int ipAddress = wifiInfo.getIpAddress();
		  StringBuilder sb = new StringBuilder();
		  sb.append(ipAddress & 0xff).append(".");
		  // Each unsigned shift brings the next octet down before the mask keeps only its 8 bits.
		  sb.append((ipAddress >>>= 8) & 0xff).append(".");
		  sb.append((ipAddress >>>= 8) & 0xff).append(".");
		  sb.append((ipAddress >>>= 8) & 0xff);
		  
		  return  sb.toString();
	}
    
    
    /**
     * Returns fixed values for three keys. Any other key, including null, gives the key followed
     * by " not found".
     */
    public String getPara(String key){
    	if("model".equals(key))
    		return "android";
    	else if("imei".equals(key))
    		return "0000";
    	else if("channel".equals(key))
    		return "base_xl";
    	
    	return key + " not found";
    }
    
    /**
     * With no registered callback, the warning is only logged and then dropped. Otherwise the
     * callback runs on the GL thread with event and level joined by an underscore, e.g.
     * onLowMemory_nolevel.
     */
    public static void sendMemoryWarningToLua(final String sEvent,final String sLevel )
    {
    	if(luaReceiveMemWarningFunid == 0)
    	{
    		Log.i(TAG, "sendMemoryWarningToLua luaReceiveMemWarningFunid = 0");
    	}else{
    	
	    	appActivity.runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	Log.i(TAG, "run lua callback "+luaReceiveMemWarningFunid );
	            	Log.i(TAG, "run lua callback strEvent = "+sEvent);
	            	Log.i(TAG, "run lua callback strLevel = "+sLevel);
	            	
	            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaReceiveMemWarningFunid,sEvent+"_"+sLevel);
	            }
	        });
    	
    	}
    	
    }
    
    /**
     * With no registered callback, the four parts are kept in the static strings for
     * setSDKLoginCallBack to replay. Otherwise they are joined with "=" and sent on the GL thread,
     * so a, login, 1, ok reaches Lua as a=login=1=ok.
     */
    static public void sendSDKInfoToLua(final String  sSDKLtd, final String sEvent,final String sResult , final String sMsg)
    {
    	if(luaSDKLoginResultFunid == 0)
    	{
    		Log.i(TAG, "sendSDKInfoToLua luaSDKLoginResultFunid = 0");
    		
    		strSendToLuaSDKLtd = sSDKLtd;
    		strSendToLuaEvent = sEvent;
    		strSendToLuaResult = sResult;
    		strSendToLuaMsg = sMsg;
    		
    	}else{
    		Log.i(TAG, "sendSDKInfoToLua luaSDKLoginResultFunid != 0");
    		
    	
	    	appActivity.runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	Log.i(TAG, "run lua callback "+luaSDKLoginResultFunid );
	            	Log.i(TAG, "run lua callback strSDKLtd = "+sSDKLtd);
	            	Log.i(TAG, "run lua callback strEvent = "+sEvent);
	            	Log.i(TAG, "run lua callback strResult = "+sResult);
	            	Log.i(TAG, "run lua callback strMsg = "+sMsg);
	            	
	            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaSDKLoginResultFunid,sSDKLtd+"="+sEvent+"="+sResult+"="+sMsg);
	            }
	        });
    	}
    	
    }
    
    
    /**
     * Splits the input on commas and dispatches on the first token. Each branch reads its
     * arguments by position, so the caller must send at least as many fields as that branch reads.
     * Branches that set nothing return an empty string, and unknown commands return "-1,cmd not
     * found!" followed by the command.
     */
    @Override
    public String handleLuaCall(String in_str)
    {
    	Log.d(TAG,"在java中处理lua的调用："+in_str );
		String result = "";
		
		// Fields cannot contain commas. The notify branch re-parses the whole input instead of
		// using ss, so its text may contain them.
		String[] ss = in_str.split(",", -1);
		String cmd = ss[0];
		
		
		Log.d(TAG,"收到lua命令："+cmd );
    	if("recharge".equals(cmd))
    	{
    		//recharge,1,2,3,4,5,6,7,8,9,10,11,aa    	
    		result = sdkAdapter.recharge(ss[1], ss[2], ss[3], ss[4], ss[5], ss[6], ss[7], ss[8], ss[9], ss[10], ss[11],ss[12]);
    	}else if("login".equals(cmd))
     	{
    		// Always reports success without consulting the adapter.
    		result = "1";
     	}else if("getPara".equals(cmd))
     	{
     		result = sdkAdapter.getPara(ss[1]);
     	}
    	else if ("sendGameInfo".equals(cmd))
    	{
    		// The first argument must parse as an int, otherwise NumberFormatException propagates
    		// to the caller.
    		result = sdkAdapter.sendGameInfo(Integer.parseInt(ss[1]), ss[2], ss[3], ss[4], ss[5], ss[6], ss[7]);
    	}
    	else if ("logoutCB".equals(cmd))
    	{
    		result = sdkAdapter.logoutCB(ss[1]);
    	}
    	else if ("exitCB".equals(cmd))
    	{
    		result = sdkAdapter.exitCB(ss[1]);
    	}
    	else if("showExitDialog".equals(cmd))
    	{
    		result = sdkAdapter.showExitDialog(ss[1]);
    	}
    	else if ("gameInitOk".equals(cmd))
    	{
    		// Marks the engine as initialised in the superclass and leaves the result empty.
    		super.setInited(true);
    	}
    	else if ("notify".equals(cmd))  //发送一条推送
    	{
    		//notify,title|||text|||subText|||number
    		result = parseNotify(in_str);
    	}
    	else if("setScreenLight".equals(cmd))
    	{
    		Log.d(TAG,"setScreenLight:"+ss[1]);
    		// Any value other than the exact string "true" releases the lock.
    		if("true".equals(ss[1]))
    		{
    			acquireWakeLock();
    		}else{
    			releaseWakeLock();
    		}
    	}
    	else
    	{
    		result = "-1,cmd not found!" + cmd;
    	}
    	
    	return result;
    }
    
    @Override
    public void finish()
    {
    	super.finish();
    }
    
    /**
     * On API 19 and later, sticky immersive mode keeps the bars hidden after a swipe; older
     * releases fall back to low-profile mode. The method is called from onCreate, onResume and on
     * regaining focus so the flags are applied again each time.
     */
    @SuppressLint("NewApi")
	public void hideNavigationBar()
	{
    	int uiOptions;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    	}else{
    		uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    	}
    	getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter sees the result before the superclass does.
        sdkAdapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The superclass is not called, so the default back handling is skipped and the adapter alone
     * decides what back does.
     */
    @Override
    public void onBackPressed() {
        sdkAdapter.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sdkAdapter.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Set before anything else so static helpers reached during start-up find an instance.
    	appActivity = this;
    	
    	hideNavigationBar();
    	
        super.onCreate(savedInstanceState);
        
        // From here on, Lua calls are delivered to handleLuaCall.
        Cocos2dxHelper.setHandleLuaCall(this);
        
        //for landscape
        if(nativeIsLandScape())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
        
        //keep light on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        

		//for debug
		if(nativeIsDebug()) 
		{
			// In debug builds with no Wi-Fi or Ethernet link, a dialog offers to open Wi-Fi
			// settings. OK opens the settings, finishes the activity and ends the process; Cancel
			// lets start-up continue.
			if(!isNetworkConnected())
			{
			
				    AlertDialog.Builder normalDia = new AlertDialog.Builder(this); 
				    normalDia.setTitle("Warning"); 
				    normalDia.setMessage("Please open WIFI for debuging..."); 
				    normalDia.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	 startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				                    	 finish();
				                         // Ends the process right after the settings screen is
				                         // requested.
				                         System.exit(0);
				                    } 
				    }); 
				    normalDia.setNegativeButton("Cancel", null);
				    
				    normalDia.setCancelable(true);
				    normalDia.show();	
			}
			
			// Runs even while the dialog is showing, because show() does not block. Without Wi-Fi
			// this can yield 0.0.0.0.
			hostIPAdress = getHostIpAddress();
		}
        
		//in activity call
		sdkAdapter.init(this,savedInstanceState);
		
		
		//push service
		Log.i(TAG, "启动PushService");
		// Started on every onCreate. PushService creates its timer only once, so repeated starts
		// do not multiply checks.
		Intent intentService = new Intent(this, PushService.class);
        intentService.setAction("com.cs.basketball.PushService");
        startService(intentService);  
        
        
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			// On API 14 and later, memory warnings come from onTrimMemory here. onLowMemory below
			// forwards only on older releases, so each device reports through a single path.
			registerComponentCallbacks(memoryCallbacks = new ComponentCallbacks2() {
				@Override
				public void onConfigurationChanged(Configuration newConfig) { }
				@Override
				public void onLowMemory() { }
				@Override
				public void onTrimMemory(int level) {
					Log.d("fffggggg", "onTrimMemory level "+level);
					
				    // On API 16 and later, every level at or above TRIM_MEMORY_RUNNING_LOW is
				    // reported with the RUNNING_LOW label, even when the actual level is higher.
				    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				        // 表示当前内存不足。
				        if(level >=TRIM_MEMORY_RUNNING_LOW){
				        	
				        	Log.i("fffggggg1", "onTrimMemory");
				        	sendMemoryWarningToLua("onTrimMemory","TRIM_MEMORY_RUNNING_LOW");
				        }
				    } else {
				        // The label is fixed here as well, so Lua cannot tell the higher levels
				        // apart.
				        if (level >= TRIM_MEMORY_BACKGROUND) {
				        	Log.i("fffggggg2", "onTrimMemory");
				        	
				        	sendMemoryWarningToLua("onTrimMemory","TRIM_MEMORY_BACKGROUND");
				        }
				    }
				}

			});
		}
		
    }

    /**
     * Adapter cleanup, the wake lock's release and the memory callbacks' removal run before the
     * superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        sdkAdapter.onDestroy();
        releaseWakeLock();
        unregisterComponentCallbacks(memoryCallbacks);
        super.onDestroy();
    }

    //安卓低于4.0的，才在onLowMemory中接收内存不足信息。（高于4.0的在onTrimMemory中）
    @Override
	public void onLowMemory()
	{
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			Log.i("fffggggg3", "onLowMemory");
			
			sendMemoryWarningToLua("onLowMemory","nolevel");
		}
		
		
	}
    @Override
    protected void onNewIntent(Intent intent) {
        sdkAdapter.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        sdkAdapter.onPause();
        super.onPause();
    }

    @SuppressLint("Override")
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass is not called; only the adapter handles permission results.
        sdkAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        sdkAdapter.onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        sdkAdapter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
    	// Immersive flags are applied again before the adapter and the superclass resume.
    	hideNavigationBar();
        sdkAdapter.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        sdkAdapter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        sdkAdapter.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        sdkAdapter.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Reapplied only on regaining focus, e.g. after a dialog closes.
    	if(hasFocus) {
    		hideNavigationBar();
    	}
    }
    
    /**
     * Expects the input to start with "notify,", which the seven-character substring skips, and
     * splits the rest on the literal "|||". For example, "notify,Hi|||Body" gives title Hi, text
     * Body, a null subtext and count 0. Missing parts stay null, a non-numeric count stays 0, and
     * the result is always "1".
     */
    public String parseNotify(String s)
    {     
    	//notify,title|||text|||subText|||number
    	
    	s=s.substring(7);
    	// Each pipe is escaped because it is a regex metacharacter.
    	String[] notifyInfo = s.split("\\|\\|\\|");
    	
    	String notify_title = null;
    	String notify_text = null;
    	String notify_subText = null;
    	int notify_number = 0;
    	
    	if(notifyInfo.length>0)
    		notify_title = notifyInfo[0];
    	 
    	if(notifyInfo.length>1)
    		notify_text = notifyInfo[1];
    	
    	if(notifyInfo.length>2)
    		notify_subText = notifyInfo[2];
    	
    	if(notifyInfo.length>3)
    	{
    		try{
    			notify_number = Integer.parseInt(notifyInfo[3]);
    		}catch(NumberFormatException e)
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	MyUtil.pushNotify(this, notify_title, notify_text, notify_subText, notify_number);
    	
    	return "1";
    }
    
    /**
     * Stores the login callback id. If a message was buffered, it replays it through
     * sendSDKInfoToLua, which now sees a non-zero id and posts to the GL thread; the event, result
     * and message are then cleared so the replay is not repeated.
     */
    private static void setSDKLoginCallBack(final int nIndex)
    {
    	Log.d(TAG , "setSDKLoginCallBack");
    	luaSDKLoginResultFunid = nIndex;
    	
    	if(strSendToLuaEvent != "")
    	{
    		sendSDKInfoToLua(strSendToLuaSDKLtd,strSendToLuaEvent,strSendToLuaResult,strSendToLuaMsg);
    		
    		strSendToLuaEvent = "";
    		strSendToLuaResult = "";
    		strSendToLuaMsg = "";
    		
    		
    	}
    }
    
    
    /**
     * Memory warnings are not buffered, so any raised before this runs are lost.
     */
    private static void setMemoryWarningCB(final int nIndex)
    {
    	Log.i(TAG, "setMemoryWarningCB");
    	luaReceiveMemWarningFunid = nIndex;
    }
    
    
    
}
