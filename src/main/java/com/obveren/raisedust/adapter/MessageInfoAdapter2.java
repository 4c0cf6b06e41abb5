/*
 * Lists alarm messages, each with title, time, content, station name and status. The value given
 * to setType changes the rows: type 4 hides the status and station name, and any other type shows
 * a status text based on isAlarmFinished. setType does not redraw, so call it before setData, or
 * the new type applies only to rows bound later.
 */
package com.obveren.raisedust.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.response.msgcenter.Msg;

import java.util.List;

public class MessageInfoAdapter2 extends RecyclerView.Adapter<MessageInfoAdapter2.BindingHolder> {
    private int type;
    private List<Msg.DataBean.ListBean> list;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<Msg.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes the caller makes show up here once rows are
     * rebound.
     */
    public List<Msg.DataBean.ListBean> getData() {
        return list;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses item_message_info2, which must define the five ids looked up in
        // BindingHolder.
        return new BindingHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_info2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int i) {
        Msg.DataBean.ListBean d = list.get(i);
        holder.alarmLevelTitle.setText(d.getTitle());
        holder.alarmDate.setText(d.getCreateAt());
        holder.alarmContent.setText(d.getContent());
        holder.tvStationName.setText(d.getStationName());
        // For types other than 4, the status reads as alarm ended when isAlarmFinished is true and
        // as alarm in progress otherwise.
        if (type == 4) holder.tvAlarmStatus.setVisibility(View.GONE);
        else
            holder.tvAlarmStatus.setText(d.isAlarmFinished() ? "报警结束" : "正在报警");
        if (type == 4) holder.tvStationName.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list, before setData runs, shows no rows.
        return list == null ? 0 : list.size();
    }

    static class BindingHolder extends RecyclerView.ViewHolder {

        TextView alarmLevelTitle;
        TextView alarmDate;
        TextView tvStationName;
        TextView tvAlarmStatus;
        TextView alarmContent;
        public BindingHolder(@NonNull View v) {
            super(v);
            alarmLevelTitle = v.findViewById(R.id.alarm_level_title);
            alarmDate = v.findViewById(R.id.alarm_date);
            tvStationName = v.findViewById(R.id.tv_station_name);
            tvAlarmStatus = v.findViewById(R.id.tv_alarm_status);
            alarmContent = v.findViewById(R.id.alarm_content);
        }
    }
}
