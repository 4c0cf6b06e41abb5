/*
 * Builds a Baidu map marker for one monitoring station at construction. The station name and a
 * status label are set on an inflated layout, which is rendered into the marker icon at the
 * station's coordinates. The station is stored in the extra-info bundle under "extraInfo". The
 * status code picks both the label text and its coloured background.
 */
package com.obveren.raisedust.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.Station;

public class StationMarker {
    private Context context;
    private Station station;

    private OverlayOptions options;

    public StationMarker(Context context, Station station) {
        this.context = context;
        this.station = station;
        initOptions();
    }

    public OverlayOptions getOptions() {
        return options;
    }

    private void initOptions() {
        LatLng latLng = new LatLng(station.getLat(), station.getLon());
        LayoutInflater layoutInflater = LayoutInflater.from(App.getContext());
        View statusView = layoutInflater.inflate(R.layout.layout_pop_map_station, null);
        TextView mStatusText = (TextView) statusView.findViewById(R.id.tv_monitor_status);
        TextView mStationName = (TextView) statusView.findViewById(R.id.tv_station_name);
        mStationName.setText(station.getName());
        String value = "";
        int background = 0;
        // Statuses 0, 1, 3 and 4 show the PM10 value on a green, red, blue or yellow background,
        // and status 2 shows "---" on grey. Any other status keeps the empty text and resource id
        // 0, which clears the background.
        switch (station.getStatus()) {
            case 0:
                value = String.valueOf(station.getPm10());
                background = R.drawable.bg_station_green;
                break;
            case 1:
                value = String.valueOf(station.getPm10());
                background = R.drawable.bg_station_red;
                break;
            case 2:
                value = "---";
                background = R.drawable.bg_station_grey;
                break;
            case 3:
                value = String.valueOf(station.getPm10());
                background = R.drawable.bg_station_blue;
                break;
            case 4:
                value = String.valueOf(station.getPm10());
                background = R.drawable.bg_station_yellow;
                break;
        }
        mStatusText.setText(value);
        mStatusText.setBackgroundResource(background);

        // The view is rendered into the icon here, so its text and background have to be set
        // before this line.
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromView(statusView);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extraInfo", station);
        options = new MarkerOptions().extraInfo(bundle).position(latLng).icon(bitmapDescriptor);
    }
}
