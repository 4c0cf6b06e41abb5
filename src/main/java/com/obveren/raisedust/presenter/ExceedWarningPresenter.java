/*
 * Serves two requests for the exceed-warning view: a filtered, paged warning list and alarm count
 * statistics. Each call builds a fresh repository into the shared field, runs the request on an IO
 * thread and delivers results on the main thread through a DefaultObserver bound to this
 * presenter. Responses with flag 1 go to the matching success callback. Other flags and both kinds
 * of error go to the matching failure callback, and errors are first passed to onNetError or
 * onHttpError.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.ExceededWarningRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.AlarmCountStatistics;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExceedWarningPresenter extends LifeCyclePresenter implements ExceedWarningContract.Presenter {
    private ExceededWarningRepository repository;

    private ExceedWarningContract.View view;

    public ExceedWarningPresenter(ExceedWarningContract.View view) {

        this.view = view;
    }

    @Override
    public void getWarning(int areaId, int stationId, int alarmStatus, int feedbackStatus,String level,
                           long startTime, long endTime, int pageNum, int pageSize) {
        // Either method overwrites this field on every call, so it holds only the most recently
        // created repository.
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        // The argument order differs from this method's signature: level is passed after
        // endTime, so keep this order in line with the repository's signature.
        repository.getWarningData(areaId, stationId, alarmStatus, feedbackStatus, startTime,
                endTime, level, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ExceededWarning>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getWarningFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getWarningFailure();
                    }

                    @Override
                    public void onNext(ExceededWarning response) {
                        // The failure callback takes no argument. The view can only tell a flag
                        // rejection from a network or server error by whether onNetError or
                        // onHttpError came just before it.
                        if (response.getFlag() != 1) {
                            view.getWarningFailure();
                        } else {
                            view.getWarningSuccess(response);
                        }
                    }
                });
    }

    @Override
    public void alarmCountStatistics() {
        // alarmCountStatistics takes no filters and follows the same flag rule as getWarning. For
        // example, flag 1 gives alarmCountStatisticsSuccess, while flag 0 gives
        // alarmCountStatisticsFailure alone.
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        repository.alarmCountStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AlarmCountStatistics>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.alarmCountStatisticsFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.alarmCountStatisticsFailure();
                    }

                    @Override
                    public void onNext(AlarmCountStatistics response) {
                        if (response.getFlag() != 1) {
                            view.alarmCountStatisticsFailure();
                        } else {
                            view.alarmCountStatisticsSuccess(response);
                        }
                    }
                });
    }
}
