/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the listener for
 * login and account-switch results.
 */
package cn.ewan.supersdk.open;

public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);
    void onLoginFail(String msg);
    void onLoginCancel();
    void onSwitchAccountSuccess(SuperLogin login);
    void onNoticeGameToSwitchAccount();
}
