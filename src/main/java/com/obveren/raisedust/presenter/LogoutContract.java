/*
 * Declares the logout contract: a presenter request taking a string map, and argument-less success
 * and failure callbacks on the view.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;

import java.util.HashMap;

public interface LogoutContract {
    interface View extends BaseView{
        void logoutSuccess();
        void logoutFailure();
    }
    interface Presenter extends BasePresenter{
        void logout(HashMap<String, String> map);
    }
}
