/*
 * Loads chart data for one station between two times through a Retrofit-built DistrictsRepository,
 * running the call on the io scheduler and reporting on the main thread. A flag of 1 sends the
 * chart to the view. Other flags, network errors and HTTP errors all end in getChartFailure, and
 * the errors also reach the view's generic handlers.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.DistrictsRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.StationChartInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StationChartPresenter extends LifeCyclePresenter implements StationChartInfoContract.Presenter {

    private DistrictsRepository repository;
    private StationChartInfoContract.View view;


    public StationChartPresenter(StationChartInfoContract.View view) {
       this.view =view;
    }


    @Override
    public void getChart(int stationId, long startTime, long endTime) {
        // A new repository is created on every getChart call and replaces the previous one in the
        // field.
        repository = RetrofitUtils.createRetrofit(DistrictsRepository.class);
        repository.getStationChartById(stationId,startTime,endTime).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<StationChartInfo>(this) {
                         @Override
                         public void onNext(StationChartInfo stationChartInfo) {
                             if (stationChartInfo.getFlag()==1){
                                 view.getChartSuccess(stationChartInfo);
                             }else {
                                 view.getChartFailure();
                             }
                         }


            @Override
            protected void onNetError(Throwable e) {
                // The failure callback fires before the generic network error report.
                view.getChartFailure();
                view.onNetError(e);
            }

            @Override
            protected void onHttpError(HttpErrorInfo errorInfo) {
                view.getChartFailure();
                view.onHttpError(errorInfo);
            }
        });
    }


}
