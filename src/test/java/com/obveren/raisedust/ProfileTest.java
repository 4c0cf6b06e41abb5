/*
 * Tests the mine tab and the screens it opens: profile, about, password change, feedback, update
 * check and logout. Each test signs in through openMine and acts through host. It checks the
 * toasts shown and the db() JSON that the server writes to, such as a user's password or the
 * appFeedbacks array. Several tests call host.close and host.start(AppHost.launcher()) to check
 * what a later start does with the stored login. Server errors are forced through server.answer.
 */
package com.obveren.raisedust;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private void openMine(String user) {
        // Every user of the data signs in with password 123456.
        signIn(user, "123456");
        host.click("tab_mine");
    }

    /**
     * Finds the user record whose id string matches. If none matches, it throws an AssertionError,
     * so a wrong id fails the test instead of returning null.
     */
    private JsonObject user(String id) {
        for (int i = 0; i < db().getAsJsonArray("users").size(); i++) {
            JsonObject u = db().getAsJsonArray("users").get(i).getAsJsonObject();
            if (u.get("id").getAsString().equals(id)) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    @Test
    public void mineTabShowsUserCompanyAndRoleAvatar() {
        openMine("site");
        assertTrue(host.texts().contains("张工"));
        assertTrue(host.texts().contains("单位：青海建工集团"));
        View avatar = host.view("img_user_icon");
        // The avatar is checked by the resource its drawable was made from, which is chosen by the
        // site user's role.
        assertEquals(R.drawable.construction_workers, shadowOf(avatar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aboutShowsIconNameAndVersion() {
        openMine("admin");
        host.click("ll_about");
        waitForScreen("AboutUsActivity");
        assertTrue(host.texts().contains("扬尘监测"));
        // This is the same version that appFeedback expects to be sent as "2.0.9".
        assertTrue(host.texts().contains("v2.0.9"));
        assertNotNull(host.view("app_icon").getBackground());
    }

    @Test
    public void changePassword() {
        openMine("admin");
        host.click("ll_change_pwd");
        waitForScreen("UpdatePasswordActivity");
        // An empty field: a toast and no request (an empty old password would get the server's "原密码错误").
        host.click("btn_change_password");
        // A pause lets any request go out; the toast, not a server answer, must be the result.
        host.settle(1000);
        assertEquals("请输入原密码", lastToast());
        // A wrong old password: "修改失败", nothing changed.
        host.type("old_password", "000000");
        host.type("new_password", "654321");
        host.type("confirm_password", "654321");
        host.click("btn_change_password");
        host.waitFor("failure toast", 10000, () -> "修改失败".equals(lastToast()));
        // Record 1001 is the one the admin change writes, so its password stays 123456 after the
        // refused attempt.
        assertEquals("123456", user("1001").get("password").getAsString());
        // The right one: changed on the server, the screen closes.
        host.type("old_password", "123456");
        host.click("btn_change_password");
        waitForScreen("MainActivity");
        assertEquals("修改成功", lastToast());
        assertEquals("654321", user("1001").get("password").getAsString());
        // The next start signs in by itself with the new password.
        host.close();
        // A fresh start reaches MainActivity without the login screen, using the stored new
        // password.
        host.start(AppHost.launcher());
        waitForScreen("MainActivity");
        // Signing in by hand: the old password is refused, the new one accepted.
        host.click("tab_mine");
        host.click("btn_logout");
        waitForScreen("LoginActivity");
        host.type("account", "admin");
        host.type("password", "123456");
        // The agreement box must be ticked, or login stops at its own toast before any request.
        host.click("cb_service_agreement");
        host.click("btn_login");
        host.waitFor("login refused", 10000, () -> "用户名或密码错误".equals(lastToast()));
        host.type("password", "654321");
        host.click("btn_login");
        waitForScreen("MainActivity");
    }

    @Test
    public void appFeedback() {
        openMine("admin");
        host.click("ll_feedback");
        waitForScreen("UserFeedbackActivity");
        // This is the live array the server appends to, so its size shows how many posts were
        // made.
        JsonArray sent = db().getAsJsonArray("appFeedbacks");
        // Empty content: a toast and no request (the server would answer "内容不能为空").
        host.type("feedback_content", "  ");
        host.click("btn_send_feedback");
        host.settle(1000);
        assertEquals("请输入反馈内容", lastToast());
        assertEquals(0, sent.size());
        host.type("feedback_content", "地图加载慢");
        host.click("btn_send_feedback");
        waitForScreen("MainActivity");
        assertEquals("提交成功", lastToast());
        assertEquals(1, sent.size());
        JsonObject f = sent.get(0).getAsJsonObject();
        assertEquals("地图加载慢", f.get("content").getAsString());
        // The mobile number comes from the signed-in account; no such field is typed on this
        // screen.
        assertEquals("13800000001", f.get("mobile").getAsString());
        assertEquals("2.0.9", f.get("appVersion").getAsString());
    }

    @Test
    public void updateCheckDownloadsNewerVersionElseSaysLatest() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        openMine("admin");
        // The mine row shows "有新版本" once the update check has answered.
        waitForText("有新版本");
        host.click("ll_app_update");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("v1.1.0"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增消息中心"));
        // Accepting the dialog starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloaded completely, then handed to the device's installer.
        host.waitFor("installer", 15000, () -> !host.outside.isEmpty());
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(app.getExternalFilesDir(null), "appupdate.apk");
        File served = new File("stubs/stubserver/app-update.apk");
        // Equal lengths show that the whole served file was written to appupdate.apk.
        assertEquals(served.length(), apk.length());

        // The same version as installed: the row says nothing new and a tap tells so.
        db().getAsJsonObject("app").addProperty("versionCode", 10);
        host.close();
        host.start(AppHost.launcher());
        waitForScreen("MainActivity");
        host.click("tab_mine");
        // A tap before the first answer only asks again, so tap until the answer is there.
        host.waitFor("latest toast", 10000, () -> {
            host.click("ll_app_update");
            return "您已是最新版".equals(lastToast());
        });
        // With the version equal, the row no longer shows "有新版本".
        assertFalse(host.texts().contains("有新版本"));
    }

    @Test
    public void logOutClearsLoginAndNextStartShowsLogin() {
        openMine("admin");
        host.click("btn_logout");
        waitForScreen("LoginActivity");
        // Login is the only screen left; MainActivity was closed with the logout.
        assertEquals(1, host.stack.size());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", AppTools.getTokenFromDoctorPreferences(app));
        // The default "x" would come back if the key were missing, so "" shows the password was
        // stored empty.
        assertEquals("", SharedPreferencesUtils.getParam(app, "PASSWORD", "x"));
        host.close();
        host.start(AppHost.launcher());
        waitForScreen("LoginActivity");
        // The pause lets any automatic sign-in finish; the screen must still be LoginActivity
        // after it.
        host.settle(1500);
        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
        assertEquals("", host.<EditText>view("password").getText().toString());
    }

    @Test
    public void changePasswordErrorWithUnreadableBodyEndsInFailure() {
        openMine("admin");
        host.click("ll_change_pwd");
        waitForScreen("UpdatePasswordActivity");
        // The body is HTML, not JSON, so it cannot be read as an answer.
        server.answer("POST user/password", 500, "<html>Internal Server Error</html>");
        host.type("old_password", "123456");
        host.type("new_password", "654321");
        host.type("confirm_password", "654321");
        host.click("btn_change_password");
        host.waitFor("failure toast", 10000, () -> "修改失败".equals(lastToast()));
        // The latest dialog is no longer showing, so the failure path has closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
