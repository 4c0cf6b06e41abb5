/*
 * Renders the same alarm rows as AlarmAdapter but with one action button, lawEnforcement, whose
 * label and target depend on the user's role. Reviewers see a review button within 72 hours of the
 * alarm's end, unless a review already exists. The button permission covers levels 1 and 2, and
 * the CitySupervisor role covers level 2 only. Site chargers and super administrators who do not
 * qualify as reviewers see a site feedback button inside the feedback limit until feedback is
 * checked. One click listener opens SiteFeedbackActivity in review or feedback mode using the same
 * flags. setData supplies the list and redraws all rows.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.AlarmEventActivity;
import com.obveren.raisedust.activity.ProcessingRecordsActivity;
import com.obveren.raisedust.activity.SiteFeedbackActivity;
import com.obveren.raisedust.activity.SiteInformationActivity;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.response.AlarmFeedbackStatus;
import com.obveren.raisedust.eneity.response.AlarmStatus;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.DateUtils;

import java.util.List;
import java.util.Objects;

public class AlarmAdapter2 extends RecyclerView.Adapter<AlarmAdapter2.ViewHolder> {
    /**
     * Null until setData; getItemCount then reports 0.
     */
    private List<ExceededWarning.WarningBean> data;
    /**
     * Set in onCreateViewHolder and used later by Glide and by the role lookups, which call
     * requireNonNull on it.
     */
    private Context context;

    public List<ExceededWarning.WarningBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating against the parent with attach set to false applies the parent's layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //超标记录列表记录
        int itemPosition = holder.getAdapterPosition();
        ExceededWarning.WarningBean item = data.get(itemPosition);
        holder.stationName.setOnClickListener(v -> {
            SiteInformationActivity.startActivity(v.getContext(), item.getStationId(),
                    "ExcessiveAlarm",
                    Constants.BASE_IMAGE_URL + item.getStationImgUrl());
        });
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AlarmEventActivity.class);
            intent.putExtra("details", item);
            v.getContext().startActivity(intent);
        });
        // 0 means not ended, so the current time in seconds is used, keeping ongoing alarms inside
        // the 72-hour window.
        long endAt;
        if (item.getEndAt() == 0) {
            endAt = System.currentTimeMillis() / 1000;
        } else {
            endAt = item.getEndAt();
        }

        int level = item.getLevel();
        // Roles are read once from user preferences and compared as a single string.
        String roles = AppTools.getUserPreferences(App.getContext()).getRoles();

        // 259200 seconds after the end time, or after now for an ongoing alarm.
        boolean reviewTime = endAt + 72 * 60 * 60 > System.currentTimeMillis() / 1000;
        // 巡检人员可以处理B级，C级并且未处理的
        boolean equalLevelB = level == 1;
        boolean equalLevelC = level == 2;
        boolean cityInspector = TextUtils.equals(roles,"CitySupervisor");
        boolean inspector = AppTools.hasPermissionByButton("exceedAlarmReviewBtn");
        // Level 2 accepts either the CitySupervisor role or the review permission; level 1 needs
        // the permission. Example: a CitySupervisor without the permission, within the window,
        // gets canReviewC true for level 2 but false for level 1.
        boolean canFix = cityInspector || inspector;
        boolean reviewTimeB = equalLevelB && reviewTime;
        boolean reviewTimeC = equalLevelC && reviewTime;
        boolean canReviewB = reviewTimeB && inspector;
        boolean canReviewC = reviewTimeC && canFix;
        // The reviewer branch is checked first, so a user who is both reviewer and site charger
        // sees the review label.
        if (canReviewB || canReviewC) {
            // 巡检人员可以处理B级，C级并且未处理的
            if (item.getAlarmReview() != null) {
                holder.lawEnforcement.setVisibility(View.GONE);
            } else {
                holder.lawEnforcement.setText("监督执法");
                holder.lawEnforcement.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(AppTools.getUserPreferences(Objects.requireNonNull(context)).getRoles(),
                "CONSTRUCTION_SITE_CHARGER")
                || TextUtils.equals(AppTools.getUserPreferences(Objects.requireNonNull(context)).getRoles(),
                "SuperAdministrator")) {
            // 工地人员，可以在规定时间内反馈
            if (isFeedbackTime(position)) { // 判断是否还在规定的反馈时间
                 // 只要有人反馈了，该记录就不能再反馈
                if (item.getFeedback() == AlarmFeedbackStatus.CHECKED.ordinal()) {
                    holder.lawEnforcement.setVisibility(View.GONE);
                } else {
                    holder.lawEnforcement.setText("工地反馈");
                    holder.lawEnforcement.setVisibility(View.VISIBLE);
                }
            } else {
                // 已经超过限定时间
                holder.lawEnforcement.setVisibility(View.GONE);
            }
        } else {
                // 什么角色都不是
            holder.lawEnforcement.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden. doWhat opens SiteFeedbackActivity
        // for the review when the reviewer label is shown, for site feedback otherwise.
        holder.lawEnforcement.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), SiteFeedbackActivity.class)
                    .putExtra("type", SiteFeedbackActivity.UPLOAD)
                    .putExtra("doWhat", canReviewB || canReviewC
                            ? SiteFeedbackActivity.DO_WHAT_MANUAL_REVIEW : SiteFeedbackActivity.DO_WHAT_MANUAL_FEEDBACK)
                    .putExtra("alarmId", item.getId());
            v.getContext().startActivity(intent);
        });
        // Passes the raw end time, 0 for an ongoing alarm, plus start time and level to the
        // processing-record screen.
        holder.processingRecords.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ProcessingRecordsActivity.class)
                    .putExtra("alarmId", item.getId())
                    .putExtra("end_at", item.getEndAt())
                    .putExtra("start_at", item.getStartAt())
                    .putExtra("alarm_level", level);
            v.getContext().startActivity(intent);
        });

        holder.stationName.setText(item.getStationName());
        Glide.with(context)
                .load(Constants.BASE_IMAGE_URL + item.getStationImgUrl())
                .into(holder.alarmSiteBg);
        holder.alarmLevel.setText(item.getLevelDescription());
        holder.alarmStatus.setText(item.getProgressDescription());
        // Progress is compared with the AlarmStatus ordinal, so the stored int follows that enum's
        // order.
        if (item.getProgress() == AlarmStatus.FINISHED.ordinal()) {
            holder.alarmStatus.setTextColor(AppTools.getColor(R.color.alarm_finished));
        } else {
            holder.alarmStatus.setTextColor(AppTools.getColor(R.color.alarm_progressing));
        }
        // Checked hides the badge. Unconfirmed is grey and confirmed is red; other values set no
        // background here.
        if (item.getFeedback() == AlarmFeedbackStatus.CHECKED.ordinal()) {
            holder.feedbackStatus.setVisibility(View.GONE);
        } else {
            if (item.getFeedback() == AlarmFeedbackStatus.UNCONFIRMED.ordinal()) {
                holder.feedbackStatus.setBackgroundColor(Color.parseColor("#AEAEAE"));
            } else if (item.getFeedback() == AlarmFeedbackStatus.CONFIRMED.ordinal()) {
                holder.feedbackStatus.setBackgroundColor(Color.parseColor("#ffd45745"));
            }
            holder.feedbackStatus.setVisibility(View.VISIBLE);
        }
        holder.feedbackStatus.setText(item.getFeedbackDescription());
        holder.alarmAddress.setText(item.getDistrictName() + "-" + item.getSiteName());
        holder.alarmReason.setText("超标原因：" + item.getReason());
        // Start time is in seconds and converted to milliseconds for formatting.
        holder.alarmDate.setText(DateUtils.ms2Date(item.getStartAt() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    /**
     * 判断是否还在规定的反馈时间
     */
    private boolean isFeedbackTime(int position) {
        // An end of 0 counts as in time; otherwise the alarm end time plus the configured limit
        // must still be ahead of now in seconds.
        long endAt = data.get(position).getEndAt();
        long allowTime = AppTools.getAlarmFeedbackLimit() + endAt;
        long currentTime = System.currentTimeMillis() / 1000;
        return endAt == 0 || allowTime > currentTime; //未超出规定 的反馈时间
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<ExceededWarning.WarningBean> data) {
        this.data = data;
        // Rebinds all rows so every button decision is recomputed for the new list.
        notifyDataSetChanged();
    }

    /**
     * Holds only the views this adapter uses, with a single lawEnforcement button for every
     * action.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView stationName;
        final TextView alarmStatus;
        final ImageView alarmSiteBg;
        final TextView alarmLevel;
        final TextView feedbackStatus;
        final TextView alarmAddress;
        final TextView alarmReason;
        final TextView alarmDate;
        final TextView lawEnforcement;
        final TextView processingRecords;

        ViewHolder(View itemView) {
            super(itemView);
            stationName = itemView.findViewById(R.id.site_name);
            alarmStatus = itemView.findViewById(R.id.alarm_status);
            alarmSiteBg = itemView.findViewById(R.id.alarm_site_bg);
            alarmLevel = itemView.findViewById(R.id.alarm_level);
            feedbackStatus = itemView.findViewById(R.id.feedback_status);
            alarmAddress = itemView.findViewById(R.id.alarm_address);
            alarmReason = itemView.findViewById(R.id.alarm_reason);
            alarmDate = itemView.findViewById(R.id.alarm_date);
            lawEnforcement = itemView.findViewById(R.id.law_enforcement);
            processingRecords = itemView.findViewById(R.id.processing_records);
        }
    }
}
