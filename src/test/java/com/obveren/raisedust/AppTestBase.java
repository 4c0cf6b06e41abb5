package com.obveren.raisedust;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Each test gets a fresh stand-in server (its data reloaded) on the port the string resources name, and a host
 * that runs the app as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    /**
     * JUnit builds a new instance per test, so each test starts with an empty host.
     */
    protected AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        // Must be the port the app's resources point at; HomeTest.get reads the same port.
        server = StubServer.start(18089);
    }

    @After
    public void stopServer() {
        // Activities are torn down while the server still answers.
        host.close();
        server.stop();
    }

    /** Starts the app from its icon and signs in through the login screen; returns the main screen. */
    protected Activity signIn(String user, String password) {
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        host.type("account", user);
        host.type("password", password);
        host.click("cb_service_agreement");
        host.click("btn_login");
        return waitForScreen("MainActivity");
    }

    protected Activity waitForScreen(final String simpleName) {
        host.waitFor(simpleName, 10000, () -> host.top() != null
                && host.top().getClass().getSimpleName().equals(simpleName));
        return host.top();
    }

    protected void waitForText(final String text) {
        host.waitFor("text " + text, 10000, () -> host.texts().contains(text));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The server's live data: tests edit it before the app asks, and read it after submits.
     */
    protected JsonObject db() {
        return server.db();
    }
}
