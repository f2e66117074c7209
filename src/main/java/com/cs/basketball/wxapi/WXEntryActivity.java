/*
 * Exposes the Umeng Weixin callback activity unchanged under this app's wxapi package.
 */
package com.cs.basketball.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
}
