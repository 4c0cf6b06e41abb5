package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.AlarmCountStatistics;
import com.obveren.raisedust.eneity.ExceededWarning;

/**
 * Contract for exceed warnings: a filtered, paged list plus overall alarm counts.
 */
public interface ExceedWarningContract {
    public interface Presenter extends BasePresenter {
        /**
         * The filter and time-range values are passed straight to the repository; level goes in
         * after the time range there.
         */
        void getWarning(int areaId, int stationId, int alarmStatus, int feedbackStatus,String level,
                        long startTime, long endTime, int pageNum, int pageSize);

        void alarmCountStatistics();
    }

    public interface View extends BaseView {
        void getWarningSuccess(ExceededWarning response);

        void getWarningFailure();

        void alarmCountStatisticsSuccess(AlarmCountStatistics response);

        void alarmCountStatisticsFailure();

    }
}
