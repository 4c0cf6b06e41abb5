/*
 * Fetches app version info through a Retrofit repository, running the request on an IO thread and
 * delivering results to its view on the main thread. Each error goes first to the view's general
 * onNetError or onHttpError and then to getAPPVersionFail.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.AppRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.AppVersionInfo;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppPresenter extends LifeCyclePresenter implements AppContract.Presenter {
    private AppRepository repository;

    private AppContract.View view;

    public AppPresenter(AppContract.View view) {

        this.view = view;
    }

    @Override
    public void getAPPVersion() {
        // A new repository is created on each call and replaces the one held in the field.
        repository = RetrofitUtils.createRetrofit(AppRepository.class);
        repository.getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AppVersionInfo>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getAPPVersionFail();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getAPPVersionFail();
                    }

                    @Override
                    public void onNext(AppVersionInfo info) {
                        // Unlike the other presenters in this package, this one passes the
                        // response on without checking any flag.
                        view.getAPPVersionSuccess(info);
                    }
                });
    }
}
