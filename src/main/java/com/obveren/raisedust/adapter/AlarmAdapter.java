/*
 * Binds a list of exceeded-warning alarms to RecyclerView rows, showing station, level, progress,
 * feedback state, address, reason and start time, and decides per row which action buttons appear.
 * Each button needs a button permission from AppTools and a time window: 72 hours after the alarm
 * ends for enforcement and supervision, and the configured feedback limit for site feedback.
 * Enforcement and supervision are also hidden once the current user's serial number appears in
 * that alarm's records. Clicks open the detail, site, processing-record or SiteFeedbackActivity
 * screens with the item's id and times as extras. setData supplies the list and redraws all rows;
 * until then the list is empty.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.DateUtils;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
    /**
     * Null until setData is called; getItemCount reports 0 in that case, so no row binds against a
     * null list.
     */
    private List<ExceededWarning.WarningBean> data;
    /**
     * Captured from the parent in onCreateViewHolder and reused by Glide in onBindViewHolder, so a
     * holder must be created before any bind uses it.
     */
    private Context context;

    /**
     * Returns the list reference the adapter holds, not a copy.
     */
    public List<ExceededWarning.WarningBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm, null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //超标记录列表记录
        int itemPosition = holder.getAdapterPosition();
        // The item is looked up by adapter position, while isFeedbackTime below is passed the
        // position argument.
        ExceededWarning.WarningBean item = data.get(itemPosition);
        // The clicks open the alarm bound here, even if setData has replaced the list since.
        holder.stationName.setOnClickListener(v -> {
            SiteInformationActivity.startActivity(v.getContext(), item.getStationId(), "ExcessiveAlarm", Constants.BASE_IMAGE_URL + item.getStationImgUrl());
        });
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AlarmEventActivity.class);
            intent.putExtra("details", item);
            v.getContext().startActivity(intent);
        });
        // An end time of 0 marks an alarm that has not ended, so the current time in seconds
        // stands in for it. The 72-hour window below then always holds for ongoing alarms.
        long endAt = 0;
        if (item.getEndAt() == 0) {
            endAt = System.currentTimeMillis() / 1000;
        } else {
            endAt = item.getEndAt();
        }

        int level = item.getLevel();

        // 72*60*60 = 259200 seconds; both sides are in seconds. Example: an alarm ended at
        // 1,000,000 stays reviewable until now reaches 1,259,200.
        boolean reviewTime = endAt + 72 * 60 * 60 > System.currentTimeMillis() / 1000;

        AppTools.hasPermissionByButton("exceedAlarmReviewBtn");
        // The lawEnforcement view is always hidden in this adapter; the separate feedback,
        // enforcement and supervise buttons are used instead.
        holder.lawEnforcement.setVisibility(View.GONE);
        boolean feedbackPermission = AppTools.hasPermissionByButton("exceedAlarmFeedbackBtn");
        boolean feedbackTime = isFeedbackTime(position); // 判断是否还在规定的反馈时间
        // Hidden first on every bind because holders are recycled; otherwise a row could keep the
        // visibility set for a previous item.
        holder.tv_feedback.setVisibility(View.GONE);
        // Site feedback shows only with the permission, inside the feedback window, and while
        // feedback1 is null.
        if (feedbackPermission && feedbackTime) {
            holder.tv_feedback.setVisibility(View.VISIBLE);
            if (item.getFeedback1() == null) { // 无人反馈此记录
                holder.tv_feedback.setText("工地反馈");
            } else {
                holder.tv_feedback.setVisibility(View.GONE);
            }
        }
        boolean btnPermission = AppTools.hasPermissionByButton("exceedAlarmLawBtn");
        boolean b = showEnforcementButton(item);
        // Reset for recycled holders before the permission and time checks decide again.
        holder.tv_enforcement.setVisibility(View.GONE);
        // Enforcement needs level 1 or higher, supervision below needs level 2 or higher. So a
        // level-1 alarm can show enforcement but never supervision.
        if (btnPermission && reviewTime && item.getLevel() >= 1) {
            if (!b) {
                holder.tv_enforcement.setVisibility(View.GONE);
            } else {
                holder.tv_enforcement.setVisibility(View.VISIBLE);
                holder.tv_enforcement.setText("部门执法");
                holder.tv_enforcement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // doWhat tells SiteFeedbackActivity which form to open: enforcement here,
                        // supervision and site feedback below.
                        Intent intent = new Intent(v.getContext(), SiteFeedbackActivity.class)
                                .putExtra("type", SiteFeedbackActivity.UPLOAD)
                                .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_ENFORCEMENT)
                                .putExtra("alarmId", item.getId());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        // Reuses btnPermission and b for the supervision check.
        btnPermission = AppTools.hasPermissionByButton("exceedAlarmSupervisionBtn");
        b = showSuperviseButton(item);
        holder.tv_supervise.setVisibility(View.GONE);
        if (btnPermission && reviewTime && item.getLevel() >= 2) {
            if (!b) {
                holder.tv_supervise.setVisibility(View.GONE);
            } else {
                holder.tv_supervise.setVisibility(View.VISIBLE);
                holder.tv_supervise.setText("部门监管");
                holder.tv_supervise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SiteFeedbackActivity.class)
                                .putExtra("type", SiteFeedbackActivity.UPLOAD)
                                .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_SUPERVISE)
                                .putExtra("alarmId", item.getId());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        // Attached on every bind whatever the button's visibility. It re-checks feedback1 at click
        // time, so a click does nothing once feedback exists.
        holder.tv_feedback.setOnClickListener(v -> {
            if (item.getFeedback1() == null) {
                Intent intent = new Intent(v.getContext(), SiteFeedbackActivity.class)
                        .putExtra("type", SiteFeedbackActivity.UPLOAD)
                        .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_MANUAL_FEEDBACK)
                        .putExtra("alarmId", item.getId());
                v.getContext().startActivity(intent);
            }
        });
        // Passes the raw end time, still 0 for an ongoing alarm, not the current-time substitute
        // used above.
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
        // Progress is stored as an int and compared with the enum ordinal, so its encoding depends
        // on the order of AlarmStatus constants.
        if (item.getProgress() == AlarmStatus.FINISHED.ordinal()) {
            holder.alarmStatus.setTextColor(AppTools.getColor(R.color.alarm_finished));
        } else {
            holder.alarmStatus.setTextColor(AppTools.getColor(R.color.alarm_progressing));
        }
        // Checked feedback hides the badge. Unconfirmed gets grey and confirmed gets red; any
        // other value sets no background in this method.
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
        // startAt is in seconds and is multiplied by 1000 to get the milliseconds that ms2Date
        // takes.
        holder.alarmDate.setText(DateUtils.ms2Date(item.getStartAt() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    /**
     * 判断应该显示部门执法的按钮
     */
    private boolean showEnforcementButton(ExceededWarning.WarningBean item) {
        // 判断自己是否执法过了
        List<AlarmReview> enforcements = item.getEnforcements();
        // Returns false at the first enforcement record whose user number equals the current
        // user's serial number. It returns true for a null or empty list, or when no record
        // matches.
        if (enforcements != null && enforcements.size() > 0) {
            for (AlarmReview ar : enforcements) {
                String userNo = AppTools.getUserPreferences(App.getContext()).getSerialNo();
                if (ar.getUserNo().equals(userNo)) {
                    return false;
                } else {
                    // 去看看下一个
                    continue;
                }
            }
            // 都不是自己？ 那么应该可以执法了
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断应该显示部门监管的按钮
     */
    private boolean showSuperviseButton(ExceededWarning.WarningBean item) {
        // 判断自己是否监管过了
        List<AlarmReview> supervises = item.getSupervises();
        // Same rule as showEnforcementButton, applied to supervision records.
        if (supervises != null && supervises.size() > 0) {
            for (AlarmReview sp : supervises) {
                String userNo = AppTools.getUserPreferences(App.getContext()).getSerialNo();
                if (sp.getUserNo().equals(userNo)) {
                    return false;
                } else {
                    // 去看看下一个
                    continue;
                }
            }
            // 都不是自己？ 那么应该可以监管了
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断是否还在规定的反馈时间
     */
    private boolean isFeedbackTime(int position) {
        // An end time of 0 (ongoing alarm) always counts as in time. Otherwise the limit is added
        // to the end time in seconds. Example: with a limit of 3600 and an end of 1,000,000,
        // feedback is allowed while now is below 1,003,600.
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
        // Rebinds every row, which reruns all the visibility decisions against the new list.
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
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
        final TextView tv_feedback;
        final TextView tv_enforcement;
        final TextView tv_supervise;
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
            tv_feedback = itemView.findViewById(R.id.tv_feedback);
            tv_enforcement = itemView.findViewById(R.id.tv_enforcement);
            tv_supervise = itemView.findViewById(R.id.tv_supervise);
            processingRecords = itemView.findViewById(R.id.processing_records);
        }
    }
}
