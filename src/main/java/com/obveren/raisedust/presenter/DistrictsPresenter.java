/*
 * Loads the district list through a Retrofit repository on an IO thread and hands it to its view
 * on the main thread. A response whose flag is not 1 and both kinds of error all end in
 * getDistrictsFailure. For the error kinds, the cause is first passed to the view's onNetError or
 * onHttpError.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.DistrictsRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.Districts;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DistrictsPresenter extends LifeCyclePresenter implements DistrictsContract.Presenter {

    private DistrictsContract.View view;

    private DistrictsRepository repository;

    public DistrictsPresenter(DistrictsContract.View view) {
        this.view = view;
    }

    @Override
    public void getDistricts() {
        // The repository field is replaced on every call.
        repository = RetrofitUtils.createRetrofit(DistrictsRepository.class);
        repository.getDistricts().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Districts>(this) {
                    @Override
                    public void onNext(Districts districts) {
                        // The flag test runs before the view sees the data, so getDistrictsSuccess
                        // only ever receives flag 1. For example, flag 0 produces just the failure
                        // call.
                        if(1!=districts.getFlag() ){
                            view.getDistrictsFailure();
                            return;
                        }
                        view.getDistrictsSuccess(districts);
                    }

                    @Override
                    protected void onNetError(Throwable t) {
                        view.onNetError(t);
                        view.getDistrictsFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getDistrictsFailure();
                    }
                });
    }
}
