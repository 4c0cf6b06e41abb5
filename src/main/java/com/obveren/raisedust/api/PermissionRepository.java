/*
 * Retrofit declaration that returns the whole Response, so the caller can check the HTTP status as
 * well as the parsed PermissionResponse body.
 */
package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.response.permission.PermissionResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The UI permissions (button ids) of a user.
 */
public interface PermissionRepository {
    @GET("users/{id}/permissions")
    Observable<Response<PermissionResponse>> getUserPermissions(@Path("id") long userId);
}
