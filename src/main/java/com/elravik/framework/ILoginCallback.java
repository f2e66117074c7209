/*
 * Result of an SDK init or login step, with the plug-in's result code and message.
 */
package com.elravik.framework;

public interface ILoginCallback {
    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
