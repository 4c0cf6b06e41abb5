/*
 * Loads four kinds of data from a HomeRepository service and passes each result to a
 * HomeDataContract.View. Every method creates the service through RetrofitUtils, runs the request
 * on an RxJava IO thread and delivers the reply on the Android main thread. A reply counts as
 * success only when its flag is 1, in which case the entity goes to the matching success callback;
 * any other flag, a network error or an HTTP error ends in the matching argument-less failure
 * callback. No progress dialog is shown or dismissed here.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.HomeRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.AppHomeData;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.MonitorStatus;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeDataPresenter extends LifeCyclePresenter implements HomeDataContract.Presenter{
    private HomeDataContract.View view;
    /**
     * Holds the service made by whichever method ran last; each method recreates it before use.
     */
    private HomeRepository repository;
    public HomeDataPresenter(HomeDataContract.View view){
        this.view = view;
    }

    @Override
    public void getSiteList(String areaNo, String exceedStatus) {
        repository = RetrofitUtils.createRetrofit(HomeRepository.class);
        // Both filters go to the service as given; neither is checked or defaulted here.
        repository.getHomeSiteList(areaNo,exceedStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<HomeSiteData>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        // The error is forwarded to the view before the failure callback;
                        // getExceedStatuses below uses the opposite order.
                        view.onNetError(throwable);
                        view.getSiteListFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.onHttpError(info);
                        view.getSiteListFailure();
                    }

                    @Override
                    public void onNext(HomeSiteData homeSiteData) {
                        // A flag of 0, or any value other than 1, reports failure without handing
                        // over the data, so the view gets nothing from a rejected reply.
                        if (homeSiteData.getFlag() != 1){
                            view.getSiteListFailure();
                        }else {
                            view.getSiteListSuccess(homeSiteData);
                        }
                    }
                });
    }

    @Override
    public void getExceedStatuses() {
        repository = RetrofitUtils.createRetrofit(HomeRepository.class);
        repository.getExceedStatuses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MonitorStatus>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        // Here the failure callback comes before the forwarded error, unlike the
                        // other three methods.
                        view.getExceedStatusesFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.getExceedStatusesFailure();
                        view.onHttpError(info);
                    }

                    @Override
                    public void onNext(MonitorStatus monitorStatus) {
                        // Success is flag 1, written as an equality test rather than the
                        // inequality used by the other methods; the outcome is the same.
                        if (monitorStatus.getFlag() == 1){
                            view.getExceedStatusesSuccess(monitorStatus);
                        }else {
                            view.getExceedStatusesFailure();
                        }
                    }
                });
    }

    @Override
    public void getHomeData() {
        repository = RetrofitUtils.createRetrofit(HomeRepository.class);
        // Takes no arguments; the whole request is defined by the service method.
        repository.getHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<HomeData>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.onNetError(throwable);
                        view.getHomeDataFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.onHttpError(info);
                        view.getHomeDataFailure();
                    }

                    @Override
                    public void onNext(HomeData homeData) {
                        // Like the other calls here, only flag 1 counts as success.
                        if (homeData.getFlag() != 1){
                            view.getHomeDataFailure();
                        }else {
                            view.getHomeDataSuccess(homeData);
                        }
                    }
                });
    }

    @Override
    public void getAppHomeData() {
        repository = RetrofitUtils.createRetrofit(HomeRepository.class);
        repository.getAppHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AppHomeData>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        // Network and HTTP errors both end in getAppHomeDataFailure after the
                        // error itself is forwarded.
                        view.onNetError(throwable);
                        view.getAppHomeDataFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.onHttpError(info);
                        view.getAppHomeDataFailure();
                    }

                    @Override
                    public void onNext(AppHomeData appHomeData) {
                        // Same flag rule: flag 1 passes the AppHomeData on, anything else, for
                        // example 2, calls getAppHomeDataFailure.
                        if (appHomeData.getFlag() != 1){
                            view.getAppHomeDataFailure();
                        }else {
                            view.getAppHomeDataSuccess(appHomeData);
                        }
                    }
                });
    }
}
