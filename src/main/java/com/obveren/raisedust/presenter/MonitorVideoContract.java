/*
 * Declares the site video contract. The presenter loads live video, recorded video lists, video
 * history, a recording address for a time range and video alarm details. The view has one success
 * and one failure callback for each of these requests. Each presenter method is keyed by a site
 * id, except videoAlarm, which takes an alarm id, and the success callbacks receive the parsed
 * response objects.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.LiveVideo;
import com.obveren.raisedust.eneity.RecordingList;
import com.obveren.raisedust.eneity.VideoHistory;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.eneity.response.common.CommonResponse;

public interface MonitorVideoContract {

    interface Presenter extends BasePresenter{
        /**
         * 获取直播数据
         * @param siteId
         */
        void getLiveData(int siteId);

        /**
         * 获取录制视频列表
         * @param siteId
         */
        void getVideoList(int siteId);

        /**
         * 获取视频历史记录
         * @param siteId
         */
        void getVideoHistory(int siteId);

        /**
         * The presenter forwards beginTime and endTime unchanged as strings; no parsing or range
         * check happens before the request.
         */
        void getRecordAddressQIU(int siteId, String beginTime, String endTime);

        // 请求视频报警信息
        void videoAlarm(int alarmId);
    }

    interface View extends BaseView{
        void getLiveDataSuccess(LiveVideo liveVideo);
        void getLiveDataFailure();

        //视频历史记录加载成功
        void getVideoHistorySuccess(VideoHistory videoHistory);
        void getVideoHistoryFailure();

        //录制视频列表加载成功
        void getVideoListSuccess(RecordingList recordingList);
        void getVideoListFailure();

        /**
         * Receives the whole CommonResponse, so the view reads the string payload from it.
         */
        void getRecordAddressQIUSuccess(CommonResponse<String> response);
        void getRecordAddressQIUFailure();

        // 视频报警信息加载成功
        void videoAlarmSuccess(VideoAlarm alarm);

        void videoAlarmFailure();

    }
}
