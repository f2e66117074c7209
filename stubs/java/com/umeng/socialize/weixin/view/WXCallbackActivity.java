/*
 * Stand-in for Umeng's Weixin callback screen, which no registry serves: a plain activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
