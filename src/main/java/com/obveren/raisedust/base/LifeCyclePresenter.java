package com.obveren.raisedust.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions handed over by DefaultObserver so that the view can cancel them all
 * when it goes away (BaseFragment.onDestroy, or the activity itself).
 */
public abstract class LifeCyclePresenter implements BasePresenter {

    /**
     * A single set serves the presenter's whole life, because clear() leaves it usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subclasses build with no arguments; the set needs no setup.
     */
    public LifeCyclePresenter() {
    }

    @Override
    public void subscribe(Disposable disposable) {
        // Finished requests stay in the set until unSubscribe clears it.
        disposables.add(disposable);
    }

    /**
     * Cancels every running request. clear() rather than dispose(), so the presenter can still
     * start new requests afterwards.
     */
    @Override
    public void unSubscribe() {
        disposables.clear();
    }
}
