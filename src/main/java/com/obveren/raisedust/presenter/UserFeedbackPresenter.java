/*
 * Sends user feedback through a Retrofit-built AppRepository, with the request on the io scheduler
 * and the callbacks on the Android main thread. Unlike the station presenters, this presenter
 * treats any reply that arrives as success and passes the BaseResult to the view as it is. Network
 * and HTTP errors go first to the view's generic handler and then to sendFeedbackFail.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.AppRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.request.UserFeedbackParams;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserFeedbackPresenter extends LifeCyclePresenter implements  UserFeedbackContract.Presenter {

    private UserFeedbackContract.View view;

    private AppRepository repository;

    public UserFeedbackPresenter(UserFeedbackContract.View view) {
        this.view = view;
    }

    @Override
    public void sendFeedback(UserFeedbackParams params) {
        repository = RetrofitUtils.createRetrofit(AppRepository.class);
        repository.sendFeedBack(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultObserver<BaseResult>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        // The generic error report comes before the failure callback on both error
                        // paths.
                        view.onNetError(e);
                        view.sendFeedbackFail();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.sendFeedbackFail();
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // No flag or message check happens here, so a reply that reports a
                        // server-side refusal still arrives through sendFeedbackSuccess.
                        view.sendFeedbackSuccess(baseResult);
                    }
                });
    }
}
