package com.cs.basketball;

import org.junit.Test;

import testsupport.AppJobs;

public class JobsTest extends AppJobs {
    @Override
    protected String pkg() {
        return "com.cs.basketball";
    }

    @Test
    public void weixinCallbackScreenStarts() throws Exception {
        startDeclared("wxapi.WXEntryActivity");
    }
}
