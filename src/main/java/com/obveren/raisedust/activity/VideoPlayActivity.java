/*
 * Plays one station's video: its live stream and its recorded clips. The station arrives as a
 * parcelable extra set by startActivity. onCreate sends two presenter requests, one for the live
 * address and one for the clip history; their success callbacks fill liveUrl and the adapter.
 * Every playback goes through play(), whether from the back-to-live button, a tapped clip or the
 * first live answer. playingUrl records the current source so no path rebuilds a player for what
 * is already on screen. The lifecycle methods pass pause, resume, rotation and destroy to the last
 * PlayerView built.
 */
package com.obveren.raisedust.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.ijkplayer.bean.VideoijkBean;
import com.obveren.ijkplayer.widget.PlayerView;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.VideoLookBackAdapter;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.LiveVideo;
import com.obveren.raisedust.eneity.RecordingList;
import com.obveren.raisedust.eneity.StationInfoMini;
import com.obveren.raisedust.eneity.VideoHistory;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.presenter.MonitorVideoContract;
import com.obveren.raisedust.presenter.MonitorVideoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's live video and today's recordings (a smaller MonitorVideoFragment, keyed by station
 * instead of alarm). Tapping a recording plays it; "直播" goes back to the live stream.
 */
public class VideoPlayActivity extends BaseActivity implements MonitorVideoContract.View {

    /**
     * Extra key shared by startActivity and onCreate, so both sides must use this same constant.
     */
    private static final String STATION = "station";

    private StationInfoMini station;
    private MonitorVideoPresenter presenter;
    /**
     * Stays null until the first play(), which is why every lifecycle method checks it first.
     */
    private PlayerView player;
    /**
     * Both addresses start as "" rather than null, so the equals and isEmpty checks below need no
     * null guards.
     */
    private String liveUrl = "";
    /**
     * Stays empty until the first play(); the live callbacks read this to tell whether anything is
     * playing yet.
     */
    private String playingUrl = "";
    private View titleBar;
    private View listLayout;
    private TextView livePrompt;
    private TextView emptyRecords;
    private VideoLookBackAdapter adapter;

    public static void startActivity(Context context, StationInfoMini station) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra(STATION, station));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        station = getIntent().getParcelableExtra(STATION);
        // Without a station the screen has no title and no id to query, so it closes; the return
        // is needed because finish() does not end onCreate.
        if (station == null) {
            finish();
            return;
        }
        initCustomActionBar();
        findViews();
        presenter = new MonitorVideoPresenter(this);
        // Handing the presenter to BaseActivity lets its onDestroy cancel requests still pending.
        mPresenter = presenter;
        // The two requests run independently and may answer in either order.
        presenter.getLiveData(station.getId());
        presenter.getVideoHistory(station.getId());
    }

    private void initCustomActionBar() {
        titleBar = findViewById(R.id.title_bar);
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText(station.getName());
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        livePrompt = (TextView) findViewById(R.id.video_live_prompt);
        emptyRecords = (TextView) findViewById(R.id.video_empty_records);
        listLayout = findViewById(R.id.video_list_layout);
        findViewById(R.id.video_back_to_live).setOnClickListener(v -> {
            // Does nothing when no live address has arrived yet, or when the live stream is
            // already the source.
            if (!TextUtils.isEmpty(liveUrl) && !liveUrl.equals(playingUrl)) {
                play(liveUrl, -1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoLookBackAdapter();
        adapter.setOnItemClickListener(url -> {
            if (!playingUrl.equals("http://" + url)) {
                play("http://" + url, 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A new PlayerView on the same box replaces the earlier one, as in MonitorVideoFragment.
     */
    private void play(String url, int position) {
        // Recorded before the player is built, so a live answer arriving afterwards sees that a
        // source is already playing and does not replace it.
        playingUrl = url;
        // Once anything plays, the "no live video" prompt no longer applies.
        livePrompt.setVisibility(View.GONE);
        VideoijkBean bean = new VideoijkBean();
        bean.setUrl(url);
        // Each call builds a new PlayerView; the field keeps only the latest one.
        player = new PlayerView(this, getWindow().getDecorView())
                .setTitle(station.getName())
                .hideRotation(true)
                .hideFullscreen(false)
                .setProcessDurationOrientation(0)
                .setScaleType(1)
                .forbidTouch(false)
                .hideSteam(true)
                .setPlaySource(bean);
        player.setCurrentPosition(position);
        player.startPlay();
    }

    @Override
    public void getLiveDataSuccess(LiveVideo liveVideo) {
        // As in MonitorVideoFragment: data, else msg; the part before the first ';'.
        String urls = liveVideo.getData() != null ? liveVideo.getData() : liveVideo.getMsg();
        // For example, "a;b" gives "a". A null value gives "", and so does an answer that begins
        // with ';'; both then take the failure path below.
        liveUrl = urls == null ? "" : urls.split(";")[0];
        if (TextUtils.isEmpty(liveUrl)) {
            getLiveDataFailure();
        } else if (TextUtils.isEmpty(playingUrl)) {
            // Live starts on its own only when nothing is playing yet, so a clip tapped before
            // this answer keeps playing.
            play(liveUrl, -1);
        }
    }

    @Override
    public void getLiveDataFailure() {
        // The prompt is shown only while nothing plays, so a clip already on screen stays
        // unobstructed.
        if (TextUtils.isEmpty(playingUrl)) {
            livePrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVideoHistorySuccess(VideoHistory videoHistory) {
        List<VideoAlarm.DataBean> result = new ArrayList<>();
        if (videoHistory.getData() != null) {
            for (VideoAlarm.DataBean dataBean : videoHistory.getData()) {
                // Zero-length clips are left out, as in MonitorVideoFragment.
                if (dataBean.getDuration() >= 1) {
                    result.add(dataBean);
                }
            }
        }
        // The filtered list is always set, even when empty, so the list and the empty hint below
        // stay in step.
        adapter.setData(result);
        emptyRecords.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getVideoHistoryFailure() {
        // The adapter keeps whatever data it already had; only the hint is shown.
        emptyRecords.setVisibility(View.VISIBLE);
    }

    /**
     * This and the remaining contract callbacks stay empty because this screen only asks for live
     * data and video history.
     */
    @Override
    public void getVideoListSuccess(RecordingList recordingList) {
    }

    @Override
    public void getVideoListFailure() {
    }

    @Override
    public void getRecordAddressQIUSuccess(CommonResponse<String> response) {
    }

    @Override
    public void getRecordAddressQIUFailure() {
    }

    @Override
    public void videoAlarmSuccess(VideoAlarm alarm) {
    }

    @Override
    public void videoAlarmFailure() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && player.getNormalPlayStatus()) {
            player.onResume();
        }
    }

    /**
     * The manifest entry keeps the activity on rotation (configChanges), so the player goes
     * fullscreen here and the title bar and list are hidden in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // The player handles its own fullscreen switch; the code below only hides or restores
            // the title bar and the list around it.
            player.onConfigurationChanged(newConfig);
        }
        int visibility = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        listLayout.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, which dismisses the dialog and cancels
        // the presenter's requests.
        if (player != null) {
            player.onDestroy();
        }
        super.onDestroy();
    }
}
