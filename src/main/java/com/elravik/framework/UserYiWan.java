/*
 * Implements the framework's user plugin over the same YiWanWrapper singleton and SuperPlatform
 * SDK: init, login, exit, account switch, the platform center and role-data reporting. The
 * constructor starts init on the main thread. The other SDK calls are mostly posted to the main
 * thread too. Results flow through actionResult to UserWrapper.onActionResult with this instance.
 * Login and platform entry check isInited first, so calls made before init completes report
 * failure codes.
 */
package com.elravik.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.SuperCollectRoleData;
import cn.ewan.supersdk.open.SuperLogoutListener;
import cn.ewan.supersdk.open.SuperPlatform;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserYiWan implements InterfaceUser {
    private static final String LOG_TAG = "UserYiWan";
    private Activity mActivity = null;
    /**
     * Points at this same instance so callbacks can pass the plugin itself to UserWrapper and
     * YiWanWrapper.
     */
    private UserYiWan mUser = null;

    public UserYiWan(Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
        mUser = this;

        configDeveloperInfo(PluginHelper.getParamsInfo());
    }
	
	@Override
    public String getPluginId(){
    	return YiWanWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        return YiWanWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        return YiWanWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        return YiWanWrapper.getInstance().getUserID();
    }

    @Override
    public boolean isLogined() {
        return YiWanWrapper.getInstance().isLogined();
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Init success is reported as action code 0, and failure as code 1 with the SDK's
                // message.
                ILoginCallback listener = new ILoginCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0, msg);
                    }
                };
                if (!YiWanWrapper.getInstance().initSDK(mActivity, cpInfo, mUser, listener)) {
                    actionResult(1, "initSDK false");
                }
            }
        });
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        LogD("isSupportFunction(" + functionName + ") invoked!");

        // Matches by name only against all public methods, including those inherited from Object,
        // and the match is case-sensitive. For example, "accountSwitch" and "toString" give true,
        // while "accountswitch" gives false.
        boolean result = false;
        Method[] methods = UserYiWan.class.getMethods();

        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void login() {
		if(!YiWanWrapper.getInstance().isInited()){
			actionResult(5, "init fail");
		} else {
		 	// Success is always reported as code 2, whatever code the callback carries. A failure
		 	// passes the callback's code and message through unchanged.
		 	YiWanWrapper.getInstance().userLogin(new ILoginCallback(){

				@Override
				public void onSuccessed(int code, String msg) {
					actionResult(2, msg);
				}

				@Override
				public void onFailed(int code, String msg) {
					actionResult(code, msg);
				}
			
			});
		}
    }

    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    public void actionResult(int code, String msg) {
        LogD("actionResult( " + code + ", " + msg + ") invoked!");
        UserWrapper.onActionResult(mUser, code, msg);
    }

	protected void LogE(String msg, Exception e) {
		if (e == null){
			PluginHelper.LogE(LOG_TAG, msg);
		}else{
            PluginHelper.LogE(LOG_TAG, msg, e);
		}
    }
    
	protected void LogD(String msg) {
		try{
            PluginHelper.LogD(LOG_TAG, msg);
		}catch(Exception e){
            LogE("LogD error", e);
		}
    }

    public void exit() {
        LogD("exit() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				// The SDK takes one of two paths. On onGamePopExitDialog this code shows its own
				// confirmation dialog. On onGameExit it exits immediately.
				SuperPlatform.getInstance().logout(mActivity, new SuperLogoutListener() {
							@Override
                            public void onGamePopExitDialog() {
								final AlertDialog myDialog = new AlertDialog.Builder(mActivity).create();

								// The content view is set after show(). The any_exit_dialog layout
								// and both button ids are looked up by name in the app package, so
								// they must exist there.
								myDialog.show();

								// Not cancelable, so only the yes or no button closes it.
								myDialog.setCancelable(false);

								myDialog.getWindow().setContentView(mActivity.getResources().getIdentifier("any_exit_dialog", "layout", mActivity.getPackageName()));
								myDialog.getWindow().findViewById(mActivity.getResources().getIdentifier("any_exit_dialog_btn_yes", "id", mActivity.getPackageName())).
								setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Code 12 is reported before the SDK exit here. In
										// onGameExit the order is reversed: the exit happens
										// first, then the report.
										actionResult(12, "exit");
										myDialog.dismiss();
										SuperPlatform.getInstance().exit(mActivity);
									}
								});
								myDialog.getWindow().findViewById(mActivity.getResources().getIdentifier("any_exit_dialog_btn_no", "id", mActivity.getPackageName())).
								setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								});													
							}

                            @Override
                            public void onGameExit() {
                            	SuperPlatform.getInstance().exit(mActivity);
                                actionResult(12, "exit");
                            }
						});									
            }
        });
    }

    public boolean hasSwitchAccount() {
        LogD("hasSwitchAccount() invoked!");
        return SuperPlatform.getInstance().isHasSwitchAccount();
    }

    public void accountSwitch() {
        LogD("accountSwitch() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SuperPlatform.getInstance().switchAccount(mActivity);
            }
        });
    }

    public void enterPlatform() {
        LogD("enterPlatform() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	// Both "not inited" and "no platform" report code 10; only the message tells them
            	// apart.
            	if(!YiWanWrapper.getInstance().isInited()){
					actionResult(10, "init fail");
            	}else if(SuperPlatform.getInstance().isHasPlatform()){
					SuperPlatform.getInstance().enterPlatform(mActivity);
                	// Code 9 is reported right after enterPlatform returns, not from any platform
                	// callback.
                	actionResult(9, "platform enter");                    
            	}else{
            		actionResult(10, "isHasPlatform=false");
            	}
            }
        });
    }
        
	public void submitLoginGameRole(final JSONObject jsonExData) {
    	// A null jsonExData throws NullPointerException here on the calling thread, before
    	// anything is posted.
    	LogD("submitLoginGameRole(" + jsonExData.toString() +") invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Both dataType and zoneId must be present and non-null. Otherwise nothing is
					// sent, and nothing is logged or reported.
					if (!jsonExData.isNull("dataType")
							&& !jsonExData.isNull("zoneId")) {
						int type = 0;
						// A non-numeric dataType throws NumberFormatException, which the catch
						// below logs.
						int dataType = Integer.valueOf(jsonExData
								.getString("dataType"));
						SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole);
						// Maps dataType 1 to loginRole, 2 to createRole, 3 to lvUpRole and 4 to
						// exitRole. Any other value is logged and nothing is sent.
						if (dataType == 1) {
							LogD("enterGame");
							type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole);
						} else if (dataType == 2) {
							LogD("createRole");
							type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole);
						} else if (dataType == 3) {
							LogD("levelUp");
							type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.lvUpRole);
						} else if (dataType == 4) {
							LogD("exit");
							type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.exitRole);
						} else {
							LogD("dataType=" + dataType + "不需要提交数据");
							return;
						}
						// Missing zoneName, roleId or roleName become empty strings, and ext
						// defaults to "default". A missing roleLevel becomes "", which makes
						// Integer.valueOf throw and skips the send.
						CollectInfo collectInfo = new CollectInfo(type,
								jsonExData.optString("zoneId"),
								jsonExData.optString("zoneName"),
								jsonExData.optString("roleId"),
								jsonExData.optString("roleName"),
								Integer.valueOf(jsonExData.optString("roleLevel")),
								jsonExData.optString("ext", "default"));
						SuperPlatform.getInstance().collectData(
								mActivity, collectInfo);
					}
				} catch (Exception e) {
					LogE("submitExtendData", e);
				}
			}
		});
	}
}
