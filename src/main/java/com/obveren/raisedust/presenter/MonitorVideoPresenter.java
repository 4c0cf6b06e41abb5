/*
 * Fetches site video data from ExceededWarningRepository and routes each result to a paired
 * success or failure callback on the view. The data covers live stream info, recording lists,
 * today's video history, a recording address for a time range and alarm video details. Every
 * request subscribes on the IO scheduler and observes on the Android main thread, so the view
 * callbacks run on the UI thread. Each method recreates the shared repository field before using
 * it. Responses are judged by different fields: live data by flag 1, video history and recording
 * address by code 1, and recording list and video alarm by code 0.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.ExceededWarningRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.LiveVideo;
import com.obveren.raisedust.eneity.RecordingList;
import com.obveren.raisedust.eneity.VideoHistory;
import com.obveren.raisedust.eneity.response.alarm.VideoAlarm;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.utils.AppUtil;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for site video data. It passes itself to each observer, so that unSubscribe cancels
 * the requests still running.
 */
public class MonitorVideoPresenter extends LifeCyclePresenter implements MonitorVideoContract.Presenter {

    /**
     * Receives every callback; it is set once in the constructor and never replaced.
     */
    private MonitorVideoContract.View view;
    /**
     * Shared by all five request methods and overwritten at the start of each; a request already
     * subscribed keeps the instance it was started with.
     */
    private ExceededWarningRepository repository;

    public MonitorVideoPresenter(MonitorVideoContract.View view) {
        this.view = view;
    }

    @Override
    public void getLiveData(int siteId) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);

        // The siteId is sent unchanged; no check is made for zero or negative ids.
        repository.getLiveVideo(siteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LiveVideo>(this) {
                    @Override
                    public void onNext(LiveVideo liveVideo) {
                        // The flag must equal 1: a flag of 0 or -1, for example, goes to
                        // getLiveDataFailure and the LiveVideo object is not passed on.
                        if(1 != liveVideo.getFlag()) {
                            view.getLiveDataFailure();
                        }else{
                            view.getLiveDataSuccess(liveVideo);
                        }

                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        // Throughout this class, errors reach the view's generic handler first and
                        // then the failure callback for the request.
                        view.onNetError(e);
                        view.getLiveDataFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getLiveDataFailure();
                    }

                });
    }

    @Override
    public void getVideoList(int siteId) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);

        // Uses the same scheduler setup as the other requests, written on one line.
        repository.getRecordingList(siteId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RecordingList>(this) {
                    @Override
                    public void onNext(RecordingList recordingList) {
                        // Success here is code 0, not 1 as in getVideoHistory, so a code of 1 from
                        // this endpoint counts as failure.
                        if (recordingList.getCode() == 0){
                            view.getVideoListSuccess(recordingList);
                        }else{
                            view.getVideoListFailure();
                        }

                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getVideoListFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getVideoListFailure();
                    }
                });

    }

    @Override
    public void getVideoHistory(int siteId) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        // AppUtil.getToday() supplies the date argument on every call, so this method only asks
        // for the current day's history and callers cannot choose another date.
        repository.getVideoHistory(siteId,AppUtil.getToday())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<VideoHistory>(this) {
                    @Override
                    public void onNext(VideoHistory videoHistory) {
                        // Code 1 means success here; code 0 or any other value goes to
                        // getVideoHistoryFailure.
                        if(1 == videoHistory.getCode()) {
                            view.getVideoHistorySuccess(videoHistory);
                        }else{
                            view.getVideoHistoryFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getVideoHistoryFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getVideoHistoryFailure();
                    }

                });
    }

    @Override
    public void getRecordAddressQIU(int siteId, String beginTime, String endTime) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        // The site id and both time strings go to the repository exactly as received.
        repository.getRecordAddressQIU(siteId, beginTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    public void onNext(CommonResponse<String> result) {
                        // Code 1 is success, and the whole CommonResponse, not just its string, is
                        // passed to the view.
                        if(1 == result.getCode()) {
                            view.getRecordAddressQIUSuccess(result);
                        }else{
                            view.getRecordAddressQIUFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getRecordAddressQIUFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getRecordAddressQIUFailure();
                    }

                });
    }

    @Override
    public void videoAlarm(int alarmId) {
        repository = RetrofitUtils.createRetrofit(ExceededWarningRepository.class);
        // alarmId, not a site id, is the key for this request.
        repository.videoAlarm(alarmId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<VideoAlarm>(this) {
                    @Override
                    public void onNext(VideoAlarm videoAlarm) {
                        // Code 0 is success for alarm details, the same rule as getVideoList and
                        // the opposite of getVideoHistory.
                        if (videoAlarm.getCode() == 0) {
                            view.videoAlarmSuccess(videoAlarm);
                        } else {
                            view.videoAlarmFailure();
                        }
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.videoAlarmFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.videoAlarmFailure();
                    }
                });
    }
}
