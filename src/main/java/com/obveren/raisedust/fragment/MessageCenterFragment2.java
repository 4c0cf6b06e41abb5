/*
 * Hosts five message pages in a ViewPager under a tab strip: over-limit alarms, abnormal alarms,
 * data summary, operation management and per-station messages. The page indexes are consecutive
 * constants starting at Constants.PAGE_OVER_LIMIT_ALARMFRAGMENT. FragmentAdapter maps each index
 * to a cached child fragment and to a tab title. The constants, getItem and getPageTitle must
 * therefore change together. findViews creates the child fragments before attaching the adapter,
 * because the adapter hands out those fields.
 */
package com.obveren.raisedust.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.apsts.AdvancedPagerSlidingTabStrip;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.utils.Constants;

/**
 * 消息中心 (main tab Constants.PAGE_MESSAGE_CENTER_FRAGMENT2): a tab strip over the four message
 * lists and the per-station summary, built like ExceededWarningFragment.
 */
public class MessageCenterFragment2 extends BaseFragment {
    /**
     * Each index is one above the previous, so with a base of 0 the pages are 0 to 4 and VIEW_SIZE
     * is 5, one past the last index.
     */
    private static final int VIEW_OVER_LIMIT = Constants.PAGE_OVER_LIMIT_ALARMFRAGMENT;
    private static final int VIEW_ABNORMAL = VIEW_OVER_LIMIT + 1;
    private static final int VIEW_DATA_SUMMARY = VIEW_ABNORMAL + 1;
    private static final int VIEW_OPERATION = VIEW_DATA_SUMMARY + 1;
    private static final int VIEW_STATIONS = VIEW_OPERATION + 1;
    private static final int VIEW_SIZE = VIEW_STATIONS + 1;
    private AdvancedPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private OverLimitAlarmFragment overLimitAlarmFragment;
    private AbnormalAlarmFragment abnormalAlarmFragment;
    private DataSummaryFragment dataSummaryFragment;
    private OperationManagementFragment operationManagementFragment;
    private MessageCenterFragment messageCenterFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center2, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void findViews(View view) {
        TextView title = view.findViewById(R.id.title_bar_tv);
        title.setText("消息中心");
        tabStrip = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        // With a limit of at least the page count, every page stays attached once created, so
        // switching tabs does not destroy and rebuild their views.
        viewPager.setOffscreenPageLimit(VIEW_SIZE);
        // Must run before the adapter is set, since getItem returns these fields and would hand
        // out nulls otherwise.
        initFragment();
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(VIEW_OVER_LIMIT);
    }

    /**
     * The null checks keep a single instance per page when findViews runs again on a recreated
     * view while this fragment object survives.
     */
    private void initFragment() {
        if (overLimitAlarmFragment == null) {
            overLimitAlarmFragment = new OverLimitAlarmFragment();
        }
        if (abnormalAlarmFragment == null) {
            abnormalAlarmFragment = new AbnormalAlarmFragment();
        }
        if (dataSummaryFragment == null) {
            dataSummaryFragment = new DataSummaryFragment();
        }
        if (operationManagementFragment == null) {
            operationManagementFragment = new OperationManagementFragment();
        }
        if (messageCenterFragment == null) {
            messageCenterFragment = new MessageCenterFragment();
        }
    }

    /**
     * Maps page indexes to the message lists and their titles; text-only tabs.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance, so the adapter gets the same fragment object each time
            // it asks for a position. A position matching none of the five constants yields null.
            switch (position) {
                case VIEW_OVER_LIMIT:
                    return overLimitAlarmFragment;
                case VIEW_ABNORMAL:
                    return abnormalAlarmFragment;
                case VIEW_DATA_SUMMARY:
                    return dataSummaryFragment;
                case VIEW_OPERATION:
                    return operationManagementFragment;
                case VIEW_STATIONS:
                    return messageCenterFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index constants as getItem, so each tab label lines up with its page.
            switch (position) {
                case VIEW_OVER_LIMIT:
                    return "超限预警";
                case VIEW_ABNORMAL:
                    return "异常报警";
                case VIEW_DATA_SUMMARY:
                    return "数据汇总";
                case VIEW_OPERATION:
                    return "运维管理";
                case VIEW_STATIONS:
                    return "站点消息";
                default:
                    return null;
            }
        }

        /**
         * IconTabProvider obliges these three methods, and every one returns null for every
         * position.
         */
        @Override
        public <T> T getPageIcon(int position) {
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
}
