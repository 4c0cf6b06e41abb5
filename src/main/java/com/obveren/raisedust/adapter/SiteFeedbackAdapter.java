/*
 * Shows the processing history of one alarm as a list whose rows come from one of four record
 * lists, picked by feedbackType: 0 feedback, 1 enforcement, 2 review, 3 supervision. The host
 * fills every list and the start time through initData, sets alarmId and alarmLevel, then calls
 * setFeedbackType, which is the call that refreshes the list, since initData and the id and level
 * setters do not notify. Each bound row gets an examine button that opens FeedbackInfoActivity
 * with process_type equal to the chosen type. It also gets a modify button that opens
 * SiteFeedbackActivity in MODIFY mode. Whether modify shows depends on button permissions, on who
 * created the record and on how long ago processing started.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.FeedbackInfoActivity;
import com.obveren.raisedust.activity.SiteFeedbackActivity;
import com.obveren.raisedust.eneity.response.alarm.AlarmEnforcement;
import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;
import com.obveren.raisedust.utils.AppTools;

import java.util.ArrayList;
import java.util.List;

public class SiteFeedbackAdapter extends RecyclerView.Adapter<SiteFeedbackAdapter.ViewHolder> {
    /**
     * Selects which list drives getItemCount and onBindViewHolder: 0 feedback, 1 enforcement, 2
     * review, 3 supervision; any other value gives an empty list.
     */
    private int feedbackType;

    /**
     * Stays -1 until set; passed unchanged as the alarmId extra when a modify button is tapped.
     */
    private int alarmId = -1;
    /**
     * Only 0, 1 and 2 let a feedback row show its modify button; -1 or any other value hides it.
     */
    private int alarmLevel = -1;

    /**
     * The lists start empty so getItemCount returns 0 before initData; initData then points these
     * fields at the caller's own lists.
     */
    private List<AlarmFeedback> feedbackList = new ArrayList<>();

    private List<AlarmEnforcement> enforcementList = new ArrayList<>();

    /**
     * Supervision records reuse the enforcement entity type.
     */
    private List<AlarmEnforcement> superviseList = new ArrayList<>();

    private List<AlarmReview> reviewList = new ArrayList<>();

    /**
     * Processing start time in epoch seconds, since it is compared with currentTimeMillis()/1000;
     * 0 means no start time and then no time check hides a modify button.
     */
    private long processStartAt;
    private long updateAt;

    /**
     * The only setter here that calls notifyDataSetChanged, so call it after initData to make new
     * data appear.
     */
    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
        notifyDataSetChanged();
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    /**
     * Holds the row views; each bind branch rewrites time, department and both button listeners
     * and hides alarm_feedback_level.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time, department, modify, examine;
        TextView alarm_feedback_level;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            alarm_feedback_level = view.findViewById(R.id.alarm_feedback_level);
            department = view.findViewById(R.id.department);
            examine = view.findViewById(R.id.examine);
            modify = view.findViewById(R.id.modify);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_* attributes on the root of item_site_feedback
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site_feedback, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The type blocks share one shape: read the record at position, wire examine, decide
        // modify visibility, wire modify, then fill time and the department-user label. Listeners
        // are set anew on each bind, so a recycled holder does not keep the previous record's
        // target.
        if (feedbackType == 0) {
            if (feedbackList != null && feedbackList.size() > 0) {
                // feed is effectively final, so both listeners below capture the record bound at
                // this position.
                AlarmFeedback feed = feedbackList.get(position);
                //点击查看（跳转到FeedbackInfoActivity）
                holder.examine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole record travels as the process extra, so the entity must be
                        // Parcelable or Serializable for putExtra to accept it.
                        v.getContext().startActivity(new Intent(v.getContext(), FeedbackInfoActivity.class)
                                .putExtra("process_type", 0)
                                .putExtra("process", feed));
                    }
                });
                //点击编辑（跳转到SiteFeedbackActivity）
                //先判断权限
                boolean right = AppTools.hasPermissionByButton("exceedAlarmFeedbackBtn");
                // Without the exceedAlarmFeedbackBtn permission the modify button stays hidden
                // whatever the level or time.
                if (right) {
                    //判断是否超出处理时限，进一步处理显示逻辑
                    if (alarmLevel == 0) {
                        // Hidden once the limit has run out: with processStartAt 1000 and a limit
                        // of 600, the button disappears when the current epoch second reaches
                        // 1600. A processStartAt of 0 skips the check and leaves it visible.
                        // Levels 0, 1 and 2 apply this same test.
                        if (processStartAt != 0 && (processStartAt + AppTools.getAlarmFeedbackLimit() <= System.currentTimeMillis() / 1000)) {
                            holder.modify.setVisibility(View.GONE);
                        } else {
                            holder.modify.setVisibility(View.VISIBLE);
                        }
                    } else if (alarmLevel == 1) {
                        if (processStartAt != 0 && (processStartAt + AppTools.getAlarmFeedbackLimit() <= System.currentTimeMillis() / 1000)) {
                            holder.modify.setVisibility(View.GONE);
                        } else {
                            holder.modify.setVisibility(View.VISIBLE);
                        }
                    } else if (alarmLevel == 2) {
                        if (processStartAt != 0 && (processStartAt + AppTools.getAlarmFeedbackLimit() <= System.currentTimeMillis() / 1000)) {
                            holder.modify.setVisibility(View.GONE);
                        } else {
                            holder.modify.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A level outside 0 to 2, including the initial -1, hides the button.
                        holder.modify.setVisibility(View.GONE);
                    }
                } else {
                    holder.modify.setVisibility(View.GONE);
                }
                // Set even when modify is GONE; a GONE view takes no taps, so it fires only while
                // the button is visible.
                holder.modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen gets the text and image URLs on their own as well as the
                        // whole record, and doWhat marks this as a manual feedback edit.
                        v.getContext().startActivity(new Intent(v.getContext(), SiteFeedbackActivity.class)
                                .putExtra("type", SiteFeedbackActivity.MODIFY)
                                .putExtra("alarmId", alarmId)
                                .putExtra("CONTENT", feed.getContent())
                                .putExtra("image_uri", feed.getImgUrls())
                                .putExtra("feedback", feed)
                                .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_MANUAL_FEEDBACK));
                    }
                });
                // The at value is shown as given, without formatting.
                holder.time.setText(feed.getAt());
                holder.alarm_feedback_level.setVisibility(View.GONE);
                //用户信息
                String department = feed.getUserDepartment();
                String userName = feed.getUserName();
                // TextUtils.isEmpty treats null and "" alike; department "Works" with user "u1"
                // gives "Works-u1", while no department gives just "u1".
                if (TextUtils.isEmpty(department)) {
                    holder.department.setText(userName);
                } else {
                    holder.department.setText(department + "-" + userName);
                }
            }
        }
        // Enforcement rows are editable only with the exceedAlarmLawBtn permission and when the
        // current account created the record.
        if (feedbackType == 1) {
            if (enforcementList != null && enforcementList.size() > 0) {
                AlarmEnforcement enforcement = enforcementList.get(position);
                //点击查看（跳转到FeedbackInfoActivity）
                holder.examine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.getContext().startActivity(new Intent(v.getContext(), FeedbackInfoActivity.class)
                                .putExtra("process_type", 1)
                                .putExtra("process", enforcement));
                    }
                });
                //判断权限
                boolean hasRole1 = AppTools.hasPermissionByButton("exceedAlarmLawBtn");
                boolean hasRole2 = showEnforcementEditButton(enforcement);
                // Editable within 3 * 24 * 3600 = 259200 seconds (three days) of processStartAt,
                // or at any time when processStartAt is 0; a start of 1000 stays editable until
                // the current second reaches 260200.
                if (hasRole1 && hasRole2) {
                    //超时不给编辑
                    if (processStartAt == 0) {
                        holder.modify.setVisibility(View.VISIBLE);
                    } else if (processStartAt + 3 * 24 * 3600 > System.currentTimeMillis() / 1000) {
                        holder.modify.setVisibility(View.VISIBLE);
                    } else {
                        holder.modify.setVisibility(View.GONE);
                    }
                } else {
                    holder.modify.setVisibility(View.GONE);
                }
                //点击编辑（跳转到SiteFeedbackActivity）
                holder.modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DO_WHAT_ENFORCEMENT and the enforcement extra key tell
                        // SiteFeedbackActivity which kind of record it is editing.
                        v.getContext().startActivity(new Intent(v.getContext(), SiteFeedbackActivity.class)
                                .putExtra("type", SiteFeedbackActivity.MODIFY)
                                .putExtra("alarmId", alarmId)
                                .putExtra("CONTENT", enforcement.getContent())
                                .putExtra("image_uri", enforcement.getImgUrls())
                                .putExtra("enforcement", enforcement)
                                .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_ENFORCEMENT));
                    }
                });
                holder.time.setText(enforcement.getAt());
                holder.alarm_feedback_level.setVisibility(View.GONE);
                //用户部门
                String department = enforcement.getUserDepartment();
                String userName = enforcement.getUserName();
                if (TextUtils.isEmpty(department)) {
                    holder.department.setText(userName);
                } else {
                    holder.department.setText(department + "-" + userName);
                }
            }
        }
        // Supervision rows mirror enforcement: the exceedAlarmSupervisionBtn permission, the same
        // ownership check and the same three-day window. The blocks are tested in the order 0, 1,
        // 3, 2, but at most one matches.
        if (feedbackType == 3) {
            if (superviseList != null && superviseList.size() > 0) {
                AlarmEnforcement supervise = superviseList.get(position);
                //点击查看（跳转到FeedbackInfoActivity）
                holder.examine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.getContext().startActivity(new Intent(v.getContext(), FeedbackInfoActivity.class)
                                .putExtra("process_type", 3)
                                .putExtra("process", supervise));
                    }
                });
                //判断权限
                boolean hasRole1 = AppTools.hasPermissionByButton("exceedAlarmSupervisionBtn");
                boolean hasRole2 = showSuperviseEditButton(supervise);
                if (hasRole1 && hasRole2) {
                    //超时不给编辑
                    if (processStartAt == 0) {
                        holder.modify.setVisibility(View.VISIBLE);
                    } else if (processStartAt + 3 * 24 * 3600 > System.currentTimeMillis() / 1000) {
                        holder.modify.setVisibility(View.VISIBLE);
                    } else {
                        holder.modify.setVisibility(View.GONE);
                    }
                } else {
                    holder.modify.setVisibility(View.GONE);
                }
                //点击编辑（跳转到SiteFeedbackActivity）
                holder.modify.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), SiteFeedbackActivity.class)
                        .putExtra("type", SiteFeedbackActivity.MODIFY)
                        .putExtra("alarmId", alarmId)
                        .putExtra("CONTENT", supervise.getContent())
                        .putExtra("image_uri", supervise.getImgUrls())
                        .putExtra("supervise", supervise)
                        .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_SUPERVISE)));
                holder.time.setText(supervise.getAt());
                holder.alarm_feedback_level.setVisibility(View.GONE);
                //用户部门
                String department = supervise.getUserDepartment();
                String userName = supervise.getUserName();
                if (TextUtils.isEmpty(department)) {
                    holder.department.setText(userName);
                } else {
                    holder.department.setText(department + "-" + userName);
                }
            }
        }
        // Review rows set modify GONE whether or not exceedAlarmReviewBtn is held; the department
        // prefix rule is the same as for the other types.
        if (feedbackType == 2) {
            if (reviewList != null && reviewList.size() > 0) {
                AlarmReview review = reviewList.get(position);
                String userName = review.getUserName();
                //点击编辑（跳转到SiteFeedbackActivity）
                boolean hasRole = AppTools.hasPermissionByButton("exceedAlarmReviewBtn");
                if (hasRole) {
                    holder.modify.setVisibility(View.GONE);
                } else {
                    holder.modify.setVisibility(View.GONE);
                }
                //点击查看（跳转到FeedbackInfoActivity）
                holder.examine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.getContext().startActivity(new Intent(v.getContext(), FeedbackInfoActivity.class)
                                .putExtra("process_type", 2)
                                .putExtra("process", review));
                    }
                });
                holder.modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other edit intents, this one also passes the review's reason.
                        v.getContext().startActivity(new Intent(v.getContext(), SiteFeedbackActivity.class)
                                .putExtra("type", SiteFeedbackActivity.MODIFY)
                                .putExtra("alarmId", alarmId)
                                .putExtra("CONTENT", review.getContent())
                                .putExtra("reason", review.getReason())
                                .putExtra("review", review)
                                .putExtra("image_uri", review.getImgUrls())
                                .putExtra("doWhat", SiteFeedbackActivity.DO_WHAT_MANUAL_REVIEW));
                    }
                });
                holder.time.setText(review.getAt());
                holder.alarm_feedback_level.setVisibility(View.GONE);
                //用户部门
                String department = review.getUserDepartment();
                if (TextUtils.isEmpty(department)) {
                    holder.department.setText(userName);
                } else {
                    holder.department.setText(department + "-" + userName);
                }
            }
        }
    }

    /**
     * 判断执法修改按钮是否显示:同一人员可修改
     */
    private boolean showEnforcementEditButton(AlarmEnforcement enforcement) {
        // True only when the record's user number equals the serial number in the signed-in user's
        // preferences; equals is called on the record's value.
        String accountId = AppTools.getUserPreferences(App.getContext()).getSerialNo();
        if (enforcement.getUserNo().equals(accountId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断督办按钮是否显示:同一人员可修改
     */
    private boolean showSuperviseEditButton(AlarmEnforcement supervise) {
        // The same ownership test as showEnforcementEditButton, applied to a supervision record.
        String accountId = AppTools.getUserPreferences(App.getContext()).getSerialNo();
        if (supervise.getUserNo().equals(accountId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the type checks in onBindViewHolder: each type counts its own
        // list, and an unknown type shows no rows.
        switch (feedbackType) {
            case 0:
                return feedbackList.size();
            case 1:
                return enforcementList.size();
            case 2:
                return reviewList.size();
            case 3:
                return superviseList.size();
            default:
                return 0;
        }

    }

    /**
     * Stores the caller's lists and times by reference and does not notify the RecyclerView, so
     * follow it with setFeedbackType to redraw.
     */
    public void initData(List<AlarmFeedback> feedbackList, List<AlarmEnforcement> enforcementList,
                         List<AlarmReview> reviewList, List<AlarmEnforcement> superviseList,
                         long processStartAt, long updateAt) {
        this.feedbackList = feedbackList;
        this.reviewList = reviewList;
        this.enforcementList = enforcementList;
        this.superviseList = superviseList;
        this.processStartAt = processStartAt;
        this.updateAt = updateAt;
    }
}
