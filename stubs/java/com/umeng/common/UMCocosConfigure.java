/*
 * Stand-in for Umeng's Cocos2d-x glue, which no registry serves: init hands on to the real
 * UMConfigure.init with the same arguments.
 */
package com.umeng.common;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMCocosConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.init(context, appKey, channel, deviceType, pushSecret);
    }
}
