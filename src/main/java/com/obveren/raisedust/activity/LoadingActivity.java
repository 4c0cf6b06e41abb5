/*
 * Startup screen that sends the user either to the login screen or through automatic sign-in. With
 * no stored token it waits 1.5 seconds on a Timer and then opens LoginActivity. Otherwise it sends
 * the stored mobile number and saved "PASSWORD" preference through LoginPresenter.login with
 * savePassword false. The presenter then calls loginSuccess, which stores the login info and opens
 * MainActivity, or loginFailure, which clears it and opens LoginActivity. The presenter's
 * subscriptions are released in onDestroy.
 */
package com.obveren.raisedust.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;
import com.obveren.raisedust.presenter.LoginContract;
import com.obveren.raisedust.presenter.LoginPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.AppUtil;
import com.obveren.raisedust.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class LoadingActivity extends Activity implements LoginContract.View {
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        String tokenFromDoctorPreferences = AppTools.getTokenFromDoctorPreferences(LoadingActivity.this);
        if (TextUtils.isEmpty(tokenFromDoctorPreferences)) {
            // TimerTask.run executes on the Timer's own thread, not the main thread; cancel ends
            // that thread after this single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                    LoadingActivity.this.finish();
                    timer.cancel();
                }
            }, 1500);
        } else {
            // The presenter exists only on this path, which is why onDestroy checks it for null.
            loginPresenter = new LoginPresenter(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", AppTools.getUserPreferences(this).getMobile());
            params.put("password", (String) SharedPreferencesUtils.getParam(LoadingActivity.this, "PASSWORD", ""));
            // Passing false keeps the presenter from treating this as a fresh login whose password
            // should be saved; LoginActivity saves the password only when this flag is true.
            loginPresenter.login(params, false);
        }




    }

    /**
     * Hides the status and navigation bars in sticky immersive mode while laying content out
     * beneath them.
     */
    public static void navigationBarStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The splash layout shows no progress dialog, so these callbacks do nothing.
     */
    @Override
    public void showNormalProgressDialog(String message) {

    }

    @Override
    public void dismissNormalProgressDialog() {

    }

    @Override
    public void loginSuccess(Response<UserInfo> response, boolean b) {
        UserInfo userInfo = response.body();
        UserInfo.UserData accountData = userInfo.getData();
        // Login info is stored before MainActivity starts; unlike LoginActivity, this path does
        // not request user permissions.
        AppUtil.setJpushAliasAndTag(userInfo);
        AppTools.setLoginInfo(userInfo);
        startMainActivity();
        MobclickAgent.onProfileSignIn(accountData.getMobile());
        HashMap<String,Object> params = new HashMap<>();
        params.put("accout",accountData.getMobile());
        MobclickAgent.onEventObject(App.getContext(), "login", params);
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailure(UserInfo userInfo) {
        // A failed automatic login clears the stored login info, so the next launch finds no token
        // and goes straight to the login screen.
        AppTools.clearLoginInfo();
        startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void getUserPermissionsSuccess(PermissionResponse response) {

    }

    @Override
    public void getUserPermissionsFailure(PermissionResponse response) {

    }

    @Override
    public void onHttpError(HttpErrorInfo errorInfo) {

    }

    @Override
    public void onNetError(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's pending requests before the activity is torn down, so no
        // callback arrives after destruction.
        if (loginPresenter != null) loginPresenter.unSubscribe();
        super.onDestroy();
    }
}
