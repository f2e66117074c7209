/*
 * Answer of a request to the game's server: the response body, or onError when there is none.
 * Both arrive on the main thread.
 */
package com.elravik.Util;

public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
