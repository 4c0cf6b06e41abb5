/*
 * Declares the feedback presenter's requests, each built from a parameter map. They upload a
 * record or modify one given its id, submit alarm feedback, enforcement, review and supervision,
 * and upload or modify supervision records. The view gets a plain success or failure for feedback.
 * For the alarm steps it gets a failure, or a CommonResponse of String on success.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.response.common.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public interface FeedbackContract {

    interface Presenter extends BasePresenter{
        void upload(HashMap<String, Object> params);

        void modify(int id, HashMap<String, Object> params);

        void alarmFeedback(Map<String, Object> params);

        void alarmEnforcement(Map<String, Object> params);

        void alarmReview(Map<String, Object> params);

        void alarmSupervise(Map<String, Object> params);

        void superviseUpload(HashMap<String, Object> params);

        void superviseModify(int id, HashMap<String, Object> params);
    }

    interface View extends BaseView{
        void feedbackSuccess();
        void feedbackFailure();

        void alarmFeedbackSuccess(CommonResponse<String> response);

        void alarmFeedbackFailure();

        void alarmEnforcementSuccess(CommonResponse<String> response);

        void alarmEnforcementFailure();

        void alarmReviewSuccess(CommonResponse<String> response);

        void alarmReviewFailure();

        void alarmSuperviseFailure();

        void alarmSuperviseSuccess(CommonResponse<String> response);
    }
}
