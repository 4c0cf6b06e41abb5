/*
 * Lists monitoring sites with name, status label, image, PM10 value and a district-site address,
 * and colours the status and value by the site's status string. setData swaps in a new list and
 * refreshes; a null list shows no rows. Tapping a row opens SiteMonitoringActivity for that site
 * through its static starter.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.SiteMonitoringActivity;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.utils.Constants;

import java.util.List;

public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used by Glide in onBindViewHolder, which
     * RecyclerView calls only with a holder it has already created.
     */
    private Context context;
    private List<HomeSiteData.DataBean> data;
    private static final String TAG = "SiteListAdapter";

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView siteImage; //站点图片
        TextView siteName;  //站点名称
        TextView siteState; //站点状态
        TextView siteAddress;  //站点地址
        TextView siteData;  //站点数据
        TextView siteDataUnit; //站点数据单位

        public ViewHolder(View view) {
            super(view);
            siteImage = view.findViewById(R.id.site_image);
            siteName = view.findViewById(R.id.site_name);
            siteState = view.findViewById(R.id.site_state);
            siteAddress = view.findViewById(R.id.site_address);
            siteData = view.findViewById(R.id.site_data);
            siteDataUnit = view.findViewById(R.id.site_data_unit);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Passing the parent with attachToRoot false keeps the row's XML layout params and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_site_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.siteName.setText(data.get(position).getName());
        holder.siteState.setText(data.get(position).getStatusDescription());
        // The image path is appended to Constants.BASE_IMAGE_URL. Without a URL the old image of a
        // recycled holder is cleared.
        if (data.get(position).getImgUrl() != null) {
            Glide.with(context).load(Constants.BASE_IMAGE_URL + data.get(position).getImgUrl()).into(holder.siteImage);
        } else {
            Glide.with(context).clear(holder.siteImage);
        }
        //PM2.5/PM10的值（默认显示PM10）
        holder.siteData.setText(String.valueOf(data.get(position).getPm10()));
        // Status strings are matched exactly. Every case sets the status colour, the value colour
        // and the unit, so a recycled holder never keeps another status's look. NORMAL, EXCEED and
        // NOT_EVALUATED keep the PM10 value with ug/m³, and any unlisted string gets the default
        // colour with the unit.
        switch (data.get(position).getStatus()) {
            case "NORMAL":
                holder.siteState.setBackgroundColor(Color.parseColor("#26b99a"));
                holder.siteData.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setText("ug/m³");
                break;
            case "EXCEED":
                //站点的背景颜色
                holder.siteState.setBackgroundColor(Color.parseColor("#d45745"));
                //站点的PM10/PM2.5数值颜色
                holder.siteData.setTextColor(Color.parseColor("#ffff0100"));
                //站点的PM10/PM2.5的单位
                holder.siteDataUnit.setTextColor(Color.parseColor("#ffff0100"));
                holder.siteDataUnit.setText("ug/m³");
                break;
            case "NOT_EVALUATED":
                holder.siteState.setBackgroundColor(Color.parseColor("#0883d8"));
                holder.siteData.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setText("ug/m³");
                break;
            case "OFFLINE":
                holder.siteState.setBackgroundColor(Color.parseColor("#d6d6d6"));
                holder.siteData.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setTextColor(Color.parseColor("#697A91"));
                // Overwrites the PM10 text written before the switch, and the unit is cleared, so
                // an offline site shows only "---".
                holder.siteData.setText("---");
                holder.siteDataUnit.setText("");
                break;
            default:
                holder.siteState.setBackgroundColor(Color.parseColor("#ffdb5c"));
                holder.siteData.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setTextColor(Color.parseColor("#697A91"));
                holder.siteDataUnit.setText("ug/m³");
                break;
        }
        // District "North" and site name "Plant" show as "North-Plant".
        holder.siteAddress.setText(data.get(position).getDistrictName() + "-" + data.get(position).getSiteName());
        holder.siteName.setText(data.get(position).getName());
        // The lambda looks up data at tap time using the position it was bound with.
        holder.itemView.setOnClickListener(view -> {
            Log.d(TAG, "itemView id = " + data.get(position).getId());
            SiteMonitoringActivity.startActivity(view.getContext(), data.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    public void setData(List<HomeSiteData.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
