package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.AppVersionInfo;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.request.UserFeedbackParams;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * App-level calls: the latest published version and the user's feedback about the app.
 */
public interface AppRepository {
    /**
     * Answers with AppVersionInfo; flag 1 is success.
     */
    @GET("app/version")
    Observable<AppVersionInfo> getAppVersion();

    /**
     * The feedback travels as a JSON body, unlike the form fields of UserInfoRepository.
     */
    @POST("app/feedback")
    Observable<BaseResult> sendFeedBack(@Body UserFeedbackParams params);
}
