/*
 * Defines the message-center contract. View gets the results of marking messages read and of
 * message-count statistics. View0 gets message-list results, and Presenter issues all three
 * requests.
 */
package com.obveren.raisedust.presenter.msgcenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.eneity.response.msgcenter.Msg;
import com.obveren.raisedust.eneity.response.msgcenter.MsgCountStatistics;

import java.util.Map;

public interface MsgCenterContract {
    /**
     * Failure callbacks carry no data; error details reach the screen separately through the
     * onNetError and onHttpError methods inherited from BaseView.
     */
    interface View extends BaseView{
        void messageReadSuccess(CommonResponse<String> response);
        void messageReadFailure();

        void statisticsMsgCountSuccess(MsgCountStatistics statistics);
        void statisticsMsgCountFailure();
    }

    /**
     * A separate interface, so a list screen and a read/statistics screen can each get their own
     * presenter instance.
     */
    interface View0 extends BaseView{
        void getMsgListSuccess(Msg msg);
        void getMsgListFailure();
    }

    interface Presenter extends BasePresenter{
        void getMsgList(Map<String,Object> map);
        void messageRead(Map<String,Object> map);
        void statisticsMsgCount(String uid);
    }
}
