/*
 * Shows live readings for one station, with day and month history pages below them. The screen
 * accepts either a parcelled HomeSiteData.DataBean or a bare station id, and resolves a station id
 * from them (-1 if neither is present). SiteMonitoringPresenter loads the station info, which
 * fills the readings, the PM10 status badge and the photo. A two-page ViewPager holds
 * SiteDetailsDataFragments for day and month, and the radio buttons and onPageSelected keep the
 * checked button and the current page in step. Tapping the info block opens
 * SiteInformationActivity with the resolved id and the stored photo address.
 */
package com.obveren.raisedust.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.SiteMonitorData;
import com.obveren.raisedust.eneity.StationInfo;
import com.obveren.raisedust.fragment.SiteDetailsDataFragment;
import com.obveren.raisedust.presenter.SiteMonitoringContract;
import com.obveren.raisedust.presenter.SiteMonitoringPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.ObjInvoke;
import com.obveren.raisedust.widget.NoScrollNestedScrollView;

import java.math.BigDecimal;

/**
 * 站点监控
 */
public class SiteMonitoringActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SiteMonitoringContract.View, View.OnClickListener {

    /**
     * Number of pager pages, and the indexes of the day and month pages. getItem, getCount,
     * setOffscreenPageLimit and the radio listeners all rely on these values.
     */
    private static final int VIEW_SIZE = 2;
    private static final int VIEW_DAY = 0;
    private static final int VIEW_MONTH = 1;
    /**
     * Intent extra keys. STATION carries a Parcelable and takes priority over STATION_ID in
     * onCreate.
     */
    public static final String STATION_ID = "station_id";
    public static final String STATION = "station";

    /**
     * Null when the screen is started with a bare id.
     */
    public HomeSiteData.DataBean station;
    private int station_id = -1;

    private NoScrollNestedScrollView scrollView;
    private RelativeLayout info_layout;
    private RelativeLayout title_bar;
    private LinearLayout ll_container_2;

    private TextView site_name;
    private SimpleDraweeView site_photo;
    private TextView site_detail_name;
    private TextView site_detail_name_2;
    private TextView pm_10_info;
    private TextView pm_status;
    private TextView pm_10_reference;
    private TextView noise;
    private TextView wind_speed;
    private TextView wind_direction;
    private TextView temperature;
    private TextView humidity;
    private TextView air_pressure;
    private RadioButton dayDataBtn;
    private RadioButton monthDataBtn;
    private ViewPager viewPager;
    private FragmentAdapter adapter;

    private SiteDetailsDataFragment dayDataFragment;
    private SiteDetailsDataFragment monthDataFragment;

