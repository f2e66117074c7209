/*
 * Robolectric tests of the payment plug-in against a local GameServer. Each test starts the
 * server, launches the basketball app, registers the Lua callback and takes the IAP plug-in
 * PluginWrapper holds; outcomes are read from the ELRAVIK=recharge=<code>=<msg> strings sent to
 * Lua, which pin the order a payment takes and the code each failure reports.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

import gameserver.GameServer;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Lua;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineYiWanTest {
    private GameServer server;
    private Activity activity;
    private IAPOnlineYiWan iap;

    @Before
    public void start() throws Exception {
        server = GameServer.start(GameServer.DEFAULT_SETTINGS);
        activity = Lua.start("com.cs.basketball").get();
        Lua.call(activity.getClass(), "setSDKLoginCallBack", Lua.CALLBACK);
        iap = (IAPOnlineYiWan) PluginWrapper.sIAPPlugin;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A null price or count leaves that key out, to test a product table missing it.
     */
    private static Hashtable<String, String> product(String price, String count) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("Product_Id", "p1");
        info.put("Product_Name", "gem");
        info.put("Server_Id", "s1");
        if (price != null) {
            info.put("Product_Price", price);
        }
        if (count != null) {
            info.put("Product_Count", count);
        }
        return info;
    }

    @Test
    public void payLogsInFirstThenPaysTheServersOrderAndTheSdkAnswersUnpaid() throws Exception {
        // No login was done first, yet the payment ends logged in with an order id, so
        // payForProduct logs in and fetches the order before calling the SDK.
        iap.payForProduct(product("6.99", "2"));
        Lua.await("ELRAVIK=recharge=1=pay fail,msg=unpaid");
        assertTrue(YiWanWrapper.getInstance().isLogined());
        assertNotNull(iap.getOrderId());
        // 6.99 × 2 = 13.98 must reach the SDK as 13.0, with the server's order id as customInfo.
        assertTrue(Lua.logged("SuperPlatform", "pay price=13.0 serverId=s1 productName=gem productNumber=2 customInfo=" + iap.getOrderId()));
    }

    @Test
    public void paidPaymentGives0WithTheTotalAtLeastOne() throws Exception {
        final PayInfo[] paid = new PayInfo[1];
        // Swaps in an SDK whose pay completes at once, to reach the success path.
        Lua.set(SuperPlatform.class, "sInstance", new SuperPlatform() {
            @Override
            public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
                paid[0] = info;
                listener.onComplete();
            }
        });
        iap.payForProduct(product("0.5", "0"));
        Lua.await("ELRAVIK=recharge=0=pay success");
        // Price 0.5 with count 0 must arrive as count 1 and price 1.0.
        assertTrue(paid[0].toString().startsWith("price=1.0 serverId=s1 productName=gem productNumber=1 "));
    }

    @Test
    public void payFailuresGiveTheirCodes() throws Exception {
        iap.payForProduct(null);
        Lua.await("ELRAVIK=recharge=1=ProductInfo error!");
        iap.payForProduct(product("6", null));
        Lua.await("ELRAVIK=recharge=1=payInSDK error");
        assertNull(IAPWrapper.getOrderInfo(product("6", "1"), ""));

        // With the server stopped the order post fails: code 1 getPayOrderId onError.
        server.stop();
        iap.payForProduct(product("6", "1"));
        Lua.await("ELRAVIK=recharge=1=getPayOrderId onError");

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code 3 comes although the server is still down, so the network check runs before the
        // order request.
        shadowOf(manager).setActiveNetworkInfo(null);
        iap.payForProduct(product("6", "1"));
        Lua.await("ELRAVIK=recharge=3=Network not available!");

        Lua.set(YiWanWrapper.class, "mInstance", null);
        iap.payForProduct(product("6", "1"));
        Lua.await("ELRAVIK=recharge=6=inited fialed!");
        // One init message from registering in start plus the five failures; getOrderInfo sends
        // nothing.
        assertEquals(6, Lua.sent().size());
    }
}
