/*
 * Pairs a password change request, sent as a map of string fields, with a view that is told only
 * whether it succeeded or failed.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;

import java.util.HashMap;

public interface ChangePasswordContract {
    interface Presenter extends BasePresenter {
        void changePassword(HashMap<String, String> map);
    }

    interface View extends BaseView {
        void changePasswordSuccess();

        void changePasswordFailure();
    }
}
