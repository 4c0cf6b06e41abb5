/*
 * Sends a password change request built from a string map and reports the outcome to its view. A
 * progress dialog is shown before the request and dismissed on each of the three paths that
 * follow: a network error, an HTTP error with a parsed body, or a response. The request runs on an
 * IO thread and results arrive on the main thread.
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

public class ChangePasswordPresenter extends LifeCyclePresenter implements  ChangePasswordContract.Presenter {
    private UserInfoRepository repository;

    private ChangePasswordContract.View view;

    public ChangePasswordPresenter(ChangePasswordContract.View view) {

        this.view = view;
    }

    @Override
    public void changePassword(HashMap<String, String> map) {
        view.showNormalProgressDialog("Loading...");
        // This uses createRetrofit1, whereas the other presenters here use createRetrofit.
        repository = RetrofitUtils.createRetrofit1(UserInfoRepository.class);
        repository.changePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResult>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.dismissNormalProgressDialog();
                        view.onNetError(e);
                        view.changePasswordFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.dismissNormalProgressDialog();
                        view.onHttpError(errorInfo);
                        view.changePasswordFailure();
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        view.dismissNormalProgressDialog();
                        // A response counts as success only when its flag is 1. Any other flag,
                        // such as 0, reaches changePasswordFailure without any error callback
                        // before it.
                        if (result.getFlag() == 1) {
                            view.changePasswordSuccess();
                        } else {
                            view.changePasswordFailure();
                        }
                    }
                });
    }
}
