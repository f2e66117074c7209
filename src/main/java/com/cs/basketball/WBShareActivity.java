/*
 * Supplies the Umeng WBShareCallBackActivity behaviour unchanged under this app's package.
 */
package com.cs.basketball;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{


}
