/*
 * Shows a paged list of alarm warnings filtered by site, alarm status, feedback progress and time
 * range, with pull-to-refresh and pull-to-load-more. The filters live in fields. Each change,
 * refresh or matching local broadcast sets currentPageNo and calls getWarning(), which passes
 * every filter to ExceedWarningPresenter. The presenter answers through getWarningSuccess() or
 * getWarningFailure(), which replace or extend the adapter's list and settle the refresh layout.
 * The site chooser first needs the district list from DistrictsPresenter, then one area's sites
 * from HomeDataPresenter; both fill areaList and stationList, which AreaListAdapter reads
 * directly. The presenters are created in onCreate(), before the first load in onCreateView(), and
 * unsubscribed in onDestroy().
 */
package com.obveren.raisedust.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obveren.datepicker.date.DatePicker;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.AlarmAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.AlarmCountStatistics;
import com.obveren.raisedust.eneity.AppHomeData;
import com.obveren.raisedust.eneity.Districts;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.MonitorStatus;
import com.obveren.raisedust.presenter.DistrictsContract;
import com.obveren.raisedust.presenter.DistrictsPresenter;
import com.obveren.raisedust.presenter.ExceedWarningContract;
import com.obveren.raisedust.presenter.ExceedWarningPresenter;
import com.obveren.raisedust.presenter.HomeDataContract;
import com.obveren.raisedust.presenter.HomeDataPresenter;
import com.obveren.raisedust.utils.AppUtil;
import com.obveren.raisedust.utils.DateUtils;
import com.obveren.raisedust.utils.ListPopupWindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the view for three presenters. Only the warning, district and site-list callbacks do any
 * work; the rest are empty.
 */
public class AlarmsFragment  extends BaseFragment implements ExceedWarningContract.View, View.OnClickListener, DistrictsContract.View, HomeDataContract.View {
    private static final String TAG = ExceededWarningFragment.class.getSimpleName();

    private LinearLayout headerLayout, feedback_progress_layout, alarm_time_layout, emptyView, site_select_layout, alarm_status_layout;
    private SmartRefreshLayout refreshLayout;
    private ExceedWarningPresenter presenter;
    private MyReceiver receiver;
    private AlarmAdapter alarmAdapter;
    private DistrictsPresenter districtsPresenter;
    /**
     * Stays null until the first districts load succeeds. onClick() uses that null to decide
     * between fetching the districts and opening the chooser.
     */
    private ArrayList<Districts.DistrictsBean> areaList;
    /**
     * Replaced by a new list on each area choice. The station-type adapter reads this field
     * directly, so setting the adapter again after a replacement shows the new rows.
     */
    private ArrayList<Districts.DistrictsBean> stationList = new ArrayList<>();
    private TextView site_text;
    private TextView alarm_status_text, feedback_progress_text, alarm_time_text;
    private ImageView site_select_img, alarm_status_img, feedback_progress_img, alarm_time_img;
    private View line;
    private AreaListAdapter areaListAdapter, stationListAdapter;
    private ListView station_list;
    /**
     * stationId, mAlarmStatus, feedbackStatus, startAt and endAt start at -1. The first entry of
     * each chooser sets -1 again, and every request sends them as they stand.
     */
    private int stationId = -1;
    private int mAlarmStatus = -1;
    private int feedbackStatus = -1;
    /**
     * startAt and endAt are in seconds, not milliseconds, because showTime() divides
     * Date.getTime() by 1000.
     */
    private long startAt = -1;
    private long endAt = -1;
    private static final int TYPE_AREA = 101;
    private static final int TYPE_STATION = 102;
    /**
     * Set from the area row last picked in the site chooser, or left at -1. It is sent with every
     * request and also picks the highlighted area row.
     */
    private int selectedAreaId = -1;
    private String selectedAreaNo = "";
    private HomeDataPresenter homeDataPresenter;

