package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.FeedbackUpload;
import com.obveren.raisedust.eneity.response.common.CommonResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Processing records of an alarm. The alarm* calls create a record, or update the record named by
 * the map's "id" when present. The report calls are the older form: id -1 creates.
 */
public interface FeedbackRepository {
    /**
     * PUT changes the report with this id, while POST with the same path uploads one; per the
     * class comment, id -1 creates.
     */
    @PUT("reports/{id}")
    Observable<FeedbackUpload> modify(@Path("id") int reportId, @Body HashMap<String, Object> map);

    @POST("reports/{id}")
    Observable<FeedbackUpload> upload(@Path("id") int id, @Body HashMap<String, Object> map);

    /**
     * These calls mirror the report pair above for supervise reports.
     */
    @PUT("supervise-reports/{id}")
    Observable<FeedbackUpload> superviseModify(@Path("id") int reportId, @Body HashMap<String, Object> map);

    @POST("supervise-reports/{id}")
    Observable<FeedbackUpload> superviseUpload(@Path("id") int id, @Body HashMap<String, Object> map);

    /**
     * The alarm* calls take any Map, while the older report calls need a HashMap.
     */
    @POST("alarms/review")
    Observable<CommonResponse<String>> alarmReview(@Body Map<String, Object> map);

    @POST("alarms/feedback")
    Observable<CommonResponse<String>> alarmFeedback(@Body Map<String, Object> map);

    @POST("alarms/enforcement")
    Observable<CommonResponse<String>> alarmenForcement(@Body Map<String, Object> map);

    @POST("alarms/supervise")
    Observable<CommonResponse<String>> alarmSupervise(@Body Map<String, Object> map);
}
