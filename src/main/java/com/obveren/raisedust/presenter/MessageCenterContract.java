/*
 * Pairs a presenter that loads messages with a view that receives the Message result or a failure
 * notice.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.Message;

public interface MessageCenterContract {
    interface Presenter extends BasePresenter {
        void getMessage();
    }

    interface View extends BaseView {
        void getMessageSuccess(Message m);

        void getMessageFailure();
    }
}
