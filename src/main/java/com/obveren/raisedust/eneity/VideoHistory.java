package com.obveren.raisedust.eneity;

import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;

import java.util.List;

/**
 * Answer of the video history call; code 1 is success, data the day's clips (same shape as
 * VideoAlarm's).
 */
public class VideoHistory {

    /**
     * Success here is 1, while VideoAlarm uses 0, so the two answers cannot share one success
     * check.
     */
    private int code;
    private List<VideoAlarm.DataBean> data;

    public int getCode() {
        return code;
    }

    public List<VideoAlarm.DataBean> getData() {
        return data;
    }
}
