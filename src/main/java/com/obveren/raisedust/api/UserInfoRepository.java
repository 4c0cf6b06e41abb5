package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.UserInfo;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sign-in, sign-out and password change, all sent as form fields.
 */
public interface UserInfoRepository {
    /** Keys: userName (user name or mobile), password. */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Response<UserInfo>> login(@FieldMap HashMap<String, String> map);

    /** Keys: userId, oldPassword, newPassword. */
    @FormUrlEncoded
    @POST("user/password")
    Observable<BaseResult> changePassword(@FieldMap HashMap<String, String> map);

    /** Keys: userId. */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseResult> logout(@FieldMap HashMap<String, String> map);
}
