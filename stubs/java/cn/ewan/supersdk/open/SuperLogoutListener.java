/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the listener for
 * what the game does on logout.
 */
package cn.ewan.supersdk.open;

public interface SuperLogoutListener {
    void onGamePopExitDialog();
    void onGameExit();
}
