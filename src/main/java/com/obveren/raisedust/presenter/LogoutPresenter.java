/*
 * Sends a logout request built from the caller's parameter map and reports the outcome to the
 * view, with a progress dialog shown while it runs. The request runs on the RxJava IO scheduler
 * and its callbacks arrive on the Android main thread, so the view methods can update the UI
 * directly. Every outcome first dismisses the dialog opened at the start of logout: success, a
 * rejected flag, a network error or an HTTP error.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.UserInfoRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LogoutPresenter extends LifeCyclePresenter implements LogoutContract.Presenter {

    private LogoutContract.View view;
    /**
     * Recreated through RetrofitUtils on every logout call rather than once in the constructor.
     */
    private UserInfoRepository repository;

    public LogoutPresenter(LogoutContract.View view) {
        this.view = view;
    }

    @Override
    public void logout( HashMap<String,String>map) {
        view.showNormalProgressDialog("退出登录...");
        repository = RetrofitUtils.createRetrofit(UserInfoRepository.class);
        repository.logout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResult>(this) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        view.dismissNormalProgressDialog();
                        // A flag of 1 is the only success value; any other flag, for example 0,
                        // goes to logoutFailure.
                        if (baseResult.getFlag() == 1) {
                            view.logoutSuccess();
                        } else {
                            view.logoutFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        view.dismissNormalProgressDialog();
                        // The view receives logoutFailure before the generic network-error
                        // callback, and the HTTP branch below keeps the same order.
                        view.logoutFailure();
                        view.onNetError(e);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        view.dismissNormalProgressDialog();
                        view.logoutFailure();
                        view.onHttpError(httpErrorInfo);
                    }
                });
    }
}
