/*
 * Shows the processing records of one alarm in four lists, one per record type. The types are
 * indexed 0 to 3 in the same order as SECTION_NAMES and the title and list ids. The alarm's id,
 * level and period come from the intent. The presenter's getAlarmDetail result arrives in
 * getAlarmDetailSuccess, which hands all four lists to every adapter and updates the counts in the
 * titles. A local broadcast receiver, live from onCreate to onDestroy, requests the records again
 * whenever SiteFeedbackActivity reports a change.
 */
package com.obveren.raisedust.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.SiteFeedbackAdapter;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.AlarmDetail;
import com.obveren.raisedust.eneity.ProcessingRecords;
import com.obveren.raisedust.eneity.response.alarm.AlarmEnforcement;
import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;
import com.obveren.raisedust.presenter.ProcessingRecordsContract;
import com.obveren.raisedust.presenter.ProcessingRecordsPresenter;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理记录 of one alarm: four sections (工地反馈, 部门执法, 人工复核, 部门监管), each a
 * SiteFeedbackAdapter fixed to its type. The rows' 查看/编辑 are the adapter's own; after an edit
 * SiteFeedbackActivity broadcasts "refresh_warning_list" and the records load again.
 */
public class ProcessingRecordsActivity extends BaseActivity implements ProcessingRecordsContract.View {

    private static final String[] SECTION_NAMES = {"工地反馈", "部门执法", "人工复核", "部门监管"};

    private int alarmId;
    private int alarmLevel;
    private long startAt;
    private long endAt;

    private ProcessingRecordsPresenter presenter;
    private final SiteFeedbackAdapter[] adapters = new SiteFeedbackAdapter[4];
    private final TextView[] sectionTitles = new TextView[4];
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_records);
        Intent intent = getIntent();
        // Id and level default to -1 when the extras are absent, and the period times default to
        // 0.
        alarmId = intent.getIntExtra(Constants.ALARM_ID, -1);
        alarmLevel = intent.getIntExtra(Constants.ALARM_LEVEL, -1);
        startAt = intent.getLongExtra(Constants.START_AT, 0);
        endAt = intent.getLongExtra(Constants.END_AT, 0);
        initCustomActionBar();
        findViews();
        presenter = new ProcessingRecordsPresenter(this);
        mPresenter = presenter;
        registerRefreshReceiver();
        presenter.getAlarmDetail(alarmId);
    }

    private void initCustomActionBar() {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText("处理记录");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        TextView alarmTime = (TextView) findViewById(R.id.alarm_time);
        // The times are in seconds, so they are multiplied by 1000 for ms2Date. With an endAt of 0
        // the text ends in 报警中 instead of an end time.
        String period = "报警时段：" + DateUtils.ms2Date(startAt * 1000, "yyyy-MM-dd HH:mm") + " ~ ";
        alarmTime.setText(endAt == 0 ? period + "报警中" : period + DateUtils.ms2Date(endAt * 1000, "yyyy-MM-dd HH:mm"));
        int[] titleIds = {R.id.title_feedback, R.id.title_enforcement, R.id.title_review, R.id.title_supervise};
        int[] listIds = {R.id.rv_feedback, R.id.rv_enforcement, R.id.rv_review, R.id.rv_supervise};
        // Each adapter is given the alarm id and level and fixed to its type before any data
        // arrives. Every title starts at a count of zero.
        for (int type = 0; type < 4; type++) {
            sectionTitles[type] = (TextView) findViewById(titleIds[type]);
            sectionTitles[type].setText(SECTION_NAMES[type] + "（0）");
            RecyclerView recyclerView = (RecyclerView) findViewById(listIds[type]);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Nested scrolling is turned off so the list hands its scrolling to the enclosing
            // layout instead of scrolling by itself.
            recyclerView.setNestedScrollingEnabled(false);
            SiteFeedbackAdapter adapter = new SiteFeedbackAdapter();
            adapter.setAlarmId(alarmId);
            adapter.setAlarmLevel(alarmLevel);
            adapter.setFeedbackType(type);
            recyclerView.setAdapter(adapter);
            adapters[type] = adapter;
        }
    }

    private void registerRefreshReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the whole record set rather than updating a single section.
                presenter.getAlarmDetail(alarmId);
            }
        };
        // Registered after the presenter exists, because onReceive calls it. It is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(SiteFeedbackActivity.REFRESH_WARNING_LIST));
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // Null lists become empty ones, so the counts and the adapters never see null.
        return list == null ? new ArrayList<T>() : list;
    }

    @Override
    public void getAlarmDetailSuccess(ProcessingRecords records) {
        List<AlarmFeedback> feedbacks = orEmpty(records.getFeedbacks());
        List<AlarmEnforcement> enforcements = orEmpty(records.getEnforcements());
        List<AlarmReview> reviews = orEmpty(records.getReviews());
        // Supervision records use the same AlarmEnforcement type as enforcement records.
        List<AlarmEnforcement> supervises = orEmpty(records.getSupervises());
        int[] counts = {feedbacks.size(), enforcements.size(), reviews.size(), supervises.size()};
        for (int type = 0; type < 4; type++) {
            // Every adapter receives all four lists plus the process start and update times; its
            // feedback type decides which list it shows.
            adapters[type].initData(feedbacks, enforcements, reviews, supervises,
                    records.getProcessStartAt(), records.getUpdateAt());
            // setFeedbackType notifies, so the rows are bound again with the new lists.
            adapters[type].setFeedbackType(type);
            // Example: 3 feedbacks give the title 工地反馈（3）.
            sectionTitles[type].setText(SECTION_NAMES[type] + "（" + counts[type] + "）");
        }
    }

    @Override
    public void getAlarmDetailFailure() {
    }

    @Override
    public void getAlarmDetailSuccess2(AlarmDetail alarmDetail) {
    }

    @Override
    public void getAlarmDetailFailure2() {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no refresh request reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
