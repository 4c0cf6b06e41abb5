package com.obveren.raisedust;

import org.junit.Test;

public class AlarmCentreTest extends AppTestBase {

    @Test
    public void explore() {
        signIn("admin", "123456");
        host.click("tab_exceeded_warning");
        host.settle(3000);
        System.out.println("TEXTS: " + host.texts());
    }
}
