/*
 * Robolectric tests of the login plug-in against a local GameServer. Each test starts the server
 * and the basketball app, registers the Lua callback and takes the user plug-in PluginWrapper
 * holds, then reads results from the ELRAVIK=login=<code>=<msg> strings sent to Lua: 2 for login,
 * 15 for a switch, 12 for exit, 9 and 10 for the platform screen, 5 for the failures.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Lua;

@RunWith(RobolectricTestRunner.class)
public class UserYiWanTest {
    private GameServer server;
    private Activity activity;
    private UserYiWan user;

    @Before
    public void start() throws Exception {
        server = GameServer.start(GameServer.DEFAULT_SETTINGS);
        activity = Lua.start("com.cs.basketball").get();
        Lua.call(activity.getClass(), "setSDKLoginCallBack", Lua.CALLBACK);
        user = (UserYiWan) PluginWrapper.sUserPlugin;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginExchangesTheSdkAccountForTheServersUid() throws Exception {
        user.login();
        // The uid 10001 comes back from the game server's token exchange and becomes the user id.
        Lua.await("ELRAVIK=login=2=uid=10001");
        assertTrue(user.isLogined());
        assertEquals("10001", user.getUserID());
    }

    @Test
    public void loginFailuresGiveTheirCodes() throws Exception {
        // With the YiWanWrapper singleton cleared, login gives 5 init fail.
        Lua.set(YiWanWrapper.class, "mInstance", null);
        user.login();
        Lua.await("ELRAVIK=login=5=init fail");

        final String[] failed = new String[1];
        // An empty openId must fail with code 5 and the message asserted below.
        YiWanWrapper.getInstance().getAccessToken("", "token", new ILoginCallback() {
            @Override
            public void onSuccessed(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {
                failed[0] = code + " " + msg;
            }
        });
        // The answer is asynchronous, so the loop runs the main looper between 10 ms sleeps, up to
        // 1000 rounds, about 10 s.
        for (int i = 0; i < 1000 && failed[0] == null; i++) {
            Lua.idle();
            Thread.sleep(10);
        }
        assertEquals("5 error_no=1error=openId or token missing", failed[0]);

        // With the server down, a fresh start and a login through the plug-in PluginWrapper then
        // holds, rather than user, fail with 5 getAccessToken onError.
        server.stop();
        Lua.start("com.cs.basketball");
        Lua.call(activity.getClass(), "setSDKLoginCallBack", Lua.CALLBACK);
        PluginWrapper.sUserPlugin.login();
        Lua.await("ELRAVIK=login=5=getAccessToken onError");
        assertFalse(PluginWrapper.sUserPlugin.isLogined());
    }

    @Test
    public void accountSwitchGives15AndTheNewAccountsUid() throws Exception {
        user.login();
        Lua.await("ELRAVIK=login=2=uid=10001");
        assertTrue(user.hasSwitchAccount());
        user.accountSwitch();
        // The switch reports 15 with the next account's uid, 10002, which replaces the user id.
        Lua.await("ELRAVIK=login=15=uid=10002");
        assertEquals("10002", user.getUserID());
    }

    @Test
    public void exitDialogYesReports12AndExitsNoDismisses() throws Exception {
        user.exit();
        // exit shows its dialog through posted work, so idle must run before ShadowDialog can find
        // it.
        Lua.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the activity running; Yes, below, reports 12 exit and
        // finishes it.
        button(dialog, "any_exit_dialog_btn_no").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        user.exit();
        Lua.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        button(dialog, "any_exit_dialog_btn_yes").performClick();
        Lua.await("ELRAVIK=login=12=exit");
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks the button up by resource id name in the app's package, inside the dialog's window.
     */
    private android.view.View button(AlertDialog dialog, String name) {
        return dialog.getWindow().findViewById(
                activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void enterPlatformGives9OnceInitedAnd10Before() throws Exception {
        // Code 9 and an SDK enterPlatform log while the SDK instance exists; once it is cleared,
        // the same call gives 10 init fail.
        user.enterPlatform();
        Lua.await("ELRAVIK=login=9=platform enter");
        assertTrue(Lua.logged("SuperPlatform", "enterPlatform"));
        Lua.set(YiWanWrapper.class, "mInstance", null);
        user.enterPlatform();
        Lua.await("ELRAVIK=login=10=init fail");
    }

    @Test
    public void roleDataOfDataTypes1To4ReachesTheSdk() throws Exception {
        // Types 1 to 5 are sent but four collectData entries are expected, so type 5 adds none,
        // nor do the two calls below that lack roleId.
        for (int dataType = 1; dataType <= 5; dataType++) {
            user.submitLoginGameRole(new JSONObject().put("dataType", dataType).put("zoneId", "z1")
                    .put("roleId", "r" + dataType).put("roleLevel", "3"));
        }
        user.submitLoginGameRole(new JSONObject().put("dataType", 1).put("zoneId", "z1"));
        user.submitLoginGameRole(new JSONObject().put("dataType", 1).put("roleLevel", "3"));
        Lua.idle();
        assertEquals(4, Lua.count("SuperPlatform", "collectData"));
        // Fields missing from the JSON go out empty, and ext is default.
        assertTrue(Lua.logged("SuperPlatform", "collectData roleType=1 zoneId=z1 zoneName= roleId=r1 roleName= roleLevel=3 ext=default"));
        assertTrue(Lua.logged("SuperPlatform", "collectData roleType=4 zoneId=z1 zoneName= roleId=r4"));
    }

    @Test
    public void isSupportFunctionAnswersByPublicMethodName() {
        // Matching is by exact public method name: case counts, and configDeveloperInfo, which
        // FrameworkTest calls by reflection, does not.
        assertTrue(user.isSupportFunction("accountSwitch"));
        assertTrue(user.isSupportFunction("submitLoginGameRole"));
        assertFalse(user.isSupportFunction("accountswitch"));
        assertFalse(user.isSupportFunction("configDeveloperInfo"));
    }
}
