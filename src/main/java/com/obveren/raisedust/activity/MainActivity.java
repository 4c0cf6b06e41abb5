/*
 * Hosts the four bottom tabs as fragments that stay added to one container and are switched by
 * show and hide instead of being replaced. onCreate binds the tab labels, then initFragments adds
 * or recovers the fragments and shows the current tab. Tab clicks go through onTabClick, which
 * shows the tab and posts a MessageEvent on the default EventBus. The selected index lives in
 * currentTab, indexes both fragments and tabViews, and survives recreation through
 * onSaveInstanceState.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.event.MessageEvent;
import com.obveren.raisedust.fragment.DataMonitoringFragment;
import com.obveren.raisedust.fragment.ExceededWarningFragment;
import com.obveren.raisedust.fragment.MessageCenterFragment2;
import com.obveren.raisedust.fragment.MineFragment;
import com.obveren.raisedust.utils.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: bottom tabs 首页 / 超标报警 / 消息 / 我的. All four fragments are added at once and
 * shown or hidden, so ExceededWarningFragment already listens for the home page's alarm counts.
 */
public class MainActivity extends BaseActivity {
    private static final String KEY_CURRENT_TAB = "current_tab";
    /**
     * Tags, fragments, tab views and the view ids in findViews all share one index order: home,
     * alarms, messages, mine.
     */
    private static final String[] TAGS = {"home", "exceeded_warning", "message_center", "mine"};
    private static final int TAB_HOME = 0;
    private static final int TAB_EXCEEDED_WARNING = 1;
    /**
     * Used as a case label in createFragment, so it must stay a compile-time constant that differs
     * from the other two labels.
     */
    private static final int TAB_MESSAGE = Constants.PAGE_MESSAGE_CENTER_FRAGMENT2;
    private final Fragment[] fragments = new Fragment[TAGS.length];
    private final TextView[] tabViews = new TextView[TAGS.length];
    private int currentTab = TAB_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();
        initFragments(savedInstanceState);
    }

    @Override
    public void findViews() {
        int[] ids = {R.id.tab_home, R.id.tab_exceeded_warning, R.id.tab_message, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local because the click lambda cannot capture the loop variable,
            // which keeps changing.
            final int index = i;
            tabViews[i] = (TextView) findViewById(ids[i]);
            tabViews[i].setOnClickListener(v -> onTabClick(index));
        }
    }

    /**
     * Adds the four fragments on a fresh start; after recreation the fragment manager has restored
     * them, so they are looked up by tag instead of being added again.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // A restored activity reads back the saved tab and picks up the fragments the manager
        // recreated. Any tag that is not found stays null and is created below, as on a first
        // start.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME);
            for (int i = 0; i < TAGS.length; i++) {
                fragments[i] = fm.findFragmentByTag(TAGS[i]);
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = createFragment(i);
                transaction.add(R.id.main_container, fragments[i], TAGS[i]);
            }
        }
        // commitNow applies the adds at once, so the show and hide calls in showTab act on
        // fragments that are already in the manager.
        transaction.commitNow();
        showTab(currentTab);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return new DataMonitoringFragment();
            case TAB_EXCEEDED_WARNING:
                return new ExceededWarningFragment();
            // Any index other than the three labels, the mine tab included, gets a MineFragment.
            case TAB_MESSAGE:
                return new MessageCenterFragment2();
            default:
                return new MineFragment();
        }
    }

    private void onTabClick(int index) {
        showTab(index);
        MessageEvent event = new MessageEvent();
        event.level = Constants.MSG_LEVEL_MAIN_ACTIVITY;
        // The event carries the main-activity level and the newly selected index for its
        // subscribers.
        event.selectedPage = index;
        EventBus.getDefault().post(event);
    }

    private void showTab(int index) {
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment except the chosen one is hidden. Each label is marked selected or not and
        // coloured primary or grey to match.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorPrimary : R.color.text_grey));
        }
        // Runs synchronously and does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Called by the home page's alarm-level cells: switches to the 超标报警 tab and selects its
     * sub-tab (0 全部, 1 一级, 2 二级, 3 三级).
     */
    public void startExceededWarningFragment(int tab) {
        // Goes through onTabClick, so this switch also posts the tab event. The cast relies on
        // slot 1 holding the ExceededWarningFragment created for that tab.
        onTabClick(TAB_EXCEEDED_WARNING);
        ((ExceededWarningFragment) fragments[TAB_EXCEEDED_WARNING]).setItem(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }
}
