/*
 * Shows one exceeded-warning record. The bean arrives through newInstance's arguments, is bound to
 * the layout in onResume, and its id starts a detail request from onCreateView. When the presenter
 * returns station readings, they feed both a two-line chart of local versus reference PM10 and the
 * ChatAdapter list. getAlarmDetailSuccess2 first converts the response's station beans into
 * StationData objects, copying only the PM10 pair and the timestamp. The chart uses each reading's
 * list index as its x value and maps that index back to a time label.
 */
package com.obveren.raisedust.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.ChatAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.databinding.FragmentAlarmInfoBinding;
import com.obveren.raisedust.eneity.AlarmDetail;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.ProcessingRecords;
import com.obveren.raisedust.eneity.StationData;
import com.obveren.raisedust.presenter.ProcessingRecordsContract;
import com.obveren.raisedust.presenter.ProcessingRecordsPresenter;
import com.obveren.raisedust.presenter.StationChartPresenter;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoFragment extends BaseFragment implements ProcessingRecordsContract.View {


    private static final int ISOMETRIC = 1;
    /**
     * Bundle key used both by newInstance to store the bean and by onCreate to read it back.
     */
    private static final String WARNING_BEAN = "warningBean";
    private ExceededWarning.WarningBean bean;

    private LineChart chart;

    private ProcessingRecordsPresenter recordsPresenter;
    private StationChartPresenter presenter;
    private ChatAdapter adapter;

    private FragmentAlarmInfoBinding mBinding;

    public AlarmInfoFragment() {
    }

    /**
     * Build the fragment through this factory: onCreateView calls bean.getId(), which needs the
     * parcelled bean to be in the arguments.
     */
    public static AlarmInfoFragment newInstance(ExceededWarning.WarningBean bean) {
        AlarmInfoFragment fragment = new AlarmInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(WARNING_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, bean stays null.
            bean = getArguments().getParcelable(WARNING_BEAN);
        }
        recordsPresenter = new ProcessingRecordsPresenter(this);
        mPresenter = recordsPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAlarmInfoBinding.inflate(inflater);
        findViews(mBinding.getRoot());

        // Starts the detail request as soon as the views exist; the chart and list fill in later
        // from a presenter callback.
        recordsPresenter.getAlarmDetail2(bean.getId());
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume applies the bean again each time the fragment comes back to the
        // foreground.
        mBinding.setWarningBean(bean);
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
    public void findViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        // Vertical scrolling is disabled in the layout manager, and focus is turned off above, so
        // this list neither scrolls by itself nor takes focus.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ChatAdapter(ISOMETRIC);
        recyclerView.setAdapter(adapter);

        chart = view.findViewById(R.id.chart);
    }

    /**
     * Sets up the axes, then the data, then the animation. Label i and entry i come from the same
     * reading i, so the two lists must stay in the same order.
     */
    private void initChart(List<StationData> stationDataList) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis steps on whole indices, so each label falls on one
        // reading.
        xAxis.setGranularity(1f);

        // x labels: the "HH:mm" part after the date in each timestamp
        List<String> list = new ArrayList<>();
        for (int i = 0; i < stationDataList.size(); i++) {
            // Takes five characters starting just after the first space. If the space is at index
            // 10, this is substring(11, 16). Each at value therefore needs a space with at least
            // five characters after it.
            list.add(stationDataList.get(i).getAt().substring(stationDataList.get(i).getAt().indexOf(" ") + 1, stationDataList.get(i).getAt().indexOf(" ") + 6));
        }
        // IndexAxisValueFormatter turns an x value into the label at that index in the list.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(list));

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);


        YAxis leftAxis = chart.getAxisLeft();
        // Ten y labels, not forced to be evenly spaced; the minimum of 0 makes both PM10 lines
        // start from zero.
        leftAxis.setLabelCount(10, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);

        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setEnabled(false);

        setData(stationDataList);

        chart.animateX(750);
    }

    /**
     * Builds two data sets over the same x indices: local PM10 first, then the reference value.
     * Each line has a fixed display label, and value text is hidden.
     */
    private LineData getDataLine(List<StationData> stationDataList) {
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < stationDataList.size(); i++) {
            values1.add(new Entry(i, stationDataList.get(i).getLocalPm10()));
        }
        LineDataSet set1 = new LineDataSet(values1, "监测值");
        set1.setLineWidth(2.0f);
        set1.setCircleRadius(3.0f);
        set1.setDrawValues(false);
        // Cubic Bezier mode draws smooth curves between the points instead of straight segments.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < stationDataList.size(); i++) {
            values2.add(new Entry(i, stationDataList.get(i).getNationPm10()));
        }
        LineDataSet set2 = new LineDataSet(values2, "参照值");
        set2.setLineWidth(2.0f);
        set2.setCircleRadius(3.0f);
        // Only the second line gets an explicit colour from the template, so the two lines look
        // different; the first keeps the library's default colour.
        set2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set2.setDrawValues(false);
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets
        dataSets.add(set2);
        LineData data = new LineData(dataSets);
        return data;
    }

    private void setData(List<StationData> stationDataList) {
        LineData data = getDataLine(stationDataList);

        // set data
        chart.setData(data);
    }

    @Override
    public void getAlarmDetailSuccess(ProcessingRecords bean) {
        // A null or empty station list skips both the chart and the list update.
        if (bean.getStationData() != null && bean.getStationData().size() > 0) {
            initChart(bean.getStationData());
            adapter.setStationDataList(bean.getStationData());
        }
    }

    @Override
    public void getAlarmDetailSuccess2(AlarmDetail bean) {
        // An absent list leaves the chart empty; an empty list still reaches initChart.
        List<AlarmDetail.DataBean.StationDataBean> list1 = bean.getData().getStationData();
        if (list1 == null) {
            return;
        }
        List<StationData> list2 = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            // Only localPm10, nationPm10 and at are copied; every other StationData field keeps
            // its default of 0, false or null.
            StationData data = new StationData();
            data.setLocalPm10(list1.get(i).getLocalPm10());
            data.setNationPm10(list1.get(i).getNationPm10());
            data.setAt(list1.get(i).getAt());

            list2.add(data);
        }
        initChart(list2);
        // The adapter gets the same converted list the chart uses, so the rows line up with the
        // chart's x indices.
        adapter.setStationDataList(list2);
    }

    @Override
    public void getAlarmDetailFailure() {

    }

    @Override
    public void getAlarmDetailFailure2() {

    }
}
