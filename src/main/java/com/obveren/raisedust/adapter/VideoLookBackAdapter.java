/*
 * Lists recorded video clips of an alarm, each showing its day and a start-end time span worked
 * out from the clip name and duration. setData swaps the list, turning null into an empty one, and
 * redraws. A row tap hands the clip's extranet URL to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.utils.AppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoLookBackAdapter extends RecyclerView.Adapter<VideoLookBackAdapter.ViewHolder> {

    private List<VideoAlarm.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount can rely on a non-null list.
     */
    public void setData(List<VideoAlarm.DataBean> dataBeanList) {
        if (dataBeanList == null) {
            this.dataBeanList = new ArrayList<>();
        } else {
            this.dataBeanList = dataBeanList;
        }

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView video_photo;
        TextView live_time;
        TextView live_day;

        public ViewHolder(View itemView) {
            super(itemView);
            video_photo = itemView.findViewById(R.id.video_photo);
            live_time = itemView.findViewById(R.id.live_time);
            live_day = itemView.findViewById(R.id.live_day);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_back_look, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listener fetches the record again at tap time with the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(dataBeanList.get(position).getExtranetUrl());
                }
            }
        });
        VideoAlarm.DataBean dataBean = dataBeanList.get(position);
        String name = dataBean.getName();
        // Clip names carry a start time, e.g. "dayT10-30-00.mp4": liveDay is the text before the
        // first T ("day"), and startText is the text before the first dot with every T turned into
        // a space ("day 10-30-00").
        String liveDay = name.split("T")[0];
        String startText = name.split("\\.")[0].replace("T", " ");
        // startText is parsed by AppUtil.parseDate4, and the end is that moment plus duration
        // seconds; a duration of 90 moves it on by 90000 ms before formatDate5 renders it.
        Date date = AppUtil.parseDate4(startText);
        date.setTime(date.getTime() + dataBean.getDuration() * 1000);
        String lookEndTime = AppUtil.formatDate5(date);
        // Takes the part after the space and turns "10-30-00" into "10:30:00". This needs a space
        // in startText, or index 1 throws.
        String liveTime = startText.split(" ")[1].replace("-", ":");
        holder.live_day.setText(liveDay);
        // The label reads start-end, e.g. "10:30:00-" followed by the formatted end.
        holder.live_time.setText(liveTime + "-" + lookEndTime);
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    /**
     * Lets the host play a clip; only its URL is passed, not the record.
     */
    public interface OnItemClickListener {
        void onClick(String url);
    }
}
