/*
 * Shows a paged list of warning records, filtered by area or station, alarm status, feedback
 * progress and a date range, with pull-to-refresh and pull-up paging. All filter values live in
 * fields. Each filter change resets the page index to 0 and calls getWarning, which sends every
 * field to ExceedWarningPresenter. getWarningSuccess then replaces or extends the adapter's data.
 * Areas come lazily from DistrictsPresenter and stations from HomeDataPresenter, and both are
 * shown in a two-pane popup backed by AreaListAdapter. Local broadcasts can pick a station or
 * force a reload. The presenters are created in onCreate and unsubscribed in onDestroy.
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
 * Acts as the view for three presenters, so it must implement all their callbacks. Several are
 * left empty because this screen changes nothing when they arrive.
 */
public class SecondAlarmsFragment extends BaseFragment implements ExceedWarningContract.View, View.OnClickListener, DistrictsContract.View, HomeDataContract.View {
    private LinearLayout headerLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private View line;
    private MyReceiver receiver;
    private LinearLayout site_select_layout, feedback_progress_layout, alarm_time_layout;
    private LinearLayout alarm_status_layout;
    private TextView site_text, alarm_status_text, feedback_progress_text, alarm_time_text;
    private ImageView site_select_img, alarm_status_img, feedback_progress_img, alarm_time_img;
    private ListView area_list, station_list;
    private AlarmAdapter alarmAdapter;
    private AreaListAdapter areaListAdapter, siteListAdapter;
    /**
     * -1 is both the start value and the id of the "all" area entry. doAreaSelectEvent overwrites
     * it, and getWarning sends it.
     */
    private int selectedAreaId = -1;
    private String selectedAreaNo = "";
    private ArrayList<Districts.DistrictsBean> areaList;
    /**
     * Shared by both panes: AreaListAdapter reads this field directly, so assigning a new list is
     * seen the next time the station pane is bound.
     */
    private ArrayList<Districts.DistrictsBean> stationList = new ArrayList<>();
    private ExceedWarningPresenter presenter;
    private DistrictsPresenter districtsPresenter;
    private HomeDataPresenter homeDataPresenter;
    /**
     * Zero-based page index. Page 0 means replace the list; any higher page means append to it.
     */
    private int currentPageNo = 0;
    private int pageSize = 10;
    /**
     * stationId, mAlarmStatus and feedbackStatus start at -1, the same id the "all" entries carry.
     * startAt and endAt are epoch seconds, and -1 means that bound is not set.
     */
    private int stationId = -1;
    private int mAlarmStatus = -1;
    private int feedbackStatus = -1;
    private long startAt = -1;
    private long endAt = -1;
    /**
     * The two constants tell an AreaListAdapter which list it reads, the area list or the station
     * list.
     */
    private static final int TYPE_AREA = 101;
    private static final int TYPE_STATION = 102;
    /**
     * Name of the last area whose stations were requested. getSiteListSuccess uses it to label the
     * "all" entry it adds at the top of the station list.
     */
    private String areaName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate, before any view exists. The null check keeps a second call from
        // adding a duplicate receiver.
        registerReceiver(true);
        // Each presenter is handed this fragment and reports back through the matching success or
        // failure callbacks below.
        presenter = new ExceedWarningPresenter(this);
        districtsPresenter = new DistrictsPresenter(this);
        homeDataPresenter = new HomeDataPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firstlevel_alarms, container, false);
        findViews(view);
        setListener();
        // A new view has an empty list, so it loads from page 0.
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
                // The page index is advanced before the request, so a later page response is
                // appended to the adapter's current data. A failed request rolls it back.
                currentPageNo++;
                getWarning();
            }
        });
    }

    /**
     * With true, creates and registers the receiver once for both actions. With false, unregisters
     * it. requireNonNull throws if the fragment has no context at that moment.
     */
    private void registerReceiver(boolean boo) {
        if (boo) {
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("SEARCH_NAME_ACTION");
                intentFilter.addAction("refresh_warning_list");
                receiver = new MyReceiver();
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver, intentFilter);
            }
        } else {
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }
    }

    /**
     * The single entry point for loading. Callers set currentPageNo first: 0 for a new filter or a
     * refresh, one more than before for load-more.
     */
    private void getWarning() {
        presenter.getWarning(selectedAreaId, stationId, mAlarmStatus, feedbackStatus, "TWO", startAt, endAt, currentPageNo, pageSize);
    }

    /**
     * Handles two local broadcasts: one sets the station filter and its label, the other just
     * reloads the first page with the current filters.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "SEARCH_NAME_ACTION")) {
                // If the extra is missing, the station filter falls back to -1.
                stationId = intent.getIntExtra("SEARCH_ID", -1);
                site_text.setText(intent.getStringExtra("SEARCH_NAME"));
                site_text.setTextColor(Color.parseColor("#0883D8"));
                currentPageNo = 0;
                getWarning();
            } else if (TextUtils.equals(intent.getAction(), "refresh_warning_list")) {
                currentPageNo = 0;
                getWarning();
            }
        }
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
        // Unsubscribes the presenters before the fragment is torn down, so no late callback
        // reaches a destroyed view. The receiver is unregistered last.
        presenter.unSubscribe();
        districtsPresenter.unSubscribe();
        homeDataPresenter.unSubscribe();
        super.onDestroy();
        registerReceiver(false);
    }

    @Override
    public void findViews(View view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Turns auto load-more off, so the next page is requested only when the user actually
        // pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        line = view.findViewById(R.id.line);
        site_select_layout = (LinearLayout) view.findViewById(R.id.site_select_layout);
        alarm_status_layout = (LinearLayout) view.findViewById(R.id.alarm_status_layout);
        feedback_progress_layout = (LinearLayout) view.findViewById(R.id.feedback_progress_layout);
        alarm_time_layout = (LinearLayout) view.findViewById(R.id.alarm_time_layout);
        site_text = (TextView) view.findViewById(R.id.site_text);
        site_select_img = (ImageView) view.findViewById(R.id.site_select_img);
        alarm_status_text = (TextView) view.findViewById(R.id.alarm_status_text);
        alarm_status_img = (ImageView) view.findViewById(R.id.alarm_status_img);
        feedback_progress_text = (TextView) view.findViewById(R.id.feedback_progress_text);
        feedback_progress_img = (ImageView) view.findViewById(R.id.feedback_progress_img);
        alarm_time_text = (TextView) view.findViewById(R.id.alarm_time_text);
        alarm_time_img = (ImageView) view.findViewById(R.id.alarm_time_img);
        site_select_layout.setOnClickListener(this);
        alarm_status_layout.setOnClickListener(this);
        feedback_progress_layout.setOnClickListener(this);
        alarm_time_layout.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        alarmAdapter = new AlarmAdapter();
        recyclerView.setAdapter(alarmAdapter);
        // Placeholder station adapter. doAreaSelectEvent replaces it with a new one each time an
        // area is chosen.
        siteListAdapter = new AreaListAdapter();
    }

    @Override
    public void getAppHomeDataSuccess(AppHomeData data) {

    }

    @Override
    public void getAppHomeDataFailure() {

    }

    @Override
    public void getWarningSuccess(ExceededWarning warning) {
        // currentPageNo tells which gesture started the request: 0 means refresh or a filter
        // change, anything higher means load-more.
        ExceededWarning.WarningData data = warning.getData();
        List<ExceededWarning.WarningBean> list;
        if (currentPageNo == 0) {
            refreshLayout.finishRefresh();
            // Re-enables paging, which an earlier "no more data" state may have turned off, so
            // that a new filter can page again.
            refreshLayout.resetNoMoreData();
            list = data.getList();
        } else {
            refreshLayout.finishLoadMore();
            // Appends to the list the adapter already holds. A new list is used only if the
            // adapter has none.
            list = alarmAdapter.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(data.getList());
        }
        // Example with pageSize 10 and a total of 23. Pages 0 and 1 give 10 and then 20 rows, both
        // below 23. Page 2 adds 3 rows, making 23, so paging stops.
        if (list.size() >= data.getTotalCount()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        alarmAdapter.setData(list);
        // The empty view shows only when no rows are left after a refresh or an append.
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getWarningFailure() {
        // Finishes both animations because either gesture may have started the failed request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }

    @Override
    public void getExceedStatusesSuccess(MonitorStatus status) {

    }

    @Override
    public void getExceedStatusesFailure() {

    }

    @Override
    public void alarmCountStatisticsSuccess(AlarmCountStatistics statistics) {

    }

    @Override
    public void alarmCountStatisticsFailure() {

    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the four filter headers. Each header opens its own popup.
        switch (view.getId()) {
            case R.id.site_select_layout:
                // Areas are fetched on the first tap only. getDistrictsSuccess then opens the
                // chooser, and later taps reuse the cached list.
                if (areaList == null) {
                    districtsPresenter.getDistricts();
                } else {
                    chooseArea();
                }
                break;
            case R.id.alarm_status_layout:
                // Alarm-status options. Ids -1, 0 and 1 become mAlarmStatus, and the -1 entry
                // clears the filter back to its placeholder label.
                ArrayList<Districts.DistrictsBean> statusList = new ArrayList<>();
                Districts.DistrictsBean b1_1 = new Districts.DistrictsBean();
                b1_1.setId(-1);
                b1_1.setName("全部");
                b1_1.setChoose(false);
                Districts.DistrictsBean b1_2 = new Districts.DistrictsBean();
                b1_2.setId(0);
                b1_2.setName("正在报警");
                b1_2.setChoose(false);
                Districts.DistrictsBean b1_3 = new Districts.DistrictsBean();
                b1_3.setId(1);
                b1_3.setName("报警结束");
                b1_3.setChoose(false);
                statusList.add(b1_1);
                statusList.add(b1_2);
                statusList.add(b1_3);
                // The current status is passed along with the options.
                showAreChoose(mAlarmStatus, statusList);
                break;
            case R.id.feedback_progress_layout:
                // Feedback-progress options with ids -1 to 2. The selected id becomes
                // feedbackStatus, and -1 restores the placeholder label.
                ArrayList<Districts.DistrictsBean> progressList = new ArrayList<>();
                Districts.DistrictsBean b2_1 = new Districts.DistrictsBean();
                b2_1.setId(-1);
                b2_1.setName("全部");
                b2_1.setChoose(false);
                Districts.DistrictsBean b2_2 = new Districts.DistrictsBean();
                b2_2.setId(0);
                b2_2.setName("未反馈");
                b2_2.setChoose(false);
                Districts.DistrictsBean b2_3 = new Districts.DistrictsBean();
                b2_3.setId(1);
                b2_3.setName("待反馈");
                b2_3.setChoose(false);
                Districts.DistrictsBean b2_4 = new Districts.DistrictsBean();
                b2_4.setId(2);
                b2_4.setName("已反馈");
                b2_4.setChoose(false);
                progressList.add(b2_1);
                progressList.add(b2_2);
                progressList.add(b2_3);
                progressList.add(b2_4);
                showFeedbackChoose(feedbackStatus, progressList);
                break;
            case R.id.alarm_time_layout:
                showTime();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new two-pane popup on every call and reassigns area_list and station_list to its
     * views. The station pane stays hidden until an area is selected, which happens at once for
     * the first row below.
     */
    private void chooseArea() {
        site_text.setTextColor(Color.parseColor("#0883D8"));
        site_select_img.setImageResource(R.drawable.screen_selection_blue);
        // Turns the arrow 180 degrees while the popup is open. The dismiss listener turns it back
        // to 0.
        site_select_img.animate().rotation(180f);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View selectSiteView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_area, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        area_list = selectSiteView.findViewById(R.id.area_list);
        station_list = selectSiteView.findViewById(R.id.station_list);
        station_list.setVisibility(View.GONE);
        View view_shadow = selectSiteView.findViewById(R.id.view_shadow);
        // The shaded area under the lists closes the popup when tapped.
        view_shadow.setOnClickListener(v -> popupWindow.dismiss());
        areaListAdapter = new AreaListAdapter();
        areaListAdapter.setType(TYPE_AREA);
        area_list.setAdapter(areaListAdapter);
        area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doAreaSelectEvent(i, areaListAdapter, area_list);
            }
        });
        // Picking a station stores its id and label and reloads from page 0. selectedAreaId still
        // holds the area chosen in the left pane, so both ids are sent.
        station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                stationId = stationList.get(i).getId();
                site_text.setText(stationList.get(i).getName());
                site_text.setTextColor(Color.parseColor("#0883D8"));
                currentPageNo = 0;
                getWarning();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(selectSiteView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // On close, the header returns to grey and the default icon only if its text is still the
        // placeholder. Otherwise it stays blue to show that a filter is active.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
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
        // Selects the first area as soon as the popup opens. This sets selectedAreaId to that
        // area's id before the user taps anything.
        area_list.setSelection(0);
        doAreaSelectEvent(0, areaListAdapter, area_list);
        popupWindow.showAsDropDown(site_select_layout);
    }

    /**
     * Does nothing while the area list is null or empty. Setting the adapter on the area pane
     * again makes getView run, which moves the highlight to the new selectedAreaId. A new station
     * adapter is made each time, and it is attached either here or in getSiteListSuccess.
     */
    private void doAreaSelectEvent(int position, AreaListAdapter adapter, ListView area_list) {
        if (areaList != null && areaList.size() > 0) {
            selectedAreaId = areaList.get(position).getId();
            selectedAreaNo = areaList.get(position).getAreaNo();
            adapter.setType(TYPE_AREA);
            area_list.setAdapter(adapter);
            station_list.setVisibility(View.VISIBLE);
            siteListAdapter = new AreaListAdapter();
            siteListAdapter.setType(TYPE_STATION);
            // The -1 area gets a fixed one-row station list, which is attached at once without a
            // request.
            if (selectedAreaId == -1) {
                // "all areas" offers a single whole-city entry instead of loading stations
                stationList = new ArrayList<>();
                Districts.DistrictsBean d_1 = new Districts.DistrictsBean();
                d_1.setId(-1);
                d_1.setAreaNo("6301");
                d_1.setName("全部西宁市");
                stationList.add(d_1);
                station_list.setAdapter(siteListAdapter);
            } else {
                // The name is stored before the asynchronous request, so getSiteListSuccess can
                // use it in its label.
                areaName = areaList.get(position).getName();
                homeDataPresenter.getSiteList(selectedAreaNo, null);
            }
        }
    }

    /**
     * Opens the date-range popup. Opening it clears any earlier range, so a range is only sent if
     * a date field is tapped again before submitting; closing it without submit or delete puts the
     * earlier range back.
     */
    private void showTime() {
        alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
        if (alarm_time_text.getText().equals("报警时间")) {
            alarm_time_text.setText("开始时间\n结束时间");
        }
        alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_time_img.animate().rotation(180f);
        // A two-slot array rather than two locals, because the anonymous listeners and the lambda
        // can only capture effectively final variables but must still update the range. Slot 0
        // holds start and slot 1 holds end.
        final long[] applied = {startAt, endAt};
        startAt = -1;
        endAt = -1;
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View timeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_time, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(timeView);
        TextView start_time = timeView.findViewById(R.id.start_time);
        TextView end_time = timeView.findViewById(R.id.end_time);
        DatePicker timer = timeView.findViewById(R.id.timer);
        Button submit = timeView.findViewById(R.id.submit);
        ImageView delete = timeView.findViewById(R.id.delete);
        View start_line = timeView.findViewById(R.id.start_line);
        View end_line = timeView.findViewById(R.id.end_line);
        View view_shadow = timeView.findViewById(R.id.view_shadow);
        view_shadow.setOnClickListener(v -> popupWindow.dismiss());
        // Clears the range in both the working fields and the applied slots, resets every label,
        // hides the picker and reloads page 0 with no date bounds. The popup stays open.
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
                if (TextUtils.isEmpty(start_time.getText()) || (start_time.getText().equals("开始时间"))) {
                    // An empty or placeholder field is filled with today's date before it is
                    // parsed, so the parse always gets a yyyy-MM-dd string.
                    start_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Tapping the field alone sets the bound to midnight of the date it shows, in
                // seconds. A later date pick overwrites it.
                startAt = DateUtils.parseServerTime(start_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000;
                start_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                start_time.setTextColor(Color.parseColor("#0983d8"));
                end_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                // Each tap on a field installs a new listener on the shared picker, so later picks
                // go only to the field tapped last.
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Pads the month and day to two digits. For example, month 3 and day 7
                        // give "-03-07" after the year, which matches the yyyy-MM-dd pattern used
                        // when parsing.
                        String date = (year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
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
                // Does the same as the start field: today's date is filled in when the field is
                // empty or still shows its placeholder.
                if (TextUtils.isEmpty(end_time.getText()) || (end_time.getText().equals("结束时间"))) {
                    end_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Mirrors the start field, but the bound is the last second of the shown (or
                // picked) day, so that whole day is included.
                endAt = DateUtils.parseServerTime(end_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000 + 86399;
                start_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                end_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_time.setTextColor(Color.parseColor("#0983d8"));
                start_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String date = (year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
                        end_time.setText(date);
                        endAt = DateUtils.parseServerTime(date, "yyyy-MM-dd").getTime() / 1000 + 86399;
                    }
                });
            }
        });
        // If neither bound was set during this opening, submit only closes the popup, and the
        // dismiss listener restores the earlier range. Otherwise it reloads page 0 and records the
        // range as applied. Any unset side is shown as today's date in the two-line label.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startAt == -1 && endAt == -1) {
                    popupWindow.dismiss();
                } else {
                    currentPageNo = 0;
                    getWarning();
                    applied[0] = startAt;
                    applied[1] = endAt;
                    alarm_time_text.setText((startAt == -1 ? (DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd")) : start_time.getText().toString()) + "\n" + (endAt == -1 ? (DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd")) : end_time.getText().toString()));
                    alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
                    popupWindow.dismiss();
                }
            }
        });
        // Every way of closing ends here, and it restores whatever was last applied. The header's
        // text then decides its style: the one-line placeholder uses size 12 and grey, and a
        // two-line range uses size 10 and blue.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startAt = applied[0];
                endAt = applied[1];
                // The header text is still the temporary two-line placeholder set on opening, so
                // it is turned back into the one-line default.
                if (alarm_time_text.getText().equals("开始时间\n结束时间")) {
                    alarm_time_text.setText("报警时间");
                }
                if (alarm_time_text.getText().equals("报警时间")) {
                    alarm_time_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_time_img.setImageResource(R.drawable.screen_default);
                    alarm_time_img.animate().rotation(0f);
                    alarm_time_text.setTextSize(12);
                } else {
                    alarm_time_text.setTextSize(10);
                    alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_time_img.animate().rotation(0f);
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(alarm_time_layout);
    }

    /**
     * Opens the feedback list popup. Picking an entry sets feedbackStatus and reloads page 0. On
     * close, the header's look depends on whether its text is still the placeholder.
     */
    private void showFeedbackChoose(int feedbackType, ArrayList<Districts.DistrictsBean> data) {
        feedback_progress_text.setTextColor(Color.parseColor("#0883D8"));
        feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
        feedback_progress_img.animate().rotation(180f);
        ListPopupWindowUtil pw = new ListPopupWindowUtil(getActivity());
        pw.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean districtsBean) {
                feedbackStatus = districtsBean.getId();
                currentPageNo = 0;
                getWarning();
                // The -1 "all" entry puts back the placeholder text and grey colour instead of
                // showing the entry's own name.
                feedback_progress_text.setText(districtsBean.getId() == -1 ? "反馈进度" : districtsBean.getName());
                feedback_progress_text.setTextColor(Color.parseColor(districtsBean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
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
        pw.setData(feedbackType, data);
        pw.pop(feedback_progress_layout);
    }

    /**
     * Works like showFeedbackChoose but for the alarm status: the chosen id goes to mAlarmStatus,
     * and -1 restores the alarm-status placeholder.
     */
    private void showAreChoose(int alarmStatus, List<Districts.DistrictsBean> data) {
        alarm_status_text.setTextColor(Color.parseColor("#0883D8"));
        alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_status_img.animate().rotation(180f);
        ListPopupWindowUtil pw = new ListPopupWindowUtil(getActivity());
        pw.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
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
                    alarm_status_img.animate().rotation(0f);
                } else {
                    alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_status_img.animate().rotation(0f);
                }
            }
        });
        pw.setData(alarmStatus, data);
        pw.pop(alarm_status_layout);
    }

    @Override
    public void getDistrictsSuccess(Districts districts) {
        // Caches the arranged list, so later taps on the site header skip the request.
        areaList = AppUtil.arrangeDistrictsBeans(districts);
        if (areaListAdapter != null) {
            areaListAdapter.notifyDataSetChanged();
        }
        // Opens the chooser as soon as the data arrives, so the first tap on the site header both
        // loads the areas and shows them.
        chooseArea();
    }

    @Override
    public void getDistrictsFailure() {

    }

    @Override
    public void getHomeDataSuccess(HomeData data) {

    }

    @Override
    public void getHomeDataFailure() {

    }

    /**
     * One adapter class serves both panes. It keeps no copy of the data and reads the fragment's
     * areaList or stationList on each call, chosen by type.
     */
    public class AreaListAdapter extends BaseAdapter {

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a pane can be bound before its data has loaded.
            int areaSize = 0;
            int stationSize = 0;
            if (areaList != null) {
                areaSize = areaList.size();
            }
            if (stationList != null) {
                stationSize = stationList.size();
            }
            return type == TYPE_AREA ? areaSize : stationSize;
        }

        @Override
        public Object getItem(int i) {
            ArrayList<Districts.DistrictsBean> data = type == TYPE_AREA ? areaList : stationList;
            return data.get(i);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used here, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row view when one is given and inflates a new row only otherwise.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.districts_item, null);
            }
            TextView name = view.findViewById(R.id.name);
            if (type == TYPE_AREA) {
                name.setText(areaList.get(i).getName());
                // The row whose id equals the current selection is drawn blue and every other row
                // grey. The same test for stations below uses stationId.
                if (selectedAreaId == areaList.get(i).getId()) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            } else {
                name.setText(stationList.get(i).getName());
                if (stationId == (stationList.get(i).getId())) {
                    name.setTextColor(Color.parseColor("#0883D8"));
                } else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            }
            return view;
        }

    }

    @Override
    public void getSiteListSuccess(HomeSiteData siteData) {
        // Converts each site into a DistrictsBean holding only its id and name, then puts an "all"
        // row with id -1 at index 0. Choosing that row sets stationId back to -1.
        stationList = new ArrayList<>();
        for (int i = 0; i < siteData.getData().size(); i++) {
            HomeSiteData.DataBean data = siteData.getData().get(i);
            Districts.DistrictsBean districtsBean = new Districts.DistrictsBean();
            districtsBean.setId(data.getId());
            districtsBean.setName(data.getName());
            stationList.add(districtsBean);
        }
        Districts.DistrictsBean d = new Districts.DistrictsBean();
        d.setId(-1);
        d.setName("全部" + areaName);
        stationList.add(0, d);
        // Attaching the adapter made in doAreaSelectEvent is what shows the newly loaded rows.
        station_list.setAdapter(siteListAdapter);
    }

    /**
     * Nothing changes here, so the station pane keeps its earlier adapter and rows.
     */
    @Override
    public void getSiteListFailure() {


    }
}
