/*
 * Pairs the app-version request a presenter makes with the success and failure callbacks its view
 * gets, alongside BaseView's shared error callbacks.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.AppVersionInfo;

public interface AppContract {
    public interface Presenter extends BasePresenter {
        void getAPPVersion();
    }

    public interface View extends BaseView {
        void getAPPVersionSuccess(AppVersionInfo response);

        void getAPPVersionFail();
    }
}
