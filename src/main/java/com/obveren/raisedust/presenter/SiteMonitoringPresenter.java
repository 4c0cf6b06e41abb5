/*
 * Fetches a station's monitoring data or its station info through a Retrofit-built
 * DistrictsRepository. Each request runs on the RxJava io scheduler and is delivered on the
 * Android main thread. Each reply is checked by its flag: 1 goes to the view's success callback,
 * and anything else goes to the failure callback. Network and HTTP errors reach both the view's
 * generic error handler and the failure callback of that request.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.DistrictsRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.SiteMonitorData;
import com.obveren.raisedust.eneity.StationInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SiteMonitoringPresenter extends LifeCyclePresenter implements SiteMonitoringContract.Presenter {

    /**
     * Receives every callback and is assigned only in the constructor.
     */
    private SiteMonitoringContract.View view;
    /**
     * Rebuilt on each request call, so between calls it holds the most recently created instance.
     */
    private DistrictsRepository repository;

    public SiteMonitoringPresenter(SiteMonitoringContract.View view) {
        this.view = view;
    }

    @Override
    public void getSiteMonitoringData(int stationId) {
        repository = RetrofitUtils.createRetrofit(DistrictsRepository.class);
        repository.getStationMonitor(stationId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultObserver<SiteMonitorData>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        // In this request the generic error report runs before the failure
                        // callback, the reverse of the order in getStationInfo.
                        view.onNetError(e);
                        view.getSiteMonitoringDataFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getSiteMonitoringDataFailure();
                    }

                    @Override
                    public void onNext(SiteMonitorData siteMonitorData) {
                        // A flag of 1 marks success; for example, a reply with flag 0 shows the
                        // failure state instead of the data.
                        if (siteMonitorData.getFlag() == 1) {
                            view.getSiteMonitoringDataSuccess(siteMonitorData);
                        } else {
                            view.getSiteMonitoringDataFailure();
                        }
                    }
                });
    }

    @Override
    public void getStationInfo(int stationId) {
        repository = RetrofitUtils.createRetrofit(DistrictsRepository.class);
        repository.getStationInfo(stationId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultObserver<StationInfo>(this) {

                    @Override
                    public void onNext(StationInfo stationInfo) {
                        if (1 == stationInfo.getFlag()) {
                           view.getStationInfoSuccess(stationInfo);
                        }else {
                            view.getStationInfoFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        // Here the failure is signalled first, and only then is the error itself
                        // passed on.
                        view.getStationInfoFailure();
                        view.onNetError(e);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.getStationInfoFailure();
                        view.onHttpError(errorInfo);
                    }
                });
    }
}
