/*
 * Sends user feedback. onClick checks that the text is not empty, then fills a UserFeedbackParams
 * with the user's mobile, the current time, device details from SystemUtil and the build's version
 * name and code, and hands it to the presenter. A completed request counts as accepted only when
 * its flag is 1.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.BuildConfig;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.request.UserFeedbackParams;
import com.obveren.raisedust.presenter.UserFeedbackContract;
import com.obveren.raisedust.presenter.UserFeedbackPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.DateUtils;
import com.obveren.raisedust.utils.SystemUtil;
import com.obveren.raisedust.utils.ToastUtils;

/**
 * 意见反馈: sends the text with the account, the device and the app version.
 */
public class UserFeedbackActivity extends BaseActivity implements UserFeedbackContract.View, View.OnClickListener {

    private EditText content;
    private UserFeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        initCustomActionBar();
        presenter = new UserFeedbackPresenter(this);
        mPresenter = presenter;
        findViews();
    }

    private void initCustomActionBar() {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("意见反馈");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        content = (EditText) findViewById(R.id.feedback_content);
        Button btnSend = (Button) findViewById(R.id.btn_send_feedback);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_send_feedback) {
            return;
        }
        String text = content.getText().toString().trim();
        // Empty or whitespace-only text is refused with a hint, and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入反馈内容");
            return;
        }
        UserFeedbackParams params = new UserFeedbackParams();
        params.mobile = AppTools.getUserPreferences(this).getMobile();
        // The submission time is the device's current time, formatted to the second.
        params.exAt = DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        params.model = SystemUtil.getSystemModel();
        params.brand = SystemUtil.getDeviceBrand();
        params.deviceVersion = SystemUtil.getSystemVersion();
        params.apiLevel = SystemUtil.getApiLevel();
        params.deviceType = SystemUtil.getDeviceType();
        params.appVersion = BuildConfig.VERSION_NAME;
        params.appVersionCode = BuildConfig.VERSION_CODE;
        params.content = text;
        presenter.sendFeedback(params);
    }

    @Override
    public void sendFeedbackSuccess(BaseResult baseResult) {
        // Flag 1 means the feedback was accepted, and the screen closes. Any other flag keeps the
        // screen open and shows the server's message.
        if (baseResult.getFlag() == 1) {
            ToastUtils.showToast(this, "提交成功");
            finish();
        } else {
            ToastUtils.showToast(this, baseResult.getMessage());
        }
    }

    @Override
    public void sendFeedbackFail() {
        // Here only the request failed, so the text stays in the field for another try.
        ToastUtils.showToast(this, "提交失败");
    }
}
