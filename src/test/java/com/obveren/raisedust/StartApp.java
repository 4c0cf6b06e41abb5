package com.obveren.raisedust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the app as a tap on its icon would, against the stand-in server, under Robolectric (its host); not part of
 * the test run. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.do=...]
 * app.do is what a user does next, comma-separated: type:ID=TEXT, click:ID, back, wait:MS. The window reached is
 * saved to target/start/window.png and its visible text printed, with the last toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 18089 is the port the app's requests and StationTest.get use.
        StubServer server = StubServer.start(18089);
        AppHost host = new AppHost();
        try {
            host.start(AppHost.launcher());
            // This gives the loading screen time to hand over before any action runs.
            host.settle(2500);
            String actions = System.getProperty("app.do", "");
            // An empty property means no actions, because "".split(",") would yield one empty
            // action.
            for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
                System.out.println("> " + action);
                try {
                    act(host, action);
                } catch (AssertionError e) {
                    System.out.println("  " + e.getMessage());
                }
                host.settle(1500);
            }
            File shot = new File("target/start/window.png");
            host.screenshot(shot);
            System.out.println("Window: " + host.top().getClass().getSimpleName() + " (screenshot " + shot + ")");
            for (String text : host.texts()) {
                System.out.println("  " + text);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            host.close();
            server.stop();
        }
    }

    private static void act(AppHost host, String action) {
        if (action.startsWith("type:")) {
            // The limit of 2 keeps later "=" in the text. For example, "type:password=a=b" types
            // "a=b".
            String[] parts = action.substring(5).split("=", 2);
            host.type(parts[0], parts[1]);
        } else if (action.startsWith("click:")) {
            host.click(action.substring(6));
        } else if (action.equals("back")) {
            host.back();
        } else if (action.startsWith("wait:")) {
            host.settle(Long.parseLong(action.substring(5)));
        }
    }
}
