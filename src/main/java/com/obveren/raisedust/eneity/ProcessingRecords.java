/*
 * Groups everything recorded while one alarm was handled. It has getters only and no Parcel
 * support, so each list is read directly from the object.
 */
package com.obveren.raisedust.eneity;

import com.obveren.raisedust.eneity.response.alarm.AlarmEnforcement;
import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;

import java.util.List;

/**
 * Processing records of one alarm: the readings during the alarm and the four kinds of
 * records. processStartAt and updateAt are epoch seconds.
 */
public class ProcessingRecords {

    private List<StationData> stationData;
    private List<AlarmFeedback> feedbacks;
    private List<AlarmEnforcement> enforcements;
    private List<AlarmReview> reviews;
    /**
     * These supervision entries use AlarmEnforcement, while ExceededWarning.WarningBean holds its
     * supervises as AlarmReview, so lists from the two classes cannot be passed to each other.
     */
    private List<AlarmEnforcement> supervises;
    private long processStartAt;
    private long updateAt;

    public List<StationData> getStationData() {
        return stationData;
    }

    public List<AlarmFeedback> getFeedbacks() {
        return feedbacks;
    }

    public List<AlarmEnforcement> getEnforcements() {
        return enforcements;
    }

    public List<AlarmReview> getReviews() {
        return reviews;
    }

    public List<AlarmEnforcement> getSupervises() {
        return supervises;
    }

    public long getProcessStartAt() {
        return processStartAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }
}
