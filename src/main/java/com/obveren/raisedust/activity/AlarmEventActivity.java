/*
 * Shows one alarm event in a two-page pager: an alarm information page and a monitor video page.
 * Both pages are built from the same warning bean, which is read from the "details" extra. A local
 * broadcast receiver is registered in onCreate and unregistered in onDestroy. It listens for
 * UPDATE_TAB and uses the SHOW_TAB boolean extra to show or hide the tab strip, the title bar and
 * the navigation bar. Because findViews and initFragment create the fragments before the adapter
 * asks for them, getItem returns a non-null fragment for both pages.
 */
package com.obveren.raisedust.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveren.apsts.AdvancedPagerSlidingTabStrip;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.fragment.AlarmInfoFragment;
import com.obveren.raisedust.fragment.MonitorVideoFragment;

/**
 * 报警事件Activity
 */

public class AlarmEventActivity extends BaseActivity {

    /**
     * Page indexes; VIEW_SIZE is the page count, so valid positions are 0 and 1.
     */
    private static final int VIEW_ALARM_INFO = 0;
    private static final int VIEW_MONITOR_VIDEO = 1;
    private static final int VIEW_SIZE = 2;
    /**
     * Local broadcast action handled by TabLayoutReceiver; it is public so senders can use the
     * same string.
     */
    public static final String UPDATE_TAB = "UPDATE_TAB";
    /**
     * Boolean extra key; a missing extra is read as true, which shows the tab strip and title bar.
     */
    public static final String SHOW_TAB = "SHOW_TAB";
    private AdvancedPagerSlidingTabStrip tabStrip;
    private ExceededWarning.WarningBean bean;
    private RelativeLayout title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and kept in a field so the receiver can later change its
        // system UI flags and attach layout listeners to it.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_alarm_event, null);
        setContentView(rootView);
        registerReceiver(true);
        // Whatever the "details" extra holds, including null, is passed as is to both fragments.
        bean=getIntent().getParcelableExtra("details");
        initCustomActionBar();
        findViews();
    }

    private void initCustomActionBar() {
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("报警事件");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }


    private void registerReceiver(boolean b) {
        if (b) {
            // The null check makes repeated calls with true register at most one receiver.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter(UPDATE_TAB);
                receiver = new TabLayoutReceiver();
                LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
            }
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void findViews() {
        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 2 with only two pages keeps both fragments attached while switching tabs.
        mViewPager.setOffscreenPageLimit(VIEW_SIZE);
        // Must run before the adapter is set so getItem can return the prepared fragments instead
        // of null.
        initFragment();
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(mViewPager);
    }

    private MonitorVideoFragment monitorVideoFragment;
    private AlarmInfoFragment alarmInfoFragment;

    private View rootView;
    private TabLayoutReceiver receiver;

    private void initFragment() {
        // Each fragment is created once and reused on later calls.
        if (alarmInfoFragment == null) {
            alarmInfoFragment = AlarmInfoFragment.newInstance(bean);
        }
        if (monitorVideoFragment == null) {
            monitorVideoFragment = MonitorVideoFragment.newInstance(bean);
        }
    }


    class FragmentAdapter extends FragmentStatePagerAdapter
            implements AdvancedPagerSlidingTabStrip.IconTabProvider {

        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions outside 0 to VIEW_SIZE-1 return null; for example, position 2 falls
            // through to return null.
            if (i >= VIEW_ALARM_INFO && i < VIEW_SIZE) {
                switch (i) {
                    case VIEW_ALARM_INFO:
                        return alarmInfoFragment;
                    case VIEW_MONITOR_VIDEO:
                        return monitorVideoFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same range check as getItem; position 0 gives the alarm information title and 1
            // gives the monitor video title.
            if (position >= VIEW_ALARM_INFO && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_ALARM_INFO:
                        return "报警信息";
                    case VIEW_MONITOR_VIDEO:
                        return "监控视频";
                }
            }
            return null;
        }

        @Override
        public <T> T getPageIcon(int position) {
            // Null is returned for every icon query, so each page supplies only its text title.
            return null;
        }

        @Override
        public <T> T getPageSelectIcon(int position) {
            return null;
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that was registered in onCreate.
        registerReceiver(false);
    }

    public class TabLayoutReceiver extends BroadcastReceiver {
        /**
         * Holds the last listener added, so the next broadcast can remove it before adding a new
         * one.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), UPDATE_TAB)) {
                // Both the tab strip and the title bar follow the same flag; for example,
                // SHOW_TAB=false sets both to GONE.
                tabStrip.setVisibility(intent.getBooleanExtra(SHOW_TAB, true) ? View.VISIBLE : View.GONE);
                title_bar.setVisibility(intent.getBooleanExtra(SHOW_TAB, true) ? View.VISIBLE : View.GONE);

                // Each broadcast replaces the previous layout listener, so only the latest flag is
                // reapplied on later layout passes.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                // The lambda captures this broadcast's intent and runs on every later global
                // layout pass. For example, with SHOW_TAB=false it keeps reapplying
                // SYSTEM_UI_FLAG_HIDE_NAVIGATION whenever the view tree lays out again.
                layoutListener =
                        () -> {
                            if (intent.getBooleanExtra(SHOW_TAB, true)) {
                                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            } else {
                                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                        };
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }
}
