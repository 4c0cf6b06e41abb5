/*
 * Builds a Baidu map marker for one district once, at construction. A small inflated layout
 * showing the district name, its green count and its red count is rendered into the marker icon
 * and placed at the district's latitude and longitude. The district itself travels in the marker's
 * extra-info bundle, and getOptions returns the same prebuilt options on every call.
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
import com.obveren.raisedust.eneity.District;

public class DistrictMarker {
    private OverlayOptions options;
    private Context context;
    private District district;

    public DistrictMarker(Context context, District district) {
        this.context = context;
        this.district = district;
        initOptions();
    }

    public OverlayOptions getOptions() {
        return options;
    }

    private void initOptions() {
        Bundle bundle = new Bundle();
        // The district is stored under the key "extraInfo" so that code reading this marker's
        // extra info can get it back.
        bundle.putParcelable("extraInfo", district);
        LatLng latLng = new LatLng(district.getLat(), district.getLon());
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_pop_map_district, null);
        TextView districtName = (TextView) view.findViewById(R.id.area_name);
        districtName.setText(district.getDistrictName());
        TextView reachingStandard = (TextView) view.findViewById(R.id.reaching_standard);
        reachingStandard.setText(district.getGreenCnt() + "");
        TextView exceedingStandard = (TextView) view.findViewById(R.id.exceeding_standard);
        int redCount = district.getRedCnt();
        // With no red count, the red label is hidden and the green label takes a drawable rounded
        // on both sides. For example, green 5 and red 0 shows one label "5", while green 5 and red
        // 2 shows "5" and "2".
        if (redCount == 0) {
            reachingStandard.setBackground(App.getContext().getDrawable(R.drawable.semicircle_green_both_side));
            exceedingStandard.setVisibility(View.GONE);
        }
        exceedingStandard.setText(redCount + "");
        // The view is rendered into the icon here, so all text, background and visibility changes
        // have to be made before this line.
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromView(view);
        options = new MarkerOptions().extraInfo(bundle).
                position(latLng).icon(bitmapDescriptor);
    }
}
