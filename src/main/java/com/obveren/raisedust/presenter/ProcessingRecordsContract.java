/*
 * Declares two alarm-detail requests keyed by the same kind of id, one returning ProcessingRecords
 * and the other AlarmDetail, each with its own success and failure callback on the view.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.AlarmDetail;
import com.obveren.raisedust.eneity.ProcessingRecords;

public interface ProcessingRecordsContract {

    interface Presenter extends BasePresenter{
        void getAlarmDetail(int id);
        /**
         * Uses the same id as getAlarmDetail but a different endpoint and response type.
         */
        void getAlarmDetail2(int id);
    }

    interface View extends BaseView{
        void getAlarmDetailSuccess(ProcessingRecords processingRecords);

        void getAlarmDetailFailure();

        void getAlarmDetailSuccess2(AlarmDetail alarmDetail);

        void getAlarmDetailFailure2();
    }
}
