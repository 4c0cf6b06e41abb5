package com.obveren.raisedust;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public class HomeTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void explore() throws Exception {
        signIn("admin", "123456");
        host.settle(3000);
        System.out.println("TEXTS " + host.texts());
        host.screenshot(new File("/tmp/t7/home.png"));
    }
}
