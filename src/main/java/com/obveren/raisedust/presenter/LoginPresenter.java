/*
 * Signs a user in and fetches a user's permissions, reporting both to a LoginContract.View. login
 * sends the given map through a UserInfoRepository and treats a non-null body with flag 1 as
 * success; getUserPermissions loads a PermissionResponse for a user id through a
 * PermissionRepository. Both run the request on an RxJava IO thread and report on the Android main
 * thread. login's success path leaves the progress dialog open, while getUserPermissions dismisses
 * it on every outcome.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.PermissionRepository;
import com.obveren.raisedust.api.UserInfoRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class LoginPresenter extends LifeCyclePresenter implements LoginContract.Presenter{
    private LoginContract.View view;
    private UserInfoRepository repository;
    private PermissionRepository permissionRepository;
    public LoginPresenter(LoginContract.View view){
        this.view = view;
    }
    @Override
    public void login(HashMap<String , String> map, final boolean isFirstLogin) {
        // The dialog is shown only on a first login, but every failure path below dismisses it
        // regardless.
        if (isFirstLogin){
            view.showNormalProgressDialog("Loading...");
        }
        // This service is built with createRetrofit1, not the createRetrofit used for the
        // permission request.
        repository = RetrofitUtils.createRetrofit1(UserInfoRepository.class);
        repository.login(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<UserInfo>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.onNetError(throwable);
                        view.loginFailure(null);
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.onHttpError(info);
                        view.loginFailure(null);
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    public void onNext(Response<UserInfo> response) {
                        // Retrofit's body() is null when no body was parsed, for example on a
                        // non-2xx response, so the null check keeps the flag test from throwing.
                        UserInfo info = response.body();
                        if (info != null && info.getFlag() == 1 ){
                            // On success the dialog stays open and the view gets the raw response,
                            // which carries headers as well as the parsed user.
                            view.loginSuccess(response,isFirstLogin);
                        }else{
                            // A rejected login passes the body along, which is null when none was
                            // parsed.
                            view.loginFailure(info);
                            view.dismissNormalProgressDialog();
                        }
                    }
                });
    }

    @Override
    public void getUserPermissions(long userId) {
        permissionRepository = RetrofitUtils.createRetrofit(PermissionRepository.class);
        permissionRepository.getUserPermissions(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<PermissionResponse>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        // A failed permission request is reported through loginFailure with null,
                        // not through getUserPermissionsFailure, which only receives a parsed
                        // response.
                        view.dismissNormalProgressDialog();
                        view.onNetError(throwable);
                        view.loginFailure(null);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.onHttpError(info);
                        view.loginFailure(null);
                    }

                    @Override
                    public void onNext(Response<PermissionResponse> response) {
                        // Dismissed before any branch, so the dialog closes whatever the body
                        // holds.
                        view.dismissNormalProgressDialog();
                        PermissionResponse pr = response.body();
                        if (pr != null){
                            // Flag 1 is success; any other flag passes the same response to
                            // getUserPermissionsFailure.
                            if (pr.getFlag() == 1){
                                view.getUserPermissionsSuccess(pr);
                            }else {
                                view.getUserPermissionsFailure(pr);
                            }
                        }else {
                            view.getUserPermissionsSuccess(pr);
                        }

                    }
                });
    }
}
