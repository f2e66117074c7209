package com.bridanex.guopan;

import testsupport.AppJobs;

public class JobsTest extends AppJobs {
    @Override
    protected String pkg() {
        return "com.bridanex.guopan";
    }
}
