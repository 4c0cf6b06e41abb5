/*
 * Plays live or recorded video for one warning that is passed in as a parcelable. onCreate starts
 * an alarm query for the warning's id and takes a wake lock, and onCreateView asks for the
 * station's live data; the replies come back through the MonitorVideoContract.View callbacks. When
 * the warning's progress is 0, live data becomes a VideoijkBean and a PlayerView. Alarm clips
 * lasting at least 1 fill a replay list, and tapping one builds a player on that clip. The fields
 * videoijkBean, playingUrl and player tie these paths together. Lifecycle callbacks pause and
 * resume the player, audio focus and the wake lock, and isDestroy stops late replies from touching
 * views.
 */
package com.obveren.raisedust.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.ijkplayer.bean.VideoijkBean;
import com.obveren.ijkplayer.listener.OnShowThumbnailListener;
import com.obveren.ijkplayer.utils.MediaUtils;
import com.obveren.ijkplayer.widget.PlayerView;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.VideoLookBackAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.LiveVideo;
import com.obveren.raisedust.eneity.RecordingList;
import com.obveren.raisedust.eneity.VideoHistory;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.presenter.MonitorVideoContract;
import com.obveren.raisedust.presenter.MonitorVideoPresenter;
import com.obveren.raisedust.utils.ArrayTool;
import com.obveren.raisedust.utils.DateUtils;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 实时视频
 * 视频播放器
 */
public class MonitorVideoFragment extends BaseFragment implements MonitorVideoContract.View{
    private static final String WARNING_BEAN = "warningBean";
    private static final String TAG = "MonitorVideoFragment";
    private PowerManager.WakeLock wakeLock;
    private ExceededWarning.WarningBean bean;

    private TextView livePrompt, review_text;
    private LiveVideo mLiveVideo;
    private Context mContext;
    /**
     * Flipped on each configuration change that happens while a player exists; its new value is
     * what the "UPDATE_TAB" broadcast sends.
     */
    private boolean isShowTab = true;
    private PlayerView player;
    /**
     * Whether the player was playing at the last onPause; onResume restarts the player only when
     * this is true.
     */
    private boolean isPlay = false;
    private VideoijkBean videoijkBean;
    private MonitorVideoPresenter presenter;
    private View view;
    /**
     * URL of the replay clip now playing, empty at first. It lets repeated taps on the same clip
     * be ignored.
     */
    private String playingUrl = "";
    private VideoLookBackAdapter adapter;
    public static MonitorVideoFragment newInstance(ExceededWarning.WarningBean warningBean) {
        MonitorVideoFragment fragment = new MonitorVideoFragment();
        Bundle args = new Bundle();

        args.putParcelable(WARNING_BEAN, warningBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = getArguments().getParcelable(WARNING_BEAN);

        }
        presenter = new MonitorVideoPresenter(this);
        mPresenter = presenter;
        // Kept for the audio-focus calls in onPause and onResume.
        mContext = getActivity();
        long startTime = System.currentTimeMillis() / 1000;
        bean.getLevel();
        if (bean != null){
            // The reply to this alarm request, videoAlarmSuccess, fills the replay list.
            presenter.videoAlarm(bean.getId());
        }
        initPowerManager();
    }

    /**
     * Picks the stream text from the data field, falling back to msg and then to an empty string,
     * and keeps only the part before the first ";". For example, "a;b" gives "a". It only builds
     * videoijkBean; callers then run initVideo to play it.
     */
    private void initVideoData(LiveVideo mLiveVideo){
        String liveUrl = mLiveVideo.getData();
        if (liveUrl == null) {
            liveUrl = mLiveVideo.getMsg();
        }
        if (liveUrl == null) {
            liveUrl = "";
        }
        String url = "";
        // Splitting an empty string gives one empty element, so the length check passes and the
        // empty url falls through to the default stream below.
        String[] ss = liveUrl.split(";");
        if (ss.length > 0) {
            url = ss[0];
        }
        //如果url为空,加载默认video
        if (TextUtils.isEmpty(url)) {
            url = "rtmp://203.0.113.10:31935/live/63010300091119910001-63010300091321110001";
        }
        // A fixed stream host prefix is rewritten to another host; URLs without that prefix are
        // unchanged.
        url = url.replace("rtmp://192.168.0.151:1935", "rtmp://203.0.113.10:31935");


        videoijkBean = new VideoijkBean();
        videoijkBean.setUrl(url);
    }

