package com.obveren.raisedust.base;

import io.reactivex.disposables.Disposable;

/**
 * Lets a view cancel every request its presenter started.
 */
public interface BasePresenter {

    /**
     * Called by DefaultObserver.onSubscribe when the observer was built with this presenter.
     */
    void subscribe(Disposable disposable);

    /**
     * Cancels what subscribe has received.
     */
    void unSubscribe();
}
