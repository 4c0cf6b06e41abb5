/*
 * Sends report feedback and alarm actions to the server and reports each outcome to a
 * FeedbackContract.View. Each public method builds a FeedbackRepository service through
 * RetrofitUtils, runs the request on an RxJava IO thread and handles the reply on the Android main
 * thread, so every view call happens on the UI thread. Four methods (modify, upload,
 * superviseModify, superviseUpload) open a progress dialog, judge a FeedbackUpload by its message
 * and answer with feedbackSuccess or feedbackFailure. The four alarm methods judge a
 * CommonResponse by its code and answer through their own success and failure pair. Every outcome,
 * network and HTTP errors included, calls dismissNormalProgressDialog.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.FeedbackRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.FeedbackUpload;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter extends LifeCyclePresenter implements FeedbackContract.Presenter{
    /**
     * Set once by the constructor; every callback below writes to it from the main thread.
     */
    private FeedbackContract.View view;
    /**
     * Overwritten by each request method with a freshly created service before use, so it holds
     * the service of whichever call ran last and no method depends on a value left by another.
     */
    private FeedbackRepository repository;
    public FeedbackPresenter(FeedbackContract.View view){
        this.view = view;
    }
    @Override
    public void modify(int reportId, HashMap<String, Object> map) {
        // The dialog opened here is dismissed in every callback below, whether the reply succeeds,
        // is rejected or the request ends in a network or HTTP error.
        view.showNormalProgressDialog("上传中...");
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // reportId and map reach the service unchanged; subscribeOn keeps the network work off the
        // main thread and observeOn brings each callback back to it, where the view may be
        // touched.
        repository.modify(reportId,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<FeedbackUpload>(this) {
                    @Override
                    public void onNext(FeedbackUpload feedbackUpload) {
                        // Success means the message equals "ok" exactly; the comparison is
                        // case-sensitive, so a message of "OK" takes the failure branch.
                        if (feedbackUpload.getMessage().equals("ok")){
                            view.feedbackSuccess();
                        }else {
                            view.feedbackFailure();
                        }
                        // The result callback runs before the dialog is dismissed; the error hooks
                        // below do the reverse and dismiss first.
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    protected void onNetError(Throwable throwable) {
                        // The view hears of a network error twice, first through the generic
                        // feedbackFailure and then with the throwable itself through onNetError.
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        // HTTP errors follow the same order as network errors, with the
                        // HttpErrorInfo in place of the throwable.
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onHttpError(info);
                    }
                });
    }

    @Override
    public void upload(HashMap<String, Object> map) {
        // Same flow and callbacks as modify; only the service call differs.
        view.showNormalProgressDialog("上传中...");
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // upload has no id parameter; it always sends -1 in the position where modify passes
        // reportId.
        repository.upload(-1,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<FeedbackUpload>(this) {
                    @Override
                    public void onNext(FeedbackUpload feedbackUpload) {
                        if (feedbackUpload.getMessage().equals("ok")){
                            view.feedbackSuccess();
                        }else {
                            view.feedbackFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onHttpError(info);
                    }
                });

    }

    @Override
    public void superviseModify(int reportId, HashMap<String, Object> map) {
        // superviseModify and superviseUpload mirror modify and upload but call the supervise
        // methods of the service, with the same "ok" rule and callback order.
        view.showNormalProgressDialog("上传中...");
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        repository.superviseModify(reportId,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<FeedbackUpload>(this) {
                    @Override
                    public void onNext(FeedbackUpload feedbackUpload) {

                        if (feedbackUpload.getMessage().equals("ok")){
                            view.feedbackSuccess();
                        }else {
                            view.feedbackFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onHttpError(info);
                    }
                });
    }

    @Override
    public void superviseUpload(HashMap<String, Object> map) {
        view.showNormalProgressDialog("上传中...");
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // As in upload, -1 fills the id position.
        repository.superviseUpload(-1,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<FeedbackUpload>(this) {
                    @Override
                    public void onNext(FeedbackUpload feedbackUpload) {

                        if (feedbackUpload.getMessage().equals("ok")){
                            view.feedbackSuccess();
                        }else {
                            view.feedbackFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }

                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.feedbackFailure();
                        view.onHttpError(info);
                    }
                });
    }

    @Override
    public void alarmReview(Map<String, Object> map) {
        // The alarm methods open no progress dialog of their own, yet every outcome still calls
        // dismissNormalProgressDialog; errors dismiss, report the alarm-specific failure, then
        // forward the error.
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // The map is the whole request; there is no id parameter.
        repository.alarmReview(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.alarmReviewFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.alarmReviewFailure();
                        view.onHttpError(info);
                    }

                    @Override
                    public void onNext(CommonResponse<String> stringCommonResponse) {
                        // Here success is code 1 rather than a message; any other code, such as 0,
                        // goes to alarmReviewFailure, which takes no argument, while success hands
                        // the whole response to the view.
                        if (stringCommonResponse.getCode() == 1){
                            view.alarmReviewSuccess(stringCommonResponse);
                        }else {
                            view.alarmReviewFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }
                });
    }

    @Override
    public void alarmFeedback(Map<String, Object> map) {
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // Same code-1 rule and callback order as alarmReview, reported through the alarmFeedback
        // pair.
        repository.alarmFeedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.alarmFeedbackFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.alarmFeedbackFailure();
                        view.onHttpError(info);
                    }

                    @Override
                    public void onNext(CommonResponse<String> stringCommonResponse) {
                        if (stringCommonResponse.getCode() == 1){
                            view.alarmFeedbackSuccess(stringCommonResponse);
                        }else {
                            view.alarmFeedbackFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }
                });
    }

    @Override
    public void alarmEnforcement(Map<String, Object> map) {
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // Calls the service's alarmenForcement method; handling follows the alarmReview pattern
        // with the alarmEnforcement callbacks.
        repository.alarmenForcement(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.alarmEnforcementFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.alarmEnforcementFailure();
                        view.onHttpError(info);
                    }

                    @Override
                    public void onNext(CommonResponse<String> stringCommonResponse) {
                        if (stringCommonResponse.getCode() == 1){
                            view.alarmEnforcementSuccess(stringCommonResponse);
                        }else {
                            view.alarmEnforcementFailure();
                        }
                        view.dismissNormalProgressDialog();
                    }
                });
    }

    @Override
    public void alarmSupervise(Map<String, Object> map) {
        repository = RetrofitUtils.createRetrofit(FeedbackRepository.class);
        // Same pattern again, reported through the alarmSupervise pair.
        repository.alarmSupervise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    protected void onNetError(Throwable throwable) {
                        view.dismissNormalProgressDialog();
                        view.alarmSuperviseFailure();
                        view.onNetError(throwable);
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo info) {
                        view.dismissNormalProgressDialog();
                        view.alarmSuperviseFailure();
                        view.onHttpError(info);
                    }

                    @Override
                    public void onNext(CommonResponse<String> stringCommonResponse) {
                        if (stringCommonResponse.getCode() == 1){
                            view.alarmSuperviseSuccess(stringCommonResponse);
                        }else {
                            view.alarmSuperviseFailure();
                        }
                        // As in the other alarm calls, the dialog is dismissed after the result
                        // callback.
                        view.dismissNormalProgressDialog();
                    }
                });
    }
}