    /**
     * The full wake lock keeps the screen on during playback and times out by itself after 600 s
     * (600 * 1000 ms). It is not reference counted: onPause releases it, however often it was
     * taken, and onResume acquires it again for another 10 minutes.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void initPowerManager() {
        PowerManager pm = (PowerManager) Objects.requireNonNull(getActivity()).getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "liveTAG");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(600 * 1000L /*10 minutes*/);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =  inflater.inflate(R.layout.fragment_monitor_video, container, false);
        // The reply, getLiveDataSuccess, builds the player from the field view, which is assigned
        // just above.
        presenter.getLiveData(bean.getStationId());
        findViews(view);
        return view;
    }

    /**
     * Playback follows pager visibility: it resumes when the tab becomes visible and pauses when
     * it is hidden. The first time the tab is visible and no player exists yet, one is built with
     * touch disabled, once the layout (view is null until onCreateView has run) and a play source
     * exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            if (player != null) {
                player.startPlay();
            } else if (view != null && videoijkBean != null) {
                initVideo(view, true);
            }

        } else {
            if (player != null) {
                player.pausePlay();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @SuppressLint("ShowToast")
    @Override
    public void findViews(View view){
        livePrompt = view.findViewById(R.id.live_prompt);
        review_text = view.findViewById(R.id.review_text);
        LinearLayout llLiveLayout = view.findViewById(R.id.live_layout);
        // Same progress rule that getLiveDataSuccess uses: live controls appear only when progress
        // is 0.
        if (bean.getProgress() == 0) {
            llLiveLayout.setVisibility(View.VISIBLE);
        } else {
            llLiveLayout.setVisibility(View.GONE);
        }

        TextView liveTime = view.findViewById(R.id.live_time);
        LinearLayout llPlayStatus = view.findViewById(R.id.play_status);
        liveTime.setText(DateUtils.ms2Date( System.currentTimeMillis(), "yyyy-MM-dd"));
        // One control does three jobs. While replay is playing it switches back to the live
        // stream (once live data has come), starting from position -1. Otherwise it acts as pause
        // or resume by calling the fragment's own lifecycle methods, which also mute or unmute
        // audio focus.
        llPlayStatus.setOnClickListener(view1 -> {
            if (player != null && !player.isLive() && mLiveVideo != null) {
                initVideoData(mLiveVideo);
                // Position -1 is used when switching back to live, while replay clips start from
                // position 0.
                player.setCurrentPosition(-1);
                initVideo(view, false);
                player.startPlay();
            } else if (player != null && player.getPlayStatus()) {
                onPause();
            } else if (player != null && !player.getPlayStatus()) {
                onResume();
            }
        });


        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The list is not focusable and does not scroll on its own, so it moves with the
        // surrounding layout.
        recyclerView.setFocusable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoLookBackAdapter();
        adapter.setOnItemClickListener(new VideoLookBackAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url) {
                if (playingUrl.equals("http://" + url)) {
                    return;
                }
                playingUrl = "http://" + url;
                livePrompt.setVisibility(View.GONE);
                VideoijkBean videoijkBeans = new VideoijkBean();
                videoijkBeans.setUrl(playingUrl);
                videoijkBean = videoijkBeans;
                initVideo(view, false);
                player.setCurrentPosition(0);
                player.startPlay();

            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void initVideo(View view, boolean forbidTouch){
        // Each call builds a new PlayerView on the root view from the current videoijkBean, so
        // callers set that bean first. forbidTouch is true only on the first build from
        // setUserVisibleHint.
        player = new PlayerView(getActivity(), view.getRootView()) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                // In portrait the stream control is hidden and progress/duration orientation 0 is
                // used; any other orientation shows the control and uses 1.
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 0);
            }

            @Override
            public PlayerView setPlaySource(List<VideoijkBean> list) {
                return super.setPlaySource(list);
            }
        }.setTitle("")
                .hideRotation(true)
                .hideFullscreen(false)
                .setProcessDurationOrientation(0)
                .setScaleType(1)
                .forbidTouch(forbidTouch)
                .hideSteam(true)
                .showThumbnail(new OnShowThumbnailListener() { //设置视频封面
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                    }
                })
                .setPlaySource(videoijkBean);
    }



    @Override
    public void onPause() {
        super.onPause();
        if (player != null){
            player.onPause();
            // Stored so onResume knows whether playback should restart.
            isPlay = player.getNormalPlayStatus();
        }
        MediaUtils.muteAudioFocus(mContext, true);
        // The lock is not reference counted, so one release frees it; isHeld avoids releasing a
        // lock that has already timed out.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && isPlay){
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
        if(wakeLock != null) {
            wakeLock.acquire(600 * 1000L /*10 minutes*/);
        }
    }

    boolean isDestroy = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies that arrive after this point return early in getLiveDataSuccess and
        // videoAlarmSuccess instead of touching views.
        isDestroy = true;
        if (player != null)
            player.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // The broadcast carries the negated old value, which is then stored. Starting from
            // true, the first change sends false, hiding the tabs for full screen; the next sends
            // true. This assumes changes alternate between portrait and full screen.
            player.onConfigurationChanged(newConfig);
            //如果在全屏情况下隐藏掉Tab布局
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()).getApplicationContext())
                    .sendBroadcast(new Intent("UPDATE_TAB").putExtra("SHOW_TAB", !isShowTab));
            isShowTab = !isShowTab;
        }
    }

    @Override
    public void getLiveDataSuccess(LiveVideo liveVideo) {
        if (isDestroy) return;
        // Kept even when live playback does not start, so the play-status control can switch to
        // live later.
        mLiveVideo = liveVideo;
        // A warning with progress other than 0 shows the prompt and starts no live playback.
        if (bean.getProgress() != 0) {
            livePrompt.setVisibility(View.VISIBLE);
        } else {
            livePrompt.setVisibility(View.GONE);
            initVideoData(liveVideo);
            initVideo(view, false);
        }
    }


    @Override
    public void getLiveDataFailure() {
    }


    @Override
    public void getRecordAddressQIUSuccess(CommonResponse<String> stringCommonResponse) {
        String s = stringCommonResponse.getData();
        if (s != null){
            String[] ss = s.split(";");
            if (ss.length == 2) {
                // The same URL as the one already playing is ignored, as with list taps.
                if (playingUrl.equals(ss[1])) {
                    return;
                }
                playingUrl = ss[1];
                livePrompt.setVisibility(View.GONE);
                VideoijkBean videoijkBeans = new VideoijkBean();
                videoijkBeans.setUrl(playingUrl);
                videoijkBean = videoijkBeans;
                initVideo(view, false);
                player.setCurrentPosition(0);
                player.startPlay();
            } else {
                ToastUtils.showToast(App.getContext(), "获取回看地址失败");
            }
        }else {
            ToastUtils.showToast(App.getContext(), "获取回看地址失败");
        }

    }

    @Override
    public void getRecordAddressQIUFailure() {

    }

    @Override
    public void getVideoListSuccess(RecordingList recordingList) {
    }

    @Override
    public void getVideoListFailure() {
        // If the recording list fails, the replay heading is hidden.
        review_text.setVisibility(View.GONE);
    }

    @Override
    public void getVideoHistorySuccess(VideoHistory videoHistories) {

    }

    @Override
    public void getVideoHistoryFailure() {

    }

    @Override
    public void videoAlarmFailure() {

    }

    @Override
    public void videoAlarmSuccess(VideoAlarm videoAlarm) {
        if (isDestroy) return;
        // An empty or missing alarm list hides the replay heading.
        if (ArrayTool.isEmpty(videoAlarm.getData())) {
            review_text.setVisibility(View.GONE);
        } else {
            review_text.setVisibility(View.VISIBLE);
            List<VideoAlarm.DataBean> data = videoAlarm.getData();
            List<VideoAlarm.DataBean> result = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                VideoAlarm.DataBean dataBean = data.get(i);
                // Clips shorter than 1 are left out. For example, durations 0, 3 and 1 keep the
                // clips with 3 and 1.
                if (dataBean.getDuration() >= 1) {
                    result.add(dataBean);
                }
            }
            adapter.setData(result);
        }

    }
}
