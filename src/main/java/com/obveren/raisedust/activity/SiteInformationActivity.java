/*
 * Shows the details of one station. The static startActivity puts a station id, a caller tag and
 * an image address into the Intent. onCreate reads them, sets up the action bar, asks
 * StationInfoPresenter for the station and binds the views. getStationInfoSuccess writes to views
 * that findViews binds, so it relies on the result arriving after onCreate returns. It fills the
 * text fields and two non-scrolling lists, then builds the StationInfoMini that the action-bar
 * video button hands to VideoPlayActivity.
 */
package com.obveren.raisedust.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.ChatAdapter;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.callback.PermissionsCallback;
import com.obveren.raisedust.eneity.StationInfo;
import com.obveren.raisedust.eneity.StationInfoMini;
import com.obveren.raisedust.presenter.StationInfoConract;
import com.obveren.raisedust.presenter.StationInfoPresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.DateUtils;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.List;

public class SiteInformationActivity extends BaseActivity implements StationInfoConract.View {

    /**
     * Intent extra keys, shared by startActivity (which writes them) and onCreate (which reads
     * them back).
     */
    private static final String STATION_ID = "station_id";
    private static final String IMAGE_URI = "image_uri";
    private static final String FROM = "from";
    /**
     * Requested before a department phone number is dialled.
     */
    private static String[] PERMISSION_CALL_PHONE = new String[]{Manifest.permission.CALL_PHONE};

    private TextView site_name;
    private TextView site_department;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private TextView site_address;
    private TextView longitude;
    private TextView latitude;
    private TextView create_time;
    private TextView reference;
    private TextView device_id;

    private ChatAdapter adapter;
    private ChatAdapter adapter2;
    /**
     * Holds -1 when the Intent carries no station id, and that -1 is still sent to the presenter.
     */
    private int stationId;
    private StationInfoPresenter presenter;
    private String imageUrl;
    private List<StationInfo.Data.Departments> departments;

    /**
     * Caller tag. The value "ExcessiveAlarm" hides the video button in initCustomActionBar.
     */
    private String from;

