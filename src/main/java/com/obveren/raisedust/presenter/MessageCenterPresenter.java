/*
 * Loads the message-center data and hands the whole Message response to the view. The request is
 * made on the IO scheduler and delivered on the main thread. Network and HTTP errors go first to
 * the view's generic error callback and then to getMessageFailure.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.MessageRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.Message;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageCenterPresenter extends LifeCyclePresenter implements MessageCenterContract.Presenter {
    private MessageCenterContract.View view;
    /**
     * Replaced by a new Retrofit-created instance on each getMessage call.
     */
    private MessageRepository repository;

    public MessageCenterPresenter( MessageCenterContract.View view) {
        this.view = view;
    }

    @Override
    public void getMessage() {
        repository = RetrofitUtils.createRetrofit(MessageRepository.class);
        repository.message()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Message>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getMessageFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getMessageFailure();
                    }

                    @Override
                    public void onNext(Message o) {
                        // No flag or code check is made here, so any response that parses,
                        // whatever its status fields, reaches getMessageSuccess.
                        view.getMessageSuccess(o);
                    }
                });
    }
}
