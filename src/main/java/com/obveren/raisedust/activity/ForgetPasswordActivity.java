/*
 * Displays the forgotten-password layout; onCreate sets that content view and calls findViews,
 * which binds no views.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;

import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;

/**
 * @description 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViews();
    }


    @Override
    public void findViews() {


    }
}
