/*
 * Changes the user's password. onClick validates the three fields with checkInput, builds a
 * request from the stored user id and the old and new passwords, and passes it to the presenter.
 * The result comes back through changePasswordSuccess or changePasswordFailure. Only success
 * writes the new password, taken from sentPassword, into preferences and closes the screen.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.presenter.ChangePasswordContract;
import com.obveren.raisedust.presenter.ChangePasswordPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.SharedPreferencesUtils;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.HashMap;

/**
 * 修改密码: old password, new password twice. On success the stored "PASSWORD" (re-sent by the
 * auto-login in LoadingActivity) becomes the new one.
 */
public class UpdatePasswordActivity extends BaseActivity implements ChangePasswordContract.View, View.OnClickListener {

    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private ChangePasswordPresenter presenter;
    /**
     * The new password of the request in flight, stored once the server accepts it.
     */
    private String sentPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initCustomActionBar();
        presenter = new ChangePasswordPresenter(this);
        mPresenter = presenter;
        findViews();
    }

    private void initCustomActionBar() {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("修改密码");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        Button btnSubmit = (Button) findViewById(R.id.btn_change_password);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent unless checkInput passes, and checkInput shows its own hint when it
        // fails.
        if (view.getId() == R.id.btn_change_password && checkInput()) {
            UserInfo.UserData userData = AppTools.getUserPreferences(this);
            // Recorded at send time, so what is stored on success is what the server received,
            // even if the field is edited while the request is in flight.
            sentPassword = newPassword.getText().toString().trim();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userData.getId());
            params.put("oldPassword", oldPassword.getText().toString().trim());
            params.put("newPassword", sentPassword);
            presenter.changePassword(params);
        }
    }

    /**
     * Checks run in order: old, new, confirm, then whether new and confirm match. They stop at the
     * first failure and show its hint. Every value is trimmed, in the same way onClick trims what
     * it sends.
     */
    private boolean checkInput() {
        String newText = newPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入原密码");
            return false;
        }
        if (TextUtils.isEmpty(newText)) {
            ToastUtils.showToast(this, "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword.getText().toString().trim())) {
            ToastUtils.showToast(this, "请再次输入新密码");
            return false;
        }
        // Example: 'abc' and 'abc ' count as a match, since both are trimmed.
        if (!newText.equals(confirmPassword.getText().toString().trim())) {
            ToastUtils.showToast(this, "两次输入的新密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void changePasswordSuccess() {
        SharedPreferencesUtils.setParam(this, "PASSWORD", sentPassword);
        ToastUtils.showToast(this, "修改成功");
        finish();
    }

    @Override
    public void changePasswordFailure() {
        // The fields keep their text, so the user can correct it and send again.
        ToastUtils.showToast(this, "修改失败");
    }
}
