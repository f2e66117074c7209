/*
 * Runs each AppTestBase test against the com.bridanex.guopan app's own classes.
 */
package com.bridanex.guopan;

import testsupport.AppTestBase;

public class AppTest extends AppTestBase {
    @Override
    protected String pkg() {
        return "com.bridanex.guopan";
    }
}