    /**
     * Saved when a real area is picked, and used as the label of the leading entry that
     * getSiteListSuccess() adds.
     */
    private String areaName;

    /**
     * Zero-based page index sent with each request. getWarningSuccess() treats 0 as a fresh list
     * and any other value as a page to append.
     */
    private int currentPageNo = 0;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because a fragment's onCreate() runs after onAttach(). The
        // receiver is registered once for the fragment's whole life, not per view.
        registerReceiver(true);
        // The presenters must exist before onCreateView(), because that method calls getWarning()
        // at once.
        presenter = new ExceedWarningPresenter(this);
        districtsPresenter = new DistrictsPresenter(this);
        homeDataPresenter = new HomeDataPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_firstlevel_alarms, container, false);
        // findViews() must run before setListener() and getWarning(), since both use
        // refreshLayout, emptyView and the adapter that it sets.
        findViews(view);
        setListener();
        // A new view has an empty list, so it loads from the first page.
        currentPageNo = 0;
        getWarning();
        return view;
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("Alarms", "******onRefresh******");
                currentPageNo = 0;
                getWarning();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("Alarms", "******onLoadMore******");
                // Advanced before the request. A failed load-more rolls it back in
                // getWarningFailure(), so the next load-more asks for that page again.
                currentPageNo++;
                getWarning();
            }
        });
    }

    /**
     * Passing true registers only while receiver is null, so repeated calls never add a second
     * registration. Passing false unregisters the receiver as it stands.
     */
    private void registerReceiver(boolean isRegister) {
        if (isRegister) {
            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                //添加接收广播的类型
                filter.addAction("SEARCH_NAME_ACTION");
                filter.addAction("refresh_warning_list");
                //实例化广播接收
                receiver = new MyReceiver();
                //注册本地广播监听
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver, filter);

            }
        } else {
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }
    }

    /**
     * Handles two local broadcasts. Both reload from page 0; one also changes the station filter
     * first.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentPageNo = 0;
            if (TextUtils.equals(intent.getAction(), "SEARCH_NAME_ACTION")) {
                // A missing extra falls back to -1. selectedAreaId is left untouched, so the
                // request pairs the searched station with whatever area was picked last.
                stationId = intent.getIntExtra("SEARCH_ID", -1);
                site_text.setText(intent.getStringExtra("SEARCH_NAME"));
                site_text.setTextColor(Color.parseColor("#0883D8"));
                getWarning();
            } else if (TextUtils.equals(intent.getAction(), "refresh_warning_list")) {
                getWarning();
            }
        }
    }

    /**
     * Hides the empty view before each request. getWarningSuccess() shows it again when the list
     * is empty.
     */
    private void getWarning() {
        emptyView.setVisibility(View.GONE);
        // All filters are passed in this fixed order, together with the literal "ALL", the page
        // index and the page size.
        presenter.getWarning(selectedAreaId, stationId, mAlarmStatus, feedbackStatus, "ALL", startAt, endAt, currentPageNo, pageSize);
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
    public void onDestroy() {
        presenter.unSubscribe();
        districtsPresenter.unSubscribe();
        homeDataPresenter.unSubscribe();
        super.onDestroy();
        registerReceiver(false);
    }

    @Override
    public void findViews(View rootView) {
        headerLayout = rootView.findViewById(R.id.header_layout);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // With auto load-more off, the next page loads only when the user pulls up. So
        // currentPageNo changes only through the listeners set in setListener().
        refreshLayout.setEnableAutoLoadMore(false);
        emptyView = rootView.findViewById(R.id.empty_view);
        line = rootView.findViewById(R.id.line);
        site_select_layout = rootView.findViewById(R.id.site_select_layout);
        alarm_status_layout = rootView.findViewById(R.id.alarm_status_layout);
        feedback_progress_layout = rootView.findViewById(R.id.feedback_progress_layout);
        alarm_time_layout = rootView.findViewById(R.id.alarm_time_layout);
        site_text = rootView.findViewById(R.id.site_text);
        site_select_img = rootView.findViewById(R.id.site_select_img);
        alarm_status_text = rootView.findViewById(R.id.alarm_status_text);
        alarm_status_img = rootView.findViewById(R.id.alarm_status_img);
        feedback_progress_text = rootView.findViewById(R.id.feedback_progress_text);
        feedback_progress_img = rootView.findViewById(R.id.feedback_progress_img);
        alarm_time_text = rootView.findViewById(R.id.alarm_time_text);
        alarm_time_img = rootView.findViewById(R.id.alarm_time_img);
        site_select_layout.setOnClickListener(this);
        alarm_status_layout.setOnClickListener(this);
        feedback_progress_layout.setOnClickListener(this);
        alarm_time_layout.setOnClickListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        alarmAdapter = new AlarmAdapter();
        recyclerView.setAdapter(alarmAdapter);
        // Made here without setType(), so its type is 0. getCount() and getView() treat any type
        // other than TYPE_AREA as the station list. doAreaSelectEvent() replaces it with a new
        // one.
        stationListAdapter = new AreaListAdapter();
    }

    @Override
    public void getWarningSuccess(ExceededWarning bean) {
        ExceededWarning.WarningData warningData = bean.getData();
        List<ExceededWarning.WarningBean> warningList = null;
        // Page 0 ends the refresh and clears any earlier no-more-data state, then uses the
        // server's list as is. Later pages end the load-more and add their rows to the list the
        // adapter returns.
        if (currentPageNo == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            warningList = warningData.getList();
        } else {
            refreshLayout.finishLoadMore();
            warningList = alarmAdapter.getData();
            warningList.addAll(warningData.getList());
        }
        // Loading stops once the rows held reach the server's total. For example, with totalCount
        // 23 and pageSize 10, pages 0 and 1 give 20 rows, and page 2 brings 23, which ends paging.
        // A first page of 5 rows with totalCount 5 ends it at once.
        if (warningList.size() >= warningData.getTotalCount()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        alarmAdapter.setData(warningList);
        // Here an empty result shows the empty view that getWarning() hid.
        emptyView.setVisibility(warningList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getWarningFailure() {
        // The failure does not say which kind of load failed, so both the refresh and the
        // load-more are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On the first tap this only fetches the districts; getDistrictsSuccess() then opens
            // the chooser. Later taps open it from the cached areaList.
            case R.id.site_select_layout: {
                if (areaList == null) {
                    districtsPresenter.getDistricts();
                } else {
                    chooseArea();
                }
                break;
            }
            case R.id.alarm_status_layout: {
                // The three options are rebuilt on each tap, with ids -1, 0 and 1. The current
                // mAlarmStatus goes along with them to the popup helper.
                ArrayList<Districts.DistrictsBean> statusList = new ArrayList<>();
                Districts.DistrictsBean bean0 = new Districts.DistrictsBean();
                bean0.setId(-1);
                bean0.setName("全部");
                bean0.setChoose(false);
                Districts.DistrictsBean bean1 = new Districts.DistrictsBean();
                bean1.setId(0);
                bean1.setName("正在报警");
                bean1.setChoose(false);
                Districts.DistrictsBean bean2 = new Districts.DistrictsBean();
                bean2.setId(1);
                bean2.setName("报警结束");
                bean2.setChoose(false);
                statusList.add(bean0);
                statusList.add(bean1);
                statusList.add(bean2);
                showAreChoose(mAlarmStatus, statusList);
                break;
            }
            case R.id.feedback_progress_layout: {
                // Four options with ids -1 through 2, built fresh on each tap, then passed with
                // the current feedbackStatus.
                ArrayList<Districts.DistrictsBean> progressList = new ArrayList<>();
                Districts.DistrictsBean bean0 = new Districts.DistrictsBean();
                bean0.setId(-1);
                bean0.setName("全部");
                bean0.setChoose(false);
                Districts.DistrictsBean bean1 = new Districts.DistrictsBean();
                bean1.setId(0);
                bean1.setName("未反馈");
                bean1.setChoose(false);
                Districts.DistrictsBean bean2 = new Districts.DistrictsBean();
                bean2.setId(1);
                bean2.setName("待反馈");
                bean2.setChoose(false);
                Districts.DistrictsBean bean3 = new Districts.DistrictsBean();
                bean3.setId(2);
                bean3.setName("已反馈");
                bean3.setChoose(false);
                progressList.add(bean0);
                progressList.add(bean1);
                progressList.add(bean2);
                progressList.add(bean3);
                showFeedbackChoose(feedbackStatus, progressList);
                break;
            }
            case R.id.alarm_time_layout: {
                showTime();

            }
        }
    }

    private void chooseArea() {
        // The label is highlighted and the arrow turned 180 degrees while the popup is open. The
        // dismiss listener turns the arrow back.
        site_text.setTextColor(Color.parseColor("#0883D8"));
        site_select_img.setImageResource(R.drawable.screen_selection_blue);
        site_select_img.animate().rotation(180.0f);
        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_area, null);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView area_list = view.findViewById(R.id.area_list);
        // Kept in a field because doAreaSelectEvent() and getSiteListSuccess() set its adapter
        // later, possibly after a site request returns.
        station_list = view.findViewById(R.id.station_list);
        station_list.setVisibility(View.GONE);
        View view_shadow = view.findViewById(R.id.view_shadow);
        // Tapping the shaded area under the lists closes the popup without changing any filter.
        view_shadow.setOnClickListener(view1 -> mPopupWindow.dismiss());
        areaListAdapter = new AreaListAdapter();
        areaListAdapter.setType(TYPE_AREA);
        area_list.setAdapter(areaListAdapter);

        area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doAreaSelectEvent(i, areaListAdapter, area_list);
            }
        });

        station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the stationList field at click time, so the click maps to the list most
                // recently loaded for the chosen area. Only a station click reloads the warnings;
                // an area click alone does not.
                stationId = stationList.get(position).getId();
                site_text.setText(stationList.get(position).getName());
                site_text.setTextColor(Color.parseColor("#0883D8"));
                currentPageNo = 0;
                getWarning();
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Compares against the label's default text. An untouched filter goes back to the
                // default color and icon, while a chosen station keeps the highlighted icon.
                if (site_text.getText().equals("站点选择")) {
                    site_text.setTextColor(Color.parseColor("#ff697a91"));
                    site_select_img.setImageResource(R.drawable.screen_default);
                    site_select_img.animate().rotation(0f);
                } else {
                    site_select_img.setImageResource(R.drawable.screen_selection_blue);
                    site_select_img.animate().rotation(0f);
                }
            }
        });
        // Selects the first area as soon as the popup opens, so the station column is filled at
        // once. This also sets selectedAreaId and selectedAreaNo to the first area's values.
        area_list.setSelection(0);
        doAreaSelectEvent(0, areaListAdapter, area_list);
        mPopupWindow.showAsDropDown(site_select_layout);
    }

    /**
     * Does nothing when areaList is null or empty. Otherwise it records the chosen area, shows the
     * station column and fills it, either from a fixed one-entry list or from a site request.
     */
    private void doAreaSelectEvent(int i, AreaListAdapter areaListAdapter, ListView area_list) {
        if (areaList != null && areaList.size() > 0) {
            selectedAreaId = areaList.get(i).getId();
            selectedAreaNo = areaList.get(i).getAreaNo();
            areaListAdapter.setType(TYPE_AREA);
            // Setting the same adapter again rebuilds the rows, so getView() moves the highlight
            // to the area that now matches selectedAreaId.
            area_list.setAdapter(areaListAdapter);
            station_list.setVisibility(View.VISIBLE);
            stationListAdapter = new AreaListAdapter();
            stationListAdapter.setType(TYPE_STATION);
            // An area id of -1 gets one local station entry with id -1 and no request. Any other
            // area asks HomeDataPresenter for its sites by area number, and getSiteListSuccess()
            // fills the column.
            if (selectedAreaId == -1) {
                stationList = new ArrayList<>();
                Districts.DistrictsBean bean = new Districts.DistrictsBean();
                bean.setId(-1);
                bean.setAreaNo("6301");
                bean.setName("全部西宁市");
                stationList.add(bean);
                station_list.setAdapter(stationListAdapter);
            } else {
                areaName = areaList.get(i).getName();
                homeDataPresenter.getSiteList(selectedAreaNo, null);
            }
        }
    }

    /**
     * Time range chooser. Opening it clears startAt and endAt for the new choice; closing it
     * without submit or delete puts back the range in force, which the label still shows.
     */
    private void showTime() {
        alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
        // On first opening, the default label becomes the two-line start/end placeholder.
        // onDismiss() turns it back if nothing was applied.
        if (alarm_time_text.getText().equals("报警时间")) {
            alarm_time_text.setText("开始时间\n结束时间");
        }
        alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_time_img.animate().rotation(180f);
        // An array, so the anonymous listeners below can write to it. It holds the range in force;
        // startAt and endAt hold the range being edited until onDismiss() copies the array back.
        final long[] applied = {startAt, endAt};
        startAt = -1;
        endAt = -1;
        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_time, null);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        TextView start_time = view.findViewById(R.id.start_time);
        TextView end_time = view.findViewById(R.id.end_time);
        DatePicker timer = view.findViewById(R.id.timer);
        Button submit = view.findViewById(R.id.submit);
        ImageView delete = view.findViewById(R.id.delete);
        View start_line = view.findViewById(R.id.start_line);
        View end_line = view.findViewById(R.id.end_line);
        View view_shadow = view.findViewById(R.id.view_shadow);
        view_shadow.setOnClickListener(view1 -> mPopupWindow.dismiss());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets both fields and the label to their placeholders and clears the range in
                // force, so onDismiss() restores -1. The list reloads from page 0, but the popup
                // stays open.
                start_time.setText("");
                end_time.setText("");
                start_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                end_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                start_time.setTextColor(Color.parseColor("#ff697a91"));
                end_time.setTextColor(Color.parseColor("#ff697a91"));
                start_time.setText("开始时间");
                end_time.setText("结束时间");
                alarm_time_text.setText("报警时间");
                timer.setVisibility(View.GONE);
                startAt = -1;
                endAt = -1;
                applied[0] = applied[1] = -1;
                currentPageNo = 0;
                getWarning();
            }
        });
        start_time.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                // An empty or placeholder field is first filled with today's date, so there is
                // always a date to parse.
                if (TextUtils.isEmpty(start_time.getText()) || start_time.getText().equals("开始时间")) {
                    start_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Tapping the field alone sets the start to local midnight of the date it shows, in
                // seconds. A date picked later overrides it the same way.
                startAt = DateUtils.parseServerTime(start_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000;
                start_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                start_time.setTextColor(Color.parseColor("#0983d8"));
                end_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                // The listener is replaced on each field tap, so the picker writes to whichever
                // field was tapped last.
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Month and day are zero-padded to match the "yyyy-MM-dd" pattern. For
                        // example, month 3 and day 7 become "03" and "07".
                        String mTime = (year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
                        start_time.setText(mTime);
                        startAt = DateUtils.parseServerTime(mTime, "yyyy-MM-dd").getTime() / 1000;
                    }
                });
            }
        });
        end_time.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(end_time.getText()) || end_time.getText().equals("结束时间")) {
                    end_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Same rule as the start field, but the end is the last second of that day, so the
                // whole end day is included.
                endAt = DateUtils.parseServerTime(end_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000 + 86399;
                start_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                end_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_time.setTextColor(Color.parseColor("#0983d8"));
                start_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String mTime = (year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
                        end_time.setText(mTime);
                        endAt = DateUtils.parseServerTime(mTime, "yyyy-MM-dd").getTime() / 1000 + 86399;
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither side set, it only closes the popup, and onDismiss() restores the
                // range that was in force.
                if (startAt == -1 && endAt == -1) {
                    mPopupWindow.dismiss();
                    return;
                }
                currentPageNo = 0;
                getWarning();
                // The range is stored before the popup closes, so onDismiss() copies back the
                // values just submitted. A side that was not set is still sent as -1, even though
                // the label shows today for it.
                applied[0] = startAt;
                applied[1] = endAt;
                // The label shows the start, a newline, and the end, using today for an unset
                // side.
                alarm_time_text.setText((startAt == -1 ? DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd") : start_time.getText().toString()) + "\n" + (endAt == -1 ? DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd") : end_time.getText().toString()));
                alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close, whether by submit, shade tap or outside touch, ends here. Edits
                // that were not submitted are dropped because the fields are set back from
                // applied.
                startAt = applied[0];
                endAt = applied[1];
                if (alarm_time_text.getText().equals("开始时间\n结束时间")) {
                    alarm_time_text.setText("报警时间");
                }
                if (alarm_time_text.getText().equals("报警时间")) {
                    alarm_time_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_time_img.setImageResource(R.drawable.screen_default);
                    alarm_time_img.animate().rotation(0f);
                    // The single-line default label uses size 12, and the two-line date label uses
                    // 10 to fit.
                    alarm_time_text.setTextSize(12);
                } else {
                    alarm_time_text.setTextSize(10);
                    alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_time_img.animate().rotation(0f);
                }
            }
        });
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(alarm_time_layout);
    }

    /**
     * The alarmStatus parameter receives feedbackStatus from onClick(). The popup is anchored to
     * feedback_progress_layout.
     */
    private void showFeedbackChoose(int alarmStatus, ArrayList<Districts.DistrictsBean> data) {
        feedback_progress_text.setTextColor(Color.parseColor("#0883D8"));
        feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
        feedback_progress_img.animate().rotation(180f);
        ListPopupWindowUtil mPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        mPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean bean) {
                // The chosen id becomes the filter at once, and the list reloads from page 0. Id
                // -1 puts back the default label and color.
                feedbackStatus = bean.getId();
                currentPageNo = 0;
                getWarning();
                feedback_progress_text.setText(bean.getId() == -1 ? "反馈进度" : bean.getName());
                feedback_progress_text.setTextColor(Color.parseColor(bean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
                // Compares against the default label text to decide whether the filter still looks
                // unset.
                if (feedback_progress_text.getText().equals("反馈进度")) {
                    feedback_progress_text.setTextColor(Color.parseColor("#ff697a91"));
                    feedback_progress_img.setImageResource(R.drawable.screen_default);
                    feedback_progress_img.animate().rotation(0f);
                } else {
                    feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
                    feedback_progress_img.animate().rotation(0f);
                }
            }
        });
        mPopupWindowUtil.setData(alarmStatus, data);
        mPopupWindowUtil.pop(feedback_progress_layout);
    }

    /**
     * Same behavior as showFeedbackChoose but for mAlarmStatus. The popup is anchored to
     * alarm_status_layout.
     */
    private void showAreChoose(int alarmStatus, List<Districts.DistrictsBean> data) {
        alarm_status_text.setTextColor(Color.parseColor("#0883D8"));
        alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_status_img.animate().rotation(180f);
        ListPopupWindowUtil mPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        mPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean bean) {
                mAlarmStatus = bean.getId();
                currentPageNo = 0;
                getWarning();
                alarm_status_text.setText(bean.getId() == -1 ? "报警状态" : bean.getName());
                alarm_status_text.setTextColor(Color.parseColor(bean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }


            @Override
            public void disMiss() {
                if (alarm_status_text.getText().equals("报警状态")) {
                    alarm_status_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_status_img.setImageResource(R.drawable.screen_default);
                    alarm_status_img.animate().rotation(0f);
                } else {
                    alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_status_img.animate().rotation(0f);
                }
            }
        });
        mPopupWindowUtil.setData(alarmStatus, data);
        mPopupWindowUtil.pop(alarm_status_layout);
    }

    @Override
    public void getDistrictsSuccess(Districts bean) {
        // Each success rebuilds areaList and then opens the chooser. The chooser makes a new area
        // adapter, so the notify reaches only the adapter of an earlier popup.
        areaList = AppUtil.arrangeDistrictsBeans(bean);
        if (areaListAdapter != null) {
            areaListAdapter.notifyDataSetChanged();
        }
        chooseArea();
    }

    /**
     * Left empty, so a failed load keeps areaList null, and the next tap on the site filter asks
     * again.
     */
    @Override
    public void getDistrictsFailure() {

    }

    @Override
    public void getExceedStatusesSuccess(MonitorStatus bean) {

    }

    @Override
    public void getExceedStatusesFailure() {

    }

    @Override
    public void alarmCountStatisticsSuccess(AlarmCountStatistics bean) {

    }

    @Override
    public void alarmCountStatisticsFailure() {

    }

    @Override
    public void getSiteListSuccess(HomeSiteData bean) {
        // Builds station entries from the response ids and names, then puts an entry with id -1
        // first, labelled with the saved areaName. The adapter set here was made with TYPE_STATION
        // by doAreaSelectEvent().
        stationList = new ArrayList<>();

        for (int i = 0; i < bean.getData().size(); i++) {
            HomeSiteData.DataBean data = bean.getData().get(i);
            Districts.DistrictsBean districtsBean = new Districts.DistrictsBean();
            districtsBean.setId(data.getId());
            districtsBean.setName(data.getName());
            stationList.add(districtsBean);
        }
        Districts.DistrictsBean districtsBean = new Districts.DistrictsBean();
        districtsBean.setId(-1);
        districtsBean.setName("全部" + areaName);
        stationList.add(0, districtsBean);

        station_list.setAdapter(stationListAdapter);
    }

    /**
     * Serves both chooser columns from the fragment's own fields, not from data held in the
     * adapter. The type picks areaList or stationList, and rows whose id matches selectedAreaId or
     * stationId get the highlight color.
     */
    public class AreaListAdapter extends BaseAdapter {
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            // Either list may be null or replaced, so both sizes are read fresh on each call, and
            // a null list counts as 0.
            int areaSize = areaList == null ? 0 : areaList.size();
            int stationSize = stationList == null ? 0 : stationList.size();
            return type == TYPE_AREA ? areaSize :
                    stationSize;
        }

        @Override
        public Object getItem(int i) {
            return (type == TYPE_AREA ? areaList : stationList).get(i);
        }

        @Override
        public long getItemId(int i) {
            // Always 0. The click handlers use the row position, not this id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given and inflates a new one otherwise. The text
            // and color are set each time, so a reused row never keeps its old highlight.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.districts_item, null);
            }
            TextView name = (TextView) view.findViewById(R.id.name);
            if (type == TYPE_AREA) {
                name.setText(areaList.get(i).getName());
                if (selectedAreaId == areaList.get(i).getId()) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            } else {
                name.setText(stationList.get(i).getName());
                if (stationId == stationList.get(i).getId()) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            }

            return view;
        }
    }

    /**
     * Left empty, so stationList keeps whatever it held before this request.
     */
    @Override
    public void getSiteListFailure() {

    }

    @Override
    public void getAppHomeDataSuccess(AppHomeData bean) {

    }

    @Override
    public void getAppHomeDataFailure() {

    }

    @Override
    public void getHomeDataSuccess(HomeData bean) {

    }

    @Override
    public void getHomeDataFailure() {

    }
}
