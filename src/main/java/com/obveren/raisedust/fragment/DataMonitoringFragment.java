/*
 * Home dashboard for dust monitoring sites. It loads the site list, alarm-status choices,
 * districts and a summary through three presenters, fetches an air-quality reading directly with
 * OkHttp, and writes each callback's result into the views. The filter bar exists twice: one copy
 * scrolls with the content, and a fixed copy appears once the scrolling copy reaches the title
 * area. Both copies share selectedAreaNo and selectedExceedStatus, and any change to either filter
 * reloads the site list with both values. Presenters live from onCreate to onDestroy, views are
 * bound in onCreateView, and EventBus delivers refresh requests only between onStart and onStop.
 */
package com.obveren.raisedust.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.MainActivity;
import com.obveren.raisedust.activity.MapActivity;
import com.obveren.raisedust.activity.SearchActivity;
import com.obveren.raisedust.adapter.SiteListAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.databinding.FragmentDataMonitoringBinding;
import com.obveren.raisedust.eneity.AlarmCountStatistics;
import com.obveren.raisedust.eneity.AppHomeData;
import com.obveren.raisedust.eneity.Aqi;
import com.obveren.raisedust.eneity.Districts;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.MonitorStatus;
import com.obveren.raisedust.event.MessageEvent;
import com.obveren.raisedust.presenter.DistrictsContract;
import com.obveren.raisedust.presenter.DistrictsPresenter;
import com.obveren.raisedust.presenter.ExceedWarningContract;
import com.obveren.raisedust.presenter.ExceedWarningPresenter;
import com.obveren.raisedust.presenter.HomeDataContract;
import com.obveren.raisedust.presenter.HomeDataPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.AppUtil;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.LogUtils;
import com.obveren.raisedust.widget.ObservableScrollView;
import com.obveren.raisedust.widget.PMRingView;
import com.obveren.raisedust.widget.listener.OnScrollChangeListener0;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenter contracts: each presenter reports back through the matching
 * success or failure method near the end of the class.
 */
