/*
 * Pairs the feedback request, which takes a UserFeedbackParams body, with view callbacks for the
 * server's BaseResult or for a failure without a cause.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.request.UserFeedbackParams;

public interface UserFeedbackContract {

    interface Presenter extends BasePresenter {
        void sendFeedback(UserFeedbackParams params);
    }

    interface View extends BaseView {
        void sendFeedbackSuccess(BaseResult baseResult);

        void sendFeedbackFail();
    }
}
