/*
 * Tests the launch and login flow: the loading screen, the login checks, automatic sign-in from
 * stored credentials, pages opened from login, a notification tap, and a login still running when
 * its screen closes. Each test starts the app through host or signIn. Login results are read from
 * toasts, from the top activity and from db(), whose tokens object stays empty unless a login
 * reached the server.
 */
package com.obveren.raisedust;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    @Test
    public void firstStartShowsLoadingThenLogin() {
        host.start(AppHost.launcher());
        // LoadingActivity is on top right after start, before the wait moves on to login.
        assertEquals("LoadingActivity", host.top().getClass().getSimpleName());
        waitForScreen("LoginActivity");
    }

    @Test
    public void signInFetchesPermissionsAndOpensMainScreen() {
        signIn("admin", "123456");
        // Admin's permission answer holds 4 entries.
        assertEquals(4, App.permissionResponse.getData().size());
    }

    @Test
    public void loginChecksShowTheirToastsAndSendNothing() {
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        host.type("account", "admin");
        host.type("password", "123456");
        host.click("btn_login");
        // The agreement is checked first: valid fields still get this toast.
        assertEquals("请先同意服务协议", lastToast());
        host.click("cb_service_agreement");
        // A single space counts as an empty user name.
        host.type("account", " ");
        host.click("btn_login");
        assertEquals("请输入用户名", lastToast());
        host.type("account", "admin");
        host.type("password", "  ");
        host.click("btn_login");
        assertEquals("请输入密码", lastToast());
        host.settle(500);
        // No login reached the server, since none of the checks above let a request through.
        assertEquals(0, db().getAsJsonObject("tokens").size());

        host.type("password", "wrong");
        host.click("btn_login");
        host.waitFor("server message", 5000, () -> "用户名或密码错误".equals(lastToast()));
        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void storedTokenSignsInAgainUntilThePasswordIsRefused() {
        signIn("admin", "123456");
        host.close();
        // A new host starts from an empty screen stack; db() still holds the stored login's data.
        host = new AppHost();
        host.start(AppHost.launcher());
        waitForScreen("MainActivity");

        host.close();
        JsonObject admin = db().getAsJsonArray("users").get(0).getAsJsonObject();
        // Users entry 0 is admin. Changing its password on the server makes the stored password
        // fail, so the next start shows login.
        admin.addProperty("password", "changed elsewhere");
        host = new AppHost();
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
    }

    @Test
    public void agreementAndForgottenPasswordOpenFromLogin() {
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        host.click("tv_service_agreement");
        waitForScreen("ServiceAgreementActivity");
        host.back();
        waitForScreen("LoginActivity");
        host.click("forget_password");
        waitForScreen("ForgetPasswordActivity");
    }

    @Test
    public void openedNotificationOpensMainScreen() {
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        // The notification-opened action is sent to the app's own package and category.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        opened.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        waitForScreen("MainActivity");
    }

    @Test
    public void loginStillRunningWhenTheScreenClosesOpensNothing() {
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        host.type("account", "admin");
        host.type("password", "123456");
        host.click("cb_service_agreement");
        // The stand-in server answers one request at a time, so holding it keeps the login unanswered until the
        // screen is gone.
        synchronized (server) {
            host.view("btn_login").performClick();
            host.close();
        }
        host.settle(2000);
        // The stack is empty, so the answer that arrived after close opened no MainActivity.
        assertTrue(host.stack.isEmpty());
    }
}
