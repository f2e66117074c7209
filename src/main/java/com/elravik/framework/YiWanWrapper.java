/*
 * Bridges the framework's user and payment plugins to the SuperPlatform SDK through one shared
 * singleton. initSDK records whichever adapter calls it, reads three developer keys, hooks
 * Activity lifecycle forwarding and starts the SDK init once. userLogin opens the SDK login on the
 * main thread. Each login or account-switch success is then exchanged for a user id by
 * getAccessToken through a server call. The login, init and switch flags and the uid live on the
 * instance and are read back by the adapters, so initSDK must run with an Activity context before
 * any login.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class YiWanWrapper {
	private static final String PLUGIN_ID = "30";
	private static final String CHANNEL = "yiwan";
	private static final String LOG_TAG = YiWanWrapper.class.getSimpleName();
	private static final String PLUGIN_VERSION = "2.1.4_3.0.4";
	private static final String SDK_VERSION = "3.0.4";
	/**
	 * Created lazily on the first getInstance call; every later call returns the same object, so
	 * both adapters share its state.
	 */
	private static YiWanWrapper mInstance = null;
	private boolean mDebug = false;
	private boolean sIsLogined = false;
	private boolean sIsInited = false;
	/**
	 * Set when the SDK asks the game to switch account; getAccessToken reads it to pick codes
	 * 15/16 instead of 2/5 and clears it after each response.
	 */
	private boolean sIsSwitch = false;
	private String sUid = "";
	/**
	 * Listener of the current login attempt; the SDK callbacks read this field rather than the
	 * parameter, so a re-login started from onNoticeGameToSwitchAccount keeps the same listener.
	 */
	private ILoginCallback loginListener;
	private Context mContext = null;
	private UserYiWan mUserAdapter = null;
	private IAPOnlineYiWan mIAPAdapter = null;

	public static YiWanWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new YiWanWrapper();
		}
		return mInstance;
	}

	/**
	 * 初始化SDK
	 */
	public boolean initSDK(Context ctx, Hashtable<String, String> curInfo,
			Object adapter, final ILoginCallback listener) {
		// Each adapter registers itself even when init has already run, so the second adapter is
		// still recorded before the early return below.
		if (adapter instanceof InterfaceUser) {
			mUserAdapter = (UserYiWan) adapter;
		} else if (adapter instanceof InterfaceIAP) {
			mIAPAdapter = (IAPOnlineYiWan) adapter;
		}

		// Only the first call performs init; later calls return the current flag without touching
		// the SDK.
		if (sIsInited) {
			return sIsInited;
		}
		mContext = ctx;
		// The flag is set before the SDK answers, so a second call made while init is pending
		// returns true at once; onFail clears it again.
		sIsInited = true;
		String appId = "";
		String signkey = "";
		String packetid = "";
		mDebug = PluginHelper.getDebugModeStatus();
		// APPID,SIGNKEY,PACKETID
		appId = curInfo.get("YiWanAppId");
		signkey = curInfo.get("YiWanSignKey");
		packetid = curInfo.get("YiWanPacketId");
		LogD("appId=" + appId + "signkey=" + signkey + "packetid=" + packetid);
		// Any missing key ends init with false and clears the flag again, and neither lifecycle
		// forwarding nor the SDK is set up.
		if ((appId == null) || (signkey == null) || (packetid == null)) {
			LogD("getDeveloperInfo error!");
			sIsInited = false;
			return false;
		} else {
			// Inverts the plugin debug status: debug on gives 0, debug off gives 1.
			int debug = mDebug ? 0 : 1;
			setActivityCallback();
			SuperPlatform.getInstance().onCreate(mContext);
             InitInfo info = new InitInfo();
             info.setAppId(appId);
             info.setSignKey(signkey);
             info.setPacketid(packetid);
             info.setDebugMode(debug);
			 // mContext must be an Activity here or the cast throws; the result arrives later in
			 // the listener, so the value returned below only shows that init was started.
			 SuperPlatform.getInstance().init((Activity) mContext,info,
					new SuperInitListener() {

						@Override
						public void onSuccess() {
							sIsInited = true;
							listener.onSuccessed(0, "init success");
						}

						@Override
						public void onFail(String msg) {
							sIsInited = false;
							listener.onFailed(1, "init fail");
						}
					});
		}
		return sIsInited;
	}

	/**
	 * 登陆
	 */
	public void userLogin(final ILoginCallback listener) {
		// Cleared at once and set again on the main thread just before the SDK login opens.
		loginListener = null;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				loginListener = listener;
				SuperPlatform.getInstance().login((Activity) mContext,
						new SuperLoginListener() {

							@Override
							public void onLoginSuccess(SuperLogin login) {
								// An SDK login alone is not final: the openid and token go to
								// getAccessToken, which alone sets the login flag and the uid.
								String openId = login.getOpenid();
								String token = login.getToken();
								getAccessToken(openId, token, loginListener);
							}

							@Override
							public void onLoginFail(String msg) {
								sIsLogined = false;
								loginListener.onFailed(5, "login fail,msg="+msg);				
							}

							@Override
							public void onLoginCancel() {
								// Both branches leave the flag as it was, so a cancel keeps any
								// earlier login while still reporting code 6.
								if(sIsLogined)
								{
									sIsLogined = true;
								}
								else
								{
									sIsLogined = false;
								}
								LogD("我的登入测试取消"+sIsLogined);
								loginListener.onFailed(6, "login cancel");
							}

							@Override
							public void onSwitchAccountSuccess(SuperLogin login) {
								// Switch results go to the user adapter instead of the login
								// listener: 15 with the server's ext on success, 16 with the error
								// text on failure.
								String openId = login.getOpenid();
								String token = login.getToken();
								getAccessToken(openId, token, new ILoginCallback() {
									
									@Override
									public void onSuccessed(int code, String msg) {
										mUserAdapter.actionResult(15, msg);
									}
									
									@Override
									public void onFailed(int code, String msg) {
										mUserAdapter.actionResult(16, "switch account fail,"+msg);	
									}
								});
								
							}

							@Override
							public void onNoticeGameToSwitchAccount() {
								// Marks the next login as a switch, then starts a fresh login with
								// the same listener; the adapter gets code 15 right away, before
								// that login completes.
								sIsLogined = false;
								sIsSwitch = true;
								userLogin(loginListener);
								mUserAdapter.actionResult(15, "ACTION_RET_ACCOUNTSWITCH_SUCCESS");
								
							}
						});
			}
		});
	}

	public boolean isInited() {
		return this.sIsInited;
	}

	public void setInited(boolean inited) {
		this.sIsInited = inited;
	}

	public boolean isLogined() {
		return this.sIsLogined;
	}

	public void setIsLogined(boolean isLogined) {
		this.sIsLogined = isLogined;
	}

	/**
	 * Empty until the first successful getAccessToken response, and not cleared by later failures.
	 */
	public String getUserID() {
		return this.sUid;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * 获取认证码
	 */
	public void getAccessToken(String openId, String token,
			final ILoginCallback listener) {
		// All values are strings; debugMode is sent as "true" or "false".
		Hashtable<String, String> codeInfo = new Hashtable<String, String>();
		codeInfo.put("plugin_id", getPluginId());
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("openId", openId);
		codeInfo.put("token", token);
		codeInfo.put("debugMode", String.valueOf(mDebug));

		LogD("getAccessTokenParams:" + codeInfo.toString());
		UserWrapper.getAccessToken(mContext, codeInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String status = jsonObj.optString("status");
					// Example: {"status":"ok","common":{"uid":"42"},"ext":"x"} sets the uid to 42
					// and calls onSuccessed(2, "x"), or onSuccessed(15, "x") after a switch
					// notice.
					if (status != null && status.equals("ok")) {
						sIsLogined = true;
						sUid = jsonObj.getJSONObject("common").optString("uid");
						String ext = jsonObj.optString("ext");
						if (ext == null) {
							ext = "";
						}
						listener.onSuccessed(sIsSwitch? 15 : 2, ext);	
					} else {
						sIsLogined = false;
						// A failure body must carry a data object; without it getJSONObject throws
						// and the catch below reports the generic error instead.
						String errorCode = jsonObj.getJSONObject("data").optString("error_no");
						String error=jsonObj.getJSONObject("data").optString("error");
						listener.onFailed(sIsSwitch? 16 : 5,"error_no="+errorCode+"error="+error);
					}
					// The switch flag lasts for exactly one response, whichever branch ran.
					sIsSwitch = false;
				} catch (Exception e) {
					LogE("getAccessToken response error", e);
					sIsLogined = false;
					listener.onFailed(sIsSwitch? 16 : 5, "getAccessToken error");
					sIsSwitch = false;
				}
			}

			@Override
			public void onError() {
				sIsLogined = false;
				listener.onFailed(sIsSwitch? 16 : 5, "getAccessToken onError");
				sIsSwitch = false;
			}
		});
	}

	/**
	 * 设置activity的生命周期回调
	 */
	protected void setActivityCallback() {
		// Only the lifecycle events the SDK accepts are forwarded, all with the context saved at
		// init; the rest are left empty.
		PluginWrapper.setActivityCallback(new AActivityCallback() {

			@Override
			public void onBackPressed() {
				
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				
			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {
				
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				
			}

			@Override
			public void onResume() {
				SuperPlatform.getInstance().onResume(mContext);
			}

			@Override
			public void onPause() {
				SuperPlatform.getInstance().onPause(mContext);
			}

			@Override
			public void onStop() {
				SuperPlatform.getInstance().onStop(mContext);
			}

			@Override
			public void onStart() {
				SuperPlatform.getInstance().onStart(mContext);
			}

			@Override
			public void onDestroy() {
				SuperPlatform.getInstance().onDestroy(mContext);
			}

			@Override
			public void onRestart() {
				SuperPlatform.getInstance().onRestart(mContext);
			}

			@Override
			public void onNewIntent(Intent intent) {
				SuperPlatform.getInstance().onNewIntent(mContext, intent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				// Unlike the other forwards, this call passes no context.
				SuperPlatform.getInstance().onActivityResult(requestCode,
						resultCode, data);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions,
					int[] grantResults) {
				
			}
		});
	}

	/**
	 * Picks the log overload by whether an exception is attached.
	 */
	protected void LogE(String msg, Exception e) {
		if (e == null)
			PluginHelper.LogE(LOG_TAG, msg);
		else
			PluginHelper.LogE(LOG_TAG, msg, e);
	}

	/**
	 * Logging failures are caught and passed to LogE, so a debug message never throws into the SDK
	 * callbacks.
	 */
	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
}
