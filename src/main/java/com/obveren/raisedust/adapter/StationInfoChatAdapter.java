/*
 * Shows a site's departments as rows of four text cells: type, name, contact person and phone.
 * setStationInfoData swaps in the caller's list and redraws; the list starts empty, so no rows
 * show before that call.
 */
package com.obveren.raisedust.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StationInfoChatAdapter extends RecyclerView.Adapter<StationInfoChatAdapter.ViewHolder> {

    List<StationInfo.Data.Departments> departments = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chatOne;
        TextView chatTwo;
        TextView chatThree;
        TextView chatFour;

        public ViewHolder(View view) {
            super(view);
            chatOne = view.findViewById(R.id.chat_one);
            chatTwo = view.findViewById(R.id.chat_two);
            chatThree = view.findViewById(R.id.chat_three);
            chatFour = view.findViewById(R.id.chat_four);
        }
    }

    @NonNull
    @Override
    public StationInfoChatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_* attributes on the root of item_chat are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StationInfoChatAdapter.ViewHolder holder, int position) {
        // Cells map department fields in a fixed order: one is type, two is name, three is
        // contact, four is phone.
        holder.chatOne.setText(departments.get(position).getType());
        holder.chatTwo.setText(departments.get(position).getName());
        holder.chatThree.setText(departments.get(position).getContact());
        holder.chatFour.setText(departments.get(position).getPhone());
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setStationInfoData(List<StationInfo.Data.Departments> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }
}
