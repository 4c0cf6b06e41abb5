/*
 * Sends a keyword search to HomeRepository and shows the resulting HomeSiteData, or reports
 * failure. The request runs on the IO scheduler and results come back on the main thread. Every
 * failure path ends in searchFailure, and network and HTTP errors pass through the view's generic
 * handlers first.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.HomeRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter extends LifeCyclePresenter implements SearchContract.Presenter {

    private SearchContract.View view;
    private HomeRepository repository;

    public SearchPresenter(SearchContract.View view) {
        this.view = view;
    }

    @Override
    public void search(String keyword) {
        // A new Retrofit service is created for each search and stored in the shared field.
        repository = RetrofitUtils.createRetrofit(HomeRepository.class);

        // The keyword is not trimmed or checked for empty or null before the request.
        repository.search(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<HomeSiteData>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.searchFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.searchFailure();
                    }

                    @Override
                    public void onNext(HomeSiteData homeSiteData) {
                        // Any flag other than 1, for example 0, goes through searchFailure and the
                        // data is not shown.
                        if (homeSiteData.getFlag() != 1) {
                            view.searchFailure();
                        } else {
                            view.searchView(homeSiteData);
                        }
                    }
                });

    }
}
