/*
 * Hosts the alarm center screen: a title bar with a search action, a tab strip, and a ViewPager
 * with four child alarm-list fragments for all, first-, second- and third-level alarms. onCreate
 * reads the starting tab from the arguments and registers a local broadcast receiver, which
 * onDestroy unregisters. findViews creates the child fragments, connects the adapter and tab
 * strip, and selects the starting page. Broadcasts with ALARM_NUMBER_ACTION carry per-level counts
 * that MyReceiver shows as badges on the matching tabs. setItem lets outside code switch pages
 * once the view exists.
 */
package com.obveren.raisedust.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.apsts.AdvancedPagerSlidingTabStrip;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.SearchActivity;
import com.obveren.raisedust.base.BaseFragment;

import java.util.Objects;

/**
 * 报警中心
 */
public class ExceededWarningFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //action
    public static final String ALARM_NUMBER_ACTION = "ALARM_NUMBER_ACTION";
    /**
     * Holds the index of the last selected page, written by onPageSelected.
     */
    private int mPosition = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Page indexes run from 0 for "all" through 3 for third level. VIEW_SIZE (4) is the page count
     * and also the offscreen limit.
     */
    private static final int VIEW_ALL = 0X00000000;
    private static final int VIEW_FIRST_LEVEL = VIEW_ALL + 1;
    private static final int VIEW_SECOND_LEVEL = VIEW_FIRST_LEVEL + 1;
    private static final int VIEW_THITD_LEVEL = VIEW_SECOND_LEVEL + 1;
    private static final int VIEW_SIZE = VIEW_THITD_LEVEL + 1;
    private AdvancedPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AlarmsFragment alarmsFragment;
    private FirstAlarmsFragment firstAlarmsFragment;
    private SecondAlarmsFragment secondAlarmsFragment;
    private ThirdAlarmsFragment thirdAlarmsFragment;
    //标签 0 全部 1 一级 2 二级 3 三级
    private int tab;
    private MyReceiver receiver;
    private static final String TAG = "ExceededWarningFragment";

    /**
     * Stores the starting tab index under ARG_PARAM1; onCreate reads it back.
     */
    public static ExceededWarningFragment newInstance(int tab) {
        ExceededWarningFragment fragment = new ExceededWarningFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, tab);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, longer than the view, which is why
        // MyReceiver checks that tabStrip exists.
        registerReceiver(true);
        Log.e("zx","onCreate");
        if (getArguments() != null) {
            // A missing key yields -1, which findViews turns into page 0; without any arguments,
            // tab keeps its default of 0.
            tab = getArguments().getInt(ARG_PARAM1, -1);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("zx","onCreateView");
        View view = inflater.inflate(R.layout.fragment_exceeded_warning, container, false);
        findViews(view);
        setListener();
        return view;
    }

    /**
     * The null check on receiver keeps a repeated register call from adding a second receiver, and
     * unregistering uses that same instance. getContext() must be non-null at both calls, or
     * requireNonNull throws.
     */
    private void registerReceiver(boolean isRegister) {
        if(isRegister){
            if(receiver == null){
                IntentFilter intentFilter = new IntentFilter(ALARM_NUMBER_ACTION);
                receiver = new MyReceiver();
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver,intentFilter);
            }
        }else{
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }

    }

    /**
     * Takes effect only after findViews has created the ViewPager; calls made before onCreateView
     * are ignored.
     */
    public void setItem(int i){
        if(viewPager!=null){
            viewPager.setCurrentItem(i);
        }
    }

    private void setListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerReceiver(false);
    }

    @Override
    public void findViews(View view) {
        TextView title = view.findViewById(R.id.title_bar_tv);
        title.setText("超标报警");
        ImageView right_img = view.findViewById(R.id.title_bar_img);
        right_img.setImageResource(R.drawable.nav_search_btn);
        LinearLayout right_layout = view.findViewById(R.id.title_bar_right_layout);
        right_layout.setOnClickListener(this);
        tabStrip = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        // With a limit of 4 and only four pages, every page stays attached while swiping, so the
        // child fragments are not rebuilt.
        viewPager.setOffscreenPageLimit(VIEW_SIZE);
        // Must run before the adapter is set, because getItem returns these fields.
        initFragment();
        // The child fragment manager is used because the pages are fragments nested in this one.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        Log.e("zx",tab+"");
        // Opens the tab passed to newInstance, or the "all" page when none was given.
        if(tab != -1){
            viewPager.setCurrentItem(tab);
        }else{
            viewPager.setCurrentItem(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates each child fragment only once. When onCreateView runs again for the same instance,
     * the existing fragments held in the fields are reused.
     */
    private void initFragment(){
        if (alarmsFragment == null) {
            alarmsFragment = new AlarmsFragment();
        }
        if(firstAlarmsFragment == null){
            firstAlarmsFragment = new FirstAlarmsFragment();
        }
        if(secondAlarmsFragment == null){
            secondAlarmsFragment = new SecondAlarmsFragment();
        }
        if(thirdAlarmsFragment == null){
            thirdAlarmsFragment = new ThirdAlarmsFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_right_layout:
                SearchActivity.startActivity(getContext(), SearchActivity.TYPE_ALARM);
                break;
        }
    }

    /**
     * Maps the four page indexes to the child fragments and tab titles; every icon method returns
     * null.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Indexes outside 0 to 3 return null instead of a fragment.
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position){
                case VIEW_ALL:
                    return alarmsFragment;
                case VIEW_FIRST_LEVEL:
                    return firstAlarmsFragment;
                case VIEW_SECOND_LEVEL:
                    return secondAlarmsFragment;
                case VIEW_THITD_LEVEL:
                    return thirdAlarmsFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            switch (position) {
                case VIEW_ALL:
                    return "全部";
                case VIEW_FIRST_LEVEL:
                    return "一级报警";
                case VIEW_SECOND_LEVEL:
                    return "二级报警";
                case VIEW_THITD_LEVEL:
                    return "三级报警";
                default:
                    return null;
            }
        }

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

    /**
     * MyReceiver class : 接收本地广播ALARM_NUMBER_ACTION
     * 根据各级报警数量设置标签红点文本
     */
    class MyReceiver extends BroadcastReceiver {
        /**
         * Reads each level's count from the extras. A count over 99 shows as "99+", and any other
         * count shows as its number, so 120 gives "99+" and 7 gives "7". A missing extra reads as
         * -1 and shows as "-1". The "all" tab never gets a badge.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Counts that come before onCreateView has built the tab strip are skipped.
            if(TextUtils.equals(intent.getAction(), ALARM_NUMBER_ACTION) && tabStrip != null){
                int first = intent.getIntExtra("first",-1);
                if(first > 99){
                    tabStrip.showDot(VIEW_FIRST_LEVEL,"99+",1);
                }else{
                    tabStrip.showDot(VIEW_FIRST_LEVEL,String.valueOf(intent.getIntExtra("first",-1)),1);
                }
                int second = intent.getIntExtra("second",-1);
                if(second > 99){
                    tabStrip.showDot(VIEW_SECOND_LEVEL,"99+",1);
                }else{
                    tabStrip.showDot(VIEW_SECOND_LEVEL,String.valueOf(intent.getIntExtra("second",-1)),1);
                }
                int third = intent.getIntExtra("third",-1);
                if(third > 99){
                    tabStrip.showDot(VIEW_THITD_LEVEL,"99+",1);
                }else{
                    tabStrip.showDot(VIEW_THITD_LEVEL,String.valueOf(intent.getIntExtra("third",-1)),1);
                }
            }
        }
    }
}
