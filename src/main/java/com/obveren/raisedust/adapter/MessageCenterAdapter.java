/*
 * Lists one message summary per station, with title, level description, formatted time and a count
 * badge. initData sets the list, and refresh and loadMore change that same list in place, so
 * initData must run first with a modifiable list. Tapping a row opens MessageInfoActivity for that
 * row's station.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.MessageInfoActivity;
import com.obveren.raisedust.eneity.Message;
import com.obveren.raisedust.utils.DateUtils;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ViewHolder> {
    private List<Message.MessageData> list;

    public void initData(List<Message.MessageData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh(List<Message.MessageData> list) {
        // This clears and refills the list that initData stored instead of replacing it, so the
        // caller's original list object changes too.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<Message.MessageData> list) {
        // Inserting at size() appends the new page after the current rows.
        this.list.addAll(this.list.size(), list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_center, null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        viewHolder.messageTitle.setText(list.get(position).getStationName());
        viewHolder.messageContent.setText(list.get(position).getLevelDescription());
        long time = list.get(position).getAt();
        // getAt is treated as seconds and multiplied by 1000 to give the milliseconds ms2Date
        // expects.
        viewHolder.messageTime.setText(DateUtils.ms2Date(time * 1000, "yyyy-MM-dd HH:mm"));
        // A count of 0 hides the badge, a count up to 99 shows as is (7 shows "7"), and a larger
        // count is capped (150 shows "99+").
        if (list.get(position).getCount() == 0) {
            viewHolder.badge.setVisibility(View.GONE);
        } else {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setText(list.get(position).getCount() > 99 ? "99+" : String.valueOf(list.get(position).getCount()));
        }
        // The station name extra is read from the title text just bound, and stationId comes from
        // the row at the position captured when this holder was bound.
        viewHolder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), MessageInfoActivity.class)
                .putExtra("site_name", viewHolder.messageTitle.getText().toString())
                .putExtra("stationId", list.get(position).getStationId()))
        );
    }


    @Override
    public int getItemCount() {
        // A null list, before initData runs, shows no rows.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView badge;
        TextView messageTitle;
        TextView messageContent;
        TextView messageTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.badge);
            messageTitle = itemView.findViewById(R.id.message_title);
            messageContent = itemView.findViewById(R.id.message_content);
            messageTime = itemView.findViewById(R.id.message_time);
        }
    }
}
