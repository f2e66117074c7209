/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the listener for
 * the SDK's init result.
 */
package cn.ewan.supersdk.open;

public interface SuperInitListener {
    void onSuccess();
    void onFail(String msg);
}
