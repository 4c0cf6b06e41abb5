/*
 * Draws a line chart of a station's data series, with an optional second series, from
 * StationChartInfo.Data objects passed through the arguments. newInstance packs both series and a
 * day-or-month type, and onCreate unpacks them. onCreateView then builds the chart through
 * findViews and initChart. initChart labels the X axis from each sample's timestamp, styles the
 * axes and loads the lines from getDataLine. It also adds a double-tap handler that switches the
 * hosting SiteMonitoringActivity between portrait and landscape.
 */
package com.obveren.raisedust.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.SiteMonitoringActivity;
import com.obveren.raisedust.adapter.ChartGestureAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.StationChartInfo;
import com.obveren.raisedust.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时折线图
 */
public class LineChartFragment extends BaseFragment {

    public static final int DAY_TYPE = 1;
    public static final int MONTH_TYPE = 2;
    private static final String DATA = "data";
    private static final String DATA2 = "data2";
    private static final String TYPE = "TYPE";
    private LineChart chart;
    /**
     * Shows point values as whole numbers, so 12.6 is drawn as "13".
     */
    private static IValueFormatter VALUE_FORMATTER_1 = new IValueFormatter(){
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.format("%.0f", value);
        }
    };
    /**
     * Shows point values with one decimal, so 3.14 is drawn as "3.1".
     */
    private static IValueFormatter VALUE_FORMATTER_2 = new IValueFormatter(){
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.format("%.1f", value);
        }
    };
    private StationChartInfo.Data data;
    private StationChartInfo.Data data2;
    //记录是按照日的数据请求还是月
    private int type;
    private static long currentDate = System.currentTimeMillis();
    public static LineChartFragment newInstance(StationChartInfo.Data data,StationChartInfo.Data data2,int type) {
        LineChartFragment fragment = new LineChartFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, data);
        args.putParcelable(DATA2,data2);
        args.putInt(TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = getArguments().getParcelable(DATA);
            data2 = getArguments().getParcelable(DATA2);
            // A missing type reads as 0, which initChart treats like MONTH_TYPE because only
            // DAY_TYPE takes the hour branch.
            type = getArguments().getInt(TYPE);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        chart = view.findViewById(R.id.chart);
        initChart();
    }

    /**
     * Returns early, before the axes are styled and the data is set, when the first series has no
     * item list, leaving the chart empty. getDataLine is therefore reached only with a non-null
     * item list.
     */
    private void initChart() {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置x轴标签两个点之间的最小的间隔 默认为1
        xAxis.setGranularity(1f);

        // getAt() is treated as seconds, and multiplying by 1000L turns it into milliseconds in
        // long arithmetic. Day charts label points "HH:mm"; all other types use "MM.dd".
        if(type == DAY_TYPE){
            List<StationChartInfo.Data.DataItems> dataItems = data.getDataItems();
            if(dataItems == null) return;
            int size = dataItems.size();
            List<String> dateList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String hour = DateUtils.ms2Date(dataItems.get(i).getAt() * 1000L , "HH:mm");
                dateList.add(hour);
                Log.d("IndexAxisValueFormatter",hour);
            }
            //设置自定义的X轴坐标信息格式化
            xAxis.setValueFormatter(new IndexAxisValueFormatter(dateList));
        }else{
            List<StationChartInfo.Data.DataItems> dataItems = data.getDataItems();
            if(dataItems == null) return;
            int size = dataItems.size();
            List<String> dateList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String hour = DateUtils.ms2Date(dataItems.get(i).getAt() * 1000L , "MM.dd");
                dateList.add(hour);
                Log.d("IndexAxisValueFormatter",hour);
            }
            //设置自定义的X轴坐标信息格式化
            xAxis.setValueFormatter(new IndexAxisValueFormatter(dateList));
        }
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis axisLeft = chart.getAxisLeft();   //获取左侧Y轴坐标

        // Asks for about 10 labels without forcing that exact count, with the axis starting at 0.
        axisLeft.setLabelCount(10,false);
        axisLeft.setAxisMinimum(0);

        axisLeft.setDrawAxisLine(false);
        chart.getAxisRight().setDrawAxisLine(false);

        //隐藏右侧Y轴
        chart.getAxisRight().setEnabled(false);
        //初始化第一步：设置数据
        chart.setData(getDataLine());

        //取消双击缩放
        chart.setDoubleTapToZoomEnabled(false);

        //设置手势改变
        chart.setOnChartGestureListener(new ChartGestureAdapter(){
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                // The cast requires the host to be a SiteMonitoringActivity. Each double tap flips
                // the orientation and hides or shows the activity's header and footer; chart zoom
                // on double tap is turned off above so it does not fight this handler.
                if(isPort()){//竖屏
                    SiteMonitoringActivity siteMonitoringActivity = (SiteMonitoringActivity) getActivity();
                    //横屏
                    siteMonitoringActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    //隐藏头部和底部
                    siteMonitoringActivity.changViewVisibility(false);
                }else{//横屏
                    SiteMonitoringActivity siteMonitoringActivity = (SiteMonitoringActivity) getActivity();
                    //竖屏
                    siteMonitoringActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //显示头部和底部
                    siteMonitoringActivity.changViewVisibility(true);
                }
            }
        });

        //使曲线从左到右有动画
        chart.animateX(750);

        //允许拖动
        chart.setDragXEnabled(true);
        chart.setDragYEnabled(true);
    }

    public boolean isPort(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Each entry's x value is its item index, so two series line up by position rather than by
     * timestamp, and the axis labels come from the first series. Local PM10 is renamed "监测值" and
     * national-control PM10 "参照值". Wind speed and air pressure get one decimal, and other types
     * get whole numbers. The second series also takes its number format from the first series'
     * type.
     */
    private LineData getDataLine() {
        //初始化第一条线的数据
        ArrayList<Entry> values1 = new ArrayList<>();
        for(int i = 0; i < data.getDataItems().size(); i++){
            values1.add(new Entry(i, (float)data.getDataItems().get(i).getValue()));
        }
        LineDataSet set1;
        if(data.getDataType().equals("本地PM10")){
            set1 = new LineDataSet(values1, "监测值");
        }else{
            set1 = new LineDataSet(values1, data.getDataType());
        }

        set1.setLineWidth(2.f);
        set1.setCircleRadius(3.f);
        set1.setDrawValues(true);//可以显示点值
        if(data.getDataType().equals("风速") || data.getDataType().equals("气压")){
            set1.setValueFormatter(VALUE_FORMATTER_2);
        }else{
            set1.setValueFormatter(VALUE_FORMATTER_1);
        }

        // The second series is optional. When present, it is drawn in the first VORDIPLOM color,
        // so it differs from the first line's default color.
        if(data2 != null){
            ArrayList<Entry> values2 = new ArrayList<>();
            for(int i = 0; i < data2.getDataItems().size(); i++){
                values2.add(new Entry(i, (float)data2.getDataItems().get(i).getValue()));
            }
            LineDataSet set2;
            if(data2.getDataType().equals("国控PM10")){
                set2 = new LineDataSet(values2, "参照值");
            }else{
                set2 = new LineDataSet(values2, data2.getDataType());
            }

            set2.setLineWidth(2.f);
            set2.setCircleRadius(3.f);
            set2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
            set2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
            set2.setDrawValues(true);//可以显示点值
            if(data.getDataType().equals("风速") || data.getDataType().equals("气压")){
                set2.setValueFormatter(VALUE_FORMATTER_2);
            }else{
                set2.setValueFormatter(VALUE_FORMATTER_1);

            }

            List<ILineDataSet> dataSets = new ArrayList<>();

            dataSets.add(set1); // add the datasets

            dataSets.add(set2);

            // create a data object with the datasets
            return new LineData(dataSets);
        }else{
            List<ILineDataSet> dataSets = new ArrayList<>();

            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            return new LineData(dataSets);
        }

    }

}
