/*
 * Connects a purchase request from the framework to the SuperPlatform payment SDK, using the
 * shared YiWanWrapper singleton for init, login and version state. The constructor starts SDK init
 * on the main thread. payForProduct checks init, network, input and login, and logs in first if
 * needed. getPayOrderId then fetches a server order id into mOrderId, and payInSDK hands it to
 * SuperPlatform.pay as custom info. Every outcome, including the init result, ends in payResult,
 * which forwards the code and message to IAPWrapper.onPayResult with this instance.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;

import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineYiWan implements InterfaceIAP {

	private static final String LOG_TAG = "IAPOnlineYiWan";
    private Activity mActivity = null;

    /**
     * Set from the server response just before payInSDK runs, then read by getOrderId and sent as
     * the payment's custom info; it stays null until the first order request succeeds and is
     * overwritten on each purchase.
     */
    private String mOrderId;

    /**
     * Points at this same instance so the anonymous callbacks can pass the plugin itself to
     * IAPWrapper and YiWanWrapper.
     */
    private IAPOnlineYiWan mAdapter = null;

    public IAPOnlineYiWan(Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
        mAdapter = this;

        // Init is posted to the main thread, so a payForProduct that runs before it completes
        // fails the isInited check and reports code 6.
        configDeveloperInfo(PluginHelper.getParamsInfo());
    }

    @Override
    public void payForProduct(final Hashtable<String, String> productInfo) {
        // The order of the checks decides which code is reported when several fail at once: init,
        // then network, then null input, then login.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				if (!YiWanWrapper.getInstance().isInited()){
				    payResult(6, "inited fialed!");
				}else if (!PluginHelper.networkReachable(mActivity)) {
                    payResult(3, "Network not available!");
                } else if (productInfo == null) {
                    LogD("ProductInfo error!");
                    payResult(1, "ProductInfo error!");
				} else if(!YiWanWrapper.getInstance().isLogined()){
					// The purchase continues only if this login succeeds; the login's own failure
					// code and message are dropped and replaced with code 1.
					YiWanWrapper.getInstance().userLogin(new ILoginCallback(){
						@Override
						public void onSuccessed(int code, String msg) {
							getPayOrderId(productInfo);
						}
						
						@Override
						public void onFailed(int code, String msg) {
							payResult(1, "login fail");
						}
						
					});
                } else {
                    getPayOrderId(productInfo);
                }

            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    @Override
    public String getSDKVersion() {
		return YiWanWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
    	return YiWanWrapper.getInstance().getPluginVersion();
    }
	
	@Override
    public String getPluginId(){
    	return YiWanWrapper.getInstance().getPluginId();
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				// Init success is reported as pay code 5, and failure as code 6 with the SDK's
				// message.
				ILoginCallback listener = new ILoginCallback() {
					
					@Override
					public void onFailed(int code, String msg) {
						payResult(6, msg);
					}
					
					@Override
					public void onSuccessed(int code, String msg) {
						payResult(5, msg);
					}
				};
				// A false return from initSDK is reported at once as code 6.
				if(!YiWanWrapper.getInstance().initSDK(mActivity, cpInfo, mAdapter, listener)){
					payResult(6, "initSDK false");
				}
            }
        });

    }

	protected void LogE(String msg, Exception e) {
		if (e == null){
           	PluginHelper.LogE(LOG_TAG, msg);
		}else{
           	PluginHelper.LogE(LOG_TAG, msg, e);
		}
    }
    
	protected void LogD(String msg) {
		// A failing debug log goes to the error log instead of reaching the caller.
		try{
            PluginHelper.LogD(LOG_TAG, msg);
		}catch(Exception e){
            LogE("LogD error", e);
		}
    }

    public void payResult(int code, String msg) {
        LogD("payResult( " + code + ", " + msg + ") invoked!");
        IAPWrapper.onPayResult(mAdapter, code, msg);
    }

    private void getPayOrderId(final Hashtable<String, String> productInfo) {

        // A null orderInfo sends no request and is reported as code 4.
        Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(productInfo, YiWanWrapper.getInstance().getUserID());
        if (orderInfo != null) {
            orderInfo.put("plugin_id", getPluginId());
            LogD("orderInfo:" + orderInfo.toString());
            IAPWrapper.getPayOrderId(mActivity, orderInfo, new SdkHttpListener() {

                @Override
                public void onResponse(String response) {
                    LogD("getPayOrderId onResponse:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Only an exact "ok" proceeds. A missing status or data field makes
                        // getString or getJSONObject throw JSONException, which is reported as
                        // code 1.
                        if (status != null && status.equals("ok")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Stored before payInSDK because the runnable posted there reads
                            // mOrderId later.
                            mOrderId = data.getString("order_id");
                            payInSDK(productInfo);
                        } else {
                            payResult(1, "status error");
                        }
                    } catch (JSONException e) {
                        LogE("getPayOrderId response error", e);
                        payResult(1, "getPayOrderId onResponse error");
                    }
                }

                @Override
                public void onError() {
                    payResult(1, "getPayOrderId onError");
                }
            });
        } else {
            payResult(4, "something is null");
        }
    }

    private void payInSDK(final Hashtable<String, String> productInfo) {
        try {
            final String productName = productInfo.get("Product_Name");
            String strPrice = productInfo.get("Product_Price");
            String strCount = productInfo.get("Product_Count");
            final String serverId = productInfo.get("Server_Id");// 服务器Id;

            // A count below 1 is clamped to 1. A missing or non-numeric count or price throws, and
            // the catch below reports code 1.
            final int productNumber = (Integer.parseInt(strCount) < 1) ? 1 : Integer.parseInt(strCount);
			float total = Float.parseFloat(strPrice) * productNumber;
            // The total is truncated and floored at 1. For example, price "6.99" × count 2 gives
            // 13.98, so money is 13. Price "0.5" × count 1 gives 0.5, which truncates to 0 and
            // then becomes 1.
            final int money = (((int)total) <= 0) ? 1 : (int)total;

            LogD("pay params:" + productInfo.toString());
            // Exceptions inside this runnable happen later on the main thread, so the surrounding
            // try only covers the parsing above.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	PayInfo payinfo = new PayInfo();
					// The SDK receives the truncated whole-number total, not the per-item price.
					payinfo.setPrice(Float.valueOf(money));
					payinfo.setServerId(serverId);
					payinfo.setProductName(productName);
					payinfo.setProductNumber(productNumber);
					payinfo.setCutsomInfo(mOrderId);
					SuperPlatform.getInstance().pay(mActivity, payinfo, new SuperPayListener(){

						@Override
						public void onComplete() {
							payResult(0, "pay success");
						}

						@Override
						public void onCancel() {
							payResult(2, "pay cancel");
						}

						@Override
						public void onFail(String msg) {
							payResult(1, "pay fail,msg=" + msg);
						}
					});
                }
            });
        } catch (Exception e) {
            LogE("payInSDK error", e);
            payResult(1, "payInSDK error");
		}
	
    }
}
