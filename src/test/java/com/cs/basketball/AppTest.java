/*
 * Runs the AppTestBase tests on com.cs.basketball and adds a check that its declared
 * wxapi.WXEntryActivity starts.
 */
package com.cs.basketball;

import org.junit.Test;

import testsupport.AppTestBase;

public class AppTest extends AppTestBase {
    @Override
    protected String pkg() {
        return "com.cs.basketball";
    }

    @Test
    public void weixinCallbackScreenStarts() throws Exception {
        startDeclared("wxapi.WXEntryActivity");
    }
}
