/*
 * Shows a paged list of alarm records at the fixed "THREE" level and lets the user narrow it by
 * area and station, alarm status, feedback progress and a date range. Each filter lives in a
 * field. Any change resets currentPageNo to 0 and calls getWarning, which sends every filter with
 * the page number and size to ExceedWarningPresenter. The answer arrives in getWarningSuccess or
 * getWarningFailure, which replace or extend the adapter's list. Areas are fetched once through
 * DistrictsPresenter and stations per area through HomeDataPresenter, both shown in one two-column
 * popup. A local broadcast receiver, registered in onCreate and unregistered in onDestroy, lets
 * other screens set the station or force a reload.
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
 * Acts as the view for three presenter contracts. Only the warning, districts and site-list
 * results are used here, so the other contract callbacks stay empty.
 */
public class ThirdAlarmsFragment extends BaseFragment implements ExceedWarningContract.View,
        View.OnClickListener, DistrictsContract.View, HomeDataContract.View {
    private LinearLayout headerLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private View line;
    private TextView site_text, alarm_status_text, feedback_progress_text, alarm_time_text;
    private ImageView site_select_img, alarm_status_img, feedback_progress_img, alarm_time_img;
    private ListView station_list;
    private LinearLayout site_select_layout, feedback_progress_layout, alarm_time_layout;
    /**
     * Rows of the popup's station column. Each area pick replaces the whole list rather than
     * changing it, and both builders put an entry with id -1 at index 0.
     */
    private ArrayList<Districts.DistrictsBean> stationList = new ArrayList<>();

    /**
     * For each of these three filters, -1 matches the first option built in onClick. The value is
     * passed to the presenter unchanged.
     */
    private int stationId = -1;
    private int mAlarmStatus = -1;
    private int feedbackStatus = -1;

    /**
     * Bounds in seconds (epoch milliseconds divided by 1000), or -1 when there is no bound.
     */
    private long startAt = -1;
    private long endAt = -1;

    /**
     * Set by doAreaSelectEvent. The id goes into every request, and the area number selects which
     * station list to fetch.
     */
    private int selectedAreaId = -1;
    private String selectedAreaNo = "";

    /**
     * Stays null until the first getDistrictsSuccess. A null value makes the site header click
     * fetch districts instead of opening the popup.
     */
    private ArrayList<Districts.DistrictsBean> areaList;

    /**
     * Zero-based page index. Page 0 replaces the shown list, and any higher page is appended to
     * it.
     */
    private int currentPageNo = 0;
    private int pageSize = 10;

    private AlarmAdapter alarmAdapter;

    private ExceedWarningPresenter presenter;

    private DistrictsPresenter districtsPresenter;
    /**
     * The same adapter class serves both popup columns, and its type field chooses which list it
     * reads.
     */
    private AreaListAdapter areaListAdapter, siteListAdapter;

    private HomeDataPresenter homeDataPresenter;

    /**
     * Name of the last picked area, used to label the leading entry of the station column once the
     * site list returns.
     */
    private String areaName;

    /**
     * Adapter types. Any other value, including the default 0, makes AreaListAdapter read the
     * station list.
     */
    private static final int TYPE_AREA = 101;
    private static final int TYPE_STATION = 102;

    /**
     * Stays null until registered. The null check in registerReceiver keeps it from being
     * registered twice.
     */
    private MyReceiver receiver;
    private LinearLayout alarm_status_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        registerReceiver(true);
        // Each presenter takes this fragment as its view and answers through the contract
        // callbacks further down.
        presenter = new ExceedWarningPresenter(this);
        districtsPresenter = new DistrictsPresenter(this);
        homeDataPresenter = new HomeDataPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firstlevel_alarms, container, false);
        findViews(view);
        setListener();
        // A new view has an empty list, so it loads from page 0.
        currentPageNo = 0;
        getWarning();
        return view;
    }

    /**
     * A true flag registers the receiver once for both actions. A false flag unregisters the
     * stored one. Both paths go through LocalBroadcastManager, so only broadcasts sent through
     * that manager inside the app arrive, and requireNonNull throws if the fragment has no
     * context.
     */
    private void registerReceiver(boolean flag) {

        //注册广播
        if (flag){
            if ( receiver == null ){

                IntentFilter filter = new IntentFilter();
                filter.addAction("SEARCH_NAME_ACTION");
                filter.addAction("refresh_warning_list");
                //初始化自定义广播
                receiver = new MyReceiver();
                //注册广播
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver,filter);
            }
        }else{
            //注销广播
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }
    }

    /**
     * Sends the current value of every filter field plus the page. The result comes back later,
     * and getWarningSuccess reads currentPageNo at that time to decide between replacing and
     * appending.
     */
    private void getWarning() {
        //获取报警列表
        presenter.getWarning(selectedAreaId,stationId, mAlarmStatus, feedbackStatus,"THREE",    startAt, endAt,currentPageNo,pageSize);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The presenters are released first, and the local receiver is unregistered after the base
     * class teardown.
     */
    @Override
    public void onDestroy() {
        presenter.unSubscribe();
        districtsPresenter.unSubscribe();
        homeDataPresenter.unSubscribe();
        super.onDestroy();

        //注销广播
        registerReceiver(false);
    }


    /**
     * Binds the four header filters to onClick and sets up the alarm list.
     */
    @Override
    public void findViews(View view) {
        headerLayout = view.findViewById(R.id.header_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // With auto load-more off, the load-more callback runs only from the user's pull gesture,
        // not by itself when the list reaches its end.
        refreshLayout.setEnableAutoLoadMore(false);
        emptyView = view.findViewById(R.id.empty_view);
        line = view.findViewById(R.id.line);
        site_select_layout = view.findViewById(R.id.site_select_layout);
        alarm_status_layout = view.findViewById(R.id.alarm_status_layout);
        feedback_progress_layout = view.findViewById(R.id.feedback_progress_layout);
        alarm_time_layout = view.findViewById(R.id.alarm_time_layout);
        site_text = view.findViewById(R.id.site_text);
        site_select_img = view.findViewById(R.id.site_select_img);
        alarm_status_text = view.findViewById(R.id.alarm_status_text);
        alarm_status_img = view.findViewById(R.id.alarm_status_img);
        feedback_progress_text = view.findViewById(R.id.feedback_progress_text);
        feedback_progress_img = view.findViewById(R.id.feedback_progress_img);
        alarm_time_text = view.findViewById(R.id.alarm_time_text);
        alarm_time_img = view.findViewById(R.id.alarm_time_img);
        site_select_layout.setOnClickListener(this);
        alarm_status_layout.setOnClickListener(this);
        feedback_progress_layout.setOnClickListener(this);
        alarm_time_layout.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        alarmAdapter = new AlarmAdapter();
        recyclerView.setAdapter(alarmAdapter);

        // Created with the default type, so it reads stationList. doAreaSelectEvent replaces it
        // with a new one each time an area is picked.
        siteListAdapter = new AreaListAdapter();
    }


    /**
     * Status data is not used on this screen.
     */
    @Override
    public void getExceedStatusesSuccess(MonitorStatus monitorStatus) {

    }

    @Override
    public void getExceedStatusesFailure() {

    }

    /**
     * A page-0 answer ends the refresh, clears any earlier no-more-data state and takes the
     * response list as it is. A later page ends the load-more and is appended to what is shown.
     * Example with pageSize 10 and totalCount 23: pages 0, 1 and 2 give 10, 20 and 23 rows, and at
     * 23 >= 23 loading more is shut off. With totalCount 0 the empty list also meets the check,
     * and the empty view is shown.
     */
    @Override
    public void getWarningSuccess(ExceededWarning warning) {
        ExceededWarning.WarningData data = warning.getData();
        List<ExceededWarning.WarningBean> lists;
        if (currentPageNo == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            lists = data.getList();
        } else {
            refreshLayout.finishLoadMore();
            // The new page is added to the list the adapter currently returns, and that list is
            // then set back on the adapter.
            lists = alarmAdapter.getData();
            lists.addAll(data.getList());
        }

        // Marks the end of the data once the rows held reach the server's total.
        if (lists.size() >= data.getTotalCount()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        alarmAdapter.setData(lists);
        emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getWarningFailure() {
        // Both indicators are ended because the failure callback does not say which gesture
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }

    @Override
    public void onClick(View view) {
        // The option lists are rebuilt on every click. Each option's id is the value later sent as
        // the filter, and the current filter value is passed alongside so the popup can mark it.
        ArrayList<Districts.DistrictsBean> datas = new ArrayList<>();
        switch (view.getId()) {
            case R.id.site_select_layout:
                // On the first click the districts are fetched, and getDistrictsSuccess then opens
                // the popup. Later clicks open it right away.
                if (areaList == null) {
                    districtsPresenter.getDistricts();
                } else {
                    chooseArea();
                }
                break;
            // Three alarm-status options with ids -1, 0 and 1.
            case R.id.alarm_status_layout:  //报警状态

                Districts.DistrictsBean bean1 = new Districts.DistrictsBean();
                bean1.setId(-1);
                bean1.setName("全部");
                bean1.setChoose(false);
                Districts.DistrictsBean bean2 = new Districts.DistrictsBean();
                bean2.setId(0);
                bean2.setName("正在报警");
                bean2.setChoose(false);
                Districts.DistrictsBean bean3 = new Districts.DistrictsBean();
                bean3.setId(1);
                bean3.setName("报警结束");
                bean3.setChoose(false);
                datas.add(bean1);
                datas.add(bean2);
                datas.add(bean3);

                showAreChoose(mAlarmStatus, datas);

                break;
            // Four feedback options with ids -1, 0, 1 and 2.
            case R.id.feedback_progress_layout: //反馈进度

                Districts.DistrictsBean fbean1 = new Districts.DistrictsBean();
                fbean1.setId(-1);
                fbean1.setName("全部");
                fbean1.setChoose(false);
                Districts.DistrictsBean fbean2 = new Districts.DistrictsBean();
                fbean2.setId(0);
                fbean2.setName("未反馈");
                fbean2.setChoose(false);
                Districts.DistrictsBean fbean3 = new Districts.DistrictsBean();
                fbean3.setId(1);
                fbean3.setName("待反馈");
                fbean3.setChoose(false);
                Districts.DistrictsBean fbean4 = new Districts.DistrictsBean();
                fbean4.setId(2);
                fbean4.setName("已反馈");
                fbean4.setChoose(false);
                datas.add(fbean1);
                datas.add(fbean2);
                datas.add(fbean3);
                datas.add(fbean4);

                showFeedbackChoose(feedbackStatus, datas);
                break;
            case R.id.alarm_time_layout: //报警时间


                showTime();

                break;
        }
    }

    /**
     * Opens the two-column picker below the site header, with the header tinted and its arrow
     * turned while open. Tapping an area only stores it and loads that area's stations. Tapping a
     * station sets stationId, updates the header, reloads from page 0 and closes the popup. A
     * picked area is stored at once in selectedAreaId, so it goes into the next request even if no
     * station is tapped.
     */
    private void chooseArea() {
        site_text.setTextColor(Color.parseColor("#0883D8"));
        site_select_img.setImageResource(R.drawable.screen_selection_blue);
        site_select_img.animate().rotation(180);
        final PopupWindow popupWindow = new PopupWindow(getActivity());
//设置 pop的布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_area, null);
//设置 pop的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView area_list = (ListView) popupView.findViewById(R.id.area_list);
        // Kept as a field because doAreaSelectEvent and getSiteListSuccess fill this column later,
        // after the site list has arrived.
        station_list = (ListView) popupView.findViewById(R.id.station_list);
        station_list.setVisibility(View.GONE);
        View viewShadow = popupView.findViewById(R.id.view_shadow);
        // Tapping the shaded area below the lists closes the popup.
        viewShadow.setOnClickListener(view -> popupWindow.dismiss());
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the stationList field at tap time, which is the same list the station
                // adapter draws, so row i matches.
                stationId = stationList.get(i).getId();
                site_text.setText(stationList.get(i).getName());
                site_text.setTextColor(Color.parseColor("#0883D8"));

                currentPageNo = 0;
                getWarning();

                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
//设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // On close, the header goes back to the grey default only while it still shows its
                // placeholder. Otherwise the icon stays blue, and in both cases the arrow turns
                // back.
                if (site_text.getText().equals("站点选择")) {
                    site_text.setTextColor(Color.parseColor("#ff697a91"));
                    site_select_img.setImageResource(R.drawable.screen_default);
                    site_select_img.animate().rotation(0);
                } else {
                    site_select_img.setImageResource(R.drawable.screen_selection_blue);
                    site_select_img.animate().rotation(0);
                }

            }
        });

//设置 popWindow 的显示位置
        area_list.setSelection(0);
        // Each opening selects the first area. This overwrites selectedAreaId with that area's id
        // and fills the station column for it.
        doAreaSelectEvent(0, areaListAdapter, area_list);
        popupWindow.showAsDropDown(site_select_layout);
    }

    /**
     * Does nothing while the area list is null or empty. Otherwise it stores row i's id and area
     * number and rebuilds the station column. An id of -1 gives a single local entry with no
     * request, while any other id asks for that area's sites, which arrive in getSiteListSuccess.
     * stationId is left as it was.
     */
    private void doAreaSelectEvent(int i, AreaListAdapter areaListAdapter, ListView area_list) {
        if (areaList != null && areaList.size() > 0) {

            selectedAreaId = areaList.get(i).getId();
            selectedAreaNo = areaList.get(i).getAreaNo();
            areaListAdapter.setType(TYPE_AREA);
            // Setting the adapter again redraws the rows, so the highlight follows the new
            // selectedAreaId.
            area_list.setAdapter(areaListAdapter);

            station_list.setVisibility(View.VISIBLE);
            siteListAdapter = new AreaListAdapter();
            siteListAdapter.setType(TYPE_STATION);
            if (selectedAreaId == -1) {
                // A new list replaces the old one instead of changing it, so no adapter reads a
                // list that is being changed.
                stationList = new ArrayList<>();
                Districts.DistrictsBean allBean = new Districts.DistrictsBean();
                allBean.setId(-1);
                allBean.setAreaNo("6301");
                allBean.setName("全部西宁市");

                stationList.add(allBean);
                station_list.setAdapter(siteListAdapter);
            } else {
                areaName = areaList.get(i).getName();
                homeDataPresenter.getSiteList(selectedAreaNo, null);
            }
        }
    }

    /**
     * Each time the popup opens, both time bounds are cleared to -1 for the new choice. If it
     * closes without a submit or delete, the earlier range, still shown in the header, is put back.
     */
    private void showTime() {
        alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
        // The header placeholder is swapped for a two-line prompt while the popup is open.
        // onDismiss swaps it back if nothing was applied.
        if (alarm_time_text.getText().equals("报警时间"))
            alarm_time_text.setText("开始时间\n结束时间");
        alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_time_img.animate().rotation(180);
        // An array is used so the anonymous listeners below can change the applied range, since a
        // captured local must be effectively final.
        final long[] applied = {startAt, endAt};
        startAt = -1;
        endAt = -1;
        final PopupWindow popupWindow = new PopupWindow(getActivity());
//设置 pop的布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_time, null);
//设置 pop的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        TextView start_time = popupView.findViewById(R.id.start_time);
        TextView end_time = popupView.findViewById(R.id.end_time);
        DatePicker timer = popupView.findViewById(R.id.timer);
        Button submit = popupView.findViewById(R.id.submit);
        ImageView delete = popupView.findViewById(R.id.delete);
        View start_line = popupView.findViewById(R.id.start_line);
        View end_line = popupView.findViewById(R.id.end_line);
        View viewShadow = popupView.findViewById(R.id.view_shadow);
        viewShadow.setOnClickListener(view -> popupWindow.dismiss());
        // Clears both fields and both bounds, including the applied pair, so onDismiss restores
        // nothing. It then reloads at once while the popup stays open.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

                if (TextUtils.isEmpty(start_time.getText()) || start_time.getText().equals("开始时间")) {
                    start_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Tapping a field without picking a date still sets that bound to the date the
                // field shows: midnight of that day, in seconds.
                startAt = DateUtils.parseServerTime(start_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000;
                start_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                start_time.setTextColor(Color.parseColor("#0983d8"));
                end_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                // Each field tap replaces the picker's listener, so picked dates go to whichever
                // field was tapped last.
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Pads month and day to two digits, so month 3 and day 7 give "03" and
                        // "07", matching the "yyyy-MM-dd" pattern parsed on the next line.
                        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                        start_time.setText(date);
                        startAt = DateUtils.parseServerTime(date, "yyyy-MM-dd").getTime() / 1000;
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
                // This works the same as the start field, but the bound is the last second of the
                // shown (or picked) day, so that whole day is included.
                endAt = DateUtils.parseServerTime(end_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000 + 86399;
                start_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                end_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_time.setTextColor(Color.parseColor("#0983d8"));
                start_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                        end_time.setText(date);
                        endAt = DateUtils.parseServerTime(date, "yyyy-MM-dd").getTime() / 1000 + 86399;
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither bound set, submit only closes, and onDismiss then restores the
                // earlier range. Otherwise it reloads page 0 with the current bounds, records them
                // as applied, and shows both dates in the header, using today's date for a bound
                // that is still -1.
                if (startAt == -1 && endAt == -1) {
                    popupWindow.dismiss();
                } else {
                    currentPageNo = 0;
                    getWarning();
                    applied[0] = startAt;
                    applied[1] = endAt;
                    alarm_time_text.setText((startAt == -1 ? DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd") : start_time.getText().toString()) + "\n" + (endAt == -1 ? DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd") : end_time.getText().toString()));
                    alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a submit, the applied pair already equals the bounds. After a tap on the
                // shade, the pair puts back the range that was in effect before the popup opened.
                startAt = applied[0];
                endAt = applied[1];
                if (alarm_time_text.getText().equals("开始时间\n结束时间"))
                    alarm_time_text.setText("报警时间");
                // A smaller text size fits the two-line date range. The placeholder uses the
                // normal size and the default icon.
                if (alarm_time_text.getText().equals("报警时间")) {
                    alarm_time_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_time_img.setImageResource(R.drawable.screen_default);
                    alarm_time_img.animate().rotation(0);
                    alarm_time_text.setTextSize(12);
                } else {
                    alarm_time_text.setTextSize(10);
                    alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_time_img.animate().rotation(0);

                }
            }

        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
//设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置 popWindow 的显示位置
        popupWindow.showAsDropDown(alarm_time_layout);
    }

    /**
     * The first argument is the current feedback filter, handed with the options to
     * ListPopupWindowUtil. Choosing an option stores its id, reloads from page 0, and shows its
     * name in the header, or the placeholder for id -1. disMiss only resets the icon and color.
     */
    private void showFeedbackChoose(int datas, ArrayList<Districts.DistrictsBean> districtsBeans) {
        feedback_progress_text.setTextColor(Color.parseColor("#0883D8"));
        feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
        feedback_progress_img.animate().rotation(180);
        ListPopupWindowUtil listPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        listPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean districtsBean) {
                feedbackStatus = districtsBean.getId();
                currentPageNo = 0;
                getWarning();
                feedback_progress_text.setText(districtsBean.getId() == -1 ? "反馈进度" : districtsBean.getName());
                feedback_progress_text.setTextColor(Color.parseColor(districtsBean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
                if (feedback_progress_text.getText().equals("反馈进度")) {
                    feedback_progress_text.setTextColor(Color.parseColor("#ff697a91"));
                    feedback_progress_img.setImageResource(R.drawable.screen_default);
                    feedback_progress_img.animate().rotation(0);
                } else {
                    feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
                    feedback_progress_img.animate().rotation(0);

                }
            }
        });
        listPopupWindowUtil.setData(datas, districtsBeans);
        listPopupWindowUtil.pop(feedback_progress_layout);
    }

    /**
     * Works the same as showFeedbackChoose, but for the alarm-status filter and header. The first
     * argument is the current mAlarmStatus.
     */
    private void showAreChoose(int datas, List<Districts.DistrictsBean> districtsBeans) {
        alarm_status_text.setTextColor(Color.parseColor("#0883D8"));
        alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_status_img.animate().rotation(180);
        ListPopupWindowUtil listPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        listPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean districtsBean) {
                mAlarmStatus = districtsBean.getId();
                currentPageNo = 0;
                getWarning();
                alarm_status_text.setText(districtsBean.getId() == -1 ? "报警状态" : districtsBean.getName());
                alarm_status_text.setTextColor(Color.parseColor(districtsBean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
                if (alarm_status_text.getText().equals("报警状态")) {
                    alarm_status_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_status_img.setImageResource(R.drawable.screen_default);
                    alarm_status_img.animate().rotation(0);
                } else {
                    alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_status_img.animate().rotation(0);

                }
            }
        });
        listPopupWindowUtil.setData(datas, districtsBeans);
        listPopupWindowUtil.pop(alarm_status_layout);
    }

    /**
     * Stores the arranged district list and refreshes an existing area adapter. It then opens the
     * picker, which completes the first click on the site header.
     */
    @Override
    public void getDistrictsSuccess(Districts districts) {
        areaList = AppUtil.arrangeDistrictsBeans(districts);
        if (areaListAdapter != null)
            areaListAdapter.notifyDataSetChanged();
        chooseArea();
    }

    /**
     * On failure the popup does not open, and areaList stays null, so the next click asks again.
     */
    @Override
    public void getDistrictsFailure() {

    }

    /**
     * Turns each site into a row with only id and name, then puts an entry with id -1 at index 0,
     * labelled with the last picked area name. An empty response leaves just that entry. The
     * station adapter created in doAreaSelectEvent is attached here.
     */
    @Override
    public void getSiteListSuccess(HomeSiteData data) {
        stationList = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            HomeSiteData.DataBean bean = data.getData().get(i);
            Districts.DistrictsBean stationBean = new Districts.DistrictsBean();
            stationBean.setId(bean.getId());
            stationBean.setName(bean.getName());
            stationList.add(stationBean);
        }
        Districts.DistrictsBean allBean = new Districts.DistrictsBean();
        allBean.setId(-1);
        allBean.setName("全部" + areaName);
        stationList.add(0, allBean);
        station_list.setAdapter(siteListAdapter);
    }

    /**
     * On failure the station column keeps whatever it showed before.
     */
    @Override
    public void getSiteListFailure() {

    }

    /**
     * Home data and alarm statistics are not used on this screen.
     */
    @Override
    public void getHomeDataSuccess(HomeData couList) {

    }

    @Override
    public void getHomeDataFailure() {

    }

    @Override
    public void getAppHomeDataSuccess(AppHomeData appHomeData) {

    }

    @Override
    public void getAppHomeDataFailure() {

    }

    @Override
    public void alarmCountStatisticsSuccess(AlarmCountStatistics alarmCountStatistics) {

    }

    @Override
    public void alarmCountStatisticsFailure() {

    }

    //事件监听
    private void setListener() {
        // Pull-to-refresh keeps all filters and starts again from page 0.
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
                // Only the page index advances. All filters keep their current values, so the next
                // page continues the same query. A failed request rolls it back.
                currentPageNo++;
                getWarning();
            }
        });
    }


    //广播
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "SEARCH_NAME_ACTION")) {
                // A missing id extra gives -1, which clears the station filter.
                stationId = intent.getIntExtra("SEARCH_ID", -1);
                site_text.setText(intent.getStringExtra("SEARCH_NAME"));
                site_text.setTextColor(Color.parseColor("#0883D8"));

                currentPageNo = 0;
                getWarning();
            }
            // Reloads from page 0 with every filter unchanged.
            if (TextUtils.equals(intent.getAction(), "refresh_warning_list")) {
                currentPageNo = 0;
                getWarning();
            }
        }
    }

    /**
     * One adapter for both popup columns. The type picks the list, and the lists are read from the
     * fragment's fields on each call, so a replaced list shows up on the next redraw.
     */
    public class AreaListAdapter extends BaseAdapter {
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // A missing list counts as zero rows, so a null areaList is never read here.
            int areaSize = areaList == null ? 0 : areaList.size();
            int stationSize = stationList == null ? 0 : stationList.size();
            return type == TYPE_AREA ? areaSize : stationSize;
        }

        @Override
        public Object getItem(int i) {
            return type == TYPE_AREA ? areaList.get(i) : stationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // No stable ids are needed here, since the click handlers use the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused. The row whose id equals the current selectedAreaId or
            // stationId is drawn in the highlight color.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.districts_item, null);
            }
            TextView textView = convertView.findViewById(R.id.name);
            if (type == TYPE_AREA) {
                textView.setText(areaList.get(position).getName());
                if (selectedAreaId == areaList.get(position).getId()) {
                    textView.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    textView.setTextColor(Color.parseColor("#697A91"));
                }
            } else {
                textView.setText(stationList.get(position).getName());
                if (stationId == stationList.get(position).getId()) {
                    textView.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    textView.setTextColor(Color.parseColor("#697A91"));
                }
            }
            return convertView;
        }
    }
}
