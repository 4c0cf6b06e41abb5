/*
 * Loads a page of message history and sends a clear-history request through MessageRepository.
 * Both run on the IO scheduler with results delivered on the main thread. The two methods share
 * the repository field, and each call overwrites it with a fresh Retrofit instance; a request
 * already subscribed keeps the instance it started with. On network or HTTP errors the view first
 * gets its generic error callback and then the failure callback for that method.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.MessageRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.MessageHistory;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageHistoryPresenter extends LifeCyclePresenter implements MessageHistoryContract.Presenter {
    private MessageHistoryContract.View view;
    private MessageRepository repository;

    public MessageHistoryPresenter(MessageHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void getMessageHistory(int page) {
        // Overwrites the shared field, which clearMsgHistory also reassigns.
        repository = RetrofitUtils.createRetrofit(MessageRepository.class);
        repository.messageHistory(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MessageHistory>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.getMessageHistoryFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.getMessageHistoryFailure();
                    }

                    @Override
                    public void onNext(MessageHistory o) {
                        // The response is handed over without checking a flag or code, so any
                        // status it carries is left for the view to inspect.
                        view.getMessageHistorySuccess(o);
                    }
                });
    }

    // 清空历史消息
    @Override
    public void clearMsgHistory(int position) {
        repository = RetrofitUtils.createRetrofit(MessageRepository.class);
        // position is passed unchanged to the repository, and this presenter does not validate it.
        repository.clearMsgHistory(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResult>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.clearMsgHistoryFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                        view.clearMsgHistoryFailure();
                    }

                    @Override
                    public void onNext(BaseResult o) {
                        // As with the history fetch, the BaseResult is forwarded as is, with its
                        // flag left for the view to check.
                        view.clearMsgHistorySuccess(o);
                    }
                });
    }
}
