/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the listener for
 * a payment's result.
 */
package cn.ewan.supersdk.open;

public interface SuperPayListener {
    void onComplete();
    void onCancel();
    void onFail(String msg);
}
