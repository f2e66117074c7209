/*
 * Empty subclass of Umeng's WBShareCallBackActivity that gives that behaviour a class in this
 * package.
 */
package com.bridanex.guopan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