    public static void startActivity(Context context, int stationId, String from, String imageUri) {
        Intent intent = new Intent(context, SiteInformationActivity.class);
        intent.putExtra(STATION_ID, stationId);
        intent.putExtra(IMAGE_URI, imageUri);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    private boolean canCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_information);
        if (getIntent() != null) {
            // A missing extra gives -1 here instead of 0, so an absent id can be told apart from a
            // real station id.
            stationId = getIntent().getIntExtra(STATION_ID, -1);
            imageUrl = getIntent().getStringExtra(IMAGE_URI);
            from = getIntent().getStringExtra(FROM);
        }
        initCustomActionBar();
        presenter = new StationInfoPresenter(this);
        mPresenter = presenter;
        presenter.getStationInfo(stationId);
        findViews();

    }

    private void initCustomActionBar() {
        final TextView barTitle = (TextView) findViewById(R.id.action_bar_title);
        barTitle.setText("站点信息");
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(view ->{
            SiteInformationActivity.this.finish();
        });
        ImageView action_bar_img = (ImageView) findViewById(R.id.action_bar_img);
        action_bar_img.setImageResource(R.drawable.nav_video_btn);
        // The video button is hidden for the CONSTRUCTION_SITE_CHARGER role or when the caller tag
        // is "ExcessiveAlarm". The click listener below is still attached either way.
        if (AppTools.getUserPreferences(this).getRoles()
                .equals("CONSTRUCTION_SITE_CHARGER") || from.equals("ExcessiveAlarm")){
            action_bar_img.setVisibility(View.GONE);
        }
        // The lambda reads the stationInfoMini field at click time, so a tap before the first
        // successful load passes null.
        action_bar_img.setOnClickListener(view -> VideoPlayActivity.startActivity(SiteInformationActivity.this, stationInfoMini));
    }


    @Override
    public void findViews() {
        site_name = (TextView) findViewById(R.id.site_name);
        site_department = (TextView) findViewById(R.id.site_department);
        site_address = (TextView) findViewById(R.id.site_address);
        longitude = (TextView) findViewById(R.id.longitude);
        latitude = (TextView) findViewById(R.id.latitude);
        create_time = (TextView) findViewById(R.id.create_time);
        reference = (TextView) findViewById(R.id.reference);
        device_id = (TextView) findViewById(R.id.device_id);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        image.setImageURI(imageUrl);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        recyclerView.setFocusable(false);
        recyclerView2.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        adapter = new ChatAdapter(NORMAL);
        // A phone tap first requests CALL_PHONE. If granted, ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call. If denied, only a toast is shown.
        adapter.setOnPhoneClick(phone -> {
            requestPermissions(PERMISSION_CALL_PHONE, new PermissionsCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    ToastUtils.showToast(SiteInformationActivity.this,"请打开通话权限");
                }
            });
        });
        // The first list is in NORMAL mode and shows departments with clickable phone numbers. The
        // second list is in DEVICE_INFORMATION mode, shows equipment and has no phone handler.
        recyclerView.setAdapter(adapter);
        // Adapter mode NORMAL lists departments with clickable phones and mode DEVICE_INFORMATION
        // lists equipment; only the first list has a phone handler.
        adapter2 = new ChatAdapter(ChatAdapter.DEVICE_INFORMATION);
        recyclerView2.setAdapter(adapter2);
    }



    StationInfo stationInfo;
    /**
     * Null until getStationInfoSuccess runs. It carries only the fields the video screen needs.
     */
    StationInfoMini stationInfoMini;

    @SuppressLint("SetTextI18n")
    @Override
    public void getStationInfoSuccess(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
        StationInfo.Data data = stationInfo.getData();
        site_name.setText(data.getName());
        site_department.setText(data.getDistrictName() + "-" + data.getSiteName());
        site_address.setText("地址：" + data.getAddress());
        String lon = String.valueOf(data.getLon());
        String lat = String.valueOf(data.getLat());
        // 最多保留三位小数
        longitude.setText("经度：" + lon.substring(0, Math.min(lon.length(), lon.indexOf(".") + 4)));
        latitude.setText("纬度：" + lat.substring(0, Math.min(lat.length(), lat.indexOf(".") + 4)));
        // createdAt is in seconds and ms2Date expects milliseconds. The 1000L literal makes the
        // multiplication use long arithmetic.
        create_time.setText(DateUtils.ms2Date(data.getCreatedAt() * 1000L, "yyyy-MM-dd"));
        reference.setText(data.getRefStationName());
        String equipmentSerialNo = data.getEquipmentSerialNo();
        // Only the last four characters of the serial are shown. For example "SN123456" becomes
        // "3456", and serials of four characters or fewer are shown whole. A null serial leaves
        // the view unchanged.
        if (equipmentSerialNo != null) {
            if (equipmentSerialNo.length() > 4) {
                device_id.setText(equipmentSerialNo.substring(equipmentSerialNo.length() - 4));
            } else {
                device_id.setText(equipmentSerialNo);
            }
        }
        departments = data.getDepartments();
        adapter.setStationInfoData(departments);

        adapter2.setEquipments(data.getEquipments());
        // This local variable shadows the field. It is assigned to the field only after every
        // property is set, so the video button never sees a half-filled object.
        StationInfoMini stationInfoMini = new StationInfoMini();
        stationInfoMini.setId(data.getId());
        stationInfoMini.setName(data.getName());
        stationInfoMini.setAddress(data.getAddress());
        stationInfoMini.setDistrictName(data.getDistrictName());
        stationInfoMini.setSiteName(data.getSiteName());
        stationInfoMini.setExceedStatus(data.getExceedStatus());
        this.stationInfoMini = stationInfoMini;
    }

    @Override
    public void getStationInfoFailure() {

    }


    /**
     * Mode value for the first adapter, used in findViews when the department list is built.
     */
    private static final int NORMAL = 0;
}
