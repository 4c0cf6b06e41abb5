/*
 * Login screen that collects account and password and sends them through LoginPresenter once the
 * service-agreement box is ticked. On success it saves the password when asked to, stores the
 * login info, then requests the user's permissions by account id. MainActivity opens only after
 * the permissions arrive and are stored. A failure at either step shows a toast and clears the
 * stored login info. On entry the fields are filled from the stored user data and the saved
 * password.
 */
package com.obveren.raisedust.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;
import com.obveren.raisedust.presenter.LoginContract;
import com.obveren.raisedust.presenter.LoginPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.AppUtil;
import com.obveren.raisedust.utils.SharedPreferencesUtils;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.HashMap;

import retrofit2.Response;

/**
 * @description 登录类
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private EditText account;
    private EditText password;
    private Button btnLogin;
    private TextView forgetPassword;
    private CheckBox cb_service_agreement;
    private TextView tv_service_agreement;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Clearing the translucent flags and enabling system-bar background drawing is needed for
        // the transparent colours below to take effect, and the layout flags let content extend
        // under both bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);
        mPresenter = presenter;
        findViews();
    }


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

    @Override
    public void findViews() {
        ImageView account_img = (ImageView) findViewById(R.id.account_img);
        ImageView password_img = (ImageView) findViewById(R.id.password_img);
        account = (EditText) findViewById(R.id.account);
        // Swaps the account icon between highlighted and default as the field gains or loses
        // focus; the password field below does the same.
        account.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                account_img.setImageResource(R.drawable.login_account_highlight);
            } else {
                account_img.setImageResource(R.drawable.login_account_default);

            }
        });

        password = (EditText) findViewById(R.id.password);

        password.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                password_img.setImageResource(R.drawable.login_password_highlight);
            } else {
                password_img.setImageResource(R.drawable.login_password_default);

            }
        });

        btnLogin = (Button) findViewById(R.id.btn_login);

        forgetPassword = (TextView) findViewById(R.id.forget_password);
        cb_service_agreement = (CheckBox) findViewById(R.id.cb_service_agreement);
        tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);
        forgetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tv_service_agreement.setOnClickListener(this);
        // The password comes from the "PASSWORD" preference, defaulting to "", which is the same
        // value LoadingActivity replays for automatic login.
        UserInfo.UserData userData = AppTools.getUserPreferences(this);
        account.setText(userData.getMobile());
        password.setText((String) SharedPreferencesUtils.getParam(LoginActivity.this, "PASSWORD", ""));
    }


    @Override
    public void loginSuccess(Response<UserInfo> response, boolean savePassword) {
        // true only for the button path in onClick; the trimmed text saved here matches what was
        // sent.
        if (savePassword) {
            //保存密码
            SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", password.getText().toString().trim());
        }
        UserInfo userInfo = response.body();
        AppUtil.setJpushAliasAndTag(userInfo);
        AppTools.setLoginInfo(userInfo);
        UserInfo.UserData accountData = userInfo.getData();
        // The stored account id is a string and must parse as a long, or parseLong throws before
        // permissions are requested.
        presenter.getUserPermissions(Long.parseLong(accountData.getId()));
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailure(UserInfo userInfo) {
        // null means no usable response, as when permission loading fails; a response whose flag
        // equals 1 shows no toast, and any other flag shows the server's message.
        if (userInfo == null) {
            ToastUtils.showToast(LoginActivity.this, "登录失败");
        } else {
            if (userInfo.getFlag() != 1) {
                ToastUtils.showToast(LoginActivity.this, userInfo.getMessage());
            }
        }
        // Clearing here also undoes the info stored in loginSuccess when the later permission
        // request fails.
        AppTools.clearLoginInfo();
    }


    @Override
    public void getUserPermissionsSuccess(PermissionResponse permissionResponse) {
        // Permissions are stored before MainActivity starts, so they are in place when it opens.
        AppTools.setPermissionPreferences(App.getContext(), permissionResponse);
        startMainActivity();
    }

    @Override
    public void getUserPermissionsFailure(PermissionResponse permissionResponse) {
        // Reuses the null path of loginFailure: a generic failure toast and cleared login info.
        loginFailure(null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The agreement check comes first, so input validation and the request run only
                // once the box is ticked.
                if (!cb_service_agreement.isChecked()) {
                    ToastUtils.showToast(LoginActivity.this, "请先同意服务协议");
                    return;
                }
                if (checkInput()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userName", account.getText().toString().trim());
                    params.put("password", password.getText().toString().trim());
                    presenter.login(params, true);
                }
                break;
            case R.id.forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_service_agreement:
                startActivity(new Intent(LoginActivity.this, ServiceAgreementActivity.class));
                break;
        }
    }

    /**
     * Whitespace-only input counts as empty; the account is checked first, so only the first
     * missing field is reported.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(account.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(password.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入密码");
            return false;
        }
        return true;
    }
}
