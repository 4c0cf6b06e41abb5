/*
 * Loads alarm details in two forms from ExceededWarningRepository: getAlarmDetail returns
 * ProcessingRecords and getAlarmDetail2 returns AlarmDetail for the given id. Both run on the IO
 * scheduler with callbacks on the main thread, and each overwrites the shared repository field
 * before its request. On errors these methods call their own failure callback before the view's
 * generic error handler, which is the reverse of the order in MonitorVideoPresenter and
 * SearchPresenter.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.ExceededWarningRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.AlarmDetail;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.ProcessingRecords;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProcessingRecordsPresenter extends LifeCyclePresenter implements ProcessingRecordsContract.Presenter {

    private ProcessingRecordsContract.View view;
    /**
     * Shared by both methods; each call replaces it, and subscriptions already started are not
     * affected.
     */
    private ExceededWarningRepository repository;

    public ProcessingRecordsPresenter(ProcessingRecordsContract.View view) {
        this.view = view;
    }

    @Override
    public void getAlarmDetail(int id ) {

        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        repository.getAlarmDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ProcessingRecords>(this) {
                    @Override
                    public void onNext(ProcessingRecords processingRecords) {
                        // No flag or code check is made, so any ProcessingRecords that parses is
                        // treated as success, unlike in getAlarmDetail2 below.
                        view.getAlarmDetailSuccess(processingRecords);
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        // The view receives getAlarmDetailFailure first and the network error
                        // second; the HTTP branch keeps the same order.
                        view.getAlarmDetailFailure();
                        view.onNetError(e);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        view.getAlarmDetailFailure();
                        view.onHttpError(httpErrorInfo);
                    }
                });
    }

    @Override
    public void getAlarmDetail2(int id) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);

        // Same id as getAlarmDetail, but this request's result is checked by code before it
        // reaches the view.
        repository.getAlarmDetail2(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AlarmDetail>(this) {
                    @Override
                    public void onNext(AlarmDetail alarmDetail) {
                        // Only code 1 is success; any other code, for example 0, calls
                        // getAlarmDetailFailure2 and the AlarmDetail is not passed on.
                        if(1 == alarmDetail.getCode()) {
                            view.getAlarmDetailSuccess2(alarmDetail);
                        }else{
                            view.getAlarmDetailFailure2();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        // Same order as in getAlarmDetail: the failure callback comes before the
                        // generic error handler.
                        view.getAlarmDetailFailure2();
                        view.onNetError(e);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        view.getAlarmDetailFailure2();
                        view.onHttpError(httpErrorInfo);
                    }
                });
    }
}
