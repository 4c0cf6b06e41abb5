package com.obveren.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.ijkplayer.bean.VideoijkBean;
import com.obveren.ijkplayer.listener.OnShowThumbnailListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ijkplayer module's PlayerView (the real one, a video decoder and renderer,
 * cannot be had here). It keeps the source, the play state, the live flag and the position, opens
 * no connection, and shows which source it holds in a small panel of its own: a cover image, the
 * source text, and a bar with play/pause, title, stream selector and fullscreen button. The panel
 * goes into the ViewGroup with id {@code app_video_box} found in the given root view (without one
 * nothing is shown); a new PlayerView on the same container releases the earlier one.
 */
public class PlayerView {
    private final Activity mActivity;
    private final ViewGroup mBox;
    private final FrameLayout mPanel;
    private final ImageView mThumbnail;
    private final TextView mSourceText;
    private final TextView mPlayButton;
    private final TextView mTitle;
    private final TextView mStream;
    private final TextView mFullscreen;

    private List<VideoijkBean> mSources = new ArrayList<>();
    private String mUrl;
    private boolean mPlaying;
    private boolean mNormalPlaying;
    private int mPosition = -1;
    private int mProcessOrientation;
    private int mScaleType;
    private boolean mForbidTouch;
    private boolean mHideRotation;
    private boolean mFullscreenMode;
    private int mNormalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public PlayerView(Activity activity, View rootView) {
        mActivity = activity;
        int boxId = activity.getResources().getIdentifier("app_video_box", "id",
                activity.getPackageName());
        View box = boxId != 0 ? rootView.findViewById(boxId) : null;
        mBox = box instanceof ViewGroup ? (ViewGroup) box : null;
        if (mBox != null) {
            for (int i = mBox.getChildCount() - 1; i >= 0; i--) {
                Object old = mBox.getChildAt(i).getTag();
                if (old instanceof PlayerView) {
                    ((PlayerView) old).onDestroy();
                }
            }
        }

        mPanel = new FrameLayout(activity);
        mPanel.setTag(this);
        mPanel.setBackgroundColor(Color.BLACK);
        mThumbnail = new ImageView(activity);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPanel.addView(mThumbnail, new FrameLayout.LayoutParams(-1, -1));
        mSourceText = new TextView(activity);
        mSourceText.setTextColor(Color.WHITE);
        mSourceText.setGravity(Gravity.CENTER);
        mSourceText.setPadding(16, 16, 16, 16);
        mPanel.addView(mSourceText, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0x80000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPlayButton = barButton(bar, 0);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaying) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        });
        mTitle = barButton(bar, 1);
        mStream = barButton(bar, 0);
        mStream.setText("高清");
        mFullscreen = barButton(bar, 0);
        mFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toLandscape = getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                mActivity.setRequestedOrientation(toLandscape
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (applyFullscreen(toLandscape)) {
                    toggleProcessDurationOrientation();
                }
            }
        });
        mPanel.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        if (mBox != null) {
            mBox.addView(mPanel, new ViewGroup.LayoutParams(-1, -1));
        }
        update();
    }

    private TextView barButton(LinearLayout bar, float weight) {
        TextView view = new TextView(mActivity);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 12, 24, 12);
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : -2, -2, weight));
        return view;
    }

    private void update() {
        mPlayButton.setText(mPlaying ? "暂停" : "播放");
        mFullscreen.setText(mFullscreenMode ? "退出全屏" : "全屏");
        mThumbnail.setVisibility(mPlaying ? View.GONE : View.VISIBLE);
        if (mUrl == null) {
            mSourceText.setText("");
        } else {
            mSourceText.setText((isLive() ? "直播" : "回放") + (mPlaying ? " · 播放中" : " · 已暂停")
                    + "\n" + mUrl);
        }
    }

    /** Switches between the normal and the fullscreen layout; false if already in that mode. */
    private boolean applyFullscreen(boolean fullscreen) {
        if (fullscreen == mFullscreenMode) {
            return false;
        }
        mFullscreenMode = fullscreen;
        if (mBox != null && mBox.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = mBox.getLayoutParams();
            if (fullscreen) {
                mNormalHeight = lp.height;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = mNormalHeight;
            }
            mBox.setLayoutParams(lp);
        }
        if (fullscreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        update();
        return true;
    }

    /** ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1) or SCREEN_ORIENTATION_LANDSCAPE (0). */
    public int getScreenOrientation() {
        int requested = mActivity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return requested;
        }
        return mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Called by the player when it turns fullscreen on or off: lays out the progress bar. */
    public PlayerView toggleProcessDurationOrientation() {
        return setProcessDurationOrientation(
                getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
    }

    /** 0: the portrait progress/duration layout, 1: the landscape one. */
    public PlayerView setProcessDurationOrientation(int orientation) {
        mProcessOrientation = orientation;
        return this;
    }

    /** The streams to choose from; the first is the one played. Does not start playing. */
    public PlayerView setPlaySource(List<VideoijkBean> list) {
        mSources = list;
        mUrl = list == null || list.isEmpty() ? null : list.get(0).getUrl();
        mPlaying = false;
        update();
        return this;
    }

    /** A null source leaves the player empty, as in the real one. */
    public PlayerView setPlaySource(VideoijkBean bean) {
        List<VideoijkBean> list = new ArrayList<>();
        if (bean != null) {
            list.add(bean);
        }
        return setPlaySource(list);
    }

    public PlayerView setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /** There is no rotate button in this panel; the setting is only kept. */
    public PlayerView hideRotation(boolean hide) {
        mHideRotation = hide;
        return this;
    }

    public PlayerView hideFullscreen(boolean hide) {
        mFullscreen.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Hides the stream (quality) selector. */
    public PlayerView hideSteam(boolean hide) {
        mStream.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * This value is only kept. Nothing here is scaled, while the real player applies the scale
     * type to its video surface.
     */
    public PlayerView setScaleType(int scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** Turns off gesture seek, volume and brightness (there are no gestures here). */
    public PlayerView forbidTouch(boolean forbidTouch) {
        mForbidTouch = forbidTouch;
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        if (listener != null) {
            listener.onShowThumbnail(mThumbnail);
        }
        return this;
    }

    /** The position (ms) to start from at the next startPlay; -1 for none. */
    public PlayerView setCurrentPosition(int position) {
        // This value is only kept. startPlay here never seeks to it, unlike the real player, which
        // starts from this position.
        mPosition = position;
        return this;
    }

    public PlayerView startPlay() {
        if (mUrl != null) {
            mPlaying = true;
            update();
        }
        return this;
    }

    public PlayerView pausePlay() {
        mPlaying = false;
        update();
        return this;
    }

    /** Whether a live (rtmp) stream is the source. */
    public boolean isLive() {
        return mUrl != null && mUrl.startsWith("rtmp://");
    }

    /** Whether it is playing now. */
    public boolean getPlayStatus() {
        return mPlaying;
    }

    /** Whether it was playing when {@link #onPause()} was called. */
    public boolean getNormalPlayStatus() {
        return mNormalPlaying;
    }

    public PlayerView onPause() {
        mNormalPlaying = mPlaying;
        mPlaying = false;
        update();
        return this;
    }

    public PlayerView onResume() {
        mPlaying = mNormalPlaying;
        update();
        return this;
    }

    public PlayerView onDestroy() {
        mPlaying = false;
        if (mPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPanel.getParent()).removeView(mPanel);
        }
        return this;
    }

    public PlayerView onConfigurationChanged(Configuration newConfig) {
        if (applyFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            toggleProcessDurationOrientation();
        }
        return this;
    }
}
