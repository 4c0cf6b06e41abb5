package com.obveren.raisedust.base;

import com.obveren.raisedust.eneity.HttpErrorInfo;

/**
 * What every contract view offers its presenter: a progress dialog and the two error paths of
 * DefaultObserver.
 */
public interface BaseView {

    /**
     * Called before a request starts. In BaseActivity, a second call while the dialog shows only
     * updates the message.
     */
    void showNormalProgressDialog(String message);

    /**
     * Presenters call this also when no dialog is showing, so it must be a no-op then.
     */
    void dismissNormalProgressDialog();

    /**
     * The server answered with an error status and a parseable body.
     */
    void onHttpError(HttpErrorInfo errorInfo);

    /**
     * Any other failure: no connection, timeout, or a body that could not be converted.
     */
    void onNetError(Throwable e);
}
