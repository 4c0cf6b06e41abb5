/*
 * Defines the message-history contract: a paged history fetch and a clear request, each with its
 * own success and failure callback on the view.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.MessageHistory;

public interface MessageHistoryContract {
    interface Presenter extends BasePresenter{
        /**
         * The presenter passes page unchanged to MessageRepository.messageHistory, with no range
         * check.
         */
        void getMessageHistory(int page);

        // 清空历史消息
        void clearMsgHistory(int position);
    }
    interface View extends BaseView{
        void getMessageHistorySuccess(MessageHistory m);

        void getMessageHistoryFailure();

        /**
         * Receives the raw BaseResult, so the view reads its flag itself.
         */
        void clearMsgHistorySuccess(BaseResult result);

        void clearMsgHistoryFailure();
    }
}
