/*
 * Builds an about screen whose action bar has a fixed title and a back row that finishes the
 * activity. findViews fills the icon, name and version views from AppTools values derived from
 * this context. It also registers the activity as the click listener for the phone, email and web
 * rows.
 */
package com.obveren.raisedust.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.utils.AppTools;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * setBackground(Drawable) on a view needs API 16, which is why both onCreate and findViews
     * carry this JELLY_BEAN requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the two setup calls, because they look views up with findViewById and
        // would get null without the inflated layout.
        setContentView(R.layout.activity_about_us);
        initCustomActionBar();
        findViews();
    }

    private void initCustomActionBar() {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("关于我们");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        // Tapping the back row closes this activity only; there is no other navigation.
        back.setOnClickListener(v -> finish());
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void findViews() {
        SimpleDraweeView app_icon = (SimpleDraweeView) findViewById(R.id.app_icon);
        TextView app_name = (TextView) findViewById(R.id.app_name);
        TextView app_version = (TextView) findViewById(R.id.app_version);
        LinearLayout ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        LinearLayout ll_email = (LinearLayout) findViewById(R.id.ll_email);
        LinearLayout ll_web = (LinearLayout) findViewById(R.id.ll_web);
        ll_phone.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_web.setOnClickListener(this);
        // The icon bitmap is wrapped in a BitmapDrawable using this activity's resources, so it
        // scales with the screen density.
        app_icon.setBackground(new BitmapDrawable(getResources(),AppTools.getAppBitmap(this)));
        app_name.setText(AppTools.getAppName(this));
        app_version.setText(AppTools.getVersion(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_phone:
                break;
            case R.id.ll_email:
                break;
            case R.id.ll_web:
                break;
        }
    }
}
