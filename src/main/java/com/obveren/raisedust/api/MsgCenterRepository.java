package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.eneity.response.msgcenter.Msg;
import com.obveren.raisedust.eneity.response.msgcenter.MsgCountStatistics;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The message centre: messages of one type for a user, unread counts and marking as read.
 */
public interface MsgCenterRepository {
    /** Keys: readType, userNo, pageNo (0-based), pageSize, type. */
    @GET("msg/list")
    Observable<Msg> getMsgList(@QueryMap Map<String, Object> map);

    /** uid is the user's serialNo. */
    @GET("msg/count")
    Observable<MsgCountStatistics> statisticsMsgCount(@Query("userNo") String uid);

    /** Keys: userNo, and either id (one message) or type (all of that type). */
    @POST("msg/read")
    Observable<CommonResponse<String>> messageRead(@Body Map<String, Object> map);
}
