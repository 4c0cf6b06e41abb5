/*
 * Declares the contract for signing in: the presenter's login and permission requests, and the
 * view callbacks that receive their results.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;

import java.util.HashMap;

import retrofit2.Response;

public interface LoginContract {
    interface View extends BaseView{
        /**
         * The success callback receives the whole Retrofit Response, not just its body, plus the
         * flag the caller passed to login.
         */
        void loginSuccess(Response<UserInfo> response, boolean isFirstLogIn);
        void loginFailure(UserInfo info);
        void getUserPermissionsSuccess(PermissionResponse response);
        void getUserPermissionsFailure(PermissionResponse response);
    }
    interface Presenter extends BasePresenter{
        void login(HashMap<String,String>map,boolean isfirstLogin);
        void getUserPermissions(long userId);
    }
}
