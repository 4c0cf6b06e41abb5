/*
 * Retrofit declarations for alarm lists, counts and details, and for station video addresses. Each
 * method returns an Observable that sends its GET when subscribed. Station calls pass the id as
 * the stationId query value, while alarm calls put the alarm id into the path.
 */
package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.AlarmCountStatistics;
import com.obveren.raisedust.eneity.AlarmDetail;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.LiveVideo;
import com.obveren.raisedust.eneity.ProcessingRecords;
import com.obveren.raisedust.eneity.RecordingList;
import com.obveren.raisedust.eneity.VideoHistory;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.eneity.response.common.CommonResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Exceedance alarms and the station videos. -1 means "no filter" for the int and long filters;
 * times are epoch seconds and pageNum is 0-based.
 */
public interface ExceededWarningRepository {
    @GET("alarms")
    Observable<ExceededWarning> getWarningData(@Query("areaId") int areaId,
                                               @Query("stationId") int stationId,
                                               @Query("alarmStatus") int alarmStatus,
                                               @Query("feedbackStatus") int feedbackStatus,
                                               @Query("startTime") long startTime,
                                               @Query("endTime") long endTime,
                                               @Query("level") String level,
                                               @Query("pageNo") int pageNum,
                                               @Query("pageSize") int pageSize);

    @GET("alarms/count")
    Observable<AlarmCountStatistics> alarmCountStatistics();

    /**
     * VideoPlayActivity reads this answer as data, else msg, and keeps the part before the first
     * ';'.
     */
    @GET("video/live")
    Observable<LiveVideo> getLiveVideo(@Query("stationId") int siteId);

    @GET("video/recordings")
    Observable<RecordingList> getRecordingList(@Query("stationId") int siteId);

    /** date is "yyyy-MM-dd". */
    @GET("video/history")
    Observable<VideoHistory> getVideoHistory(@Query("stationId") int siteId, @Query("date") String date);

    /**
     * Unlike the long epoch seconds of getWarningData, beginTime and endTime are Strings and are
     * sent exactly as given.
     */
    @GET("video/record")
    Observable<CommonResponse<String>> getRecordAddressQIU(@Query("stationId") int siteId,
                                                           @Query("beginTime") String beginTime,
                                                           @Query("endTime") String endTime);

    /** Takes the alarm id: the clips recorded around that alarm. */
    @GET("alarms/{id}/video")
    Observable<VideoAlarm> videoAlarm(@Path("id") int alarmId);

    @GET("alarms/{id}/detail")
    Observable<ProcessingRecords> getAlarmDetail(@Path("id") int id);

    /**
     * Same path id as getAlarmDetail, but this one answers with the station readings (AlarmDetail)
     * rather than the processing records.
     */
    @GET("alarms/{id}/detail2")
    Observable<AlarmDetail> getAlarmDetail2(@Path("id") int id);
}
