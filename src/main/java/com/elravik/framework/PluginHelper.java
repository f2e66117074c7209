/*
 * Helpers the plug-ins share: the developer info from the settings file that ships in the app's
 * assets, logging, the network check, and form posts to the game's server.
 */
package com.elravik.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * Nothing is cached: getParamsInfo rereads developerInfo.properties on each call through the
 * context PluginWrapper.init stored, so init must run before it, getDebugModeStatus or post. post
 * takes a server address from that table by key, sends the given table as a form body on a new
 * thread, and hands the outcome back through PluginWrapper.runOnMainThread to the SdkHttpListener.
 * UserWrapper and IAPWrapper each call it with their own key.
 */
public class PluginHelper {
    private static final String LOG_TAG = "PluginHelper";
    private static final String DEVELOPER_INFO = "developerInfo.properties";
    /**
     * Used for both the connect and the read timeout, so an unresponsive server can hold the
     * worker about 10 s per phase before onError.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Every key of the developer info, read from the assets of the context PluginWrapper keeps. An
     * unreadable file gives an empty table.
     */
    public static Hashtable<String, String> getParamsInfo() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        Properties properties = new Properties();
        try {
            // With no context stored yet this line throws, and the IOException handler below does
            // not catch that.
            InputStream in = PluginWrapper.getContext().getAssets().open(DEVELOPER_INFO);
            try {
                properties.load(in);
            } finally {
                // Closed in finally, so a failing load still releases the asset stream before the
                // handler logs.
                in.close();
            }
        } catch (IOException e) {
            LogE(LOG_TAG, "read " + DEVELOPER_INFO + " error", e);
        }
        // Reached even after a read error; properties is then empty, so callers get an empty table
        // and every lookup gives null.
        for (String name : properties.stringPropertyNames()) {
            info.put(name, properties.getProperty(name));
        }
        return info;
    }

    public static boolean getDebugModeStatus() {
        // parseBoolean ignores case and is false for null, so a missing DebugMode key or any text
        // but true means false.
        return Boolean.parseBoolean(getParamsInfo().get("DebugMode"));
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogE(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static boolean networkReachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as unreachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the table form-encoded to the server that the developer info names under serverKey,
     * off the main thread. The body of a 200 answer goes to onResponse, anything else to onError,
     * both on the main thread.
     */
    static void post(final String serverKey, final Hashtable<String, String> params, final SdkHttpListener listener) {
        // Looked up on the caller's thread; a missing key leaves null, so new URL throws on the
        // worker and the listener gets onError.
        final String serverUrl = getParamsInfo().get(serverKey);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Both sides are encoded as UTF-8 form data, so an entry p=a b becomes
                        // p=a+b; pairs follow Hashtable iteration order, not insertion order.
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // getOutputStream connects, so the method, timeouts and header must be set
                    // before it.
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status but 200, another 2xx included, leaves response null and gives
                    // onError.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        response = body.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    LogE(LOG_TAG, "post to " + serverKey + " error", e);
                }
                // A final copy, because the anonymous Runnable cannot capture response, which is
                // reassigned above.
                final String result = response;
                // Runs the listener on the main thread; one of its two methods is called once per
                // post.
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onError();
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        }).start();
    }
}