public class DataMonitoringFragment extends BaseFragment implements View.OnClickListener, HomeDataContract.View, ExceedWarningContract.View, DistrictsContract.View {
    private static final String TAG = "DataMonitoringFragment";
    private TextView dotAll, dotFirstLevel, dotSecondary, dotThirdLevel;
    private TextView mAreaSelectText, mMonitorStatusText, mSiteCount;
    private TextView mAreaSelectTextFixed, mMonitorStatusTextFixed, mSiteCountFixed;
    private ImageView mAreaSelectImg, mMonitorStatusImg;
    private ImageView mAreaSelectImgFixed, mMonitorStatusImgFixed;
    private FragmentDataMonitoringBinding mBinding;
    private HomeDataPresenter presenter;
    private ExceedWarningPresenter exceedWarningPresenter;
    private DistrictsPresenter districtsPresenter;
    private SmartRefreshLayout refreshLayout;
    private ObservableScrollView parent_layout;
    private LinearLayout pop_above_layout;
    private FrameLayout pop_above_layout_fixed;
    private TextView update_time, current_aqi, current_alarms;
    /**
     * Both filters start as empty strings, and getSiteList receives them unchanged until a popup
     * row replaces them; the adapter calls equals on them, so they must never be null.
     */
    private String selectedAreaNo = "";
    private String selectedExceedStatus = "";
    /**
     * Stays null until the districts request answers; onClick ignores area taps while it is null,
     * and a failed request replaces it with an empty list.
     */
    private ArrayList<Districts.DistrictsBean> districtsList;
    /**
     * Built by initMonitorStatusList, with a synthetic ALL entry at index 0 ahead of the server's
     * entries.
     */
    private List<MonitorStatus.DataBean> monitorStatusList;
    private PMRingView pmRingView;
    private SiteListAdapter adapter;
    /**
     * These two values tell DistrictsListAdapter which of the two lists above it reads.
     */
    private static final int TYPE_AREA = 0;
    private static final int TYPE_MONITOR = 1;
    private String exceedStatusStr = "ALL";
    private View pop_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exceed-status request starts here, before any view exists, which works because its
        // callback only stores monitorStatusList and touches no view.
        presenter = new HomeDataPresenter(this);
        // 工地报警状态列表
        presenter.getExceedStatuses();
        exceedWarningPresenter = new ExceedWarningPresenter(this);
        districtsPresenter = new DistrictsPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Every presenter created in onCreate is released here, before the fragment's own
        // teardown.
        presenter.unSubscribe();
        exceedWarningPresenter.unSubscribe();
        districtsPresenter.unSubscribe();
        super.onDestroy();
    }

    /**
     * Each server entry is numbered by its position, and then ALL (id -1) is inserted at index 0,
     * so popup positions line up with this list; for example, two server statuses get ids 0 and 1
     * and then sit at positions 1 and 2. Picking position 0 sends the name "ALL" as the filter.
     * Because the initial filter is the empty string, the ALL row is highlighted only after the
     * user has picked it.
     */
    private void initMonitorStatusList(MonitorStatus monitorStatus) {
        monitorStatusList = monitorStatus.getData();
        for (int i = 0; i < monitorStatusList.size(); i++) {
            monitorStatusList.get(i).setId(i);
        }
        MonitorStatus.DataBean dataBean = new MonitorStatus.DataBean();
        dataBean.setName("ALL");
        dataBean.setValue("全部");
        dataBean.setId(-1);
        monitorStatusList.add(0, dataBean);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up before any request is sent, so the callbacks below find their target
        // widgets set.
        mBinding = FragmentDataMonitoringBinding.inflate(inflater);
        findViews(mBinding.getRoot());
        // 站点列表
        presenter.getSiteList(selectedAreaNo, selectedExceedStatus);
        // 去拿区域列表
        districtsPresenter.getDistricts();
        // 首页数据
        presenter.getAppHomeData();
        // The air-quality reading is fetched only here, once per view creation; pull-to-refresh
        // does not repeat it.
        getAqi();
        setListener();
        return mBinding.getRoot();
    }

    /**
     * On each scroll the inline filter bar's on-screen Y is compared with the status-bar height
     * plus 44dp. At or above that line the fixed copy is shown, and below it the copy is hidden.
     * For example, a 72px status bar and 44dp at 3x density (132px) give a 204px threshold, so a
     * bar at y = 200 shows the fixed copy.
     */
    private void setListener() {
        parent_layout.setOnScrollChangeListener0(new OnScrollChangeListener0() {
            @Override
            public void onScrollChange(NestedScrollView nsv, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int[] xy = new int[2];
                pop_above_layout.getLocationOnScreen(xy);
                int xPosition = xy[0];
                int yPosition = xy[1];
                LogUtils.d("ScrollViewActivity", "yPosition:" + yPosition);

                int statusBarHeight = AppTools.getStateBarHeight();//状态栏高度
                LogUtils.d(TAG, "statusBarHeight = " + statusBarHeight);
                int px = AppTools.dip2px(44);
                LogUtils.d(TAG, "px = " + px);
                if (yPosition <= (statusBarHeight + px)) {
                    pop_above_layout_fixed.setVisibility(View.VISIBLE);
                } else {
                    pop_above_layout_fixed.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * The URL comes from a string resource, and a new OkHttpClient is built for each call. OkHttp
     * runs the callbacks on a background thread, which is why the text update is posted to the
     * view.
     */
    private void getAqi() {
        String url = getString(R.string.aqi_url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                String result = null;
                try {
                    // The response body can be read only once, so it is read into a string first
                    // and then parsed.
                    result = response.body().string();
                    Aqi aqi = gson.fromJson(result, Aqi.class);
                    List<Aqi.HeWeather6Bean> heWeather6 = aqi != null ? aqi.getHeWeather6() : null;
                    // An error reply (no HeWeather6 list) or an empty list leaves the AQI text as
                    // it was, as a failure does.
                    if (heWeather6 == null || heWeather6.isEmpty()) {
                        return;
                    }
                    // Only the first entry of the list is used.
                    Aqi.HeWeather6Bean heWeather6Bean = heWeather6.get(0);
                    Aqi.HeWeather6Bean.AirNowCityBean air_now_city = heWeather6Bean.getAir_now_city();
                    if (air_now_city != null) {
                        String quality;
                        // Quality text longer than three characters is cut to its first two; text
                        // of three characters or fewer is kept whole. A four-character value
                        // therefore shows two characters, and a three-character value shows all
                        // three.
                        if (air_now_city.getQlty().length() > 3) {
                            quality = air_now_city.getQlty().substring(0, 2);
                        } else {
                            quality = air_now_city.getQlty();
                        }
                        // posting the update moves setText onto the UI thread; the label reads as
                        // the AQI number followed by the quality in parentheses.
                        current_aqi.post(() -> current_aqi.setText(air_now_city.getAqi() + "(" + quality + ")"));
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so page-change events reach this fragment only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and only messages at the main-activity level with selectedPage
     * 0 are handled. The ring is reset to 0 at once, and then all data is reloaded 200ms later on
     * the refresh layout's handler; the home-data callback sets the ring again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.level == Constants.MSG_LEVEL_MAIN_ACTIVITY) {
            if (event.selectedPage == 0) {
                Log.e(TAG, "event = " + event.selectedPage);
                if (pmRingView != null) {
                    pmRingView.setSesameValues(0);
                }
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshData();
                    }
                }, 200);
            }
        }
    }

    /**
     * Binds every widget, wires click handling to onClick, and hides filters by user role. It also
     * sets up the refresh listener and the site RecyclerView.
     */
    @Override
    public void findViews(View contentView) {
        update_time = contentView.findViewById(R.id.update_time);
        current_aqi = contentView.findViewById(R.id.current_aqi);
        current_alarms = contentView.findViewById(R.id.current_alarms);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        parent_layout = contentView.findViewById(R.id.parent_layout);//一个Scroll View
        pop_above_layout = contentView.findViewById(R.id.pop_above_layout);
        pop_above_layout_fixed = contentView.findViewById(R.id.pop_above_layout_fixed);
        refreshLayout.setEnableAutoLoadMore(true);
        // After a 200ms delay the refresh indicator is closed and the no-more-data state is
        // cleared before the reload is sent, so the indicator does not wait for the data to
        // arrive.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout1.getLayout().postDelayed(() -> {
                refreshLayout1.finishRefresh();
                refreshLayout1.resetNoMoreData();//恢复上拉状态
                if (pmRingView != null) {
                    pmRingView.setSesameValues(0);
                }
                getRefreshData();
            }, 200);
        });
        RelativeLayout all_alarms_layout = contentView.findViewById(R.id.all_alarms_layout);
        RelativeLayout first_level_alarms_layout = contentView.findViewById(R.id.first_level_alarms_layout);
        RelativeLayout secondary_alarms_layout = contentView.findViewById(R.id.secondary_alarms_layout);
        RelativeLayout third_level_alarms_layout = contentView.findViewById(R.id.third_level_alarms_layout);
        LinearLayout area_select_layout = contentView.findViewById(R.id.area_select_layout);
        LinearLayout area_select_layout_fixed = contentView.findViewById(R.id.area_select_layout_fixed);
        LinearLayout monitor_status_layout = contentView.findViewById(R.id.monitor_status_layout);
        LinearLayout monitor_status_layout_fixed = contentView.findViewById(R.id.monitor_status_layout_fixed);
        mAreaSelectText = contentView.findViewById(R.id.area_select_text);
        mAreaSelectTextFixed = contentView.findViewById(R.id.area_select_text_fixed);
        mAreaSelectImg = contentView.findViewById(R.id.area_select_img);
        mAreaSelectImgFixed = contentView.findViewById(R.id.area_select_img_fixed);
        mMonitorStatusText = contentView.findViewById(R.id.monitor_status_text);
        mMonitorStatusTextFixed = contentView.findViewById(R.id.monitor_status_text_fixed);
        mMonitorStatusImg = contentView.findViewById(R.id.monitor_status_img);
        mMonitorStatusImgFixed = contentView.findViewById(R.id.monitor_status_img_fixed);
        mSiteCount = contentView.findViewById(R.id.site_count);
        mSiteCountFixed = contentView.findViewById(R.id.site_count_fixed);
        dotAll = contentView.findViewById(R.id.dot_all);
        dotFirstLevel = contentView.findViewById(R.id.dot_first_level);
        dotSecondary = contentView.findViewById(R.id.dot_secondary);
        dotThirdLevel = contentView.findViewById(R.id.dot_third_level);
        pop_line = contentView.findViewById(R.id.pop_line);
        all_alarms_layout.setOnClickListener(this);
        first_level_alarms_layout.setOnClickListener(this);
        secondary_alarms_layout.setOnClickListener(this);
        third_level_alarms_layout.setOnClickListener(this);
        area_select_layout.setOnClickListener(this);
        area_select_layout_fixed.setOnClickListener(this);
        monitor_status_layout.setOnClickListener(this);
        monitor_status_layout_fixed.setOnClickListener(this);

        // Roles are read from the stored user preferences, and requireNonNull throws if the
        // fragment has no context. AreaSupervisor and CONSTRUCTION_SITE_CHARGER users lose the
        // area filter in both bars; the popups repeat the same check on their own header copy.
        String roles = AppTools.getUserPreferences(Objects.requireNonNull(getContext())).getRoles();
        if (TextUtils.equals(roles, "AreaSupervisor") || TextUtils.equals(roles, "CONSTRUCTION_SITE_CHARGER")) {
            area_select_layout.setVisibility(View.GONE);
            area_select_layout_fixed.setVisibility(View.GONE);
        } else {
            area_select_layout.setVisibility(View.VISIBLE);
            area_select_layout_fixed.setVisibility(View.VISIBLE);
        }

        // Title bar: the app name sits in the middle, and the right side holds a map icon and
        // label that open MapActivity through onClick.
        TextView middleTv = contentView.findViewById(R.id.title_bar_tv);
        middleTv.setText(getResources().getText(R.string.app_name));
        pmRingView = contentView.findViewById(R.id.pm_ring_view);
        ImageView title_bar_img = contentView.findViewById(R.id.title_bar_img);
        title_bar_img.setBackgroundResource(R.drawable.ic_map);
        LinearLayout rightLayout = contentView.findViewById(R.id.title_bar_right_layout);
        rightLayout.setOnClickListener(this);
        TextView titleTextRight = contentView.findViewById(R.id.title_text_right);
        titleTextRight.setVisibility(View.VISIBLE);
        titleTextRight.setText("地图");
        LinearLayout search_btn = contentView.findViewById(R.id.search_btn);
        LinearLayout search_btn_fixed = contentView.findViewById(R.id.search_btn_fixed);
        search_btn.setOnClickListener(this);
        search_btn_fixed.setOnClickListener(this);
        // Site chargers also lose the monitor-status filter, in both bars, and the map button.
        if (TextUtils.equals(roles, "CONSTRUCTION_SITE_CHARGER")) {
            monitor_status_layout.setVisibility(View.GONE);
            monitor_status_layout_fixed.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }
        // With nested scrolling off, the outer scroll view moves the whole list as one piece. That
        // keeps the scroll listener's position check tied to the one scroll view.
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        //禁止recyclerView的滑动事件
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists only from this point on; getSiteListSuccess checks it for null.
        adapter = new SiteListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Repeats the requests from onCreateView and also asks again for the exceed statuses, so
     * monitorStatusList is rebuilt with a fresh ALL entry. The current area and status filters are
     * kept across the refresh.
     */
    private void getRefreshData() {
        // 站点列表
        presenter.getSiteList(selectedAreaNo, selectedExceedStatus);
        // 工地报警状态列表
        presenter.getExceedStatuses();
        // 去拿区域列表
        districtsPresenter.getDistricts();
        // 首页数据
        presenter.getAppHomeData();
    }

    /**
     * The four alarm tiles open the exceeded-warning screen with index 0 to 3 in tile order. These
     * calls cast the host to MainActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_alarms_layout:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).startExceededWarningFragment(0);
                }
                break;
            case R.id.first_level_alarms_layout:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).startExceededWarningFragment(1);
                }
                break;
            case R.id.secondary_alarms_layout:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).startExceededWarningFragment(2);
                }
                break;
            case R.id.third_level_alarms_layout:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).startExceededWarningFragment(3);
                }
                break;
            // A tap on a filter is ignored while its list has not loaded. The view id is passed
            // along so the popup anchors under whichever bar, inline or fixed, was tapped.
            case R.id.area_select_layout:
            case R.id.area_select_layout_fixed:
                Log.d(TAG, "onClick: showDistrictsPopupWindow");
                if (districtsList == null) {
                    return;
                }
                Log.d(TAG, "area select districtsList size = " + districtsList.size());
                showDistrictsPopupWindow(v.getId());
                break;
            case R.id.monitor_status_layout:
            case R.id.monitor_status_layout_fixed:
                if (monitorStatusList == null) {
                    return;
                }
                Log.d(TAG, "monitor status monitorStatusList size = " + monitorStatusList.size());
                Log.d(TAG, "onClick: showMonitorPopupWindow");
                showMonitorPopupWindow(v.getId());
                break;
            case R.id.search_btn:
            case R.id.search_btn_fixed:
                // Both search buttons open the same search screen in home mode.
                SearchActivity.startActivity(getContext(), SearchActivity.TYPE_HOME);
                break;
            case R.id.title_bar_right_layout:
                MapActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * Dims the activity window to 0.7 alpha, and the dismiss listener restores it to 1. The popup
     * layout repeats the filter bar as its own header, filled from the inline bar's text and
     * colours, and it is dropped 38dp upward so that this header covers the real bar. The area
     * header is drawn active: blue text and a flipped arrow.
     */
    private void showDistrictsPopupWindow(int resId) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(getActivity()).getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        View startsChooseView = LayoutInflater.from(getActivity()).inflate(R.layout.districts_list, null);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(startsChooseView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        ListView list = startsChooseView.findViewById(R.id.districts_list);
        TextView site_count = startsChooseView.findViewById(R.id.site_count);
        TextView area_select_text = startsChooseView.findViewById(R.id.area_select_text);
        TextView monitor_status_text = startsChooseView.findViewById(R.id.monitor_status_text);
        ImageView monitor_status_img = startsChooseView.findViewById(R.id.monitor_status_img);
        LinearLayout area_select_layout = startsChooseView.findViewById(R.id.area_select_layout);
        String roles = AppTools.getUserPreferences(Objects.requireNonNull(getContext())).getRoles();
        if (TextUtils.equals(roles, "AreaSupervisor") || TextUtils.equals(roles, "CONSTRUCTION_SITE_CHARGER")) {
            area_select_layout.setVisibility(View.GONE);
        }
        monitor_status_img.setImageDrawable(mMonitorStatusImg.getDrawable());
        area_select_text.setTextColor(Color.parseColor("#0883D8"));
        ImageView area_select_img = startsChooseView.findViewById(R.id.area_select_img);
        area_select_img.setImageResource(R.drawable.screen_selection_blue);//恢复箭头
        area_select_img.animate().rotation(180);
        area_select_text.setText(mAreaSelectText.getText().toString());
        monitor_status_text.setText(mMonitorStatusText.getText().toString());
        monitor_status_text.setTextColor(mMonitorStatusText.getTextColors());
        site_count.setText(mSiteCount.getText().toString());
        list.setAdapter(new DistrictsListAdapter(TYPE_AREA));
        // A row click stores that district's area number, reloads the site list with the unchanged
        // status filter, and writes the name in blue into both bars so they stay identical.
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedAreaNo = districtsList.get(position).getAreaNo();
            // 站点列表
            presenter.getSiteList(selectedAreaNo, selectedExceedStatus);
            mAreaSelectText.setText(districtsList.get(position).getName());
            mAreaSelectText.setTextColor(Color.parseColor("#0883D8"));
            mAreaSelectImg.setImageResource(R.drawable.screen_selection_blue);//恢复箭头
            mAreaSelectTextFixed.setText(districtsList.get(position).getName());
            mAreaSelectTextFixed.setTextColor(Color.parseColor("#0883D8"));
            mAreaSelectImgFixed.setImageResource(R.drawable.screen_selection_blue);//恢复箭头
            mPopupWindow.dismiss();
        });
        //点击外部消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popupwindow消失时背景颜色恢复正常
        mPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = Objects.requireNonNull(getActivity()).getWindow().getAttributes();
            lp1.alpha = 1f;
            getActivity().getWindow().setAttributes(lp1);
        });

        // Only the two area ids have an anchor; any other id builds the popup but never shows it.
        switch (resId) {
            case R.id.area_select_layout:
                mPopupWindow.showAsDropDown(pop_above_layout, 0, -AppTools.dip2px(38));
                break;
            case R.id.area_select_layout_fixed:
                mPopupWindow.showAsDropDown(pop_above_layout_fixed, 0, -AppTools.dip2px(38));
                break;
        }
    }

    /**
     * Mirrors showDistrictsPopupWindow, except the monitor-status header is the active one and the
     * area header copies the inline bar's current state.
     */
    private void showMonitorPopupWindow(int resId) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(getActivity()).getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        View startsChooseView = LayoutInflater.from(getActivity()).inflate(R.layout.districts_list, null);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(startsChooseView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        ListView list = startsChooseView.findViewById(R.id.districts_list);
        TextView site_count = startsChooseView.findViewById(R.id.site_count);
        TextView area_select_text = startsChooseView.findViewById(R.id.area_select_text);
        ImageView area_select_img = startsChooseView.findViewById(R.id.area_select_img);
        area_select_img.setImageDrawable(mAreaSelectImg.getDrawable());
        TextView monitor_status_text = startsChooseView.findViewById(R.id.monitor_status_text);
        ImageView monitor_status_img = startsChooseView.findViewById(R.id.monitor_status_img);
        LinearLayout area_select_layout = startsChooseView.findViewById(R.id.area_select_layout);
        String roles = AppTools.getUserPreferences(Objects.requireNonNull(getContext())).getRoles();
        if (TextUtils.equals(roles, "AreaSupervisor") || TextUtils.equals(roles, "CONSTRUCTION_SITE_CHARGER")) {
            area_select_layout.setVisibility(View.GONE);
        }
        monitor_status_img.setImageResource(R.drawable.screen_selection_blue);
        monitor_status_img.animate().rotation(180);
        monitor_status_text.setTextColor(Color.parseColor("#0883D8"));
        area_select_text.setText(mAreaSelectText.getText().toString());
        area_select_text.setTextColor(mAreaSelectText.getTextColors());
        monitor_status_text.setText(mMonitorStatusText.getText().toString());
        site_count.setText(mSiteCount.getText().toString());
        list.setAdapter(new DistrictsListAdapter(TYPE_MONITOR));
        // A status's name is the value sent as the filter, while its value is the text displayed,
        // so position 0 sends "ALL" and shows the label set in initMonitorStatusList.
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedExceedStatus = monitorStatusList.get(position).getName();
            // 站点列表
            presenter.getSiteList(selectedAreaNo, selectedExceedStatus);
            mMonitorStatusText.setText(monitorStatusList.get(position).getValue());
            mMonitorStatusText.setTextColor(Color.parseColor("#0883D8"));
            mMonitorStatusImg.setImageResource(R.drawable.screen_selection_blue);
            mMonitorStatusTextFixed.setText(monitorStatusList.get(position).getValue());
            mMonitorStatusTextFixed.setTextColor(Color.parseColor("#0883D8"));
            mMonitorStatusImgFixed.setImageResource(R.drawable.screen_selection_blue);//恢复箭头
            mPopupWindow.dismiss();
        });
        //点击外部消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popupwindow消失时背景颜色恢复正常
        mPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = Objects.requireNonNull(getActivity()).getWindow().getAttributes();
            lp1.alpha = 1f;
            getActivity().getWindow().setAttributes(lp1);
        });

        // Only the two monitor-status ids show the popup, each anchored under its own bar.
        switch (resId) {
            case R.id.monitor_status_layout:
                mPopupWindow.showAsDropDown(pop_above_layout, 0, -AppTools.dip2px(38));
                break;
            case R.id.monitor_status_layout_fixed:
                mPopupWindow.showAsDropDown(pop_above_layout_fixed, 0, -AppTools.dip2px(38));
                break;
        }
    }

    /**
     * Reads the fragment's lists directly on every call instead of keeping copies, so a list
     * replaced by a later callback shows up the next time the ListView asks for rows.
     */
    public class DistrictsListAdapter extends BaseAdapter {
        private int type;

        public DistrictsListAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return type == TYPE_AREA ? districtsList.size() : monitorStatusList.size();
        }

        @Override
        public Object getItem(int position) {
            return type == TYPE_AREA ? districtsList.get(position) : monitorStatusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(getActivity(), R.layout.districts_item, null);
            } else {
                view = convertView;
            }
            TextView name = view.findViewById(R.id.name);
            TextView count = view.findViewById(R.id.count);
            // District rows show the station count in parentheses, and the row whose area number
            // matches selectedAreaNo is drawn in blue.
            if (type == TYPE_AREA) {
                name.setText(districtsList.get(position).getName());
                count.setText("(" + districtsList.get(position).getStationCount() + ")");
                if (selectedAreaNo.equals(districtsList.get(position).getAreaNo())) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                    count.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                    count.setTextColor(Color.parseColor("#697A91"));
                }
            } else {
                // Status rows hide the count, and the row whose name equals selectedExceedStatus
                // is drawn in blue.
                name.setText(monitorStatusList.get(position).getValue());
                count.setVisibility(View.GONE);
                if (selectedExceedStatus.equals(monitorStatusList.get(position).getName())) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            }
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each of the four badges is hidden when its count is 0; otherwise it is shown with the count
     * capped by setLargeDot. Only exactly 0 hides a badge.
     */
    private void fillingData(int allCount, int firstLevelCount, int secondaryCount, int thirdLevelCount) {
        if (allCount == 0) {
            dotAll.setVisibility(View.GONE);
        } else {
            dotAll.setVisibility(View.VISIBLE);
            setLargeDot(dotAll, allCount);
        }
        if (firstLevelCount == 0) {
            dotFirstLevel.setVisibility(View.GONE);
        } else {
            dotFirstLevel.setVisibility(View.VISIBLE);
            setLargeDot(dotFirstLevel, firstLevelCount);
        }
        if (secondaryCount == 0) {
            dotSecondary.setVisibility(View.GONE);
        } else {
            dotSecondary.setVisibility(View.VISIBLE);
            setLargeDot(dotSecondary, secondaryCount);
        }
        if (thirdLevelCount == 0) {
            dotThirdLevel.setVisibility(View.GONE);
        } else {
            dotThirdLevel.setVisibility(View.VISIBLE);
            setLargeDot(dotThirdLevel, thirdLevelCount);
        }

    }

    /**
     * Counts above 99 show as "99+": 100 gives "99+" and 99 gives "99".
     */
    @SuppressLint("SetTextI18n")
    public static void setLargeDot(TextView dot, int count) {
        if (count > 99) {
            dot.setText("99+");
        } else {
            dot.setText(String.valueOf(count));
        }
    }

    /**
     * The same header text goes into both bars. MessageFormat formats the count as a number, so in
     * locales that group digits, 1234 shows as "1,234".
     */
    @Override
    public void getSiteListSuccess(HomeSiteData data) {
        if (adapter != null) {
            adapter.setData(data.getData());
        }
        if (mSiteCount != null) {
            mSiteCount.setText(MessageFormat.format("站点列表({0})", data.getData().size()));
        }
        mSiteCountFixed.setText(MessageFormat.format("站点列表({0})", data.getData().size()));
    }

    /**
     * Returns before touching any view when the inner data is null; otherwise the whole response
     * is bound to the layout as well. The evaluation time is parsed and then reformatted for
     * display.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getHomeDataSuccess(HomeData data) {
        HomeData.DataBean homeDataBean = data.getData();
        if (homeDataBean == null) {
            return;
        }
        mBinding.setHomeData(data);
        update_time.setText("发布时间：" + AppUtil.formatDate(AppUtil.parseDate(homeDataBean.getEvaluationTime())));
        pmRingView.setSesameValues(homeDataBean.getAveragePM10());
    }

    @Override
    public void getWarningSuccess(ExceededWarning exceededWarning) {

    }

    /**
     * Only a list of exactly four values is used, read as total, first, second and third level;
     * any other size changes nothing. The broadcast carries only the three level counts, not the
     * total.
     */
    @Override
    public void alarmCountStatisticsSuccess(AlarmCountStatistics alarmCountStatistics) {
        List<Integer> data = alarmCountStatistics.getData();
        if (data != null && data.size() == 4) {
            fillingData(data.get(0), data.get(1), data.get(2), data.get(3));
            LocalBroadcastManager.getInstance(App.getContext())
                    .sendBroadcast(new Intent("ALARM_NUMBER_ACTION").putExtra("first", data.get(1))
                            .putExtra("second", data.get(2)).putExtra("third", data.get(3)));
            current_alarms.setText(data.get(0) + "次");
        }
    }

    @Override
    public void alarmCountStatisticsFailure() {

    }

    /**
     * The total label shows getTotal, while the "all" badge shows the sum of the three level
     * counts, so the two can differ. The same three counts are broadcast as ALARM_NUMBER_ACTION on
     * the local broadcast manager, using the application context.
     */
    @Override
    public void getAppHomeDataSuccess(AppHomeData homeData) {
        AppHomeData.DataBean homeDataBean = homeData.getData();
        if (homeDataBean == null) {
            return;
        }
        update_time.setText("发布时间：" + AppUtil.formatDate(AppUtil.parseDate(homeDataBean.getEvaluationTime())));
        pmRingView.setSesameValues(homeDataBean.getAveragePM10());
        current_alarms.setText(homeData.getData().getTotal() + "次");
        int a_count = homeDataBean.getLevelOneCount() + homeDataBean.getLevelTwoCount() + homeDataBean.getLevelThreeCount();
        fillingData(a_count, homeDataBean.getLevelOneCount(),
                homeDataBean.getLevelTwoCount(),
                homeDataBean.getLevelThreeCount());
        LocalBroadcastManager.getInstance(App.getContext())
                .sendBroadcast(new Intent("ALARM_NUMBER_ACTION").putExtra("first", homeDataBean.getLevelOneCount())
                        .putExtra("second", homeDataBean.getLevelTwoCount())
                        .putExtra("third", homeDataBean.getLevelThreeCount()));
    }

    @Override
    public void getExceedStatusesSuccess(MonitorStatus monitorStatus) {
        initMonitorStatusList(monitorStatus);
    }

    @Override
    public void getDistrictsSuccess(Districts districts) {
        // The list is replaced wholesale on every load, and an open popup reads the new list the
        // next time it lays out rows.
        districtsList = AppUtil.arrangeDistrictsBeans(districts);
    }

    /**
     * monitorStatusList is left as it was; if it was never filled, monitor-status taps stay
     * ignored.
     */
    @Override
    public void getExceedStatusesFailure() {

    }

    @Override
    public void getAppHomeDataFailure() {

    }

    @Override
    public void getHomeDataFailure() {

    }

    /**
     * All four badges are hidden, whatever counts they showed before.
     */
    @Override
    public void getWarningFailure() {
        dotAll.setVisibility(View.GONE);
        dotFirstLevel.setVisibility(View.GONE);
        dotSecondary.setVisibility(View.GONE);
        dotThirdLevel.setVisibility(View.GONE);
    }

    /**
     * The site list and both count headers keep their previous contents.
     */
    @Override
    public void getSiteListFailure() {

    }

    @Override
    public void getDistrictsFailure() {
        Log.d(TAG, "getDistrictsFailure");
        // An empty list lets an area tap open an empty popup instead of being ignored, as it is
        // while the list is null.
        districtsList = new ArrayList<>();
    }
}
