/*
 * A base RxJava observer that turns a stream's error into one of two abstract callbacks. It also
 * registers each subscription's Disposable with the presenter passed in, if there is one.
 * Subclasses supply onNext and the two error handlers.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.ResponseErrorUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {
    BasePresenter mPresenter;

    public DefaultObserver() { }

    public DefaultObserver(BasePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // With the no-argument constructor the presenter is null, so the Disposable is not
        // registered anywhere.
        if (mPresenter != null)  mPresenter.subscribe(d);
    }

    /**
     * Completion needs no action, because results arrive only through onNext.
     */
    @Override
    public void onComplete() {

    }

    protected abstract void onHttpError(HttpErrorInfo errorInfo);

    protected abstract void onNetError(Throwable t);

    @Override
    public void onError(Throwable t) {
        // A null throwable is ignored, so neither error callback runs.
        if (t == null) return;
        // 1、服务器（后台）返回错误号
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            //  获取服务端（后台）返回的错误信息
            HttpErrorInfo errorInfo = ResponseErrorUtils.errorUtils(exception.response().errorBody(), HttpErrorInfo.class);
            // An error body that cannot be parsed is reported as onNetError (see BaseView).
            if (errorInfo==null) {
                onNetError(t);
                return;
            }
            onHttpError(errorInfo);
        } else {
            // 2、网络问题
            onNetError(t);
        }
    }
}
