/*
 * Fetches one station's info through a Retrofit-built DistrictsRepository on the io scheduler and
 * hands the outcome to the view on the Android main thread. The reply's flag decides the branch: 1
 * calls getStationInfoSuccess, and any other value calls getStationInfoFailure. Network and HTTP
 * errors call getStationInfoFailure and then the view's matching generic error method.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.DistrictsRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.StationInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StationInfoPresenter extends LifeCyclePresenter implements StationInfoConract.Presenter {


    private StationInfoConract.View view;
    private DistrictsRepository repository;

    public StationInfoPresenter(StationInfoConract.View view) {
        this.view = view;
    }

    @Override
    public void getStationInfo(int stationId) {
        // Recreated on every call, so the field only holds the most recent repository.
        repository = RetrofitUtils.createRetrofit(DistrictsRepository.class);
        repository.getStationInfo(stationId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new DefaultObserver<StationInfo>(this) {
                    @Override
                    public void onNext(StationInfo stationInfo) {
                        // For example, a flag of 0 or 2 leads to the failure callback even though
                        // the request itself completed.
                        if (1 == stationInfo.getFlag()) {
                           view.getStationInfoSuccess(stationInfo);
                        }else {
                            view.getStationInfoFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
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
