/*
 * Shows one station's measurements as six line-chart tabs: PM10, noise, wind speed, temperature,
 * humidity and air pressure. The station id and a day or month type come in through arguments.
 * onActivityCreated asks a StationChartPresenter for the last 24 hours (day) or the last 30 days
 * (otherwise), in Unix seconds. getChartSuccess maps the returned series onto LineChartFragments
 * and puts them in a new FragmentStatePagerAdapter on the ViewPager, then binds the tab strip to
 * it. The order is onCreate (arguments), then onCreateView (views), then onActivityCreated
 * (request), and the success callback relies on the views from the middle step.
 */
package com.obveren.raisedust.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.apsts.AdvancedPagerSlidingTabStrip;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.StationChartInfo;
import com.obveren.raisedust.presenter.StationChartInfoContract;
import com.obveren.raisedust.presenter.StationChartPresenter;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SiteDetailsDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SiteDetailsDataFragment extends BaseFragment implements StationChartInfoContract.View{

    /**
     * Keys under which newInstance stores the arguments and onCreate reads them back.
     */
    private static final String STATION_ID = "stationId";
    private static final String TYPE ="type";
    private static final String TAG = "SiteDetailsDataFragment";
    /**
     * DAY_TYPE picks the 24-hour window and the day series layout; any other value, MONTH_TYPE or
     * 0 when there are no arguments, picks 30 days and the month layout.
     */
    private int type;
    public int stationId ;

    public static final int DAY_TYPE=1; //天数据
    public static final int MONTH_TYPE=2; //月数据

    private AdvancedPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private LineChartFragment pmFragment;
    private LineChartFragment noiseFragment;
    private LineChartFragment windSpeedFragment;
    private LineChartFragment temperatureFragment;
    private LineChartFragment humidityFragment;
    private LineChartFragment airPressureFragment;

    /**
     * Number of tabs; the six constants below are the tab positions used by both chartAt and
     * getPageTitle.
     */
    private static final int VIEW_SIZE = 6;
    private static final int VIEW_PM = 0;
    private static final int VIEW_NOISE = 1;
    private static final int VIEW_WIND_SPEED = 2;
    private static final int VIEW_TEMPERATURE = 3;
    private static final int VIEW_HUMIDITY = 4;
    private static final int VIEW_AIR_PRESSURE = 5;

    private StationChartPresenter presenter;

    public SiteDetailsDataFragment() {
        // Required empty public constructor
    }


    /**
     * Both values travel in the arguments Bundle, which Android restores when it recreates the
     * fragment, not in fields set from outside.
     */
    public static SiteDetailsDataFragment newInstance(int stationId,int type) {
        SiteDetailsDataFragment fragment = new SiteDetailsDataFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(STATION_ID,stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay 0, so a station id of 0 is requested over a 30-day
        // window.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            stationId = getArguments().getInt(STATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_site_details_data, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Made here rather than in onCreate; the success callback uses viewPager and tabStrip,
        // which findViews has already set in onCreateView.
        presenter = new StationChartPresenter(this);
        mPresenter = presenter;
        if (type==DAY_TYPE){
            // Times are Unix seconds, and the day window is 86,400 s wide: with endTime 1,000,000
            // the start is 913,600.
            long endTime = System.currentTimeMillis()/1000;
            long startTime = endTime-24*60*60;
            presenter.getChart(stationId,startTime,endTime);
        }else {
            //30天的数据
            long endTime = System.currentTimeMillis()/1000;
            // 24*60*60*30 is 2,592,000 s, well inside int range before being widened to long for
            // the subtraction.
            long startTime = endTime-24*60*60*30;
            presenter.getChart(stationId,startTime,endTime);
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
    public void findViews(View view) {
        tabStrip = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        // A limit of 6 on each side keeps all six chart pages alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(VIEW_SIZE);
    }

    /*
     初始化viewFragment
      */
    private void initFragment(List<StationChartInfo.Data> data) {
        // Fewer than 7 series (9 for month data, whose noise tab reads series 7 and 8) leaves
        // every chart fragment null, and getItem then gives an empty page for each tab.
        if (data == null || data.size() < (type == DAY_TYPE ? 7 : 9)) {
            Log.d(TAG, "initFragment data size < 7 (month 9) || data == null");
            return;
        }
        // Each chart is built only while its field is null, so after the first usable reply, later
        // replies do not replace the charts. In the day layout, series 0 and 1 feed PM, 2 feeds
        // noise, and 3 to 6 feed the single-series tabs. The month layout moves noise to 7 and 8
        // and leaves 2 unused.
        if (pmFragment == null) {
            StationChartInfo.Data one = data.get(0);
            StationChartInfo.Data two = data.get(1);
            pmFragment = LineChartFragment.newInstance(one, two,type);
        }
        if (noiseFragment == null) {

            if (type==DAY_TYPE){
                StationChartInfo.Data data5 = data.get(2);
                noiseFragment = LineChartFragment.newInstance(data5, null,type);
            }  else {
                StationChartInfo.Data data5 = data.get(7);
                StationChartInfo.Data data8 = data.get(8);
                noiseFragment = LineChartFragment.newInstance(data5, data8,type);
            }
        }
        if(windSpeedFragment == null) {
            StationChartInfo.Data three = data.get(3);
            windSpeedFragment = LineChartFragment.newInstance(three, null,type);
        }
        if (temperatureFragment == null) {
            StationChartInfo.Data four = data.get(4);
            temperatureFragment = LineChartFragment.newInstance(four, null,type);
        }
        if (humidityFragment == null) {
            StationChartInfo.Data five = data.get(5);
            humidityFragment = LineChartFragment.newInstance(five, null,type);
        }
        if (airPressureFragment == null) {
            StationChartInfo.Data six = data.get(6);
            airPressureFragment = LineChartFragment.newInstance(six, null,type);
        }
    }

    @Override
    public void getChartSuccess(StationChartInfo stationChartInfo) {
        List<StationChartInfo.Data> data = stationChartInfo.getData();
        initFragment(data);
        // The child fragment manager is used because the chart pages are nested inside this
        // fragment, not owned by the activity.
        FragmentAdapter adapter = new FragmentAdapter( getChildFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The strip is bound after the adapter is set, since it reads the page count and titles
        // from that adapter.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * A failed request changes nothing: the pager keeps the adapter it had, which is none before
     * the first success.
     */
    @Override
    public void getChartFailure() {

    }

    /**
     * Always six pages. Every icon method returns null, so each tab has only a text title.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter
            implements AdvancedPagerSlidingTabStrip.IconTabProvider {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Without charts (too few series) a tab gets an empty page: the pager takes no null.
            Fragment chart = chartAt(position);
            return chart != null ? chart : new Fragment();
        }

        /**
         * Maps a tab position to its chart field, or null for a position outside 0 to 5 or a chart
         * that was never built.
         */
        private Fragment chartAt(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_PM:
                    return pmFragment;
                case VIEW_NOISE:
                    return noiseFragment;
                case VIEW_WIND_SPEED:
                    return windSpeedFragment;
                case VIEW_TEMPERATURE:
                    return temperatureFragment;
                case VIEW_HUMIDITY:
                    return humidityFragment;
                case VIEW_AIR_PRESSURE:
                    return airPressureFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }


        /**
         * The titles follow the same position constants as chartAt, so reordering the tabs means
         * changing both switches.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_PM:
                    return "PM10";
                case VIEW_NOISE:
                    return "噪音";
                case VIEW_WIND_SPEED:
                    return "风速";
                case VIEW_TEMPERATURE:
                    return "温度";
                case VIEW_HUMIDITY:
                    return "湿度";
                case VIEW_AIR_PRESSURE:
                    return "气压";
            }
            return null;
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }

        @SuppressWarnings("unchecked")

        @Override
        public <T> T getPageIcon(int position) {
            return null;
        }

        @SuppressWarnings("unchecked")

        @Override
        public <T> T getPageSelectIcon(int position) {
            return null;
        }
    }

}
