/*
 * Framework side of the payment plug-ins: results go to the game's listener, and the order id
 * comes from the game's order server.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

public class IAPWrapper {
    private static final String LOG_TAG = "IAPWrapper";

    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        PluginHelper.LogD(LOG_TAG, "onPayResult(" + code + ", " + msg + ")");
        PluginResultListener listener = PluginWrapper.getResultListener();
        if (listener != null) {
            listener.onPayResult(plugin, code, msg);
        }
    }

    /**
     * A copy of the product info with the user id added as "uid", or null when either is
     * missing.
     */
    public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
        if (productInfo == null || userId == null || userId.length() == 0) {
            return null;
        }
        Hashtable<String, String> orderInfo = new Hashtable<String, String>(productInfo);
        orderInfo.put("uid", userId);
        return orderInfo;
    }

    public static void getPayOrderId(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
        PluginHelper.post("OrderServerUrl", info, listener);
    }
}