    private SiteMonitoringPresenter presenter;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_monitoring);
        presenter = new SiteMonitoringPresenter(this);
        mPresenter = presenter;
        initCustomActionBar();
        findViews();
        if (getIntent() != null) {
            // A parcelled station wins, and its id replaces any STATION_ID extra. Otherwise the id
            // extra is used, with -1 when it is missing.
            station = getIntent().getParcelableExtra(STATION);
            if (station != null) {
                station_id = station.getId();
            } else {
                station_id = getIntent().getIntExtra(STATION_ID, -1);
            }
            presenter.getStationInfo(station_id);
        }
        // Runs after station_id is resolved, so both fragments are created with the same id the
        // presenter was given. findViews has already attached the adapter, whose getItem reads
        // these fragment fields only when the pager asks for a page.
        initFragment();

    }

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, SiteMonitoringActivity.class);
        intent.putExtra(STATION_ID, id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Parcelable station) {
        Intent intent = new Intent(context, SiteMonitoringActivity.class);
        intent.putExtra(STATION, station);
        context.startActivity(intent);
    }

    private void initCustomActionBar() {
        final TextView barTitle = (TextView) findViewById(R.id.action_bar_title);
        barTitle.setText("站点监控");
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(view -> {
            SiteMonitoringActivity.this.finish();
        });
    }


    @Override
    public void findViews() {
        this.scrollView = (NoScrollNestedScrollView) findViewById(R.id.scrollView);
        info_layout = (RelativeLayout) findViewById(R.id.info_layout);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        ll_container_2 = (LinearLayout) findViewById(R.id.ll_container_2);

        site_name = (TextView) findViewById(R.id.site_name);
        site_photo = (SimpleDraweeView) findViewById(R.id.site_photo);
        site_detail_name = (TextView) findViewById(R.id.site_detail_name);
        site_detail_name_2 = (TextView) findViewById(R.id.site_detail_name_2);
        pm_10_info = (TextView) findViewById(R.id.pm_10_info);
        pm_status = (TextView) findViewById(R.id.pm_status);
        pm_10_reference = (TextView) findViewById(R.id.pm_10_reference);
        noise = (TextView) findViewById(R.id.noise);
        wind_speed = (TextView) findViewById(R.id.wind_speed);
        wind_direction = (TextView) findViewById(R.id.wind_direction);
        temperature = (TextView) findViewById(R.id.temperature);
        humidity = (TextView) findViewById(R.id.humidity);
        air_pressure = (TextView) findViewById(R.id.air_pressure);
        dayDataBtn = (RadioButton) findViewById(R.id.day_btn);
        monthDataBtn = (RadioButton) findViewById(R.id.month_btn);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 2 covers both pages, so the day and month fragments stay alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(VIEW_SIZE);
        viewPager.addOnPageChangeListener(this);

        info_layout.setOnClickListener(this);

        adapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The checked button turns white and moves the pager to its page. The button that becomes
        // unchecked goes back to the accent colour.
        dayDataBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    dayDataBtn.setTextColor(AppTools.getColor(R.color.white));
                    viewPager.setCurrentItem(VIEW_DAY);
                }
                if (!b) {
                    dayDataBtn.setTextColor(Color.parseColor("#ff00abec"));

                }
            }
        });


        monthDataBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    monthDataBtn.setTextColor(AppTools.getColor(R.color.white));
                    viewPager.setCurrentItem(VIEW_MONTH);
                }

                if (!b) {
                    monthDataBtn.setTextColor(Color.parseColor("#ff00abec"));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // In portrait, back leaves the screen as usual. In landscape, back instead forces portrait
        // and restores the views hidden for full screen.
        if (isPort()) {
            super.onBackPressed();
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changViewVisibility(true);
        }
    }

    /**
     * With true, the portrait layout is restored: the info block, second container and title bar
     * are shown, scrolling is enabled, the second name label is hidden and full screen is cleared.
     * With false, each of these is reversed.
     */
    public void changViewVisibility(boolean b) {
        this.info_layout.setVisibility(b ? View.VISIBLE : View.GONE);
        this.ll_container_2.setVisibility(b ? View.VISIBLE : View.GONE);
        this.title_bar.setVisibility(b ? View.VISIBLE : View.GONE);
        this.scrollView.setScroll(b);
        this.site_detail_name_2.setVisibility(b ? View.GONE : View.VISIBLE);
        if (b) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @return 判断当前是竖屏还是横屏 true 竖屏
     */
    public boolean isPort() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Null input is ignored.
     */
    private void fillData(HomeSiteData.DataBean data) {
        if (data == null) {
            return;
        }
        data = (HomeSiteData.DataBean) ObjInvoke.getObjDefault(data);
        site_name.setText(data.getDistrictName() + "-" + data.getSiteName());
        pm_10_info.setText(String.valueOf(data.getPm10()));
        pm_10_reference.setText(String.valueOf(data.getRefPm10()));
        // Compares with the constant first, so a null status does not throw and ends up in the
        // final branch as an invalid value. Any status other than the four listed is treated the
        // same way.
        if ("NORMAL".equals(data.getStatus())) {
            pm_status.setBackgroundColor(Color.parseColor("#26b99a"));
            pm_status.setText("达标");
        } else if ("EXCEED".equals(data.getStatus())) {
            pm_status.setText("超标");
            pm_status.setBackgroundColor(Color.parseColor("#d45745"));
        } else if ("OFFLINE".equals(data.getStatus())) {
            pm_status.setText("离线");
            pm_status.setBackgroundColor(Color.parseColor("#d6d6d6"));
        } else if ("NOT_EVALUATED".equals(data.getStatus())) {
            pm_status.setText("不评价");
            pm_status.setBackgroundColor(Color.parseColor("#0883d8"));
        } else {
            pm_status.setText("无效值");
            pm_status.setBackgroundColor(Color.parseColor("#ffdb5c"));
        }
        site_detail_name.setText(data.getName());
        site_detail_name_2.setText(data.getName());
        site_detail_name_2.setVisibility(View.GONE);
        // An empty image path loads "". imageUrl is set on the next line in every case and is
        // later forwarded to SiteInformationActivity.
        site_photo.setImageURI(TextUtils.isEmpty(data.getImgUrl()) ? "" : Constants.BASE_IMAGE_URL + data.getImgUrl());
        imageUrl = Constants.BASE_IMAGE_URL + data.getImgUrl();
        noise.setText(String.valueOf(data.getNoise()));
        wind_speed.setText(dealNum(data.getWindSpeed(), 1));
        wind_direction.setText(data.getWindDirection());
        temperature.setText(String.valueOf(data.getTemperature()));
        humidity.setText(String.valueOf(data.getHumidity()));
        //保留两位小数
        air_pressure.setText(dealNum(data.getPressure(), 2));
    }

    /**
     * Rounds half-up through BigDecimal.valueOf, which goes via Double.toString, so 2.675 at scale
     * 2 gives 2.68. Converting back to double drops trailing zeros: 3.10 becomes "3.1" and 5
     * becomes "5.0".
     */
    private String dealNum(double num, int needsLength) {
        BigDecimal b = BigDecimal.valueOf(num);
        String formatStr = String.valueOf(b.setScale(needsLength, BigDecimal.ROUND_HALF_UP).doubleValue());
        return formatStr;
    }

    /**
     * getItem returns the two fragments made in initFragment, so pages are never rebuilt from
     * scratch by this adapter.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Any index outside 0 to VIEW_SIZE-1 falls through to null.
            if (i >= 0 && i < VIEW_SIZE) {
                switch (i) {
                    case VIEW_DAY:
                        return dayDataFragment;
                    case VIEW_MONTH:
                        return monthDataFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

    }

    private void initFragment() {
        // If no id was resolved, falls back to the parcelled station's id. With neither present,
        // the fragments get -1.
        int id = station_id;
        if (id == -1) {
            if (station != null) {
                id = station.getId();
            }
        }
        // Guarded so existing fragments are not replaced if this runs again.
        if (dayDataFragment == null) {
            dayDataFragment = SiteDetailsDataFragment.newInstance(id, SiteDetailsDataFragment.DAY_TYPE);
        }
        if (monthDataFragment == null) {
            monthDataFragment = SiteDetailsDataFragment.newInstance(id, SiteDetailsDataFragment.MONTH_TYPE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the radio buttons in step with swipes. setChecked notifies listeners only when the
     * state actually changes, and the listener then sets the page that is already current, so the
     * two do not loop.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == VIEW_DAY) {
            dayDataBtn.setChecked(true);
            monthDataBtn.setChecked(false);
        }
        if (i == VIEW_MONTH) {
            monthDataBtn.setChecked(true);
            dayDataBtn.setChecked(false);
        }
    }

    @Override
    public void getStationInfoSuccess(StationInfo stationInfo) {
      // Delegates to the StationInfo overload of fillData below.
      fillData(stationInfo);
    }

    @Override
    public void getStationInfoFailure() {

    }

    /**
     * Uses the same status-to-badge mapping as the DataBean overload, but reads getExceedStatus
     * instead of getStatus.
     */
    private void fillData(StationInfo stationInfo) {
        StationInfo.Data data = stationInfo.getData();

        site_name.setText(data.getDistrictName() + "-" + data.getSiteName());
        pm_10_info.setText(String.valueOf(data.getPm10()));
        pm_10_reference.setText(String.valueOf(data.getRefPm10()));
        if ("NORMAL".equals(data.getExceedStatus())) {
            pm_status.setBackgroundColor(Color.parseColor("#26b99a"));
            pm_status.setText("达标");
        } else if ("EXCEED".equals(data.getExceedStatus())) {
            pm_status.setText("超标");
            pm_status.setBackgroundColor(Color.parseColor("#d45745"));
        } else if ("OFFLINE".equals(data.getExceedStatus())) {
            pm_status.setText("离线");
            pm_status.setBackgroundColor(Color.parseColor("#d6d6d6"));
        } else if ("NOT_EVALUATED".equals(data.getExceedStatus())) {
            pm_status.setText("不评价");
            pm_status.setBackgroundColor(Color.parseColor("#0883d8"));
        } else {
            pm_status.setText("无效值");
            pm_status.setBackgroundColor(Color.parseColor("#ffdb5c"));
        }
        site_detail_name.setText(data.getName());
        site_detail_name_2.setText(data.getName());
        site_detail_name_2.setVisibility(View.GONE);
        site_photo.setImageURI(TextUtils.isEmpty(data.getImgUrl()) ? "" : Constants.BASE_IMAGE_URL + data.getImgUrl());
        imageUrl = Constants.BASE_IMAGE_URL + data.getImgUrl();
        noise.setText(String.valueOf(data.getNoise()));
        // windSpeed may be null, which leaves the previous text in place. Going through toString
        // before parseDouble avoids float widening noise: 0.1f widened directly is
        // 0.10000000149011612, but through the string it becomes 0.1.
        Float windSpeed = data.getWindSpeed();
        if (windSpeed != null) {
            wind_speed.setText(dealNum(Double.parseDouble(windSpeed.toString()), 1));
        }
        wind_direction.setText(data.getWindDirection());
        temperature.setText(String.valueOf(data.getTemperature()));
        humidity.setText(String.valueOf(data.getHumidity()));
        //保留两位小数
        air_pressure.setText(dealNum(data.getPressure(), 2));
    }

    @Override
    public void getSiteMonitoringDataFailure() {

    }

    @Override
    public void getSiteMonitoringDataSuccess(SiteMonitorData data) {

    }

    @Override
    public void onClick(View view) {
        // Only info_layout is registered with this listener. The id is resolved the same way as in
        // initFragment, and the "SiteMonitoring" tag leaves the video button visible unless the
        // user's role hides it.
        switch (view.getId()) {
            case R.id.info_layout:
                int id = station_id;
                if (id == -1) {
                    if (station != null) {
                        id = station.getId();
                    }
                }
                SiteInformationActivity.startActivity(view.getContext(), id,"SiteMonitoring", imageUrl);
                break;
        }
    }
}
