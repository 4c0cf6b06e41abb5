/*
 * Shows a paged list of level "ONE" exceeded warnings that the user narrows by area and station,
 * alarm status, feedback status and a date range. Each filter lives in a field, and every filter
 * change resets currentPageNo to 0 and calls getWarning, which hands all the fields to
 * ExceedWarningPresenter. The result comes back through getWarningSuccess or getWarningFailure,
 * which either replace or extend the adapter's list. The area list is fetched from
 * DistrictsPresenter on the first site click; picking an area asks HomeDataPresenter for its
 * sites, which land in stationList. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, lets other screens set a station or force a reload.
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
 * Acts as the view for three presenters at once, so it receives callbacks from all three
 * contracts. Several callbacks only exist to satisfy those contracts and are left empty.
 */
public class FirstAlarmsFragment extends BaseFragment implements
        ExceedWarningContract.View, View.OnClickListener, DistrictsContract.View, HomeDataContract.View {
    private LinearLayout headerLayout;
    private LinearLayout site_select_layout;
    private ImageView site_select_img;
    private TextView site_text;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private View line;
    /**
     * Holds the stations of the area picked in the site popup, and AreaListAdapter reads it in
     * TYPE_STATION mode. The field is replaced with a new list on each area pick rather than
     * cleared, and index 0 is always the "全部…" entry with id -1.
     */
    private ArrayList<Districts.DistrictsBean> stationList = new ArrayList<>();

    private LinearLayout alarm_status_layout;
    private ImageView alarm_status_img;
    private TextView alarm_status_text;

    private LinearLayout feedback_progress_layout;
    private ImageView feedback_progress_img;
    private TextView feedback_progress_text;

    private LinearLayout alarm_time_layout;
    private ImageView alarm_time_img;
    private TextView alarm_time_text;

    private AreaListAdapter stationAdapter;
    private ListView station_list;

    /**
     * Each filter uses -1 for "no filter" and is sent to the presenter as it stands, so -1 has to
     * stay the neutral value.
     */
    private int stationId = -1;  // 选中的站点
    private int mAlarmStatus = -1;   // 报警状态
    private int feedbackStatus = -1; // 反馈状态
    /**
     * Both bounds are in seconds, not milliseconds, because showTime divides the parsed time by
     * 1000. -1 leaves that side of the range open.
     */
    private long startAt = -1;
    private long endAt = -1;

    /**
     * selectedAreaId -1 means every area. selectedAreaNo is the key passed to getSiteList when a
     * real area is chosen.
     */
    private int selectedAreaId = -1;    // 选中区域
    private String selectedAreaNo = "";

    private ExceedWarningPresenter presenter;
    private AlarmAdapter alarmAdapter;
    private DistrictsPresenter districtsPresenter;
    /**
     * Stays null until the districts request succeeds. onClick uses that null to decide between
     * fetching and opening the popup directly.
     */
    private ArrayList<Districts.DistrictsBean> areaList;
    private AreaListAdapter areaListAdapter;
    private HomeDataPresenter homeDataPresenter;

    /**
     * Zero-based page index. Page 0 means "replace the list" in getWarningSuccess, and any higher
     * page means "append".
     */
    private int currentPageNo = 0;
    private int pageSize = 10;
    /**
     * Non-null once registered; registerReceiver checks it so a second registration is not made.
     */
    private MyReceiver receiver;

    public FirstAlarmsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration needs getContext(); Objects.requireNonNull throws if the fragment has no
        // context yet.
        super.onCreate(savedInstanceState);
        registerReceiver(true);
        // Presenters are created here rather than in onCreateView, so they survive the view being
        // rebuilt and are released only in onDestroy.
        presenter = new ExceedWarningPresenter(this);
        districtsPresenter = new DistrictsPresenter(this);
        homeDataPresenter = new HomeDataPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_firstlevel_alarms,
                container, false);
        // findViews has to run first, because setListener uses the refreshLayout that findViews
        // looks up.
        findViews(mView);
        setListener();
        // The first page loads with every filter at -1, which means all warnings of level "ONE".
        // A new view has an empty list, so it starts from page 0 again.
        currentPageNo = 0;
        getWarning();
        return mView;
    }

    // 注册广播接收器
    private void registerReceiver(boolean isReceiver) {
        if (isReceiver) {
            if (receiver == null) {
                // Both actions are handled by MyReceiver.onReceive, which tells them apart by the
                // action string.
                IntentFilter filter = new IntentFilter();
                filter.addAction("SEARCH_NAME_ACTION");
                filter.addAction("refresh_warning_list");
                receiver = new MyReceiver();
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver, filter);
            }
        } else {
            // Removes the same receiver instance that was registered. This still finds a context
            // because onDestroy runs before onDetach.
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }
    }

    private void getWarning() {
        // The level is fixed at "ONE"; area, station, alarm status, feedback status, time bounds,
        // page and page size are all taken from the fields at call time.
        presenter.getWarning(selectedAreaId,stationId, mAlarmStatus, feedbackStatus, "ONE", startAt, endAt, currentPageNo, pageSize);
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
        // Each presenter is told to unsubscribe before the fragment goes away, so its pending work
        // is dropped with this screen.
        presenter.unSubscribe();
        districtsPresenter.unSubscribe();
        homeDataPresenter.unSubscribe();
        super.onDestroy();
        registerReceiver(false);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("Alarms", "******onRefresh******");
                // A pull-to-refresh starts again from page 0, which getWarningSuccess treats as a
                // full replacement of the list.
                currentPageNo = 0;
                getWarning();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("Alarms", "******onLoadMore******");
                // The page number is advanced before the request. If the request fails,
                // getWarningFailure rolls it back, so the next load-more asks for that page again.
                currentPageNo++;
                getWarning();
            }
        });
    }

    @Override
    public void findViews(View mView) {
        headerLayout = mView.findViewById(R.id.header_layout);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // With auto load-more off, the next page is only requested when the user actually pulls up
        // at the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
        emptyView = mView.findViewById(R.id.empty_view);
        line = mView.findViewById(R.id.line);

        site_select_layout = mView.findViewById(R.id.site_select_layout);
        alarm_status_layout = mView.findViewById(R.id.alarm_status_layout);
        feedback_progress_layout = mView.findViewById(R.id.feedback_progress_layout);
        alarm_time_layout = mView.findViewById(R.id.alarm_time_layout);

        site_text = mView.findViewById(R.id.site_text);
        site_select_img = mView.findViewById(R.id.site_select_img);

        alarm_status_text = mView.findViewById(R.id.alarm_status_text);
        alarm_status_img = mView.findViewById(R.id.alarm_status_img);

        feedback_progress_text = mView.findViewById(R.id.feedback_progress_text);
        feedback_progress_img = mView.findViewById(R.id.feedback_progress_img);

        alarm_time_text = mView.findViewById(R.id.alarm_time_text);
        alarm_time_img = mView.findViewById(R.id.alarm_time_img);

        // All four filter headers share this fragment as listener, and onClick tells them apart by
        // view id.
        site_select_layout.setOnClickListener(this);
        alarm_status_layout.setOnClickListener(this);
        feedback_progress_layout.setOnClickListener(this);
        alarm_time_layout.setOnClickListener(this);

        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        alarmAdapter = new AlarmAdapter();
        recyclerView.setAdapter(alarmAdapter);

        // Gives the field a starting value; doAreaSelectEvent replaces it with a fresh
        // TYPE_STATION adapter each time an area is picked.
        stationAdapter = new AreaListAdapter();
    }

    @Override
    public void getWarningSuccess(ExceededWarning data) {
        ExceededWarning.WarningData warningData = data.getData();
        List<ExceededWarning.WarningBean> itemList;
        // Page 0 ends the refresh animation and clears any earlier "no more data" state so
        // load-more works again, then uses the server's list as it is.
        if (currentPageNo == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            itemList = warningData.getList();
        } else {
            refreshLayout.finishLoadMore();
            // For later pages, the new rows are appended to the list returned by
            // alarmAdapter.getData(), and that list is handed back through setData.
            itemList = alarmAdapter.getData();
            itemList.addAll(warningData.getList());
        }
        // Worked example: with totalCount 23 and pageSize 10, page 0 holds 10 rows, page 1 holds
        // 20 and page 2 holds 23. Since 23 >= 23, the footer is switched to "no more data" and
        // further load-mores stop.
        if(itemList.size() >= warningData.getTotalCount()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        alarmAdapter.setData(itemList);
        // The empty view depends on the combined list, so it shows only when no page has returned
        // any rows.
        emptyView.setVisibility(itemList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getWarningFailure() {
        // The failure callback does not say which request failed, so both the refresh and the
        // load-more indicators are closed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A page above 0 was a load-more: the page is given back for the next pull.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }

    @Override
    public void onClick(View view) {
        // Each header opens its own chooser; the chosen value only takes effect in that chooser's
        // callback.
        switch (view.getId()) {
            case R.id.site_select_layout:

                // On the first click the districts are fetched, and getDistrictsSuccess opens the
                // popup itself once they arrive. Later clicks reuse the cached areaList.
                if (areaList == null) {
                    districtsPresenter.getDistricts();
                } else {
                    chooseArea();
                }
                break;
            case R.id.feedback_progress_layout:
                // 反馈进度
                ArrayList<Districts.DistrictsBean> itemList = new ArrayList<>();
                Districts.DistrictsBean bean1 = new Districts.DistrictsBean();
                bean1.setId(-1);
                bean1.setName("全部");
                bean1.setChoose(false);
                Districts.DistrictsBean bean2 = new Districts.DistrictsBean();
                bean2.setId(0);
                bean2.setName("未反馈");
                bean2.setChoose(false);
                Districts.DistrictsBean bean3 = new Districts.DistrictsBean();
                bean3.setId(1);
                bean3.setName("待反馈");
                bean3.setChoose(false);
                Districts.DistrictsBean bean4 = new Districts.DistrictsBean();
                bean4.setId(2);
                bean4.setName("已反馈");
                bean4.setChoose(false);
                itemList.add(bean1);
                itemList.add(bean2);
                itemList.add(bean3);
                itemList.add(bean4);
                // The current feedbackStatus is passed in along with the options list.
                showFeedbackChoose(feedbackStatus, itemList);
                break;
            case R.id.alarm_time_layout:
                showTime();
                break;
            case R.id.alarm_status_layout:
                // 报警状态
                ArrayList<Districts.DistrictsBean> list = new ArrayList<>();
                Districts.DistrictsBean bean5 = new Districts.DistrictsBean();
                bean5.setId(-1);
                bean5.setName("全部");
                bean5.setChoose(false);
                Districts.DistrictsBean bean6 = new Districts.DistrictsBean();
                bean6.setId(0);
                bean6.setName("正在报警");
                bean6.setChoose(false);
                Districts.DistrictsBean bean7 = new Districts.DistrictsBean();
                bean7.setId(1);
                bean7.setName("报警结束");
                bean7.setChoose(false);
                list.add(bean5);
                list.add(bean6);
                list.add(bean7);
                showAreChoose(mAlarmStatus, list);
                break;
        }
    }

    /**
     * Builds the two-list site popup. The header turns blue and its arrow rotates 180 degrees
     * while the popup is open, and the dismiss listener turns the arrow back.
     */
    private void chooseArea() {
        site_text.setTextColor(Color.parseColor("#0883D8"));
        site_select_img.setImageResource(R.drawable.screen_selection_blue);
        site_select_img.animate().rotation(180);
        PopupWindow window = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_area, null);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView area_list = view.findViewById(R.id.area_list);
        // Kept in a field because doAreaSelectEvent and getSiteListSuccess set its adapter later,
        // after the popup is built. It stays hidden until an area has been selected.
        station_list = view.findViewById(R.id.station_list);
        station_list.setVisibility(View.GONE);
        View view_shadow = view.findViewById(R.id.view_shadow);
        view_shadow.setOnClickListener(view1 -> window.dismiss());
        // A new area adapter is made for each popup. It holds no data of its own and reads
        // areaList from the fragment.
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
                // A station pick sets stationId and the header label, then reloads from page 0.
                // selectedAreaId was already set by doAreaSelectEvent, so the request carries both
                // area and station.
                stationId = stationList.get(i).getId();
                site_text.setText(stationList.get(i).getName());
                site_text.setTextColor(Color.parseColor("#0883D8"));
                currentPageNo = 0;
                getWarning();
                window.dismiss();
            }
        });

        window.setContentView(view);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // A background drawable is set together with outside-touchable and focusable, so a tap
        // outside the popup closes it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The label is still the placeholder "站点选择" only if no station has been chosen, in
                // which case the grey text and default icon come back. Otherwise the blue icon
                // stays, and in both cases the arrow turns back to 0.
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

        // Opening the popup selects the first area straight away. This sets selectedAreaId and
        // selectedAreaNo and fills the station list before the user taps anything.
        area_list.setSelection(0);
        doAreaSelectEvent(0, areaListAdapter, area_list);
        window.showAsDropDown(site_select_layout);
    }

    /**
     * Stores the area at position as the area filter and fills the station list for it. Nothing
     * happens when areaList is null or empty.
     */
    private void doAreaSelectEvent(int position, AreaListAdapter areaListAdapter, ListView area_list) {
        if (areaList != null && areaList.size() > 0) {
            selectedAreaId = areaList.get(position).getId();
            selectedAreaNo = areaList.get(position).getAreaNo();
            // Setting the adapter again makes the area list redraw, so the blue highlight, which
            // getView takes from selectedAreaId, moves to the new row.
            areaListAdapter.setType(TYPE_AREA);
            area_list.setAdapter(areaListAdapter);
            station_list.setVisibility(View.VISIBLE);
            stationAdapter = new AreaListAdapter();
            stationAdapter.setType(TYPE_STATION);
            // Area id -1 needs no request: a one-entry station list with id -1 is built locally
            // and shown at once.
            if(selectedAreaId == -1){
                stationList = new ArrayList<>();
                Districts.DistrictsBean bean = new Districts.DistrictsBean();
                bean.setId(-1);
                bean.setAreaNo("6301");
                bean.setName("全部西宁市");
                stationList.add(bean);
                station_list.setAdapter(stationAdapter);
            }else {
                // areaName must be set before the request, because getSiteListSuccess reads it to
                // label the leading "全部" entry.
                areaName = areaList.get(position).getName();
                homeDataPresenter.getSiteList(selectedAreaNo, null);
            }
        }
    }

    // 报警时间
    private void showTime() {
        alarm_time_text.setTextColor(Color.parseColor("#0883D8"));

        // When no range is in force, the label switches to a two-line placeholder while the popup
        // is open.
        if (alarm_time_text.getText().equals("报警时间")) {
            alarm_time_text.setText("开始时间\n结束时间");
        }
        alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_time_img.animate().rotation(180);
        // Opening the popup clears both bounds. If the user then dismisses it without submitting
        // or deleting, the range in force (still shown on the label) is put back.
        final long[] applied = {startAt, endAt};
        startAt = -1;
        endAt = -1;
        PopupWindow pop = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_time, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setContentView(view);
        final TextView start_time = view.findViewById(R.id.start_time);
        final TextView end_time = view.findViewById(R.id.end_time);
        final DatePicker timer = view.findViewById(R.id.timer);
        final Button submit = view.findViewById(R.id.submit);
        ImageView delete = view.findViewById(R.id.delete);
        final View start_line = view.findViewById(R.id.start_line);
        final View end_line = view.findViewById(R.id.end_line);
        View view_shadow = view.findViewById(R.id.view_shadow);
        view_shadow.setOnClickListener(view1 -> pop.dismiss());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onClick(View v) {
                if (TextUtils.isEmpty(start_time.getText()) || start_time.getText().equals("开始时间")) {
                    start_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // Defaults to midnight of the date the field shows, in seconds. It is overwritten
                // with midnight of the chosen day once a date is picked.
                startAt = DateUtils.parseServerTime(start_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000;
                start_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                start_time.setTextColor(Color.parseColor("#0983d8"));
                end_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                // Each field click installs its own picker listener, so picked dates go to
                // whichever field was tapped last.
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Month and day are zero-padded to two digits, so 3 and 7 become "03" and
                        // "07" and the string matches the "yyyy-MM-dd" pattern parsed on the next
                        // line.
                        String s = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                        start_time.setText(s);
                        startAt = DateUtils.parseServerTime(s, "yyyy-MM-dd").getTime() / 1000;
                    }
                });
            }
        });
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onClick(View v) {
                if (TextUtils.isEmpty(end_time.getText()) || end_time.getText().equals("结束时间")) {
                    end_time.setText(DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                // The end is the last second of the shown (or picked) day, so that day is included.
                endAt = DateUtils.parseServerTime(end_time.getText().toString(), "yyyy-MM-dd").getTime() / 1000 + 86399;
                start_line.setBackgroundColor(Color.parseColor("#ff697a91"));
                end_line.setBackgroundColor(Color.parseColor("#0883D8"));
                end_time.setTextColor(Color.parseColor("#0983d8"));
                start_time.setTextColor(Color.parseColor("#ff697a91"));
                timer.setVisibility(View.VISIBLE);
                timer.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String s = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                        end_time.setText(s);
                        // Worked example: if midnight of the picked day is T seconds, endAt
                        // becomes T + 86399, the second just before the next midnight (86400 - 1).
                        endAt = DateUtils.parseServerTime(s, "yyyy-MM-dd").getTime() / 1000 + 86399;
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither field was touched, submit only closes the popup, and the dismiss
                // listener restores the range that was already in force.
                if (startAt == -1 && endAt == -1) {
                    pop.dismiss();
                    return;
                }
                // The request uses the bounds just set. applied must be updated before
                // pop.dismiss(), because the dismiss listener copies applied back into startAt and
                // endAt.
                currentPageNo = 0;
                getWarning();
                applied[0] = startAt;
                applied[1] = endAt;
                // If one side was left unset, the label shows today's date for that side, while
                // its field keeps the value -1 that was sent in the request.
                alarm_time_text.setText((startAt == -1?DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"):
                        start_time.getText().toString())
                        + "\n" + (endAt==-1?DateUtils.ms2Date(System.currentTimeMillis(), "yyyy-MM-dd"):
                        end_time.getText().toString()));
                alarm_time_text.setTextColor(Color.parseColor("#0883D8"));
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close. applied holds either the range just submitted, -1 after
                // delete, or the range in force before the popup opened.
                startAt = applied[0];
                endAt = applied[1];
                // The single-line placeholder gets 12sp text and the default icon. A two-line date
                // range gets 10sp so both lines fit.
                if (alarm_time_text.getText().equals("开始时间\n结束时间")) {
                    alarm_time_text.setText("报警时间");
                }
                if (alarm_time_text.getText().equals("报警时间")) {
                    alarm_time_text.setTextColor(Color.parseColor("#ff697a91"));
                    alarm_time_img.setImageResource(R.drawable.screen_default);
                    alarm_time_img.animate().rotation(0);
                    alarm_time_text.setTextSize(12f);
                } else {
                    alarm_time_text.setTextSize(10f);
                    alarm_time_img.setImageResource(R.drawable.screen_selection_blue);
                    alarm_time_img.animate().rotation(0);
                }
            }
        });
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAsDropDown(alarm_time_layout);
    }

    // 搜索选项
    private void showFeedbackChoose(int id, ArrayList<Districts.DistrictsBean> list) {

        feedback_progress_text.setTextColor(Color.parseColor("#0883D8"));
        feedback_progress_img.setImageResource(R.drawable.screen_selection_blue);
        feedback_progress_img.animate().rotation(180);
        ListPopupWindowUtil listPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        listPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean bean) {
                // The option's id becomes the filter, and -1 puts the header's own name back as
                // its label.
                feedbackStatus = bean.getId();
                currentPageNo = 0;
                getWarning();

                feedback_progress_text.setText(bean.getId() == -1 ? "反馈进度" : bean.getName());
                feedback_progress_text.setTextColor(Color.parseColor(bean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
                // The header text is still "反馈进度" only if no option other than "全部" is in force,
                // so that case gets back the grey look.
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
        listPopupWindowUtil.setData(id, list);
        listPopupWindowUtil.pop(feedback_progress_layout);
    }

    private void showAreChoose(int id, List<Districts.DistrictsBean> list) {
        alarm_status_text.setTextColor(Color.parseColor("#0883D8"));
        alarm_status_img.setImageResource(R.drawable.screen_selection_blue);
        alarm_status_img.animate().rotation(180);
        ListPopupWindowUtil listPopupWindowUtil = new ListPopupWindowUtil(getActivity());
        listPopupWindowUtil.setOnItemClickListener(new ListPopupWindowUtil.PopupWindowOnItemClickListener() {
            @Override
            public void dealData(Districts.DistrictsBean bean) {
                // Same flow as the feedback chooser: the id becomes mAlarmStatus, the list reloads
                // from page 0, and -1 restores the header name.
                mAlarmStatus = bean.getId();
                currentPageNo = 0;
                getWarning();


                alarm_status_text.setText(bean.getId() == -1 ? "报警状态" : bean.getName());
                alarm_status_text.setTextColor(Color.parseColor(bean.getId() == -1 ? "#ff697a91" : "#0883D8"));
            }

            @Override
            public void disMiss() {
                // The placeholder text "报警状态" marks that no status is in force; only then does the
                // header go back to grey.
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
        listPopupWindowUtil.setData(id, list);
        listPopupWindowUtil.pop(alarm_status_layout);
    }

    /**
     * Tell AreaListAdapter whether it reads areaList or stationList.
     */
    private static final int TYPE_AREA = 101;
    private static final int TYPE_STATION = 102;

    @Override
    public void getDistrictsSuccess(Districts districts) {
        // This is the second half of the first site click: the areas are cached, any existing area
        // adapter is refreshed, and the popup is opened.
        areaList = AppUtil.arrangeDistrictsBeans(districts);
        if (areaListAdapter != null) {
            areaListAdapter.notifyDataSetChanged();
        }

        chooseArea();
    }

    /**
     * Set by doAreaSelectEvent and read by getSiteListSuccess to label the "all stations" entry.
     */
    private String areaName;

    @Override
    public void getSiteListSuccess(HomeSiteData data) {
        // A new list is built on every reply. A leading id -1 entry is inserted at index 0, so 3
        // returned sites give 4 rows, and picking row 0 sets stationId to -1, meaning every
        // station in the area.
        stationList = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            HomeSiteData.DataBean item = data.getData().get(i);
            Districts.DistrictsBean bean = new Districts.DistrictsBean();
            bean.setId(item.getId());
            bean.setName(item.getName());
            stationList.add(bean);
        }

        Districts.DistrictsBean bean = new Districts.DistrictsBean();
        bean.setId(-1);
        bean.setName("全部"+areaName);
        stationList.add(0, bean);

        // stationAdapter reads the fragment's stationList field, so setting it again here shows
        // the list that was just built.
        station_list.setAdapter(stationAdapter);
    }

    @Override
    public void getSiteListFailure() {
    }

    @Override
    public void getDistrictsFailure() {
    }


    /**
     * Keeps no rows of its own: by type it reads areaList or stationList from the fragment. A row
     * is drawn blue when its id equals selectedAreaId or stationId.
     */
    public class AreaListAdapter extends BaseAdapter {
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a popup shown before any data arrives draws no rows
            // instead of throwing.
            int areaSize = areaList == null ? 0 : areaList.size();
            int stationSize = stationList == null ? 0 : stationList.size();
            return type == TYPE_AREA ? areaSize : stationSize;
        }

        @Override
        public Object getItem(int position) {
            return (type == TYPE_AREA ? areaList : stationList).get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when ListView passes one in, and inflates
            // districts_item only when none is given.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.districts_item, null);
            }
            TextView name = view.findViewById(R.id.name);
            if (type == TYPE_AREA) {
                name.setText(areaList.get(position).getName());
                if(selectedAreaId == areaList.get(position).getId()){
                    name.setTextColor(Color.parseColor("#0883D8"));
                }else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            } else {
                name.setText(stationList.get(position).getName());
                if(stationId == stationList.get(position).getId()){
                    name.setTextColor(Color.parseColor("#0883D8"));
                }else {
                    name.setTextColor(Color.parseColor("#697A91"));
                }
            }
            return view;
        }
    }

    /**
     * Listens for two local actions from other screens: one sets a station from a search, the
     * other reloads the list with the current filters.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "SEARCH_NAME_ACTION")) {
                // A missing SEARCH_ID gives -1, which removes the station filter. The area filter
                // is left as it was.
                stationId = intent.getIntExtra("SEARCH_ID", -1);
                site_text.setText(intent.getStringExtra("SEARCH_NAME"));
                site_text.setTextColor(Color.parseColor("#0883D8"));
                currentPageNo = 0;
                getWarning();
            } else if (TextUtils.equals(intent.getAction(), "refresh_warning_list")) {
                // Starts again from page 0 so the whole list is replaced and not appended to.
                currentPageNo = 0;
                getWarning();
            }
        }
    }

    @Override
    public void getExceedStatusesSuccess(MonitorStatus monitorStatus) {
    }

    @Override
    public void getExceedStatusesFailure() {
    }

    @Override
    public void getAppHomeDataSuccess(AppHomeData monitorStatus) {
    }

    @Override
    public void getAppHomeDataFailure() {
    }

    @Override
    public void getHomeDataSuccess(HomeData data) {

    }

    @Override
    public void getHomeDataFailure() {

    }

    @Override
    public void alarmCountStatisticsSuccess(AlarmCountStatistics data) {

    }

    @Override
    public void alarmCountStatisticsFailure() {

    }
}
