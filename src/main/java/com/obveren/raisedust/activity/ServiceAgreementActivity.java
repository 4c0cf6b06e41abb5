/*
 * Shows the fixed service agreement text from a string resource, under a titled action bar whose
 * back arrow closes the screen.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;

/**
 * 服务协议: shows the agreement text in a scrolling view, opened from the login screen.
 */
public class ServiceAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        initCustomActionBar();
        findViews();
    }

    private void initCustomActionBar() {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("服务协议");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        TextView content = (TextView) findViewById(R.id.tv_agreement_content);
        // The text comes from resources, so changing the agreement means changing the
        // service_agreement_content string.
        content.setText(R.string.service_agreement_content);
    }
}
