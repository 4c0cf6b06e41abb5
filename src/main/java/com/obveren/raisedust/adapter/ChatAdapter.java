/*
 * Shows one of three four-column tables in a RecyclerView, chosen once by the type passed to the
 * constructor: department contacts, PM10 comparison rows, or equipment records. Each type reads
 * its own list, which its matching setter fills by replacing the list and redrawing. getItemCount,
 * onCreateViewHolder and onBindViewHolder all switch on that same type, so the row count, layout
 * and bound data always come from the same list. Department rows make the phone cell tappable and
 * hand the number to the OnPhoneClick callback given to setOnPhoneClick.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.StationChartInfo;
import com.obveren.raisedust.eneity.StationData;
import com.obveren.raisedust.eneity.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    //判断是什么数据
    public static final int DEVICE_INFORMATION = 2;
    /**
     * Row type for department contact rows, read from departments.
     */
    private static final int NORMAL = 0;
    /**
     * Row type for PM10 comparison rows, read from stationDataList and shown with the isometric
     * layout.
     */
    private static final int ISOMETRIC = 1;
    /**
     * Set only in the constructor and never changed afterwards, so one adapter shows one kind of
     * table for its whole life.
     */
    private int type;//当前条目类型
    /**
     * The lists start empty, so getItemCount returns 0 until a setter runs; the setters then swap
     * in the caller's own list instead of these.
     */
    List<StationInfo.Data.Departments> departments = new ArrayList<>();
    List<StationInfo.Data.Equipment> equipments = new ArrayList<>();
    List<StationChartInfo.Data.DataItems> dataItems = new ArrayList<>();
    List<StationData> stationDataList = new ArrayList<>();
    private OnPhoneClick onPhoneClick;

    /**
     * The callback is called from the phone cell of a department row with that row's phone string.
     */
    public void setOnPhoneClick(OnPhoneClick onPhoneClick) {
        this.onPhoneClick = onPhoneClick;
    }

    public ChatAdapter(int type) {
        super();
        this.type = type;
    }

    //这个方法会在onCreateViewHolder调用完成之后,向TextView上填充数据的时候回调
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //对数据进行加载处理
        if (type == NORMAL) {
            holder.chatOne.setText(departments.get(position).getType());
            holder.chatTwo.setText(departments.get(position).getName());
            holder.chatThree.setText(departments.get(position).getContact());
            holder.chatFour.setText(departments.get(position).getPhone());
            holder.chatFour.setTextColor(Color.parseColor("#0983d8"));
            holder.chatFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is the final parameter captured at bind time, so the tap reports
                    // the phone of the row bound to this holder at that moment.
                    onPhoneClick.call(departments.get(position).getPhone());
                }
            });
        } else if (ISOMETRIC == type) {
            holder.chatOne.setText(stationDataList.get(position).getAt());
            // String.valueOf turns the value into text, so setText never treats a number as a
            // string resource id.
            holder.chatTwo.setText(String.valueOf(stationDataList.get(position).getLocalPm10()));
            holder.chatThree.setText(String.valueOf(stationDataList.get(position).getNationPm10()));
            // Guarding on zero avoids dividing by zero and shows "0" instead; otherwise, for local
            // 120 and national 80, 120.0 / 80 = 1.5 and the cell shows "1.50".
            if (stationDataList.get(position).getNationPm10() != 0) {
                // The cast forces floating-point division, so an integer quotient cannot drop the
                // fraction.
                String ratio = String.format("%.2f", ((double) stationDataList.get(position).getLocalPm10() / stationDataList.get(position).getNationPm10()));
                holder.chatFour.setText(ratio);
            } else {
                holder.chatFour.setText("0");
            }
        } else if (DEVICE_INFORMATION == type) {
            StationInfo.Data.Equipment equipment = equipments.get(position);

            holder.chatOne.setText(equipment.getEquipmentInfoType());
            holder.chatTwo.setText(String.valueOf(equipment.getComponentType()));

            // The third cell shows the manufacturer for the monitoring-device category and the
            // operator type for the communication-device category. It stays empty for any other
            // category, including null, because equals is called on the literal.
            String s = "";
            if ("监测设备".equals(equipment.getEquipmentInfoType())) {
                s = equipment.getEquipmentManufacturer();
            }
            if ("通信设备".equals(equipment.getEquipmentInfoType())) {
                s = equipment.getOperatorType();
            }
            holder.chatThree.setText(s);
            holder.chatFour.setText(equipment.getSerialNo());
        }
    }

    //把每个item都放进holder里面之后,返回ViewHolder对象
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建一个view对象来承载item
        View view;

        // NORMAL and DEVICE_INFORMATION share item_chat, while ISOMETRIC and any other value fall
        // through to item_isometric_chat. viewType is ignored because the fixed type already
        // decides this.
        if (type == NORMAL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
            return new ViewHolder(view);
        } else if (DEVICE_INFORMATION == type) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
            return new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_isometric_chat, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        // A type that matches no case keeps the count at 0, so no rows are shown.
        int count = 0;
        switch (type) {
            case NORMAL:
                count = departments.size();
                break;
            case ISOMETRIC:
                count = stationDataList.size();
                break;
            case DEVICE_INFORMATION:
                count = equipments.size();
                break;
        }
        return count; //返回条目的数量
    }

    /**
     * The same holder serves both layouts, so item_chat and item_isometric_chat must each define
     * chat_one to chat_four.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chatOne;
        TextView chatTwo;
        TextView chatThree;
        TextView chatFour;

        public ViewHolder(View itemView) {
            super(itemView);
            //实例化item里面的view对象
            this.chatOne = (TextView) itemView.findViewById(R.id.chat_one);
            this.chatTwo = (TextView) itemView.findViewById(R.id.chat_two);
            this.chatThree = (TextView) itemView.findViewById(R.id.chat_three);
            this.chatFour = (TextView) itemView.findViewById(R.id.chat_four);
        }
    }

    /**
     * The setters keep the given list as is, without copying it, and redraw every row; later
     * changes to that list show on the next bind.
     */
    public void setStationInfoData(List<StationInfo.Data.Departments> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    public void setEquipments(List<StationInfo.Data.Equipment> equipments) {
        this.equipments = equipments;
        notifyDataSetChanged();
    }

    public void setStationDataList(List<StationData> stationDataList) {
        this.stationDataList = stationDataList;
        notifyDataSetChanged();
    }

    public interface OnPhoneClick {
        void call(String phone);
    }
}
